/*
 * Describes one change within an edit record; it has setters and, unlike the sibling beans, does
 * not implement IProtocolBean, so it cannot be passed where an IProtocolBean is required.
 */
package com.xw.zeno.protocolbean.message;

import java.util.List;

/**
 * 编辑记录中的一项: oper 为 delete / upload / edit
 */
public class EditHistoryItemBean {

    private String oper;
    private String field;
    private String current;
    private List<String> imgUrls;

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * The list is stored and returned by reference, so changes made through either side show up in
     * the bean.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
