/*
 * Describes a named operation together with the data class and fallback data class it yields.
 */
package com.xw.fwcore.interfaces;

public interface IOperationInfo {
    String getName();
    Class<? extends IDataFillable> getDataClass();
    Class<? extends IDataFillable> getFallbackDataClass();
}
