/*
 * Upgrade response holding the official channel's data and a list of other channels.
 */
package com.xw.common.bean.upgrade;

import java.util.List;

/**
 * 升级信息：官方渠道和其他渠道
 */
public class UpgradeHomeBean {
    public ChannelBean officialChannel;
    public List<ChannelBean> otherChannels;
}
