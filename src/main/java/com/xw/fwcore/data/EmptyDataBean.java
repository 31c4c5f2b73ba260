/*
 * Placeholder fillable data that accepts no protocol bean; fillDataWithBean always returns false.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;

/** 空
 */
public class EmptyDataBean implements IDataFillable {
    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        return false;
    }
}
