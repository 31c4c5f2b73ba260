/*
 * Implements sharing on top of ShareSDK. initialize starts the SDK, registers CopyLinkPlatform,
 * sets timeouts and fixes the path of the cached logo. getPlatforms sorts the SDK platforms by
 * sortId and maps their names to SharePlatform values. shareToPlatform builds a OnekeyShare with
 * per-platform fields and an image, either the given one or the cached logo, then shows it. Before
 * sending, the customize callback lets the manager's interceptor rewrite a copy of the parameters.
 * ShareSDK result callbacks go to the manager's ShareResultListener.
 */
package com.xw.share.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.share.BaseShareHandler;
import com.xw.share.ShareInterceptor;
import com.xw.share.ShareParameter;
import com.xw.share.ShareResultListener;
import com.xw.share.copylink.CopyLinkPlatform;
import com.xw.share.model.ShareConfig;
import com.xw.share.model.SharePlatform;
import com.xw.share.model.ShareStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareSdkProcessor extends BaseShareHandler implements PlatformActionListener {
	/**
	 * Runs parallel to platformTypes: findPlatform returns the entry at the same index, so both
	 * arrays must change together and in the same order. "CopyLink" matches
	 * CopyLinkPlatform.getName().
	 */
	private static final String[] platformNames = {
		Wechat.NAME,
		WechatMoments.NAME,
		QQ.NAME,
		ShortMessage.NAME,
		"CopyLink",
	};
	
	private static final SharePlatform[] platformTypes = {
		SharePlatform.Wechat,
		SharePlatform.WechatMoments,
		SharePlatform.QQ,
		SharePlatform.Sms,
		SharePlatform.CopyLink,
	};
	
	private String logoPath = null;

	/**
	 * Without an interceptor the outgoing params stay as built. With one, the interceptor edits a
	 * copy of shareParameter, leaving the stored one as it was, and that copy's title, text and
	 * url then replace the outgoing values.
	 */
	private ShareContentCustomizeCallback shareCallback = new ShareContentCustomizeCallback() {
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			ShareInterceptor interceptor = manager.getInterceptor();
			if (interceptor != null) {
				ShareParameter param = shareParameter.copy();
				interceptor.intercept(toPlatformType(platform), param);
				fillShareParams(param, paramsToShare);
			}
		}
	};

	public ShareSdkProcessor() {
		super();
	}
	
	@Override
	public void initialize(Context context) {
		this.context = context;
		ShareSDK.initSDK(context);
		// Makes the clipboard platform known to ShareSDK alongside its built-in platforms.
		ShareSDK.registerPlatform(CopyLinkPlatform.class);
		// Connection and read timeouts are in milliseconds, so 20 seconds each.
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		logoPath = ShareConfig.storagePath.concat("xw_logo_share.png");
	}	

	@Override
	public List<SharePlatform> getPlatforms() {
		long t1 = System.currentTimeMillis();
		Platform[] sharePlatforms = ShareSDK.getPlatformList();
		Log.d("ShareSDKShareProcessor", "fetchSharePlatformListFromConfig>>>usedTime=" + (System.currentTimeMillis() - t1));
		
		List<SharePlatform> shareList = null;
		if (sharePlatforms != null) {
			List<Platform> tempPlatformList = new ArrayList<Platform>(sharePlatforms.length);
			for (int i = 0; i < sharePlatforms.length; i++) {
				Logger.errorWithTag("Rubio", sharePlatforms[i].getName()+ "   Id =======" +sharePlatforms[i].getId() + "   sortId ======" + sharePlatforms[i].getSortId());
				tempPlatformList.add(sharePlatforms[i]);
			}
			// Ascending by sortId. Collections.sort is stable, so equal sortIds keep the SDK's
			// order.
			Collections.sort(tempPlatformList, new PlatformComparator());
			shareList = new ArrayList<SharePlatform>(tempPlatformList.size());
			
			for (int i=0; i<tempPlatformList.size(); i++) {
				Platform platform = tempPlatformList.get(i);
				// SDK platforms missing from platformNames are logged and dropped, so the result
				// can be shorter than the SDK list. The result is null only when the SDK list
				// itself is null.
				SharePlatform sharePlatform = findPlatform(platform.getName());
				if (sharePlatform != null) {
					shareList.add(sharePlatform);
				} else {
					Log.w("ShareSDKShareProcessor", "fetchSharePlatformListFromConfig>>>No SharePlatform for platformName=" + platform.getName());
				}
			}
		}
		return shareList;
	}
	
	@Override
	protected void shareToPlatform(SharePlatform platform, ShareParameter param) {
			applyInterceptor(platform, param);
	}
	
	@Override
	protected SharePlatform findPlatform(String platformName) {
		// Exact, case-sensitive name match; returns null when nothing matches.
		for (int i=0; i<platformNames.length; i++) {
			if (platformNames[i].equals(platformName)) {
				return platformTypes[i];
			}
		}
		return null;
	}
	
	private void applyInterceptor(SharePlatform platform, ShareParameter param) {
		OnekeyShare oks = new OnekeyShare();
		if (param != null) {
			// Each platform listed gets title, text and titleUrl from the parameter; Sms gets only
			// text.
			if (platform.equals(SharePlatform.Wechat)) {
				oks.setText(param.text);
				oks.setTitle(param.title);
				oks.setTitleUrl(param.url);
			} else if (platform.equals(SharePlatform.WechatMoments)) {
				oks.setText(param.text);
				oks.setTitle(param.title);
				oks.setTitleUrl(param.url);
			} else if (platform.equals(SharePlatform.QQ)) {
				oks.setTitle(param.title);
				oks.setText(param.text);
				oks.setTitleUrl(param.url);
			} else if (platform.equals(SharePlatform.QZone)) {
				oks.setTitle(param.title);
				oks.setText(param.text);
				oks.setTitleUrl(param.url);
			} else if (platform.equals(SharePlatform.SinaWeibo)) {
				oks.setTitle(param.title);
				oks.setText(param.text);
				oks.setTitleUrl(param.url);
			} else if (platform.equals(SharePlatform.TencentWeibo)) {
				oks.setTitle(param.title);
				oks.setText(param.text);
				oks.setTitleUrl(param.url);
			} else if (platform.equals(SharePlatform.Sms)) {
				oks.setText(param.text);
			}
		}
		// Every platform except Sms gets an image: imageUrl when set, otherwise the bundled logo
		// cached at logoPath. The folder is created first because cacheLogo writes into it, and
		// mkdirs also creates any missing parent levels.
		if (!SharePlatform.Sms.equals(platform)) {
			if (param != null && param.imageUrl != null) {
				oks.setImageUrl(param.imageUrl);
			} else {
				File folder = new File(ShareConfig.storagePath);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				cacheLogo();
				oks.setImagePath(logoPath);
			}
		}
		
		// An explicit imagePath overrides the logo only when no imageUrl is set. For Sms it is the
		// only image set.
		if (param != null && param.imagePath != null && param.imageUrl == null) {
			oks.setImagePath(param.imagePath);
		}
		
		// The url also serves as the site URL, and the title as the site name.
		if (param != null) {
			oks.setUrl(param.url);
			oks.setSite(param.title);
			oks.setSiteUrl(param.url);
		}
        
		// Switching on a null enum would throw, hence the check. Only these four cases set silent
		// mode and name a target platform.
		if (platform != null) {
			switch(platform) {
			case Wechat:
				oks.setSilent(true);
				oks.setPlatform(Wechat.NAME);
				break;
			case WechatMoments:
				oks.setSilent(true);
				oks.setPlatform(WechatMoments.NAME);
				break;
			case QQ:
				oks.setSilent(true);
				oks.setPlatform(QQ.NAME);
				break;
			case Sms:
				oks.setSilent(true);
				oks.setPlatform(ShortMessage.NAME);
				break;
			}
		}
		
		// Results from the shown share come back to this object's onComplete, onCancel and
		// onError. show uses the context stored by initialize, so initialize must run first.
		oks.setShareContentCustomizeCallback(shareCallback);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
        oks.setCallback(this);
		oks.show(context);
	}

    // 自定义分享监听器====================================================================================
	@Override
	public void onCancel(Platform platform, int action) {
		// The listener is looked up when each callback fires; with no listener the result is
		// dropped.
		ShareResultListener listener = manager.getResultListener();
		if (listener != null) {
			listener.onShareCancel(toPlatformType(platform), toShareAction(action));
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
		ShareResultListener listener = manager.getResultListener();
		if (listener != null) {
				// Reports the stored shareParameter, not the copy the interceptor edited.
				listener.onShareSuccess(toPlatformType(platform), shareParameter, toShareAction(action));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ShareResultListener listener = manager.getResultListener();
		if (listener != null) {
				listener.onShareFailure(toPlatformType(platform), toShareAction(action), t);
		}
	}

	private static void fillShareParams(ShareParameter param, Platform.ShareParams paramsToShare) {
		paramsToShare.setTitle(param.title);
		paramsToShare.setText(param.text);
		paramsToShare.setUrl(param.url);
	}
	
	/**
	 * Maps ShareSDK platform names to SharePlatform; any name not listed here maps to null.
	 */
	private static SharePlatform toPlatformType(Platform platform) {
		String name = platform.getName();
		return "Wechat".equals(name) ? SharePlatform.Wechat
				: "WechatMoments".equals(name) ? SharePlatform.WechatMoments
				: "QQ".equals(name) ? SharePlatform.QQ
				: "QZone".equals(name) ? SharePlatform.QZone
				: "SinaWeibo".equals(name) ? SharePlatform.SinaWeibo
				: "TencentWeibo".equals(name) ? SharePlatform.TencentWeibo
				: "ShortMessage".equals(name) ? SharePlatform.Sms
				: null;
	}
	
	private static ShareStatus toShareAction(int action) {
		// Every action code maps to UNKNOWN.
		return ShareStatus.UNKNOWN;
	}
	
	/**
	 * Writes the bundled logo once, as a JPEG at quality 100; an existing file is reused.
	 * sdkVersion 1 selects the xwc logo, and any other value selects xwb. If anything throws, the
	 * partial file is deleted and logoPath becomes null, which is then what setImagePath receives.
	 */
	private void cacheLogo() {
		File logoFile = null;
		try {
			logoFile = new File(logoPath);
			if (!logoFile.exists()) {
				logoFile.createNewFile();
				
				Bitmap logo = BitmapFactory.decodeResource(context.getResources(), (ShareConfig.sdkVersion == 1 ? 
						AppResources.DrawableRes.xwc_ic_logo : AppResources.DrawableRes.xwb_ic_logo));
				FileOutputStream logoCopy = new FileOutputStream(logoFile);
				try {
					logo.compress(Bitmap.CompressFormat.JPEG, 100, logoCopy);
					logoCopy.flush();
				} finally {
					// Closed in finally, so the stream is released even when compress or flush
					// throws.
					logoCopy.close();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (logoFile != null) {
				logoFile.delete();
			}
			logoPath = null;
		}
	}

	/**
	 * Orders by sortId ascending; for sortIds 3 and 1, compare returns 1, so the platform with 1
	 * comes first.
	 */
	private static class PlatformComparator implements Comparator<Platform> {

		@Override
		public int compare(Platform lhs, Platform rhs) {
			return compareSortId(lhs, rhs);
		}
		
		private int compareSortId(Platform lhs, Platform rhs) {
			if (lhs.getSortId() > rhs.getSortId()) {
				return 1;
			} else if (lhs.getSortId() < rhs.getSortId()) {
				return -1;
			} else {
				return 0;
			}
		}
	}
}
