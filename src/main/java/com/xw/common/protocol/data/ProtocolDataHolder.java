/*
 * Exposes an ApiRequest kept in a private field through a read-only getter.
 */
package com.xw.common.protocol.data;

import com.xw.common.model.base.ApiRequest;

public class ProtocolDataHolder {
    private ApiRequest data;

    public ApiRequest getData() {
        return data;
    }
}
