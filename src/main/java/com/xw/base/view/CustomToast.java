/*
 * Provides one shared toast with a custom centred layout. init builds it from the first context
 * given, and getInstance returns null until then. Each show method sets the duration and the text
 * on that same toast before showing it.
 */
package com.xw.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xw.res.AppResources;

public class CustomToast extends Toast {
	private final TextView textView;
	private static CustomToast instance;
	/**
	 * Later calls keep the first instance and ignore their context.
	 */
	public static void init(Context context) {
		if(instance == null){
			instance = new CustomToast(context);
		}
	}
	
	public static CustomToast getInstance() {
		return instance;
	}
	
	public CustomToast(Context context) {
		super(context);
		View view=LayoutInflater.from(context).inflate(AppResources.layout.xw_msg_toast, null);
		textView=(TextView)view.findViewById(AppResources.id.toast_tv_msg);
        setGravity(Gravity.CENTER, 0, 0);
		setView(view);
	}

	/**
	 * 显示时间短的Toast消息提示
	 * 
	 * @param message 消息文字
	 */
	public void showShort(String message) {
		// The toast and its text view are shared, so a new message replaces the text of one still
		// on screen.
		setDuration(LENGTH_SHORT);
		textView.setText(message);
		show();
		
	}
	/**
	 * 显示时间短的Toast消息提示
	 * @param resId 文字Id
	 */
	public void showShort(int resId) {
		setDuration(LENGTH_SHORT);
		textView.setText(resId);
		show();
	}
	
	/**
	 * 显示时间长的Toast消息提示
	 * @param message 消息文字
	 */
	public void showLong(String message) {
		setDuration(LENGTH_LONG);
		textView.setText(message);
		show();
	}
	/**
	 * 显示时间长的Toast消息提示
	 * @param resId 文字Id
	 */
	public void showLong(int resId) {
		setDuration(LENGTH_LONG);
		textView.setText(resId);
		show();
	}
	

}
