/*
 * Error value with a numeric code and a message, both rendered by toString.
 */
package com.xw.common.model.base;

import android.content.Context;

public class ModuleError {
    
    /**
     * Static, so the one context passed to setAppContext is shared by every instance.
     */
    static private Context appContext;
    
    static public void setAppContext(Context context){
        appContext = context;
    }
    
    private int code;
    private String message;
    
    @Override
    public String toString()
    {
        return "ModuleError [code=" + code
                + ", message=" + message
                + "]";
    }
}
