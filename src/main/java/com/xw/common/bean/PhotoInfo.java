/*
 * Upload result for one photo, with id, url, fileId and name. Its file id can be turned back into
 * a JSON object of fileId, url and name.
 */
package com.xw.common.bean;

import com.xw.fwcore.interfaces.IProtocolBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 照片信息: 上传后返回的文件id和地址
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
    public String fileId;
    public String name;

    public PhotoInfo() {
    }

    public PhotoInfo(String fileId, String url, String name) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
    }

    /**
     * 服务端只给 id 时，用 id 作文件id
     */
    public String getFileId() {
        // If fileId is null and id is 42, this returns "42"; if both are unset (null and 0), it
        // returns null.
        return fileId == null && id != 0 ? String.valueOf(id) : fileId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a missing file id, url or name is left out of the
            // object instead of written as null.
            json.putOpt("fileId", getFileId());
            json.putOpt("url", url);
            json.putOpt("name", name);
        } catch (JSONException e) {
            // On error the object built so far is returned.
            e.printStackTrace();
        }
        return json;
    }
}
