/*
 * Hands loaded results back to the view layer, either as an operation bean or as fillable data,
 * each with a Bundle.
 */
package com.xw.fwcore.interfaces;

import android.os.Bundle;

import com.xw.fwcore.data.ModelOperationBean;

/** M-C-V拓展接口，用以数据返回
 */
public interface IFragmentBridge {
    void onLoad(IMarker marker, IOperationInfo operationInfo, ModelOperationBean operationBean, Bundle data);
    void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable data, Bundle aux);
}
