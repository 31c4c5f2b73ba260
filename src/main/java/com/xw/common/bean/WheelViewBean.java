/*
 * One wheel entry pairing a display label with a value of any type. toString returns the label, so
 * views that show toString() display the label.
 */
package com.xw.common.bean;

/**
 * 滚轮的一项：显示文字和对应的值
 */
public class WheelViewBean<T> {

    public String label;
    public T value;

    public WheelViewBean(String label, T value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
