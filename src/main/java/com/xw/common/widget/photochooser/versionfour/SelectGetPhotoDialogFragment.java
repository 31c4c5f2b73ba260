/*
 * A full-width dialog fragment anchored to the bottom lists photo sources from a string array: row
 * 0 starts the camera and row 1 opens PhotoChooserDialog. When cropMode is set, only the first
 * path from either source goes through ClipPhotoDialog. Otherwise all paths go straight to
 * submitPhotos, which passes them to PhotoSelectedListener and dismisses. The show methods set
 * maxSelect and cropMode before showing. These, together with the camera file and uri, survive
 * recreation through onSaveInstanceState and onCreate, but the listener does not and must be set
 * again.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.AppResources;
import com.xw.base.util.Logger;
import com.xw.base.util.StorageUtil;
import com.xw.common.util.CacheConfig;
import com.xw.common.widget.photochooser.versiontwo.ClipPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** 选择相机，相册等获取图片的模式对话框 */
public class SelectGetPhotoDialogFragment extends DialogFragment {

	private Activity activity = null;
	private String[] typeLabels;
	private TextView cancelButton;

	private PhotoChooserDialog galleryPicker;
	private ClipPhotoDialog cropper;
	private PhotoSelectedListener resultListener;



	/**
	 * The upper bound passed to the gallery picker. It defaults to a single photo.
	 */
	private int maxSelect = 1;
	private boolean cropMode;

	/**
	 * imageFile and imageUri are the target of the latest camera capture. They are set before the
	 * camera launches and read back in onActivityResult.
	 */
	private File imageFile;
	private Uri imageUri;
	/**
	 * Matched in onActivityResult to tell the camera result apart from others.
	 */
	private final int cameraRequestCode = 1002;

