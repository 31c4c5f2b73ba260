/*
 * Opens the app's share dialog with a title, text, URL and image URL, then checks which platforms
 * it offers and what a chosen platform receives. openShare resolves the implicit intent that
 * ShareManager starts and launches it explicitly through the driver. tap clicks the parent of a
 * platform's label. Choosing WeChat must pass all four fields into the platform's recorded share
 * params, and copying must put the text on the clipboard; both actions finish the dialog.
 */
package com.xw.zeno.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;
import java.util.Map;

import com.xw.share.ShareManager;
import com.xw.share.ShareParameter;
import com.xw.zeno.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    /** Opens the share dialog as ShareManager does; the system resolves its implicit action. */
    private Activity openShare(Activity from, ShareParameter p) {
        // startShareFit only starts an intent, so the intent is taken from the application shadow
        // and started here.
        ShareManager.getInstance().startShareFit(from, "分享到", p);
        Intent intent = shadowOf(d.app()).getNextStartedActivity();
        ResolveInfo target = d.app().getPackageManager().resolveActivity(intent, 0);
        // Setting the resolved class makes the intent explicit, so the driver can start that
        // activity.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return d.start(intent);
    }

    /**
     * A label's parent is its clickable cell, so the click goes to the parent rather than to the
     * text view.
     */
    private static void tap(Activity share, String platform) {
        ((View) AppDriver.findText(share.getWindow().getDecorView(), platform).getParent()).performClick();
    }

    @Test
    public void shareDialogHandsTheChosenPlatformTheContentAndCopiesText() {
        d.launch();
        Activity main = d.run(3000);
        ShareParameter p = new ShareParameter();
        p.title = "湘味小馆";
        p.text = "临街旺铺，客流稳定";
        p.url = "http://share.example/shop/1";
        // The image URL is the store's file URL for file 1.
        p.imageUrl = AppDriver.server().store().fileUrl(1);
        Activity share = openShare(main, p);
        d.run(500);
        for (String name : new String[] {"微信", "微信朋友圈", "QQ", "短信", "复制链接"}) {
            assertNotNull(name, AppDriver.findText(share.getWindow().getDecorView(), name));
        }
        tap(share, "微信");
        d.run(1000);
        List<Platform.ShareParams> sent = ShareSDK.getPlatform(Wechat.NAME).shared;
        // Only the last params sent to WeChat are compared, so earlier entries in the shared list
        // do not matter.
        Map<String, Object> last = sent.get(sent.size() - 1).toMap();
        assertEquals(p.title, last.get("title"));
        assertEquals(p.text, last.get("text"));
        assertEquals(p.url, last.get("url"));
        assertEquals(p.imageUrl, last.get("imageUrl"));
        // Choosing a platform must finish the share activity.
        assertTrue(share.isFinishing());

        share = openShare(main, p);
        d.run(500);
        tap(share, "复制链接");
        d.run(500);
        ClipboardManager clipboard = (ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(p.text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());   // BaseShareHandler.copyLink copies the text
        assertTrue(share.isFinishing());
    }
}
