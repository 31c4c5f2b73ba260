/*
 * Wraps one entity of type T alongside a settable target class; the class is only stored and is
 * never checked against the entity.
 */
package com.xw.fwcore.protocolbean;

import com.xw.base.KeepIntact;

public class GenericBean<T> implements KeepIntact {
    private Class<?> mTargetClass;
    public T entity;

    public Class<?> getTargetClass() {
        return mTargetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.mTargetClass = targetClass;
    }
}
