/*
 * An abstract share backend that ShareManager drives through share. share stores the parameter and
 * then either runs one of the built-in paths or delegates to shareToPlatform. Each built-in path
 * passes the parameter through the manager's interceptor, does its work and then reports success
 * to the manager's result listener. setManager must be called before any share, because both
 * helpers dereference manager. A subclass must also assign context before copyLink or shareMore
 * run.
 */
package com.xw.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xw.common.AppResources;
import com.xw.share.model.SharePlatform;
import com.xw.share.model.ShareStatus;
import com.xw.base.util.ClipboardUtil;

import java.util.List;

/**
 * Base for share backends. CopyLink, More and ForwardText are handled here, and every other
 * platform goes to shareToPlatform.
 */
public abstract class BaseShareHandler {

    protected ShareParameter shareParameter;
    protected ShareManager manager;
    protected Context context;
    protected Activity activity;

    public abstract void initialize(Context context);

    protected abstract SharePlatform findPlatform(String platformNameStr);

    public abstract List<SharePlatform> getPlatforms();

    protected abstract void shareToPlatform(SharePlatform platform, ShareParameter shareParameter);

    final public void share(SharePlatform platform, ShareParameter shareParameter) {
        // Stored before dispatch because the built-in paths read it back through getShareParameter
        // rather than taking it as an argument.
        this.shareParameter = shareParameter;
        if (SharePlatform.CopyLink.equals(platform)) {
            copyLink();
        } else if (SharePlatform.More.equals(platform)) {
            shareMore();
        } else if(SharePlatform.ForwardText.equals(platform)) {
            forwardText();
        } else
             {
            shareToPlatform(platform, shareParameter);
        }
    }

    /**
     * Package-private; ShareManager.attachActivity is the caller.
     */
    void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from ShareManager's constructor. It gives the handler access to the interceptor and
     * listener, which are read fresh on every share.
     */
    void setManager(ShareManager manager) {
        this.manager = manager;
    }

    public ShareParameter getShareParameter(){
        return shareParameter;
    }

    public void copyLink() {
        SharePlatform platform = SharePlatform.CopyLink;
        ShareParameter shareParameterCopy = getShareParameter();
        ShareStatus status = ShareStatus.COPY_LINK;

        shareParameterCopy = applyInterceptor(platform, shareParameterCopy);

        ClipboardUtil.copyText(context, shareParameterCopy.text);
        notifyResult(platform, shareParameterCopy, status);
    }

    public void shareMore() {
        SharePlatform platform = SharePlatform.More;
        ShareParameter shareParameterCopy = getShareParameter();
        ShareStatus status = ShareStatus.MORE;

        shareParameterCopy = applyInterceptor(platform, shareParameterCopy);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String title = context.getString(AppResources.StringRes.xwshare_shareto);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareParameterCopy.text);
        // Success is reported right after the chooser opens, not after the user picks an app.
        context.startActivity(Intent.createChooser(sendIntent, title));

        notifyResult(platform, shareParameterCopy, status);
    }

    public void forwardText() {
        SharePlatform platform = SharePlatform.ForwardText;
        ShareParameter shareParameterCopy = getShareParameter();
        ShareStatus status = ShareStatus.FORWARD_TEXT;

        shareParameterCopy = applyInterceptor(platform, shareParameterCopy);

        // This path has no side effect of its own; it only runs the interceptor and reports the
        // result to the listener.
        notifyResult(platform, shareParameterCopy, status);
    }

    private ShareParameter applyInterceptor(SharePlatform platform, ShareParameter parameter) {
        ShareInterceptor interceptor = manager.getInterceptor();
        if (interceptor != null) {
            // The interceptor receives parameter.copy() rather than the stored shareParameter, so
            // its edits apply to this share only. With no interceptor, the original object is
            // passed on unchanged.
            parameter = parameter.copy();
            interceptor.intercept(platform, parameter);
        }

        return parameter;
    }

    private void notifyResult(SharePlatform platform, ShareParameter parameter, ShareStatus status) {
        // Only onShareSuccess is called here; if no listener is set, the result is dropped
        // silently.
        ShareResultListener listener = manager.getResultListener();
        if (listener != null) {
            listener.onShareSuccess(platform, parameter, status);
        }
    }
}
