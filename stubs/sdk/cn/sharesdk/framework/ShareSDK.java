// Stand-in for ShareSDK's entry class (share service SDK; no network here): knows the built-in
// platforms the app names plus the custom platforms it registers.
package cn.sharesdk.framework;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;
    private static final List<Class<? extends CustomPlatform>> customPlatforms = new ArrayList<Class<? extends CustomPlatform>>();
    private static Platform[] platforms;
    private static int connTimeout;
    private static int readTimeout;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    static Context getContext() {
        return context;
    }

    public static synchronized void registerPlatform(Class<? extends CustomPlatform> platform) {
        if (!customPlatforms.contains(platform)) {
            customPlatforms.add(platform);
            platforms = null;
        }
    }

    /**
     * Both timeouts are only stored and never read in this stub; the real ShareSDK applies them to
     * its network requests.
     */
    public static void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static synchronized Platform[] getPlatformList() {
        if (platforms == null) {
            List<Platform> list = new ArrayList<Platform>();
            list.add(new Wechat(context));
            list.add(new WechatMoments(context));
            list.add(new QQ(context));
            list.add(new ShortMessage(context));
            for (Class<? extends CustomPlatform> type : customPlatforms) {
                try {
                    Constructor<? extends CustomPlatform> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    list.add(constructor.newInstance());
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + type, e);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIds(i + 1, i + 1);
            }
            platforms = list.toArray(new Platform[0]);
        }
        return platforms.clone();
    }

    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
