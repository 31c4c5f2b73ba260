/*
 * Callback contract that exposes progress as an int and sends a single finish notice.
 */
package com.xw.common.callback;

/**
 * 进度和结束的回调
 */
public interface ProgressCallback {
    int getProgress();

    void onFinish();
}
