/*
 * Classifies the device's current connection as none, Wi-Fi, or a 2G, 3G or 4G mobile generation,
 * using ConnectivityManager and TelephonyManager. getNetworkType does the classification, and the
 * two boolean helpers compare its result against one enum value.
 */
package com.xw.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络工具类, 提供网络类型获取功能
 */
public class NetworkUtils {
    public static String TAG = "NetWorkTools";

    /** 根据网络subType判断网络类型 **/
    public static NetworkType getNetworkTypeFromSubtype(int subType) {
        NetworkType currType = null;
        // Groups mobile radio subtypes by generation. Any subtype not listed, such as
        // NETWORK_TYPE_UNKNOWN, becomes NETWORK_UNKNOWN rather than null.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G网络
                currType = NetworkType.NETWORK_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                // 3G网络
                currType = NetworkType.NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 4G网络(LTE)
                currType = NetworkType.NETWORK_4G;
                break;

            default:
                currType = NetworkType.NETWORK_UNKNOWN;
                break;
        }

        return currType;
    }

    /**
     * 获取网络类型
     */
    public static NetworkType getNetworkType(Context context) {

        // 当前网络类型
        NetworkType currType = null;
        NetworkInfo netInfo = null;
        ConnectivityManager connectManager;

        // The service lookup goes through the application context rather than the caller's
        // context.
        connectManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        if (connectManager == null) {
            currType = NetworkType.NETWORK_NULL;
        } else {
            netInfo = connectManager.getActiveNetworkInfo();

            if (netInfo == null) {
                // 未连接网络
                currType = NetworkType.NETWORK_NULL;
            } else {
                // A network that exists but is not connected counts as no network.
                if (netInfo.isConnected()) {
                    int nType = netInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                    	// WIFI网络
                        currType = NetworkType.NETWORK_WIFI;
                    } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                        // 移动网络
                    	currType = getNetworkTypeFromSubtype(netInfo.getSubtype());
                    } else {
                        // Connected types other than Wi-Fi and mobile, such as Ethernet, also map
                        // to NETWORK_NULL.
                        currType = NetworkType.NETWORK_NULL;
                    }
                } else {
                    currType = NetworkType.NETWORK_NULL;
                }
            }
        }

        return currType;
    }

    /** 是否有已连接的网络 */
    public static boolean isNetworkAvailable(Context context) {
        // Anything but NETWORK_NULL counts. A connected mobile link with an unlisted subtype
        // yields NETWORK_UNKNOWN and counts as available, while a connected Ethernet link yields
        // NETWORK_NULL and does not.
        return getNetworkType(context) != NetworkType.NETWORK_NULL;
    }

    /** 是否为WIFI网络 */
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.NETWORK_WIFI;
    }

}
