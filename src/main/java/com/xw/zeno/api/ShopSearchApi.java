/*
 * Turns a search parameter object into a GET on the shops path, adding each filter only when it
 * carries a value. A numeric getter is sent only when it is greater than zero, the page index only
 * when it is above one, and the region name only when it is not empty. Otherwise null is passed to
 * addQuery for that key. Each query key is fed by the getter written next to it in this method, so
 * a new filter needs both a getter and a line here.
 */
package com.xw.zeno.api;

import android.text.TextUtils;

import com.xw.common.model.base.ApiRequest;
import com.xw.common.protocol.ProtocolCallback;
import com.xw.fwcore.request.RequestBuilder;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;

public class ShopSearchApi extends TokenApi {

    private ShopSearchApi() {
    }

    public final static ShopSearchApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static ShopSearchApi INSTANCE = new ShopSearchApi();
    }

    public void searchShops(int cityCode, HomePageSearchQueryJsonParam queryJsonParam, int page, int pageSize,
                            ProtocolCallback callback, ApiRequest request) {
        RequestBuilder builder = RequestBuilder.get().withPath("shops");
        // Example: getAreaMin() of 50 and getAreaMax() of 0 give minArea "50" and a null maxArea,
        // and a getPageIndex() of 1 gives a null nearSheet while 2 gives "2". A null
        // queryJsonParam throws NullPointerException at its first getter call.
        builder.addQuery("page", page + "")
                .addQuery("pageSize", pageSize + "")
                .addQuery("keyword", !TextUtils.isEmpty(queryJsonParam.getRegionName()) ? queryJsonParam.getRegionName() : null)
                .addQuery("orderBy", queryJsonParam.getSortOrder())
                .addQuery("industryIds", queryJsonParam.getMinRent() > 0 ? String.valueOf(queryJsonParam.getMinRent()) : null)
                .addQuery("suitIndustry", queryJsonParam.getMaxRent() > 0 ? String.valueOf(queryJsonParam.getMaxRent()) : null)
                .addQuery("recommendarIndustry", queryJsonParam.getRentPayMode() > 0 ? String.valueOf(queryJsonParam.getRentPayMode()) : null)
                .addQuery("districtId", queryJsonParam.getRentUnit() > 0 ? String.valueOf(queryJsonParam.getRentUnit()) : null)
                .addQuery("minArea", queryJsonParam.getAreaMin() > 0 ? String.valueOf(queryJsonParam.getAreaMin()) : null)
                .addQuery("maxArea", queryJsonParam.getAreaMax() > 0 ? String.valueOf(queryJsonParam.getAreaMax()) : null)
                .addQuery("minDoorWide", queryJsonParam.getPriceMin() > 0 ? String.valueOf(queryJsonParam.getPriceMin()) : null)
                .addQuery("maxDoorWide", queryJsonParam.getPriceMax() > 0 ? String.valueOf(queryJsonParam.getPriceMax()) : null)
                .addQuery("positionDesc", queryJsonParam.getIndustryId() > 0 ? String.valueOf(queryJsonParam.getIndustryId()) : null)
                .addQuery("nearSheet", queryJsonParam.getPageIndex() > 1 ? String.valueOf(queryJsonParam.getPageIndex()) : null);

        request(builder, request, callback);
    }

}
