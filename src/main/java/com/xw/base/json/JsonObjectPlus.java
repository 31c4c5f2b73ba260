/*
 * Carries a raw response text, the bean parsed from it and the class it was parsed into, so later
 * steps can read both text and result.
 */
package com.xw.base.json;

/**
 * A response text together with the bean parsed from it and that bean's class.
 */
public class JsonObjectPlus {
    /**
     * All three fields are transient, so Java serialization leaves them out and a deserialized
     * copy has all three null.
     */
    private transient String json;
    private transient Object resultBean;
    private transient Class<?> targetClass;

    public JsonObjectPlus() {
    }

    public JsonObjectPlus(String json) {
        this.json = json;
    }

    public Object getResultBean() {
        return resultBean;
    }

    public void setResultBean(Object resultBean) {
        this.resultBean = resultBean;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public String toString() {
        // This gives the raw text, which is null when the no-argument constructor was used.
        return json;
    }
}
