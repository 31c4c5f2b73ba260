/*
 * Carries the salt value and SMS verification check code used during registration, plus a success
 * flag.
 */
package com.xw.zeno.protocolbean.register;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;

/**
 * 盐值.
 */
public class SaltBean implements IProtocolBean, IDataFillable
{
    /**
     * 短信验证码校验码.
     */
    public String mvcode;

    /**
     * 盐值.
     */
    public String saltCode;
    /**
     * 是否成功
     */
    public boolean success;

    @Override
    public boolean fillDataWithBean(final IProtocolBean bean)
    {
        // Always reports failure and copies nothing from the given bean.
        return false;
    }

}
