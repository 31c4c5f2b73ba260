package com.xw.common.push;

import android.content.Context;

/**
 * 消息推送接口
 */
public interface IMessagePusher {
	/**
	 * 初始化
	 * @param application 全局的Context
	 */
	public void init(Context application);
	
	/**
	 * 收到推送信息
	 * @param context 全局的Context
	 * @param msg 推送Message
	 */
	public void onMessage(Context context, String msg);
	
	/**
	 * 收到注册信息
	 * @param regId 注册ID
	 */
	public void onBind(String regId);
}
