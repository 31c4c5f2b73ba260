// Stand-in for OnekeyShare's per-platform content hook (ShareSDK's share UI module; no network here).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
