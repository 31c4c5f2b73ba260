package com.xw.zeno.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

/**
 * Plain holder for an uploaded file. id stays 0 and url null until they are assigned.
 */
public class PhotoInfo implements IProtocolBean, Serializable {

    /**
     上传后返回的文件的id
     */
    public int id;
    /**
     上传后返回的文件的地址
     */
    public String url;
}
