/*
 * Upgrade data for one release channel: version, download URL, MD5, minimum supported version and
 * description.
 */
package com.xw.common.bean.upgrade;

/**
 * 升级渠道信息
 */
public class ChannelBean {
    public String channel;
    public int version;
    public String versionName;
    public String url;
    public String md5;
    public int minSupportVersion;
    public String description;
    public String originalFileName;
}
