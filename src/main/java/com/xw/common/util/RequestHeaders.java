/*
 * Builds the common HTTP headers and keeps the most recently built map for later reuse;
 * getCachedHeaders returns null until buildHeaders has run once.
 */
package com.xw.common.util;

import android.content.Context;
import android.os.Bundle;

import com.xw.base.util.AppInfo;
import com.xw.base.util.Logger;
import com.xw.common.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {
	private static Map<String,String> cachedHeaders = null;

    public static Map<String,String> buildHeaders(Context context) {
        String versionName = AppInfo.getVersionName(context);

        StringBuilder sb = new StringBuilder();
        sb.append("appType=").append(AppConfig.appType.getRoleCode());
        sb.append("&clientType=").append("1");
        sb.append("&clientVersion=").append(versionName);
        // Produces a query-style string of the form appType=<role
        // code>&clientType=1&clientVersion=<version name>, which is sent as the xw-api-context
        // header.
        String header = sb.toString();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("xw-api-context", header);
        Bundle mBundle = AppInfo.getMetaData(context);
        if (mBundle != null){
            try {
                // Bundle.getInt returns 0 when the ApiVersionCode meta-data key is absent, so the
                // version_code header is then omitted.
                int apiVersionCode = mBundle.getInt("ApiVersionCode");
                Logger.verbose("initRequestHeaders>>>apiVersionCode=" + apiVersionCode);
                if (apiVersionCode > 0){
                    headers.put("version_code", String.valueOf(apiVersionCode));
                }
            }catch (Exception e){
                e.printStackTrace();
                Logger.error("initRequestHeaders>>>e=" + e.toString());
            }
        }
        // The cache is replaced on each call, not merged.
        cachedHeaders = headers;
        return headers;
    }

    public static Map<String,String> getCachedHeaders() {
        return cachedHeaders;
    }
}