	private ListView photoListView;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("KEY_SELECT_MAX", maxSelect);
		outState.putBoolean("KEY_IS_TAILOR", cropMode);
		outState.putParcelable("KEY_IMAGE_FILE_URI", imageUri);
		outState.putSerializable("KEY_FILE", imageFile);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(), AppResources.StyleResources.xw_dialog_fragment_full_screen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View content = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutResources.xw_layout_photo_select_type_dialog, null);
		bindViews(content);
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		typeLabels = getResources().getStringArray(AppResources.StringResources.xw_select_photo);
		///横竖屏切换，销毁重建，系统会自动保存Fragment，找回来的时候，最好也从保存的数据中把界面恢复成原来的样子
		if (null != savedInstanceState) {
			maxSelect = savedInstanceState.getInt("KEY_SELECT_MAX", maxSelect);
			cropMode = savedInstanceState.getBoolean("KEY_IS_TAILOR", cropMode);
			imageUri = (Uri) savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
			imageFile = (File) savedInstanceState.getSerializable("KEY_FILE");
		}
	}

	public void showDialog(FragmentManager fm, boolean isTailor) {
		showDialogWithTag(fm, "SelectGetPhotoDialogFragment", 1, isTailor);
	}

	/**
	 * A null tag falls back to the same default name that findExistingDialog uses.
	 */
	public void showDialogForCount(FragmentManager fm, int count, String tag) {
		if (tag == null) {
			tag = "SelectGetPhotoDialogFragment";
		}
		showDialogWithTag(fm, tag, count, false);
	}

	/**
	 * The fields are set before show so the dialog and any saved state reflect this call.
	 */
	public void showDialogWithTag(FragmentManager fm, String tag, int maxSelect, boolean isTailor) {
		this.maxSelect = maxSelect;
		this.cropMode = isTailor;
		this.show(fm, tag);
	}


	/** 调用、照相、取消三个按钮绑定 */
	private void bindViews(View content) {
		cancelButton = (TextView) content.findViewById(AppResources.IdResources.tv_cancel);
		photoListView = (ListView) content.findViewById(AppResources.IdResources.m_listView);
		photoListView.setAdapter(new TypeAdapter(activity));
		photoListView.setOnItemClickListener(itemClickListener);
		photoListView.setDividerHeight(0);

		cancelButton.setOnClickListener(cancelClickListener);
	}

	/**
	 * One row per label, with the row position as the item and its id. Label order must match the
	 * switch in itemClickListener, where 0 is the camera and 1 is the gallery.
	 */
	public class TypeAdapter extends BaseAdapter {
		private final Context context;

		public TypeAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return typeLabels.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_layout_photo_select_type_item_dialog, null);
				holder.label = (TextView) convertView.findViewById(AppResources.IdResources.mTV_Content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.label.setText(typeLabels[position]);
			return convertView;
		}

		class ViewHolder {
			TextView label;
		}

	}



	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			dismiss();
		}
	};

	/*创建一个存储文件*/
	private File createImageFile() {
		File imageCacheFile = null;
		if (!StorageUtil.isExternalStorageMounted()) {
			Logger.error("getOutFile>>>invalid path,return null");
		} else {
			String name = "";
			DateFormat df = new DateFormat();
			String time = df.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA)).toString();
			name = "XIAOWANG_" + time + ".jpg";
			String imageFilePath = CacheConfig.imageCacheDir;
			File file = new File(imageFilePath);
			file.mkdirs();
			imageCacheFile = new File(file, name);
			imageFile = imageCacheFile;
		}
		return imageCacheFile;
	}

	/*点击调用或照相按钮*/
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> view, View content, int position, long arg3) {
			switch (position) {
				case 0:
					// capture new image
					try {
						// The camera writes to the EXTRA_OUTPUT uri, so the result intent is never
						// read. Failures such as no camera app being present are only logged.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						imageUri = Uri.fromFile(createImageFile());
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, cameraRequestCode);
					} catch (Exception e) {
						Logger.logException(e);
					}
					break;
				case 1:
					// A new picker is built on each tap and is limited to maxSelect photos.
					galleryPicker = new PhotoChooserDialog(activity);
					galleryPicker.setListener(galleryResultListener);
					galleryPicker.showGallery(maxSelect);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 相册中选择图片完毕之后的处理
	 */
	PhotoChooserDialog.SelectListener galleryResultListener = new PhotoChooserDialog.SelectListener() {
		@Override
		public void onSelected(final List<String> picPaths) {
			// An empty selection is ignored and this dialog stays open.
			if (picPaths.size() > 0) {
				if (cropMode) {
					cropper = new ClipPhotoDialog(activity);
					cropper.setClipListener(cropResultListener);
					cropper.showWithImage(picPaths.get(0));
				} else {
					submitPhotos(picPaths);
				}
			}
		}

		@Override
		public void onCancel() {
			dismiss();
		}
	};

	/** 截图完毕后的resultListener */
	private ClipPhotoDialog.OnImageClippedListener cropResultListener = new ClipPhotoDialog.OnImageClippedListener() {

		@Override
		public void onImageClipped(final String picPath) {
			List<String> l = new ArrayList<String>();
			l.add(picPath);
			submitPhotos(l);
		}
	};

	/*拍照完毕之后的处理*/
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Only a successful result for the camera request is handled. The file is taken from
		// imageFile, which is restored after recreation, and the media scan broadcast makes the
		// new file visible to other gallery apps.
		if (cameraRequestCode == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				List<String> picPaths = null;
				if (null != imageFile && !TextUtils.isEmpty(imageFile.getPath())) {
					// notify system gallery
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
							, imageUri);
					getActivity().sendBroadcast(mediaScanIntent);

					picPaths = new ArrayList<String>();
					picPaths.add(imageFile.getPath());
				}

				if (picPaths != null && picPaths.size() > 0) {
					if (cropMode) {
						cropper = new ClipPhotoDialog(activity);
						cropper.setClipListener(cropResultListener);
						cropper.showWithImage(picPaths.get(0));
					} else {
						submitPhotos(picPaths);
					}
				}
			}
		}
	}

	private void submitPhotos(List<String> picPaths) {
		// With no listener set, the paths are dropped and the dialog stays open.
		if (resultListener != null) {
			resultListener.onPhotosSelected(picPaths);
			dismiss();
		}
	}

	public void setResultListener(PhotoSelectedListener listener) {
		resultListener = listener;
	}

	/**照片上传时需要的接口,返回一个照片全路径列表*/
	public interface PhotoSelectedListener {
		void onPhotosSelected(List<String> photoPaths);
	}

}
