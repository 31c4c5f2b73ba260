/*
 * Carries an operation event made of an id, key and value, an operation name and an
 * IOperationInfo. It serves as both fillable data and a load result, but fillDataWithBean accepts
 * no bean and returns false.
 */
package com.xw.fwcore.data;

import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.ILoadResult;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.interfaces.IProtocolBean;

/** 操作事件
 */
public class ModelOperationBean implements IDataFillable, ILoadResult{

    private int id;
    private String key;
    private String value;
    /**
     * Default operation name, restored whenever setOperationName receives null.
     */
    private String operationName = " IModelOperation#LIST_REFRESH";
    private IOperationInfo operation;

    public ModelOperationBean() {
    }

    public ModelOperationBean(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public void setOperation(IOperationInfo operation) {
        this.operation = operation;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        // Null falls back to the same default, so getOperationName never returns null.
        this.operationName = operationName == null ? " IModelOperation#LIST_REFRESH" : operationName;
    }

    @Override
    public boolean fillDataWithBean(IProtocolBean bean) {
        return false;
    }
}
