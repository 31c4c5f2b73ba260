/*
 * Holds the SMS verification check code behind a single getter and setter, nothing else.
 */
package com.xw.zeno.protocolbean.register;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 发送短信验证码.
 */
public class UserSendVerificationCodeBean implements IProtocolBean {
    /**
     * 短信验证码校验码.
     */
    private String mvcode;

    public String getMvcode() {
        return mvcode;
    }

    public void setMvcode(String mvcode) {
        this.mvcode = mvcode;
    }

}
