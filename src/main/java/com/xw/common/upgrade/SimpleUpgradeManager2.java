/*
 * Checks a server for a newer app version, picks the entry for the configured channel, and then
 * asks, downloads or installs the APK. A public check method calls startCheck, which sets the mode
 * flags and queues an UpgradeRequest on the Volley queue. The request's parse step picks a
 * ChannelBean. The success listener then runs handleUpgradeInfo, handleRemoteVersion and
 * handleToUpgrade, which either reuse a verified cached APK or start a ResumeDownloader, and the
 * downloader callbacks install the file after a signature check. mIsChecking, mDownloader,
 * mActivity and the mode flags are shared across these steps. setUpgradeUrl and setChannel must be
 * called before checking, or the check ends through the error path.
 */
package com.xw.common.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.xw.base.download.ResumeDownloader;
import com.xw.base.json.JsonManager;
import com.xw.base.net.RequestManager;
import com.xw.base.util.AppInfo;
import com.xw.base.util.Logger;
import com.xw.base.util.StringUtils;
import com.xw.common.R;
import com.xw.common.bean.upgrade.ChannelBean;
import com.xw.common.bean.upgrade.UpgradeHomeBean;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.CommonManager;
import com.xw.common.view.VersionIncompatibleActivity;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Acts as the network flow driver, the downloader listener and the UpgradeCallback handed back to
 * the observer through getListener.
 */
