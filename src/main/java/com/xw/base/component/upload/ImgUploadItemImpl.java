/*
 * Uploads one image and reports its outcome. run() loads a scaled stream of the file, posts it as
 * the multipart part "file" to UploadManager's static server URL with the shared static headers,
 * and parses the JSON reply into url and fileId. It sends progress, success or failure as Handler
 * messages, which are turned into UploadCallback calls on the thread that built the item. Each
 * item belongs to an UploadQueue, which it removes itself from on cancel and whose callback it
 * keeps in step with its own. Network objects, the handler, the stream, the queue and the callback
 * are transient, so a deserialized item has them as null.
 */
package com.xw.base.component.upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.xw.base.KeepIntact;
import com.xw.base.component.upload.ProgressRequestEntity.ProgressListener;
import com.xw.base.component.upload.UploadManager.UploadCallback;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.component.upload.task.UploadResultTask;
import com.xw.base.component.upload.task.UploadTask;
import com.xw.base.json.JsonManager;
import com.xw.base.util.BitmapUtils;
import com.xw.base.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 图片上传工具类
 */
public class ImgUploadItemImpl implements KeepIntact, UploadResultTask,
		Serializable {

	private static final String TAG = ImgUploadItemImpl.class.getSimpleName();
	/**
	 * Shared by every item and applied to each POST in insertion order; both setHeader and run
	 * lock on this map, so a header change never happens while run is copying headers.
	 */
	private static Map<String, String> sHeaders = new LinkedHashMap<String, String>();
	/**
	 * 对应的地址
	 */
	private String url;
	/**
	 * 文件路径
	 */
	private String filePath;
	/**
	 * File对应的索引
	 */
	private String fileId;
	/**
	 * 这个图片为私有文件
	 */
	private boolean isPrivate;
	/**
	 * 文件状态
	 */
	private UploadStatus status;
	/**
	 * 上传的进度
	 */
	private int percent;
	/**
	 * 描述信息
	 */
	private String describe;
	/**
	 * 文件的总大小
	 */
	private int totalSize;
	/**
	 * Raw body of the last response; it is not transient, so it is serialized with the item.
	 */
	String serverResponse = null;
	/**
	 * Field initializers do not run on deserialization, so these transient request objects come
	 * back null.
	 */
	transient HttpClient httpClient = new DefaultHttpClient();
	transient HttpContext httpContext = new BasicHttpContext();
	transient HttpPost httpPost = new HttpPost();
	/**
	 * Reused for every outgoing message, so it only ever holds the most recently sent one.
	 */
	transient Message msg = null;
	/** 输入流 */
	private transient InputStream inputStream;

	private ImgUploadItemImpl() {
	}

	/**
	 * The task must be an UploadQueue, otherwise the cast throws ClassCastException.
	 */
	public ImgUploadItemImpl(UploadTask task) {
		runnable = (UploadQueue) task;
	}

	/**
	 * Also gives the callback to the queue, so batch events (onStart, onBatchFinished) reach the
	 * same listener as per-item events.
	 */
	public ImgUploadItemImpl(UploadTask task, UploadCallback callback) {
		runnable = (UploadQueue) task;
		this.callBack = callback;
		runnable.setCallback(callBack);
	}

	/**
	 * Restores a full item state without a callback; one can be attached later with setCallBack.
	 */
	public ImgUploadItemImpl(UploadTask task, String fileId, String filePath,
			String url, UploadManager.UploadStatus status, int percent,
			String describe) {
		runnable = (UploadQueue) task;
		this.filePath = filePath;
		this.fileId = fileId;
		this.url = url;
		this.status = status;
		// 上传的进度
		this.percent = percent;
		this.describe = describe;
	}

	/**
	 * Leaves the queue unset until setRunnable is called.
	 */
	public ImgUploadItemImpl(String url, String fileId) {
		this.url = url;
		this.fileId = fileId;
	}

	/**
	 * A null value removes the key; the change applies to every upload whose run copies headers
	 * afterwards.
	 */
	public static void setHeader(String key, String value) {
		synchronized (sHeaders) {
			if (null == value) {
				sHeaders.remove(key);
			} else {
				sHeaders.put(key, value);
			}
		}
	}

	@Override
	public void run() {

		// The cancel flag is checked only here, so a cancelled item sends no callback, and
		// cancelling after this point does not stop an upload already started.
		if (!isCanCel) {
			try {

				// Called on the upload thread with the running byte count. Example: totalSize
				// 200000 and progress 50000 give 25; a message goes out only when the whole
				// percent changes. Because the count also includes multipart boundaries and
				// headers, the value can pass 100 near the end.
				ProgressRequestEntity entity = new ProgressRequestEntity(
						new ProgressListener() {

							@Override
							public synchronized void onProgress(long progress) {
								int nextPercent = (int) ((float) progress
										/ totalSize * 100);
								if (getPercent() != nextPercent) {
									setPercent(nextPercent);
									msg = new Message();
									msg.what = 64;// 更新进度
									msg.obj = ImgUploadItemImpl.this;
									handler.sendMessage(msg);
								}
							}
						});
				/** 上传到服务端 */
				inputStream = BitmapUtils.loadScaledStream(getFilePath());
				// Must be set before execute, because both the progress percent and the part's
				// declared length read totalSize.
				totalSize = inputStream.available();
				// The part reports totalSize as its length, always claims image/png, and uses the
				// file path as its file name.
				org.apache.http.entity.mime.content.InputStreamBody body = new org.apache.http.entity.mime.content.InputStreamBody(
						inputStream, getFilePath()) {
					@Override
					public long getContentLength() {
						// 返回数据的总大小
						return totalSize;
					}

					@Override
					public String getMimeType() {
						// 返回数据的mime类型
						return "image/png";
					}
				};
				entity.addPart("file", body);
				// If no server URL was ever set, this is null and new URI throws
				// NullPointerException, which the outer catch reports as a failure.
				String serverUrl = UploadManager.getServerUrl();
				httpPost.setURI(new URI(serverUrl));
				httpPost.setEntity(entity);
				if (null != sHeaders) {
					// setHeader replaces any value already present for the same key on this
					// request.
					synchronized (sHeaders) {
						for (Map.Entry<String, String> kv : sHeaders.entrySet()) {
							httpPost.setHeader(kv.getKey(), kv.getValue());
						}
					}
				}
				Logger.infoWithTag(TAG, "run>>>url=" + serverUrl);
				if (null != httpPost.getRequestLine()) {
					Logger.infoWithTag(TAG,
							"run>>>getRequestLine=" + httpPost.getRequestLine().toString());
				}
				// 获取服务器端返回
				try {
					// Failures inside this block, including response parsing, report code 62 and
					// set Failed. Earlier failures, such as loading the file or building the URI,
					// reach the outer catch, which reports them the same way.
					serverResponse = EntityUtils.toString(httpClient.execute(
							httpPost, httpContext).getEntity());
					Logger.errorWithTag(TAG, "run>>>serverResponse.toString()="
							+ serverResponse.toString());
					UploadImageResultBean resultBean = JsonManager.getInstance().fromJson(serverResponse.toString(), UploadImageResultBean.class);
					/** 解析服务器端相应—— 得到url，file id */
					setUrl(resultBean.url);
					Logger.error(UploadManager.getServerUrl()+resultBean.url);
					// The numeric id from the reply is stored as its decimal string.
					setFileId(String.valueOf(resultBean.id));
					msg = new Message();
					msg.what = 61;// 上传完成
					// The status is set before sending, so the callback already sees Uploaded.
					setStatus(UploadStatus.Uploaded);
					msg.obj = this;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					msg = new Message();
					msg.what = 62;// 上传失败
					setStatus(UploadStatus.Failed);
					msg.obj = this;
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				msg = new Message();
				msg.what = 62;// 上传失败
				setStatus(UploadStatus.Failed);
				msg.obj = this;
				handler.sendMessage(msg);
			} finally {
				// Runs on success, on failure and after the inner catch, so the scaled stream is
				// always closed once it was opened.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Created when the item is constructed and bound to that thread's Looper, so construction
	 * needs a thread with a Looper, and every callback runs there. The codes are 61 for success,
	 * 62 for failure and 64 for progress.
	 */
	@SuppressLint("HandlerLeak")
	private final transient Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The callback is read when the message is delivered, so a callback attached after run
			// started still receives it.
			ImgUploadItemImpl upload = null;
			UploadCallback callback = null;
			switch (msg.what) {
			case 61:// 上传成功
				upload = (ImgUploadItemImpl) msg.obj;
				if ((callback = upload.getCallBack()) != null) {
					callback.onSuccess(upload);
				}
				break;
			case 62:// 上传失败
				upload = (ImgUploadItemImpl) msg.obj;
				if ((callback = upload.getCallBack()) != null) {
					callback.onFailure(upload);
				}
				break;
			case 64:// 进度变化
				upload = (ImgUploadItemImpl) msg.obj;
				if ((callback = upload.getCallBack()) != null) {
					callback.onProgress(upload);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Not transient, so a cancelled state survives serialization.
	 */
	private boolean isCanCel;

	/**
	 * The queue that owns this item and whose list setCanCel edits.
	 */
	private transient UploadQueue runnable;

	private transient UploadCallback callBack;

	public void setRunnable(UploadTask runnable) {
		this.runnable = (UploadQueue) runnable;
	}

	/**
	 * Always returns true after storing the path.
	 */
	public Boolean sourceFile(String filePath) {
		this.filePath = filePath;
		return true;
	}

	public boolean isCanCel() {
		return isCanCel;
	}

	/**
	 * The item is removed under the list's own lock, the same lock UploadQueue.onResultDelivered
	 * takes, so removal and re-adding never interleave. equals is not overridden, so matching is
	 * by identity. The queue must already be set.
	 */
	public void setCanCel(boolean isCanCel) {
		this.isCanCel = isCanCel;
		if (isCanCel) {
			List<ImgUploadItemImpl> items = runnable.getItems();
			synchronized (items) {
				if (items.contains(this)) {// 上传队列中包含此项则删除
					items.remove(this);
				}
			}
		}
	}

	public UploadCallback getCallBack() {
		return callBack;
	}

	/**
	 * The queue keeps only one callback, so the last item to call this sets the batch listener for
	 * the whole queue.
	 */
	public void setCallBack(UploadCallback callBack) {
		this.callBack = callBack;
		if (runnable != null) {
			runnable.setCallback(callBack);
		}
	}

	public UploadQueue getRunnable() {
		return runnable;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Boolean thrumbNail(Bitmap bitmap) {
		return null;
	}

	/**
	 * Returns the owning queue as the upload task.
	 */
	@Override
	public UploadTask getDataRunnable() {
		return runnable;
	}

	@Override
	public Boolean finishUploadFileCallBack() {
		return null;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public UploadStatus getStatus() {
		return status;
	}

	public void setStatus(UploadStatus status) {
		this.status = status;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	public void setIsPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	/**
	 * Filled from the JSON reply: url goes to the item's url and id to its fileId.
	 */
	public static class UploadImageResultBean implements KeepIntact {
		public String msg;
		public long id;
		public String url;
	}
	public static class UploadImageDataBean implements KeepIntact {
		public String fileId;
		public String url;
	}

}
