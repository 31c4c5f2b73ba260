/*
 * Holds a person's profile with getters only. Every field, including the dates, shares, gender and
 * resign flag, is a String kept exactly as received. Callers therefore parse or compare the text
 * themselves and must allow for null in any field the data omits.
 */
package com.xw.zeno.protocolbean.message;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 人员信息
 */
public class PeopleMessageBean implements IProtocolBean {

    private String name;
    private String trueName;
    private String shares;
    private String job;
    private String documentType;
    /**
     * entryTime is plain text; no date parsing or format check happens here.
     */
    private String entryTime;
    private String workContent;
    /**
     * isResign is a String, so a resign check has to compare text rather than read a boolean.
     */
    private String isResign;
    private String gender;
    private String bornDate;
    private String phoneNumber;
    private String address;
    private String email;
    private String wechat;
    private String describe;

    public String getName() {
        return name;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getShares() {
        return shares;
    }

    public String getJob() {
        return job;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getWorkContent() {
        return workContent;
    }

    public String getIsResign() {
        return isResign;
    }

    public String getGender() {
        return gender;
    }

    public String getBornDate() {
        return bornDate;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getWechat() {
        return wechat;
    }

    public String getDescribe() {
        return describe;
    }
}
