/*
 * Holds one edit record with getters only, so its fields are filled without setters, for example
 * by a JSON parser; numeric fields left unset read as 0 and text fields as null.
 */
package com.xw.zeno.protocolbean.message;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 编辑记录，content 为修改项的 JSON 数组文本
 */
public class EditHistoryBean implements IProtocolBean {

    private String content;
    private long id;
    /**
     * Returned exactly as received, with no unit conversion.
     */
    private long operateTime;
    private String operator;
    private String operMobile;
    private int type;
    private String operName;
    private String subject;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperMobile() {
        return operMobile;
    }

    public int getType() {
        return type;
    }

    public String getOperName() {
        return operName;
    }

    public String getSubject() {
        return subject;
    }
}
