/*
 * Callback pair reporting an operation's string result or error message.
 */
package com.xw.common.photoliarary.listener;

public interface DataCallback {
	void onSuccess(int op,String result);
	void onFailure(int op,String verrorMessage);
}
