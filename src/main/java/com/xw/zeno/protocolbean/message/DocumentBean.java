/*
 * Holds one certificate or licence entry as private fields with plain accessors. It stores up to
 * three photo addresses (front, back and other), the certificate type and number, the owning
 * subject, an address, an applicable range and other content. All values are strings and none are
 * validated, so unset fields read as null.
 */
package com.xw.zeno.protocolbean.message;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 证件信息.
 */

public class DocumentBean implements IProtocolBean {

    /**
     * 前面地址
     */
    private String beforePhotoUrl;
    /**
     * 后面地址
     */
    private String backPhotoUrl;
    private String otherPhotoUrl;
    /**
     * 证件类型
     */
    private String documentType;
    /**
     * 证件号码
     */
    private String documentNumber;
    /**
     * 所属主题 文件类型
     */
    private String topicName;
    /**
     * 地址
     */
    private String addRess;
    /**
     * 适合范围
     */
    private String perRange;
    /**
     * 其他内容
     */
    private String otherContent;

    /**
     * The front and back photo URLs are separate fields; setting one never touches the other.
     */
    public String getBeforePhotoUrl() {
        return beforePhotoUrl;
    }

    public void setBeforePhotoUrl(String beforePhotoUrl) {
        this.beforePhotoUrl = beforePhotoUrl;
    }

    public String getBackPhotoUrl() {
        return backPhotoUrl;
    }

    public void setBackPhotoUrl(String backPhotoUrl) {
        this.backPhotoUrl = backPhotoUrl;
    }

    public String getOtherPhotoUrl() {
        return otherPhotoUrl;
    }

    public void setOtherPhotoUrl(String otherPhotoUrl) {
        this.otherPhotoUrl = otherPhotoUrl;
    }

    /**
     * The type is stored as a string, so any coding of certificate kinds is left to the caller.
     */
    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * The accessor keeps the field's spelling, so the bean property is named addRess, not address.
     */
    public String getAddRess() {
        return addRess;
    }

    public void setAddRess(String addRess) {
        this.addRess = addRess;
    }

    public String getPerRange() {
        return perRange;
    }

    public void setPerRange(String perRange) {
        this.perRange = perRange;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }
}
