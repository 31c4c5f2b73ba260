/*
 * Models one qualification certificate attached to a shop and turns it into JSON for upload.
 * Photos arrive as upload items through setPhotos, which rebuilds both photoIds and photoList from
 * the same input. toJSON then writes the scalar fields plus photoIds, but not photoList. The
 * constructor starts both lists empty, so code reading them before setPhotos never meets null.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.bean.PhotoInfo;
import com.xw.fwcore.interfaces.IProtocolBean;
import com.xw.fwcore.interfaces.IDataFillable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件实体bean.
 */

public class CertificatesBean implements IProtocolBean,IDataFillable,Serializable {
    /**
     * 状态 1有效 其他无效
     */
    public int status;
    /**
     * 证件ID
     */
    public long id;
    /**
     * 证件类型 0 备案证书 1 特种行业许可证 2 公司营业执照 3 餐饮服务许可证
     */
    public int type;

    /**
     * 地址.
     */
    public String address;

    /**
     * 允许范围.
     */
    public String allowRange;

    /**
     * 证件号码.
     */
    public String code;

    /**
     * 所属主体名.
     */
    public String mainName;

    /**
     * 证件名称.
     */
    public String name;

    /**
     * 其他描述.
     */
    public String otherContent;

    /**
     * 照片IDs.
     */
    public List<Long> photoIds;
    /**
     * 照片List.
     */
    public List<PhotoInfo> photoList;

    /**
     * 商铺id.
     */
    public int shopId;

    public CertificatesBean() {
        photoIds = new ArrayList<>();
        photoList = new ArrayList<>();
    }

    @Override
    public boolean fillDataWithBean(final IProtocolBean bean) {
        // Always returns false without reading the given bean.
        return false;
    }

    /**
     * 设置照片.
     *
     * @param photoItemBeen 图片集合.
     */
    public void setPhotos(List<ImgUploadItemImpl> photoItemBeen) {
        // Both lists are replaced rather than appended to, so a second call drops earlier photos;
        // null or empty input leaves both lists empty.
        photoIds = new ArrayList<>();
        if (photoItemBeen != null && !photoItemBeen.isEmpty()) {
            for (ImgUploadItemImpl photo : photoItemBeen) {
                // Ids are added in input order, so photoIds and photoList hold the same upload
                // item at each index.
                photoIds.add(Long.valueOf(photo.getFileId()));
            }
        }
        photoList = new ArrayList<>();
        if (photoItemBeen != null && !photoItemBeen.isEmpty()) {
            for (ImgUploadItemImpl photo : photoItemBeen) {
                // Each photo info takes the upload's file id and URL, with an empty third value.
                photoList.add(new PhotoInfo(photo.getFileId(),photo.getUrl(),""));
            }
        }
    }


    /**
     * toJSON.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("id", id);
            result.put("type", type);
            result.put("address", address);
            result.put("allowRange", allowRange);
            result.put("code", code);
            result.put("mainName", mainName);
            result.put("name", name);
            result.put("otherContent", otherContent);
            JSONArray photoArray = new JSONArray();
            // A null photoIds still yields an empty array, so the photoIds key is always present.
            if (photoIds !=null) {
                for (Long id : photoIds) {
                    photoArray.put(id);
                }
            }
            result.put("photoIds", photoArray);
            result.put("shopId", shopId);
        } catch (JSONException e) {
            // A JSONException only prints its trace; the partly filled object is returned anyway.
            e.printStackTrace();
        }
        return result;
    }

}
