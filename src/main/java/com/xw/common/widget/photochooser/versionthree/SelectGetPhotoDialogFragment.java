/*
 * Bottom sheet that asks whether to take a photo with the camera or pick from the gallery, and
 * returns the chosen file paths to an OnPhotosSelectedListener. The first list row starts the
 * camera with an output file in the image cache directory; the second row opens PhotoGalleryDialog
 * limited to selectMax. Results from either route go to ClipPhotoDialog first when isTailor is
 * set, using only the first path, and otherwise straight to notifyResult, which reports and
 * dismisses. selectMax, isTailor and the capture target are saved in the instance state so a
 * recreated fragment can still handle the camera result.
 */
package com.xw.common.widget.photochooser.versionthree;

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

import com.xw.base.util.Logger;
import com.xw.base.util.StorageUtil;
import com.xw.common.AppResources;
import com.xw.common.util.CacheConfig;
import com.xw.common.widget.photochooser.versiontwo.ClipPhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 获取照片时，弹出的摄像头和相册选择
 */
public class SelectGetPhotoDialogFragment extends DialogFragment {
    /**
     * Matched in onActivityResult to recognise the camera's reply.
     */
    private final int captureRequestCode = 1002;

    private Activity activity = null;
    private TextView cancelView;
    private ListView typeListView;
    private String[] typeNames;

    /**
     * Passed to the gallery as its tick limit; saved and restored with the instance state.
     */
    private int selectMax = 1;
    private boolean isTailor;

    /**
     * Bundle keys for the capture target; the Uri is reused for the media scan and the File for
     * the result path.
     */
    private static final String KEY_IMAGE_FILE_URI = "KEY_IMAGE_FILE_URI";
    private Uri imageUri;
    private static final String KEY_FILE = "KEY_FILE";
    private File imageFile;

    private OnPhotosSelectedListener resultListener;

    private PhotoGalleryDialog galleryDialog;
    private ClipPhotoDialog tailorDialog;

