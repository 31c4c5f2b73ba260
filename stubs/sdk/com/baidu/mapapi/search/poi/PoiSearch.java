// Stand-in for the Baidu Map SDK's POI search (search service SDK; no network here). It knows one place: the stand-in
// city (system property zeno.stub.city at zeno.stub.lat / zeno.stub.lng, else 深圳 at the app's default
// point). A keyword naming that city finds it; any other keyword is not found. Answers arrive
// asynchronously on the main looper through the listener.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String city = System.getProperty("zeno.stub.city", "深圳市").replace("市", "");
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        final PoiResult result = !keyword.isEmpty() && (keyword.contains(city) || city.contains(keyword))
                ? new PoiResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(new PoiInfo(new LatLng(
                        Double.parseDouble(System.getProperty("zeno.stub.lat", "22.518143")),
                        Double.parseDouble(System.getProperty("zeno.stub.lng", "113.930614"))))))
                : new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
