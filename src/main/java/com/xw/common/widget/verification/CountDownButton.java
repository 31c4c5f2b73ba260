/*
 * Turns a button into a send-code control with a countdown and optional SMS code capture. A click
 * first calls the caller's listener and then the SmsListener; unless the click is intercepted, the
 * button disables itself and counts down once a second before showing the idle text again. A
 * java.util.Timer thread posts message 1 to the handler, which updates the text and
 * remainingMillis on the handler's thread. Message 999 comes from SmsObserver after
 * registerSmsObserver and hands the extracted code to SmsListener.onCodeReceived. remainingMillis
 * equal to countDownDuration marks the idle state that validatePhone checks.
 */
package com.xw.common.widget.verification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.xw.base.util.Logger;
import com.xw.base.util.Validator;
import com.xw.common.widget.verification.sms.SmsObserver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时按钮
 */
public class CountDownButton extends Button implements View.OnClickListener {

    /**
     * 默认不拦截
     */
    private boolean interceptOnClick = false;
    // 倒计时时长（毫秒）
    private long countDownDuration = 60 * 1000;

    /**
     * Milliseconds left in the current count; it equals countDownDuration whenever no countdown is
     * running, which validatePhone relies on.
     */
    private long remainingMillis;
    /**
     * A cancelled Timer cannot be scheduled again, so initTimer builds a new Timer and TimerTask
     * for each countdown and cancelTimer drops both.
     */
    private Timer timer;
    private TimerTask timerTask;

    // 后缀
    private String suffixText = "秒后重新获取~";
    private String idleText = "点击获取验证码~";

    private OnClickListener userClickListener;
    private SmsObserver smsObserver;
    private SmsListener smsListener;

    private String smsPattern;

    public CountDownButton(Context context) {
        super(context);
        initState(context);
        setOnClickListener(this);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(context);
        setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void initTimer() {
        remainingMillis = countDownDuration;
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread; posting message 1 moves the text update onto the
                // handler's thread, where views may be touched.
                handler.sendEmptyMessage(1);
            }
        };

    }

    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The constructors pass the button itself, which becomes the real view listener; any other
        // listener is only stored and is called first from onClick.
        if (l instanceof CountDownButton) {
            super.setOnClickListener(l);
        } else {
            userClickListener = l;
        }
    }

    public void setOnSmsListener(SmsListener l) {
        smsListener = l;
    }

    @Override
    public void onClick(View v) {

        if (userClickListener != null) {
            userClickListener.onClick(v);
        }
        if (smsListener != null) {
            smsListener.onSendClicked();
        }

        // The user listener and SmsListener run before this check, so either can call
        // setInterceptOnClick(true) to skip the countdown for this click; the flag is then cleared
        // so the next click counts down again.
        if (interceptOnClick) {
            interceptOnClick = false;
            return;
        }

        initTimer();
        setText(remainingMillis / 1000 + suffixText);
        setEnabled(false);
        // Delay 0 makes the first tick immediate. With the default 60000 ms, ticks show 60, 59, …
        // 0, and the tick that shows 0 drops remainingMillis to -1000, so the button is enabled
        // again about 60 s after the click.
        timer.schedule(timerTask, 0, 1000);

    }

    public boolean validatePhone(String mobile) {
        Validator.validatePhone(mobile);
        boolean isValid = false;
        // Only the length is checked here: an 11-character string counts as valid, anything else
        // as invalid.
        if (mobile.length() == 11) {
            isValid = true;
        }
        // During a countdown the enabled state is left alone, so typing cannot enable the button
        // early.
        if (remainingMillis == countDownDuration) {
            setEnabled(isValid);
        }
        return isValid;
    }

    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The text is set before decrementing, so the value shown is the whole seconds
                    // left at the start of this tick.
                    setText(remainingMillis / 1000 + suffixText);
                    remainingMillis -= 1000;
                    // Below zero means the 0 tick has been shown; the button returns to idle, and
                    // remainingMillis is reset so the idle check in validatePhone holds again.
                    if (remainingMillis < 0) {
                        setEnabled(true);
                        setText(idleText);
                        cancelTimer();
                        remainingMillis = countDownDuration;
                    }
                    break;
                // Sent by SmsObserver with the extracted code, which may be empty, in msg.obj.
                case 999:
                    Logger.errorWithTag("wwww", "sms code received");
                    if (smsListener != null) {
                        smsListener.onCodeReceived(msg.obj.toString());
                    }
                    break;
            }
        };

    };

    public void stopCountDown() {
        cancelTimer();
        // Removes a tick already queued by the timer, which would otherwise overwrite the idle
        // text after the reset.
        handler.removeMessages(1);
        setEnabled(true);
        setText(idleText);
        remainingMillis = countDownDuration;
    }

    public void registerSmsObserver(Activity act, String pattern) {
        smsPattern = pattern;
        // The observer is created once, so it keeps matching with the pattern from the first call;
        // later calls only register the same observer again.
        if (smsObserver == null) {
            smsObserver = new SmsObserver(handler, act, smsPattern);
        }
        /**
         * 注册短信变化监听
         */
        act.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    public void unregisterSmsObserver(Activity act) {

        // Does nothing if registerSmsObserver was never called.
        if (smsObserver != null) {
            act.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    /**
     * 初始化倒计时状态
     * 
     * @param context
     */
    public void initState(Context context){
        // lastRemaining is 0 as written, so the else branch always runs: the button is disabled,
        // the text is 0 plus the suffix, and remainingMillis is the full duration.
        long lastRemaining = 0L;
        if(lastRemaining > 0){
            //避免无用操作重新计数
        }else{
            this.remainingMillis = countDownDuration;
            setText(lastRemaining/1000 + suffixText);
            setEnabled(false);
        }
    }

    /******************* fluent set method *****************/

    /*
     * 设置倒计时后缀文字
     */
    public CountDownButton withSuffixText(String text) {
        // Takes effect at the next tick or click; the current text is not refreshed.
        suffixText = text;
        return this;
    }

    /*
     * 设置获取验证码提示
     */
    public CountDownButton withIdleText(String text) {
        idleText = text;
        setText(idleText);
        return this;
    }

    /*
     * 设置CountDown时长
     */
    public CountDownButton withCountDownDuration(long duration) {
        countDownDuration = duration;
        // Also resets remainingMillis so the button counts as idle for validatePhone.
        remainingMillis = duration;
        return this;
    }

    public void setInterceptOnClick(boolean flag) {
        this.interceptOnClick = flag;
    }

}
