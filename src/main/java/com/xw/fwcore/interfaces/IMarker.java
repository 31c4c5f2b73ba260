package com.xw.fwcore.interfaces;

/** 标记拓展
 */
public interface IMarker {
}