public class SimpleUpgradeManager2
		implements DialogInterface.OnDismissListener, ResumeDownloader.DownloadListener, UpgradeCallback
{
	private static final String TAG = "SimpleUpgradeManager";

	/**
	 * The preferences file holds two values: the need-update flag and the last remote version,
	 * written by saveUpgradeStatus and read by getRemoteVersion.
	 */
	private static final String SP_NAME_VERSION_INFO = "SP_NAME_VERSION_INFO";
	// 保存升级信息的共享参数对象SP_NAME_VERSION_INFO中各key
	private static final String SP_KEY_IS_NEED_UPDATE = "SP_KEY_IS_NEED_UPDATE";
	private static final String SP_KEY_REMOTE_VERSION = "SP_KEY_REMOTE_VERSION";

	// 是否正在请求升级信息
	private boolean mIsChecking = false;

	/**
	 * Kept for the manager's whole life and used for preferences, toasts, the package manager,
	 * broadcasts and installs.
	 */
	private Context mContext;
	/** 升级信息所保存的共享参数对象 */
	private SharedPreferences mSP = null;
	/** 升级信息服务器地址 */
	private String mUpgradeUrl = null;
	/** 升级回调监听 */
	private UpgradeObserver mListener;
	/** 下载任务对象 */
	protected ResumeDownloader mDownloader;

	/** 请求对象 */
	private UpgradeRequest mRequest;
	/** 请求中加载对话框 */
	private LoadingDialog mLoadingDialog;

	/** Toast对象，可避免一直点就会无限弹出来 */
	private Toast mToast = null;

	/** 是否为自动检查，自动检查时不询问用户直接下载 */
	private boolean mIsAuto = false;
	/** 是否为静默模式，静默模式下遇到错误等都不弹窗给用户看 */
	private boolean mIsSilent = false;
	/** 是否启动安装对话框 */
	private boolean mIsShowInstallDialog = false;
	/** 是否点击了对话框的确认或取消按钮 */
	private boolean mIsAnswered = false;

	/**
	 * Hosts the confirm dialogs. startCheck sets it, and the error, already-newest, dialog-dismiss
	 * and download-end paths set it back to null.
	 */
	private Activity mActivity = null;
	/** 是否可忽略的最小版本号 */
	private boolean mIsNeedCheckMinSupportVersion = false;

	/**
	 * Read by UpgradeRequest while it parses the response. If it is null, parsing fails and the
	 * check ends through mErrorListener.
	 */
	private String mChannel = null;

	/**
	 * Bound to the looper of the thread that constructs the manager; postToastResource and
	 * postInstall run their work on that thread.
	 */
	private Handler handler = new Handler();

	/** 成功请求升级信息后的监听类对象 */
	Response.Listener<ChannelBean> mSuccessListener = new Response.Listener<ChannelBean>()
	{
		// handleUpgradeInfo returns true when a dialog or the incompatible screen has taken over,
		// and then onFinish is left to that UI path.
		@Override
		public void onResponse(ChannelBean response)
		{
			// Any exception while handling still clears mIsChecking so a later check is not
			// refused, and reports onUpgradeError.
			try
			{
				// 未弹出提示框时通知监听者检查结束
				if (!handleUpgradeInfo(response) && mListener != null)
				{
					mListener.onFinish(getListener());
				}
			} catch (Exception e)
			{
				mIsChecking = false;
				e.printStackTrace();
				Logger.errorWithTag(TAG, "mSuccessListener->onResponse>>>e=" + e.toString());
				if (mListener != null)
				{
					mListener.onUpgradeError(getListener());
				}
			}
		}
	};

	/** 请求升级信息失败后的监听类对象 */
	Response.ErrorListener mErrorListener = new Response.ErrorListener()
	{
		// Receives transport failures and also the ParseError that UpgradeRequest returns when no
		// matching channel is found. It resets the check state in the same way as the catch in
		// requestUpgradeInfo.
		@Override
		public void onErrorResponse(VolleyError error)
		{
			Logger.error("onErrorResponse>>>");
			if (!mIsSilent)
			{
				postToastResource(R.string.xw_version_network_error);
			}
			mRequest = null;
			dismissLoadingDialog();
			mIsChecking = false;
			mActivity = null;
			if (mListener != null)
			{
				mListener.onUpgradeError(getListener());
			}
		}
	};

	/**
	 * The preferences object is opened once here and reused by every later read and write.
	 */
	public SimpleUpgradeManager2(Context context)
	{
		mContext = context;
		mSP = mContext.getSharedPreferences(SP_NAME_VERSION_INFO, Context.MODE_PRIVATE);
		handler = new Handler();
	}

	/*************************************************************************
	 * 公有接口
	 *************************************************************************/

	/**
	 * 设置应用的渠道名[被检查时用于解析与渠道对应的版本信息比如下载链接等]
	 * 
	 * @param channel
	 *            渠道名
	 */
	@Override
	public void setChannel(String channel)
	{
		mChannel = channel;
	}

	/**
	 * 属性：设置升级的服务器地址
	 */
	@Override
	public void setUpgradeUrl(String url)
	{
		mUpgradeUrl = url;
	}

	/**
	 * 开始检查升级情况.
	 * 检查到有版本升级提示时以显示对话框的方式提醒用户
	 */
	@Override
	public void checkUpgrade(Activity activity)
	{
		// Interactive mode: shows the loading dialog and asks before downloading. A valid cached
		// APK installs without a prompt, and false keeps the minSupportVersion check in
		// handleRemoteVersion active.
		mIsNeedCheckMinSupportVersion = false;
		this.startCheck(activity, true, false, false, false);
	}

	/**
	 * 方法：静默检查升级情况，安装包已下载好时弹出安装提示框
	 */
	@Override
	public void checkUpgradeSilently(Activity activity)
	{
		// Silent mode hides toasts and the loading dialog, but a download still needs the user's
		// answer through askDownload, and a cached APK is offered through askInstall.
		mIsNeedCheckMinSupportVersion = false;
		this.startCheck(activity, false, false, true, true);
	}

	/**
	 * 方法：自动检查升级情况（有新版本时直接下载，不比对最小维护版本）
	 */
	@Override
	public void checkUpgradeAndDownload(Activity activity)
	{
		// Auto mode downloads without asking. True skips the minSupportVersion branch, so an
		// unsupported old version is upgraded instead of being sent to the incompatible screen.
		mIsNeedCheckMinSupportVersion = true;
		this.startCheck(activity, true, true, false, false);
	}

	/*************************************************************************
	 * 私有接口
	 *************************************************************************/

	/**
	 * 方法：开始检查
	 * 
	 * @param activity
	 *            :用来显示等待提示框
	 * @param isShowLoadingUi
	 *            :是否显示等待提示框
	 * @param isAuto
	 *            : 是否为自动检查 (若是则不询问用户直接下载)
	 * @param isSlient
	 *            : 是否为静默模式 (若是则不弹窗给用户看)
	 * @param isShowInstallDialog
	 *            : 是否需要显示安装提示框
	 */
	private boolean startCheck(Activity activity, boolean isShowLoadingUi, boolean isAuto, boolean isSlient,
			boolean isShowInstallDialog)
	{
		Logger.verboseWithTag(TAG, "checkUpgrade>>>isShowLoadingUi=" + isShowLoadingUi + ",isAuto=" + isAuto
				+ ",isSlient=" + isSlient + ",isShowInstallDialog=" + isShowInstallDialog);

		// A second call while a request is pending only shows a toast, and the observer gets no
		// callback.
		if (mIsChecking)
		{
			Toast.makeText(mContext, R.string.xw_upgrade_checking, Toast.LENGTH_SHORT).show();
			return false;
		}

		// While a download runs, no new request is sent, and the observer is told the check
		// finished.
		if (mDownloader != null)
		{
			Toast.makeText(mContext, R.string.xw_upgrade_already_downloading, Toast.LENGTH_SHORT).show();
			if (mListener != null)
			{
				mListener.onFinish(getListener());
			}
			return false;
		}

		// Set before the request is sent so that calls made meanwhile are refused. The method
		// returns true even if requestUpgradeInfo then fails and resets it.
		mIsChecking = true;
		mActivity = activity;

		mIsAuto = isAuto;
		mIsSilent = isSlient;
		mIsShowInstallDialog = isShowInstallDialog;

		if (isShowLoadingUi)
		{
			// The dialog's dismiss listener is this.onDismiss, so closing the dialog cancels the
			// pending request.
			showLoadingDialog(activity);
		}

		requestUpgradeInfo();
		return true;
	}

	/**
	 * 方法：显示等待提示框
	 */
	private void showLoadingDialog(Activity activity)
	{
		// Hides any earlier dialog before replacing it, so only one loading dialog is tracked.
		if (mLoadingDialog != null)
		{
			mLoadingDialog.hideLoading();
		}
		mLoadingDialog = new LoadingDialog(activity);
		mLoadingDialog.setOnDismissListener(this);
		mLoadingDialog.showLoading();
	}

	/**
	 * 关闭等待框
	 */
	private void dismissLoadingDialog()
	{
		if (mLoadingDialog != null)
		{
			mLoadingDialog.hideLoading();
		}
	}

	/**
	 * 方法：请求升级信息
	 */
	private void requestUpgradeInfo()
	{
		try
		{
			Logger.verboseWithTag(TAG, "requestData>>>mUpgradeUrl=" + mUpgradeUrl);
			String url = mUpgradeUrl;
			if (mUpgradeUrl.contains("?"))
			{
				url += "&time=" + System.currentTimeMillis();
			} else
			{
				url += "?time=" + System.currentTimeMillis();
			}
			// Kept so onDismiss can cancel it. Both listeners clear it when the request ends.
			mRequest = new UpgradeRequest(url, mSuccessListener, mErrorListener);
			RequestManager.getInstance().getRequestQueue().add(mRequest);
		} catch (Exception e)
		{
			e.printStackTrace();
			Logger.errorWithTag(TAG, "requestData>>>e=" + e.toString());
			mRequest = null;
			dismissLoadingDialog();
			mIsChecking = false;
			mActivity = null;
			if (mListener != null)
			{
				mListener.onUpgradeError(getListener());
			}
		}
	}

	/**
	 * A cancelled Volley request delivers to neither listener, so a check aborted here ends
	 * without any observer callback.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (mRequest != null)
		{
			mRequest.cancel();
			mRequest = null;
		}
		mIsChecking = false;
	}

	/**
	 * 方法：处理请求到的升级信息
	 */
	public boolean handleUpgradeInfo(ChannelBean bean)
	{
		// Returns whether a dialog or activity is now showing, which tells the success listener
		// whether to call onFinish.
		boolean isShowingDialog = false;
		int remoteVersion = 0;
		// 版本信息
		if (bean != null)
		{
			remoteVersion = bean.version;
		} else
		{
			Logger.errorWithTag(TAG, "handleSuccessUpgradeInfoResult>>>resultBean is null");
		}
		if (bean != null)
		{
			Logger.debugWithTag(TAG, "handleSuccessUpgradeInfoResult>>>originalFileName=" + bean.originalFileName
					+ ",remoteVersion=" + remoteVersion);
		}

		// remoteVersion stays 0 for a null bean, so a missing bean and a version of zero or below
		// both take the error branch.
		if (remoteVersion > 0)
		{
			// 信息无误，开始比对远端和本地版本号
			mRequest = null;
			dismissLoadingDialog();
			mIsChecking = false;
			isShowingDialog = handleRemoteVersion(bean);
		} else
		{
			Logger.errorWithTag(TAG, "handleSuccessUpgradeInfoResult>>>Invalid version num");
			if (!mIsSilent)
			{
				postToastResource(R.string.xw_version_info_error);
			}
			mRequest = null;
			dismissLoadingDialog();
			mIsChecking = false;
			mActivity = null;
		}

		return isShowingDialog;
	}

	/**
	 * 方法：保存版本升级状态，同时发送广播通知
	 * 
	 * @param isNeedUpdate
	 * @param remoteVersion
	 */
	private void saveUpgradeStatus(boolean isNeedUpdate, int remoteVersion)
	{
		// 保存版本升级状态
		mSP.edit().putBoolean(SP_KEY_IS_NEED_UPDATE, isNeedUpdate).putInt(SP_KEY_REMOTE_VERSION, remoteVersion)
				.commit();

		// 发送广播通知
		Intent intent = new Intent("ACTION_UPGRADE_STATUS_CHANGED");
		// The preferences are committed synchronously before this, so in-app receivers of
		// ACTION_UPGRADE_STATUS_CHANGED read the new values through getRemoteVersion.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/**
	 * Returns the version saved by the last successful check, or 0 if none has been saved.
	 */
	public int getRemoteVersion()
	{
		int rVersion = mSP.getInt(SP_KEY_REMOTE_VERSION, 0);
		return rVersion;
	}

	/**
	 * Uses only the stored value and makes no request, e.g. stored 42 against installed 41 gives
	 * true, and stored 0 always gives false.
	 */
	@Override
	public boolean hasNewVersion()
	{
		int rVersion = getRemoteVersion();
		int lVersion = AppInfo.getVersionCode(mContext);
		if (rVersion > lVersion)
		{
			return true;
		}
		return false;
	}

	/**
	 * 方法：处理远端版本号
	 */
	private boolean handleRemoteVersion(ChannelBean resultBean)
	{
		boolean isShowingDialog = false;
		int remoteVersion = resultBean.version;
		int localVersion = AppInfo.getVersionCode(mContext);
		Logger.verboseWithTag(TAG, "handleRemoteVersion>>>localVersion=" + localVersion + ",remoteVersion=" + remoteVersion);
		// Branch order matters. For example, with local 10, remote 12 and minSupportVersion 11,
		// checkUpgrade opens the incompatible screen while checkUpgradeAndDownload downloads. With
		// local 12 and remote 12, the already-newest branch stores false.
		if (localVersion <= 0)
		{
			Logger.errorWithTag(TAG, "handleRemoteVersion>>>Invalid localVersion=" + localVersion);
			if (!mIsSilent)
			{
				postToastResource(R.string.xw_version_info_error);
			}
			mActivity = null;
		} else if (localVersion >= remoteVersion)
		{
			if (!mIsSilent)
			{
				postToastResource(R.string.xw_version_already_newest);
			}
			// 记录版本升级状态
			saveUpgradeStatus(false, remoteVersion);
			mActivity = null;
		} else if (localVersion < resultBean.minSupportVersion && !mIsNeedCheckMinSupportVersion)
		{
			// 本地版本号低于当前版本的最小维护版本号
			setObserver(null);
			// The observer is removed first, so it receives no further callbacks for this check or
			// later ones until setObserver is called again.
			startIncompatibleActivity();
			isShowingDialog = true;
		} else
		{
			isShowingDialog = handleToUpgrade(resultBean.url, resultBean.md5, remoteVersion);
		}
		return isShowingDialog;
	}

	/**
	 * Gives observer callbacks the manager as its UpgradeCallback interface.
	 */
	private UpgradeCallback getListener()
	{
		return SimpleUpgradeManager2.this;
	}

	private void showToastResource(int resourceId)
	{
		String str = mContext.getString(resourceId);
		showToast(str);
	}

	/**
	 * Cancels the previous toast so that repeated messages replace it rather than pile up.
	 */
	private void showToast(String str)
	{
		if (mToast != null)
		{
			mToast.cancel();
		}
		Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		toast.show();
		mToast = toast;
	}

	/**
	 * Posting defers the toast to the handler's thread, so it can be called from network and
	 * downloader callbacks.
	 */
	private void postToastResource(final int resId)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				showToastResource(resId);
			}
		});
	}

	/**
	 * Checks the downloaded file's signature again before installing. A mismatched file is
	 * deleted, so the next attempt downloads it anew.
	 */
	private void postInstall(final String filePath)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (isSignedBySameKey(filePath))
				{
					AppInfo.installApk(mContext, filePath);
				} else
				{
					new File(filePath).delete();
					showToastResource(R.string.xw_version_info_error);
				}
			}
		});
	}

	/**
	 * 判断安装包的签名是否与当前应用的签名一致
	 */
	private boolean isSignedBySameKey(String apkPath)
	{
		try
		{
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo selfInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing package info or an empty signature array on either side counts as a
			// mismatch.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| selfInfo == null || selfInfo.signatures == null || selfInfo.signatures.length == 0)
			{
				return false;
			}
			// Compared as sets, so order and duplicates are ignored, but an APK signed with {A}
			// against an app signed with {A,B} does not match.
			Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archiveInfo.signatures));
			Set<Signature> selfSigs = new HashSet<Signature>(Arrays.asList(selfInfo.signatures));
			return archiveSigs.equals(selfSigs);
		} catch (Exception e)
		{
			Logger.errorWithTag(TAG, "isSignedBySameKey>>>e=" + e.toString());
			return false;
		}
	}

	/**
	 * 方法：处理远端版本号高于本地版本号的情况
	 */
	private boolean handleToUpgrade(final String url, final String md5, int remoteVersion)
	{
		Logger.infoWithTag(TAG, "handleToUpgrade>>>remoteUrl=" + url + ",remoteNewVersion=" + remoteVersion);

		// An empty URL stops here before the status is saved, and the false result makes the
		// success listener report onFinish.
		if (TextUtils.isEmpty(url))
		{
			if (!mIsSilent)
			{
				postToastResource(R.string.xw_version_info_error);
			}
			return false;
		}

		// 保存版本升级状态
		saveUpgradeStatus(true, remoteVersion);

		File file = null;
		String remoteUrl = url;
		if (remoteUrl == null)
		{
			mActivity = null;
			return false;
		}
		// A URL ending in "…/app-v2.apk" is stored as "app-v2.apk". Any other name is replaced by
		// the Base64 of the whole URL.
		String fileName = StringUtils.getFileName(remoteUrl);
		if (fileName == null || !fileName.endsWith(".apk"))
		{
			fileName = Base64.encodeToString(remoteUrl.getBytes(), Base64.DEFAULT);
		}
		final String path = AppConfig.getUpgradeDir().concat(fileName);
		// A cached file is reused only when an MD5 is known and both the MD5 and the signature
		// match. Otherwise it is deleted so the download starts over.
		if (md5 != null)
		{
			file = new File(path);
			if (file.exists())
			{
				if (ResumeDownloader.checkMd5(file, md5) && isSignedBySameKey(path))
				{
					if (mIsShowInstallDialog)
					{
						// 弹出安装确认对话框
						askInstall(path);
						return true;
					} else
					{
						AppInfo.installApk(mContext, path);
						mActivity = null;
						return false;
					}
				} else
				{
					file.delete();
				}
			}
		}

		// Direct download returns false, so the observer hears onFinish at once while the download
		// continues. The confirm dialog returns true and reports through onResult instead.
		if (mIsAuto)
		{
			downloadApk(url, md5, path);
			return false;
		} else
		{
			askDownload(url, md5, path);
			return true;
		}
	}

	/**
	 * 弹出确认下载框
	 * 
	 * @param url
	 * @param md5
	 * @param path
	 */
	private void askDownload(final String url, final String md5, final String path)
	{
		// Reset for each dialog so the dismiss listener can tell a button answer from a back or
		// outside dismissal and report false only in that case.
		mIsAnswered = false;

		// Relies on mActivity set by startCheck, which is still non-null on this path.
		final ConfirmDialog dialog = new ConfirmDialog(mActivity);
		dialog.setMessage(R.string.xw_version_download_tips);

		// 确认对话框回调
		dialog.setListener(new ConfirmDialog.ConfirmListener()
		{
			@Override
			public void onResult(boolean isPositive, int key)
			{
				mIsAnswered = true;
				if (isPositive)
				{
					downloadApk(url, md5, path);
				} else
				{
					dialog.dismiss();
					mActivity = null;
				}

				if (mListener != null)
				{
					mListener.onResult(getListener(), "DIALOG_ASK_DOWNLOAD", isPositive);
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (mListener != null && !mIsAnswered)
				{
					mListener.onResult(getListener(), "DIALOG_ASK_DOWNLOAD", false);
				}
				// Any dismissal releases the activity reference, whatever the answer was.
				mActivity = null;
			}
		});
		dialog.show();
	}

	/**
	 * 准备好APK文件后弹出确认安装框
	 * 
	 * @param path
	 */
	private void askInstall(final String path)
	{
		// Mirrors askDownload with the key "DIALOG_ASK_INSTALL". Its path was checked for MD5 and
		// signature in handleToUpgrade before this dialog opens.
		mIsAnswered = false;

		final ConfirmDialog dialog = new ConfirmDialog(mActivity);
		dialog.setMessage(R.string.xw_version_install_tips);
		// 确认对话框回调
		dialog.setListener(new ConfirmDialog.ConfirmListener()
		{
			@Override
			public void onResult(boolean isPositive, int key)
			{
				mIsAnswered = true;
				if (isPositive)
				{
					AppInfo.installApk(mContext, path);
				} else
				{
					dialog.dismiss();
					mActivity = null;
				}

				if (mListener != null)
				{
					mListener.onResult(getListener(), "DIALOG_ASK_INSTALL", isPositive);
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (mListener != null && !mIsAnswered)
				{
					mListener.onResult(getListener(), "DIALOG_ASK_INSTALL", false);
				}
				mActivity = null;
			}
		});
		dialog.show();
	}

	/**
	 * 下载安装包
	 * 
	 * @param remoteUrl
	 */
	private void downloadApk(final String remoteUrl, final String md5, final String localFileName)
	{

		Logger.infoWithTag(TAG, "downloadApk>>>url=" + remoteUrl + ",md5=" + md5 + ",path=" + localFileName);
		if (mDownloader != null)
		{

			Logger.infoWithTag(TAG,
					"downloadApk>>>Existing mDownloader url=" + mDownloader.getUrl() + ",md5=" + mDownloader.getMd5());
			// A running download with the same MD5 is kept and only a toast is shown. A null MD5
			// on either side, or a different one, stops the old downloader and starts a new one.
			if (mDownloader.getMd5() != null && md5 != null && mDownloader.getMd5().equals(md5))
			{
				Toast.makeText(mContext, R.string.xw_upgrade_already_downloading, Toast.LENGTH_SHORT).show();
				return;
			} else
			{
				mDownloader.stop();
			}
		}
		Logger.warnWithTag(TAG, "downloadApk>>>start new downloader");
		mDownloader = new ResumeDownloader();
		mDownloader.setUrl(remoteUrl);
		mDownloader.setMd5(md5);
		mDownloader.setFilePath(localFileName);
		// Callbacks compare their downloader with mDownloader, so events from a stopped downloader
		// are ignored.
		mDownloader.setListener(this);
		mDownloader.start();
	}

	@Override
	public void setObserver(UpgradeObserver observer)
	{
		mListener = observer;
	}

	@Override
	public void onStart(ResumeDownloader downloader, int maxProgress, int currentProgress)
	{
		if (downloader == mDownloader)
		{
			postToastResource(R.string.xw_upgrade_start_download);
		}
	}

	@Override
	public void onProgress(ResumeDownloader downloader, int maxProgress, int currentProgress)
	{
	}

	@Override
	public void onStateChanged(ResumeDownloader downloader, int state)
	{
		// States 12, 13 and 14 each clear mDownloader so a new check can start, but only state 13
		// posts an install of the downloader's file path.
		if (downloader == mDownloader)
		{
			switch (state)
			{
			case 12:
				mDownloader = null;
				mActivity = null;
				break;
			case 13:
				// 下载完成，安装
				postInstall(downloader.getFilePath());
				mDownloader = null;
				mActivity = null;
				break;
			case 14:
				mDownloader = null;
				mActivity = null;
				break;
			}
		}
	}

	@Override
	public void onError(ResumeDownloader downloader, int errorCode)
	{
		Logger.errorWithTag(TAG, "onDownloadFail>>>failureCode=" + errorCode);
		// Code 15 shows the version-info error toast, and any other code shows the network error
		// toast. This happens even in silent mode.
		if (15 == errorCode)
		{
			postToastResource(R.string.xw_version_info_error);
		} else
		{
			postToastResource(R.string.xw_version_network_error);
		}
	}

	/**
	 * 内部类：版本升级的网络请求类
	 */
	// 解析结果为UpgradeHomeBean，回调时传递匹配到的ChannelBean
	public class UpgradeRequest extends Request<UpgradeHomeBean>
	{
		/**
		 * Typed on ChannelBean although the request parses an UpgradeHomeBean, because delivery
		 * passes on the matched channel entry.
		 */
		private Response.Listener<ChannelBean> listener;
		/**
		 * Written during parsing and read in deliverResponse, which Volley calls only after a
		 * successful parse.
		 */
		private ChannelBean matchedChannelBean;

		public UpgradeRequest(String url, Response.Listener<ChannelBean> listener, Response.ErrorListener errorListener)
		{
			super(Method.GET, url, errorListener);
			this.listener = listener;
		}

		@Override
		protected Response<UpgradeHomeBean> parseNetworkResponse(NetworkResponse response)
		{
			Response<UpgradeHomeBean> res = null;
			try
			{
				// Decodes the body with the charset from the response headers before handing it to
				// the JSON parser.
				String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				UpgradeHomeBean bean = JsonManager.getInstance().fromJson(json, UpgradeHomeBean.class);

				// Reads the outer mChannel at parse time, so a channel set after the request was
				// queued still takes effect.
				this.matchedChannelBean = findCorrectChannelBean(mChannel, bean);
				if (matchedChannelBean != null)
				{
					res = Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
				} else
				{
					// A missing match becomes a ParseError, which sends the check to
					// mErrorListener and shows the network error toast.
					res = Response.error(new ParseError(new IllegalArgumentException("找不到对应的ChannelBean")));
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				res = Response.error(new ParseError(e));
			} catch (Exception e)
			{
				// This catches JSON failures and also the NullPointerException that
				// findCorrectChannelBean throws if fromJson returns null.
				e.printStackTrace();
				res = Response.error(new ParseError(e));
			}
			return res;
		}

		@Override
		protected void deliverResponse(UpgradeHomeBean response)
		{
			if (this.listener != null)
			{
				// Passes the matched ChannelBean rather than the parsed UpgradeHomeBean.
				// parseNetworkResponse only succeeds when a match was found.
				this.listener.onResponse(this.matchedChannelBean);
			}
		}

		/**
		 * 查找渠道对应的渠道信息
		 * 
		 * 渠道与官方渠道一致时返回官方渠道信息，否则在其他渠道信息列表中查找，缺失的字段从官方渠道信息中补全
		 */
		private ChannelBean findCorrectChannelBean(String channel, UpgradeHomeBean response)
		{
			// The official entry must be complete before any other channel is considered, even
			// when the requested channel is not the official one.
			if (channel == null)
			{
				Log.w("UpgradeRequest", "findCorrectChannelBean>>>mChannel不应该为null。");
				return null;
			} else
			{
				// 验证官方渠道信息是否完整
				if (isChannelValid(response.officialChannel))
				{
					if (channel.equals(response.officialChannel.channel))
					{
						return response.officialChannel;
					} else if (response.otherChannels == null)
					{
						Log.i("UpgradeRequest", "findCorrectChannelBean>>>找不到和渠道‘" + channel + "’对应的信息。");
						return null;
					} else
					{
						// 在其他渠道信息列表中找到与渠道标示相匹配的渠道信息
						ChannelBean matchedChannelBean = null;
						// The first entry whose channel name matches wins, and later duplicates
						// are ignored.
						for (ChannelBean channelBean : response.otherChannels)
						{
							if (channel.equals(channelBean.channel))
							{
								matchedChannelBean = channelBean;
								break;
							}
						}

						// 找不到，退出
						if (matchedChannelBean == null)
						{
							Log.i("UpgradeRequest", "findCorrectChannelBean>>>找不到和渠道‘" + channel + "’对应的信息。");
							return null;
						} else
						{
							// 若下载地址不为空，MD5也必须有正确的值
							if (!isEmpty(matchedChannelBean.url) && isEmpty(matchedChannelBean.md5))
							{
								Log.w("UpgradeRequest", "findCorrectChannelBean>>>渠道的url不为空时，md5必须有正确的值。");
								return null;
							}
							// Changes the parsed bean in place. For example, {channel:"x",
							// version:0, url:null} takes the official version, URL, MD5 and the
							// other empty fields.
							fillMissingFields(response.officialChannel, matchedChannelBean);
							return matchedChannelBean;
						}
					}
				} else
				{
					Log.w("UpgradeRequest", "findCorrectChannelBean>>>officialChannel的信息必须完整。");
					return null;
				}
			}
		}
	}

	/**
	 * 判断渠道信息是否完整
	 * 
	 * @param channelBean
	 */
	private static boolean isChannelValid(ChannelBean channelBean)
	{
		// 必须有正确的渠道信息
		return channelBean != null && !isEmpty(channelBean.channel) && !isEmpty(channelBean.versionName)
				&& !isEmpty(channelBean.url) && !isEmpty(channelBean.md5);
	}

	/** 判断字符串是否为空 */
	public static final boolean isEmpty(String str)
	{
		// Only null and "" count as empty, so a string of spaces passes as present.
		return str == null || str.length() == 0;
	}

	/** 填充缺失信息 */
	private static void fillMissingFields(ChannelBean officialChannel, ChannelBean channelBean)
	{
		// A zero version or minSupportVersion is treated as missing, so a channel cannot override
		// the official value with 0.
		if (channelBean.version == 0)
		{
			channelBean.version = officialChannel.version;
		}
		if (isEmpty(channelBean.versionName))
		{
			channelBean.versionName = officialChannel.versionName;
		}
		if (isEmpty(channelBean.url))
		{
			channelBean.url = officialChannel.url;
		}
		if (isEmpty(channelBean.md5))
		{
			channelBean.md5 = officialChannel.md5;
		}
		if (channelBean.minSupportVersion == 0)
		{
			channelBean.minSupportVersion = officialChannel.minSupportVersion;
		}
		if (isEmpty(channelBean.description))
		{
			channelBean.description = officialChannel.description;
		}
	}

	/** 启动【版本已不再支持】View */
	public static final void startIncompatibleActivity()
	{
		// Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP
		// avoids a second copy when the screen is already on top.
		Context context = CommonManager.getInstance().getAppContext();
		Intent intent = new Intent(context, VersionIncompatibleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
