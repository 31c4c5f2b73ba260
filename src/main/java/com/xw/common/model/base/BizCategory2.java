/*
 * Serializable holder for a two-level category: a parent id and name plus a child id and name. The
 * fields are written through setters and read back only through toString, which labels its output
 * BizCategory.
 */
package com.xw.common.model.base;

import java.io.Serializable;

public class BizCategory2 implements Serializable
{
    private int superId;
    private String superName;
    private int subId;
    private String subName;
    
    public void setSuperId(int superId)
    {
        this.superId = superId;
    }
    
    public void setSuperName(String superName)
    {
        this.superName = superName;
    }
    
    public void setSubId(int subId)
    {
        this.subId = subId;
    }
    
    public void setSubName(String subName)
    {
        this.subName = subName;
    }
    
    @Override
    public String toString()
    {
        return "BizCategory [superId=" + superId + ", superName=" + superName + ", subId=" + subId
                + ", subName=" + subName + "]";
    }
}
