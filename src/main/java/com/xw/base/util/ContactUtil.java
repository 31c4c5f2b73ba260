package com.xw.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 联系客服: opens a QQ chat with the given QQ number.
 */
public class ContactUtil {

    /** Does nothing when the number is empty or no QQ client is installed. */
    public static void open(Context context, String qq) {
        if (qq == null || qq.trim().length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.errorWithTag("ContactUtil", "open>>>no QQ client: " + e);
        }
    }
}
