/*
 * Holds one Integer copied from an IntegerBean; filling succeeds only for that bean type.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.protocolbean.IntegerBean;

public class IntegerDataBean implements IDataFillable {
    private Integer value;

    public Integer getValue() {
        return value;
    }

    public Integer getValue2() {
        return value;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        // Any other bean type, including null, fails the instanceof check, and the previous value
        // is kept.
        if (bean instanceof IntegerBean) {
            value = ((IntegerBean) bean).getValue();
            return true;
        }
        return false;
    }
}
