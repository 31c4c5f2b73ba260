/*
 * Share targets. Each one pairs a numeric code with a title string resource and an icon drawable
 * resource. CopyLink, More and ForwardText are handled inside BaseShareHandler, while the rest go
 * to a backend.
 */
package com.xw.share.model;

import com.xw.common.AppResources.DrawableRes;
import com.xw.common.AppResources.StringRes;

public enum SharePlatform {
    Wechat(1, StringRes.xwshare_wechat, DrawableRes.xwshare_sl_btn_wechat),
    WechatMoments(2, StringRes.xwshare_wechat_moments, DrawableRes.xwshare_sl_btn_wechat_moments),
    QQ(3, StringRes.xwshare_qq, DrawableRes.xwshare_sl_btn_qq),
    QZone(4, StringRes.xwshare_qzone, DrawableRes.xwshare_sl_btn_qzone),
    SinaWeibo(5, StringRes.xwshare_sina_weibo, DrawableRes.xwshare_sl_btn_sina_weibo),
    TencentWeibo(6, StringRes.xwshare_tencent_weibo, DrawableRes.xwshare_sl_btn_tencent_weibo),
    Sms(7, StringRes.xwshare_sms, DrawableRes.xwshare_sl_btn_sms),
    CopyLink(8, StringRes.xwshare_copylink, DrawableRes.xwshare_sl_btn_copylink),
    /**
     * ForwardText reuses the SMS button drawable instead of having its own icon.
     */
    ForwardText(9, StringRes.xwshare_forwardText, DrawableRes.xwshare_sl_btn_sms),
    /**
     * An icon id of 0 means More has no drawable. Its code, 10000, sits well apart from the 1 to 9
     * used by the real targets.
     */
    More(10000, StringRes.xwshare_more, 0),
    /**
     * Unknown uses 0 for the code, the title and the icon alike.
     */
    Unknown(0, 0, 0),;

    private int code;
    private int titleResId;
    private int iconResId;

    private SharePlatform(int code, int titleResId, int iconResId) {
        this.code = code;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
