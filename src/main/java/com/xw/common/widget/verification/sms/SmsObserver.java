/*
 * Watches SMS changes and, for each new inbox body, extracts a code with a regular expression and
 * posts it as message 999 to the given Handler. onChange asks SmsReader for the inbox and takes
 * the last entry it returns. Bodies equal to the previous one are skipped, so repeated change
 * notifications for one message send one code.
 */
package com.xw.common.widget.verification.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {

    private final Handler handler;
    private final Uri inboxUri;
    private final SmsReader smsReader;
    private List<SmsInfo> smsList;
    /**
     * Body last forwarded; it keeps the same body from being forwarded twice when onChange runs
     * again without a new message.
     */
    private String lastBody;

    /**
     * Default pattern: a fixed bracketed prefix at the start, then anything, then four digits; a
     * non-empty pattern passed to the constructor replaces it.
     */
    private String re = "^\\【示例应用】.*[0-9]{4}";// 4位数字

    public SmsObserver(Handler handler, Activity activity, String pattern) {
        // This Handler decides which looper delivers onChange: that of the thread constructing the
        // observer.
        super(new android.os.Handler());
        this.handler = handler;
        inboxUri = Uri.parse("content://sms/inbox");
        smsReader = new SmsReader(activity, inboxUri);
        if (!TextUtils.isEmpty(pattern)) {
            re = pattern;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        smsList = smsReader.readSms();

        if (null != smsList && !smsList.isEmpty()) {
            // SmsReader appends each newest row to one shared list, so the last element is the row
            // read by this call.
            String body = smsList.get(smsList.size() - 1).getBody();
            if (!TextUtils.equals(body, lastBody)) {
                lastBody = body;
                Message msg = new Message();
                msg.what = 999;
                msg.obj = extractCode(body);
                handler.sendMessage(msg);
            }
        }
        super.onChange(selfChange);
    }

    private String extractCode(String body) {
        String code = "";
        if (TextUtils.isEmpty(body)) {
            return code;
        }
        Pattern pattern = Pattern.compile(re);
        Matcher matcher = pattern.matcher(body);
        if (matcher.find()) {
            code = matcher.group(0);
        } else {
            return "";
        }

        // Keeps the last four characters of the match; the default pattern guarantees at least
        // four, and a custom pattern must match at least four characters.
        return code.substring(code.length() - 4, code.length());
    }

}
