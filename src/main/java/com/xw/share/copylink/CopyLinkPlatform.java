/*
 * Acts as a ShareSDK custom platform whose share action copies the share text to the system
 * clipboard. doShare reads the text through CopyLinkShareParams, copies it, and reports to the
 * listener: onComplete with the original params when copying succeeds, onError when the text is
 * empty or copying throws. isValid always returns true, so the authorize check always passes.
 */
package com.xw.share.copylink;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 复制链接平台 */
public class CopyLinkPlatform extends CustomPlatform {
	private Handler handler;
	
	@Override
	protected boolean checkAuthorize(int action, Object data) {
		// Defers to isValid, which returns true, so this platform never asks for authorization.
		return isValid();
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getName() {
		return "CopyLink";
	}

	@Override
	protected void doShare(ShareParams params) {
		// Wraps the generic params map so the text can be read back under the "text" key.
		CopyLinkShareParams clsps = new CopyLinkShareParams(params.toMap());
		clsps.getImagePath();
		String info = clsps.getText();
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		
		// Null or empty text is not copied; it is reported as an error instead.
		if (!TextUtils.isEmpty(info)) {
			try {
				copyToClipboard(getContext(), info);
				if (listener != null) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The completion data hands the original ShareParams back under the key
					// "ShareParams".
					map.put("ShareParams", params);
					listener.onComplete(CopyLinkPlatform.this, ACTION_SHARE, map);
				}
			} catch (Throwable t) {
				listener.onError(CopyLinkPlatform.this, ACTION_SHARE, t);
			}
		} else {
			if (listener != null) {
				listener.onError(CopyLinkPlatform.this, ACTION_SHARE, new Throwable("Share content is empty!"));
			}
		}
	}
	
	@SuppressLint("NewApi")
	private static void copyToClipboard(Context context, String info) {
		// API 11 and later use ClipData with the content ClipboardManager; older releases use the
		// text ClipboardManager's setText.
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip has a null label and carries only plain text.
			ClipData clipData = ClipData.newPlainText(null, info);
			cm.setPrimaryClip(clipData);
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(info);
		}
	}
	
	protected CopyLinkPlatform() {
		super(null);
	}

	/**
	 * Typed accessors over the ShareParams key/value map, using the keys "text" and "imagePath".
	 */
	public static class CopyLinkShareParams extends ShareParams {
		public CopyLinkShareParams() {
		}
		
		public CopyLinkShareParams(HashMap<String, Object> params) {
			super(params);
		}

		public void setText(String text) {
			set("text", text);
		}
		
		public String getText() {
			return get("text", String.class);
		}

		public void setImagePath(String imagePath) {
			set("imagePath", imagePath);
		}
		
		public String getImagePath() {
			return get("imagePath", String.class);
		}		
	}
}
