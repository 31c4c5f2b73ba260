package com.xw.base;

/**
 * Marker for classes whose names and fields must be kept as they are (beans read and written by
 * reflection, e.g. JSON).
 */
public interface KeepIntact {
}
