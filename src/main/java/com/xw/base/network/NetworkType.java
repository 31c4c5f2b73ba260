package com.xw.base.network;

/**
 * 网络类型枚举
 */
public enum NetworkType {
    /**
     * 无网络
     */
    NETWORK_NULL,
    /**
     * 未知网络
     */
    NETWORK_UNKNOWN,
    /**
     * Wifi网络
     */
    NETWORK_WIFI,
    /**
     * 2G网络
     */
    NETWORK_2G,
    /**
     * 3G网络
     */
    NETWORK_3G,
    /**
     * 4G网络
     */
    NETWORK_4G
}
