/*
 * Wraps the shop endpoints: shop details, publishing and editing shops, the bosses, employees and
 * certificates of a shop, the edit list, collections, and the shop list. Each method builds one
 * RequestBuilder, adds ids or paging to the path, query or body, and hands it to the TokenApi
 * base. Many of them also pass the bean class the response is parsed into. The publish and modify
 * bodies arrive as ready JSON objects, so the caller sets their field layout.
 */
package com.xw.zeno.api;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.protocolbean.IntegerBean;
import com.xw.fwcore.request.RequestBuilder;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopCollectionItemBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;
import com.xw.zeno.protocolbean.shop.ShopItemBean;
import com.xw.zeno.protocolbean.shop.ShopModifyItemBean;
import com.xw.zeno.protocolbean.shop.ShopPublishSuccessBean;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ShopApi extends TokenApi {

    private ShopApi() {
    }

    public final static ShopApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static ShopApi INSTANCE = new ShopApi();
    }

    //  请求店铺详细信息
    public void requestShopDetail(int shopId, ProtocolCallback callback, ApiRequest request) {
        // The shop id is part of the path, so id 12 gives shop/12, and an empty parameter map is
        // set as the body.
        RequestBuilder builder = RequestBuilder.get().withPath("shop/" + shopId);
        builder.setBody(newParams());
        request(builder, request, callback, ShopDetailInfoBean.class);
    }

    //  获取收藏夹列表
    public void requestCollections(int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("collections");
        builder.addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "");
        builder.setBody(newParams());
        // No result class is given here, unlike requestShopCollectionItems, which hits the same
        // collections path and parses into ShopCollectionItemBean.
        request(builder, request, callback);
    }

    //  发布店铺
    public void publishShop(JSONObject jsonObject, ProtocolCallback callback, ApiRequest request) {
        // Publishing posts to shop/ with a trailing slash, while detail and modify use shop/
        // followed by the id; the reply is parsed as ShopPublishSuccessBean.
        RequestBuilder builder = RequestBuilder.post().withPath("shop/");
        builder.setBody(jsonObject);
        request(builder, request, callback, ShopPublishSuccessBean.class);
    }

    //  修改店铺
    public void modifyShop(int shopId, JSONObject jsonObject, ProtocolCallback callback, ApiRequest request) {
        // Edits use PUT on the same per-shop path as the detail request, and the reply is not
        // parsed into a specific bean.
        RequestBuilder builder = RequestBuilder.put().withPath("shop/" + shopId);
        builder.setBody(jsonObject);
        request(builder, request, callback);
    }

    //  请求店铺老板基本信息
    public void requestShopBosses(int shopId, int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("shopBosses/");
        // Here the shop id goes in the query, not the path; the employees and certificates
        // requests below use the same layout.
        builder.addQuery("shopId", shopId + "")
                .addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "");
        builder.setBody(newParams());
        request(builder, request, callback, PersonnelInfoBean.class);
    }

    //  请求店铺员工基本信息
    public void requestShopEmployees(int shopId, int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("shopEmployees/");
        builder.addQuery("shopId", shopId + "")
                .addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "");
        builder.setBody(newParams());
        request(builder, request, callback, PersonnelInfoBean.class);
    }

    //  请求店铺资质证书信息
    public void requestShopCertificates(int shopId, int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("shopCertificates/");
        builder.addQuery("shopId", shopId + "")
                .addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "");
        builder.setBody(newParams());
        request(builder, request, callback, CertificatesBean.class);
    }

    //  获取编辑店铺列表
    public void requestShopModifyItems(int type, int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("shop/modify");
        // These values go to addQuery as ints, not as text built by concatenation as in the other
        // methods.
        builder.addQuery("type", type)
                .addQuery("page", page)
                .addQuery("pageSize", pageSize);
        request(builder, request, callback, ShopModifyItemBean.class);
    }

    //  获取收藏夹列表
    public void requestShopCollectionItems(int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("collections");
        builder.addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "");
        builder.setBody(newParams());
        request(builder, request, callback, ShopCollectionItemBean.class);
    }

    //  添加收藏店铺
    public void addShopCollection(int type, int shopId, ProtocolCallback callback, ApiRequest request) {
        // Adding uses the singular collection path with a POST body of type and shop id, and the
        // reply is read as an IntegerBean.
        RequestBuilder builder = RequestBuilder.post().withPath("collection");
        LinkedHashMap params = newParams();
        putParam(params, "type", type);
        putParam(params, "shopId", shopId);
        builder.setBody(params);
        request(builder, request, callback, IntegerBean.class);
    }

    //  删除收藏夹店铺
    public void removeShopCollection(int shopId, ProtocolCallback callback, ApiRequest request) {
        // Removal needs only the shop id, placed in the path, so shop 7 gives collection/7.
        RequestBuilder builder = RequestBuilder.delete().withPath("collection/" + shopId);
        request(builder, request, callback, IntegerBean.class);
    }

    //  请求店铺列表，每页固定100条
    public void requestShopList(int orderBy, int districtId, int page, int pageSize, ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("shops");
        // orderBy and districtId are passed as ints, while page is passed as text.
        builder.addQuery("page", page + "")
                .addQuery("pageSize", "100")
                .addQuery("orderBy", orderBy)
                .addQuery("districtId", districtId);
        request(builder, request, callback, ShopItemBean.class);
    }

}
