/*
 * Carries an error code and message for ModelEvents. Once setContext has supplied a Context,
 * getMessage replaces the stored message with a string resource chosen by the code's absolute
 * value.
 */
package com.xw.fwcore.model;

import android.content.Context;

import com.xw.base.util.Logger;

/**
 * 数据模型返回的错误类
 */
public class ModelError {
	
	private static Context appContext;
	
	private int errorCode;// protocol error code
	private String message;
	private static int defaultCode = -31996;
	private static String defaultMessage = "操作失败";
	
	/**
	 * Static initialisers run in order, so firstErrorCode takes 10000 and leaves codeCounter at
	 * 10001; BaseModel uses these as the exception and network error codes.
	 */
	public static int codeCounter = 10000;
	private static String unknownErrorMessage = "未知网络错误";
	public static int firstErrorCode = codeCounter++;
	
	public ModelError() {
		
	}
	
	public ModelError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public String getMessage() {
		String returnMsg = resolveMessage(false);
		return returnMsg;
	}
	
	/**
	 * Passing true returns the raw message. Passing false looks up a resource: code -31901 or
	 * 31901 gives "xw_error_msg_negative_31901", and when no such string exists the stored message
	 * is returned and a warning is logged.
	 */
	public String resolveMessage(boolean isReturn) {
		String retMsg = message;
		if (appContext != null && !isReturn) {
			int resId = 0;
			int code = this.errorCode;
			if (code < 0) {
				code = -code;
			}
			String name = ("xw_error_msg_negative_" + code);
			resId = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
			if (resId != 0) {
				retMsg = appContext.getString(resId);
			} else {
				Logger.warnWithTag("ModelError", "getMessage>>>No resId for name=" + name);
			}
		}
		
		return retMsg;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	public static void setContext(Context context) {
		appContext = context;
	}
	
	public static final int getFirstErrorCode() {
		return firstErrorCode;
	}
	
	public static final int getCodeCounter() {
		return codeCounter;
	}
	
	public static final String getUnknownErrorMessage() {
		return unknownErrorMessage;
	}

	@Override
	public String toString() {
		// Prints the stored message, not the resource lookup.
		return "ModelError [code=" + this.errorCode + ", message=" + this.message + "]";
	}
	
}
