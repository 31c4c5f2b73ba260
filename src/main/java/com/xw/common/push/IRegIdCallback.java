package com.xw.common.push;

/**
 * 注册ID回调
 */
public interface IRegIdCallback {
	/**
	 * 收到注册ID
	 * @param regId 注册ID
	 */
	public void onRegIdReceived(String regId);
}
