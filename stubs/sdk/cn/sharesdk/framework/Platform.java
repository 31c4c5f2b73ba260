// Stand-in for ShareSDK's Platform (share service SDK; no network here): share() runs asynchronously on
// the main looper; the built-in platforms record what they were asked to share and report success to the
// PlatformActionListener; custom platforms do their own doShare.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private int id;
    private int sortId;
    protected PlatformActionListener listener;
    /** What this platform was asked to share, oldest first. */
    public final List<ShareParams> shared = new ArrayList<ShareParams>();

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public int getId() {
        return id;
    }

    public int getSortId() {
        return sortId;
    }

    void setIds(int id, int sortId) {
        this.id = id;
        this.sortId = sortId;
    }

    public Context getContext() {
        return context != null ? context : ShareSDK.getContext();
    }

    public boolean isValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (checkAuthorize(ACTION_SHARE, params)) {
                    doShare(params);
                } else if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE, new Throwable("Not authorized: " + getName()));
                }
            }
        });
    }

    protected boolean checkAuthorize(int action, Object data) {
        return isValid();
    }

    /**
     * This default never fails: it answers at once with an empty result map, and nothing here
     * calls onCancel. The real ShareSDK reports the platform's answer, which can be an error or a
     * cancel by the user.
     */
    protected void doShare(ShareParams params) {
        shared.add(params);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public <T> T get(String key, Class<T> type) {
            Object value = params.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(params);
        }

        public void setTitle(String title) {
            set("title", title);
        }

        public void setText(String text) {
            set("text", text);
        }

        public void setUrl(String url) {
            set("url", url);
        }
    }
}
