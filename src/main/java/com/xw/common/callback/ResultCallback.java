/*
 * Single-method callback that passes one untyped result, which receivers must cast.
 */
package com.xw.common.callback;

/**
 * 结果回调
 */
public interface ResultCallback {
    void onResult(Object result);
}
