/*
 * Data objects fill themselves from a protocol bean and report whether it applied.
 */
package com.xw.fwcore.interfaces;

public interface IDataFillable {
    boolean fillDataWithBean(IProtocolBean bean);
}
