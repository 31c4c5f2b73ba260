/*
 * Holds a parent category and a child category as one serializable value. Neither getter returns
 * null: when a side is unset, it returns a new placeholder with id 0 and an empty name, so each
 * call on an unset side builds a fresh object.
 */
package com.xw.base.component.bizcategory;

import java.io.Serializable;

public class BizCategoryCollection implements Serializable{
    private BizCategory superCategory;
    private BizCategory subCategory;

    public BizCategoryCollection(BizCategory superCategory, BizCategory subCategory) {
        this.superCategory = superCategory;
        this.subCategory = subCategory;
    }

    public BizCategoryCollection(){}

    /**
     * Callers such as findCollection can leave this side null; the placeholder keeps code that
     * reads getId or getName from getting a null.
     */
    public BizCategory getSuperCategory() {
        return superCategory==null?new BizCategory(0,""):superCategory;
    }

    public void setSuperCategory(BizCategory superCategory) {
        this.superCategory = superCategory;
    }

    public BizCategory getSubCategory() {
        return subCategory==null?new BizCategory(0,""):subCategory;
    }

    public void setSubCategory(BizCategory subCategory) {
        this.subCategory = subCategory;
    }

    @Override
    public String toString() {
        return "BizCategoryCollection{" +
                "superCategory=" + superCategory +
                ", subCategory=" + subCategory +
                '}';
    }
}