    private static final String KEY_SELECT_MAX = "KEY_SELECT_MAX";
    private static final String KEY_IS_TAILOR = "KEY_IS_TAILOR";

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Row positions follow the order of the typeNames array: 0 is the camera and 1 the gallery,
     * and any other row does nothing.
     */
    AdapterView.OnItemClickListener typeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: // 照相
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Throws or fails to launch are only logged, and the sheet stays open.
                        imageUri = Uri.fromFile(createOutputFile());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, captureRequestCode);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                    break;
                case 1: // 从图库选择照片
                    // A new gallery dialog per tap, each wired to the same result listener.
                    galleryDialog = new PhotoGalleryDialog(activity);
                    galleryDialog.setGalleryResultListener(galleryResultListener);
                    galleryDialog.showWithMax(selectMax);

                    break;
                default:
                    break;
            }
        }
    };
    PhotoGalleryDialog.OnGalleryResultListener galleryResultListener = new PhotoGalleryDialog.OnGalleryResultListener() {

        @Override
        public void onFinish(List<String> paths) {
            // An empty selection is ignored, so this sheet stays open after the gallery closes.
            if (paths.size() > 0) {
                // Only the first chosen path is clipped; any others are dropped.
                if (isTailor) {
                    // 裁剪成圆
                    tailorDialog = new ClipPhotoDialog(activity);
                    tailorDialog.setClipListener(tailorResultListener);
                    tailorDialog.showWithImage(paths.get(0));
                } else {
                    notifyResult(paths);
                }
            }
        }

        @Override
        public void onCancel() {
            dismiss();
        }
    };
    /**
     * Wraps the single clipped file in a list so both routes report through notifyResult.
     */
    private ClipPhotoDialog.OnImageClippedListener tailorResultListener = new ClipPhotoDialog.OnImageClippedListener() {

        @Override
        public void onImageClipped(String filePath) {
            List<String> paths = new ArrayList<>();
            paths.add(filePath);
            notifyResult(paths);
        }
    };

    /**
     * The capture target has to outlive recreation of the fragment while the camera activity is in
     * front.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_SELECT_MAX, selectMax);
        outState.putBoolean(KEY_IS_TAILOR, isTailor);
        outState.putParcelable(KEY_IMAGE_FILE_URI, imageUri);
        outState.putSerializable(KEY_FILE, imageFile);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No title
        Dialog dialog = new Dialog(getActivity(), AppResources.StyleResources.xw_dialog_fragment_full_screen);
        // Built on the activity with a full-screen style, then placed at the bottom at full width
        // below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getActivity()).inflate(AppResources.LayoutResources.xw_layout_photo_select_type_dialog, null);
        initViews(view);
        dialog.setContentView(view);

        // 设置本dialog点击外部可取消
        dialog.setCanceledOnTouchOutside(true);

        // show in Bottom
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);

        return dialog;
    }

    /**
     * Runs before onCreateDialog, so activity and typeNames are ready when initViews builds the
     * list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        typeNames = this.getResources().getStringArray(AppResources.StringResources.xw_select_photo);

        // Saved values win over the fields set by showDialogWithSettings, since a recreated
        // fragment is a new instance.
        if (savedInstanceState != null) {
            selectMax = savedInstanceState.getInt(KEY_SELECT_MAX, selectMax);
            isTailor = savedInstanceState.getBoolean(KEY_IS_TAILOR, isTailor);
            imageUri = savedInstanceState.getParcelable(KEY_IMAGE_FILE_URI);
            imageFile = (File) savedInstanceState.getSerializable(KEY_FILE);
        }
    }

    /**
     * A null tag falls back to the class name; clipping is always off on this route.
     */
    public void showDialog(FragmentManager fragmentManager, int selectMax, String tag) {
        if (null == tag) {
            tag = "SelectGetPhotoDialogFragment";
        }

        showDialogWithSettings(fragmentManager, tag, selectMax, false);
    }

    /**
     * Show photo selection dialog
     *
     * @param fragmentManager FragmentManager
     * @param tag             Fragment tag
     * @param selectMax       Max selection count
     * @param isTailor        Whether to tailor
     */
    public void showDialogWithSettings(FragmentManager fragmentManager, String tag, int selectMax, boolean isTailor) {
        // Stored before showing, so onCreate and onSaveInstanceState see the caller's settings.
        this.selectMax = selectMax;
        this.isTailor = isTailor;

        super.show(fragmentManager, tag);
    }

    /**
     * The adapter's row count comes from typeNames, which onCreate has already loaded.
     */
    private void initViews(View view) {
        cancelView = (TextView) view.findViewById(AppResources.IdResources.tv_cancel);
        typeListView = (ListView) view.findViewById(AppResources.IdResources.m_listView);
        typeListView.setAdapter(new SelectTypeAdapter(activity));
        typeListView.setOnItemClickListener(typeClickListener);
        typeListView.setDividerHeight(0);

        cancelView.setOnClickListener(cancelListener);
    }

    /**
     * Returns null when external storage is not mounted; otherwise the file inside the image cache
     * directory, which is also kept in imageFile.
     */
    private File createOutputFile() {
        File file;
        String filename;
        if (!StorageUtil.isExternalStorageMounted()) {
            Logger.error("getOutFile>>>invalid path,return null");
            file = null;
        } else {
            // The name is EXAMPLEAPP_ + 14 digits + .jpg, with the 24-hour hour.
            DateFormat df = new DateFormat();
            String date = "EXAMPLEAPP_" + df.format(
                    "yyyyMMddkkmmss",
                    Calendar.getInstance(Locale.CHINA))
                    + ".jpg";
            filename = date;

            String cacheDir = CacheConfig.imageCacheDir;// 设置缓存目录
            File cacheFile = new File(cacheDir);
            // The directory is created if missing; the result of mkdirs is not checked.
            cacheFile.mkdirs();
            imageFile = new File(cacheFile, filename);
            file = imageFile;
        }

        return file;
    }

    /**
     * Only the camera request code with RESULT_OK produces a result; a cancelled capture leaves
     * the sheet open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case captureRequestCode: // 拍照
                if (Activity.RESULT_OK == resultCode) {
                    List<String> paths = null;
                    if (null != imageFile && !TextUtils.isEmpty(imageFile.getPath())) {
                        // Asks the media scanner to index the new photo so it can appear in
                        // MediaStore image queries such as the gallery's.
                        final Intent scannerIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        getActivity().sendBroadcast(scannerIntent);

                        paths = new ArrayList<>();
                        paths.add(imageFile.getPath());
                    }

                    // The same branch as the gallery result: clip the one photo or report it
                    // directly.
                    if (null != paths && paths.size() > 0) {
                        if (isTailor) {
                            tailorDialog = new ClipPhotoDialog(activity);
                            tailorDialog.setClipListener(tailorResultListener);
                            tailorDialog.showWithImage(paths.get(0));
                        } else {
                            notifyResult(paths);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * With no listener set, nothing is reported and the sheet stays open.
     */
    private void notifyResult(List<String> paths) {
        if (null != resultListener) {
            resultListener.onPhotosSelected(paths);
            dismiss();
        }
    }

    /**
     * 选择类别适配器
     */
    public class SelectTypeAdapter extends BaseAdapter {
        /**
         * Used only to inflate the row layout.
         */
        private final Context context;

        public SelectTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // One row per entry of the string array, in the order that the click switch relies on.
            return typeNames.length;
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
            TypeViewHolder holder;
            if (convertView == null) {
                holder = new TypeViewHolder();
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_layout_photo_select_type_item_dialog, null);
                holder.label = (TextView) convertView.findViewById(AppResources.IdResources.mTV_Content);

                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }

            holder.label.setText(typeNames[position]);
            return convertView;
        }

        class TypeViewHolder {
            TextView label;
        }
    }

    /**
     * Receives full file paths, one per chosen or clipped image.
     */
    public interface OnPhotosSelectedListener {
        public void onPhotosSelected(List<String> filePaths);
    }

    /**
     * Must be set before a result arrives, or notifyResult neither reports nor dismisses.
     */
    public void setResultListener(OnPhotosSelectedListener listener) {
        resultListener = listener;
    }
}
