/*
 * Carries a single token string as a protocol bean.
 */
package com.xw.zeno.protocolbean.login;

import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;

/**
 * token
 */

public class TokenBean implements IProtocolBean,IDataFillable {
    /**
     * 标识.
     */
    public String token;

    @Override
    public boolean fillDataWithBean(final IProtocolBean bean) {
        // Returns true without reading the given bean, so filling never changes the token.
        return true;
    }
}
