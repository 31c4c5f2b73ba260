package com.xw.fwcore.interfaces;

/**
 * 操作结果，由 IFragmentBridge.onLoad 传给页面
 */
public interface ILoadResult {
}
