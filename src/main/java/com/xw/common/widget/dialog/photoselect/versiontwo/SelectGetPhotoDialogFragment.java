/*
 * Offers two ways to get a photo, the camera or an album dialog, with an optional crop step, and
 * delivers the paths to a PhotosSelectedListener before dismissing. The layout and list adapter
 * depend on AppConfig.appType: customer builds use OptionAdapter over a string array, and merchant
 * builds use a bottom sheet with two fixed items. Clicks from either list go to itemClickListener,
 * where position 0 launches the camera and position 1 opens AlbumPhotoDialog. The camera result
 * arrives in onActivityResult and, like an album pick, goes to the crop dialog when cropEnabled is
 * set, or else straight to notifyResult. maxSelect, cropEnabled and the capture file are kept
 * across recreation through the saved state bundle.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.util.StorageUtil;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.util.CacheConfig;
import com.xw.common.widget.ItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectGetPhotoDialogFragment extends DialogFragment implements View.OnClickListener{
    public SelectGetPhotoDialogFragment() {
    }

    private Activity activity = null;
    private String[] options;
    private ListView listView;

    /**
     * Matched in onActivityResult to recognise the camera's result.
     */
    private final int captureRequestCode = 1002;
    /**
     * Target of the camera capture; kept in saved state so that a result arriving after recreation
     * can still find the file.
     */
    private Uri imageUri;
    private File imageFile;
    /**
     * Passed to the album dialog as its selection limit.
     */
    private int maxSelect = 1;
    private PhotosSelectedListener resultListener;

    private AlbumPhotoDialog albumDialog;
    private ClipPhotoDialog cropDialog;

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView cancelButton;

    private boolean cropEnabled;

    /**
     * The keys written here must match those read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_SELECT_MAX", maxSelect);
        outState.putBoolean("KEY_IS_TAILOR", cropEnabled);
        outState.putParcelable("KEY_IMAGE_FILE_URI", imageUri);
        outState.putSerializable("KEY_FILE", imageFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        options = getResources().getStringArray(R.array.select_photo);

        // Only present after recreation; a first creation keeps the field defaults.
        if (savedInstanceState != null) {
            maxSelect = savedInstanceState.getInt("KEY_SELECT_MAX", maxSelect);
            cropEnabled = savedInstanceState.getBoolean("KEY_IS_TAILOR", cropEnabled);
            imageUri = savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
            imageFile = (File) savedInstanceState.getSerializable("KEY_FILE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before content is added, which is why this precedes
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        if (AccountType.XwCustomer.equals(AppConfig.appType)) {
            view = inflater.inflate(R.layout.xw_select_business_type_dialog, container);
        } else if (AccountType.XwMerchant.equals(AppConfig.appType)){
            view =  inflater.inflate(com.xw.common.R.layout.xw_dlg_bottom_select, container);
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (AccountType.XwCustomer.equals(AppConfig.appType)) {
            listView = (ListView) view.findViewById(R.id.m_listView);
            listView.setAdapter(new OptionAdapter(activity));
        }else if (AccountType.XwMerchant.equals(AppConfig.appType)) {
            listView = (ListView) view.findViewById(R.id.xw_listview);
            titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
            // The merchant branch hides the title row and turns the window into a full-width,
            // bottom-aligned sheet without decor padding.
            titleLayout.setVisibility(View.GONE);
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.bottomDialogWindowAnim);
            WindowManager.LayoutParams windowLP = window.getAttributes();
            windowLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowLP.gravity = Gravity.BOTTOM;
            window.setAttributes(windowLP);
            DialogItemAdapter itemAdapter = new DialogItemAdapter(activity);
            listView.setAdapter(itemAdapter);
            // Item order must match the positions handled in itemClickListener: the first row
            // launches the camera and the second opens the album.
            ArrayList<ItemInfo> datas = new ArrayList<>();
            datas.add(new ItemInfo("\u76f8\u673a", 0));
            datas.add(new ItemInfo("\u4ece\u624b\u673a\u76f8\u518c\u9009\u5740", 1));
            itemAdapter.setItems(datas);
            itemAdapter.notifyDataSetChanged();
            cancelButton.setOnClickListener(this);
        }
        listView.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Dispatch is by row position, so for customer builds the string array must list its
            // options in the same order.
            switch (position) {
                case 0:
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File outFile = createImageFile();
                    // no writable storage: nothing to hand to the camera
                    if (outFile == null) {
                        break;
                    }
                    // The file URI goes in EXTRA_OUTPUT so the camera writes the full image to
                    // imageFile, whose path onActivityResult reads.
                    imageUri = Uri.fromFile(outFile);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(captureIntent, captureRequestCode);
                    break;
                case 1:
                    // A new album dialog is made on each click and limited to maxSelect.
                    albumDialog = new AlbumPhotoDialog(activity);
                    albumDialog.setListener(albumListener);
                    albumDialog.showWithMax(maxSelect);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns null when external storage is not mounted. Otherwise it creates the cache directory
     * and names the file from the "yyyyMMddkkmmss" pattern, 14 digits with kk as hour 01 to 24, so
     * two captures in the same second share a name. The file itself is not created. It also stores
     * the file in imageFile, which onActivityResult relies on.
     */
    private File createImageFile() {
        if (!StorageUtil.isExternalStorageMounted()) {
            Logger.error("getOutFile>>>invalid path,return null");
            return null;
        }
        String imageFileName = "";
        DateFormat df = new DateFormat();
        imageFileName = "EXAMPLEAPP_" + df.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String finalDirPath = CacheConfig.imageCacheDir;
        File dir = new File(finalDirPath);
        dir.mkdirs();
        imageFile = new File(dir, imageFileName);
        return imageFile;
    }

    /**
     * One row per options string; the item and the id are both the position itself.
     */
    public class OptionAdapter extends BaseAdapter {
        private final Context context;

        public OptionAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return options.length;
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
            OptionViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new OptionViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.xw_select_getphoto_item, null);
                viewHolder.label = (TextView) convertView.findViewById(R.id.mTV_Content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OptionViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(options[position]);
            return convertView;
        }

        class OptionViewHolder {
            TextView label;
        }
    }

    /**
     * Empty lists are ignored. With cropping on, only the first path is cropped and the others are
     * dropped.
     */
    AlbumPhotoDialog.OnPhotosSelectedListener albumListener = new AlbumPhotoDialog.OnPhotosSelectedListener() {

        @Override
        public void onPhotosSelected(List<String> values) {
            if (values.size() > 0) {
                if(cropEnabled){
                    cropDialog = new ClipPhotoDialog(activity);
                    cropDialog.setListener(cropListener);
                    cropDialog.showWithPath(values.get(0));
                }else{
                    notifyResult(values);
                }
            }
        }
    };

    /**
     * Wraps the single cropped path in a list so both result routes deliver the same type.
     */
    private ClipPhotoDialog.OnImageSelectedListener cropListener = new ClipPhotoDialog.OnImageSelectedListener() {

        @Override
        public void onImageSelected(String path) {
            List<String> values = new ArrayList<>();
            values.add(path);
            notifyResult(values);
        }
    };


    private class DialogItemAdapter extends MutableItemAdapter<ItemInfo> {
        public DialogItemAdapter(Context context) {
            super(context, null, R.layout.xw_dlg_select_item);
        }

        @Override
        public void convert(ViewHolder holder, ItemInfo itemInfo1) {

            holder.setText(R.id.tv_content, itemInfo1.name);
            // the last row has no divider
            if (holder.getPosition() == getCount() - 1) {
                holder.findView(R.id.item_line).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v==cancelButton){
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result is handled; a cancelled capture leaves the fragment
        // open.
        if (captureRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            List<String> values = null;
            // The media-scan broadcast makes the new photo visible to MediaStore queries. If
            // imageFile was lost, values stays null and nothing is delivered.
            if (imageFile != null && !TextUtils.isEmpty(imageFile.getPath())) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                getActivity().sendBroadcast(mediaScanIntent);
                values = new ArrayList<>();
                values.add(imageFile.getPath());
            }

            if (values != null) {
                if (values.size() > 0) {
                    if(cropEnabled){
                        cropDialog = new ClipPhotoDialog(activity);
                        cropDialog.setListener(cropListener);
                        cropDialog.showWithPath(values.get(0));
                    }else{
                        notifyResult(values);
                    }
                }

            }

        }
    }

    /**
     * Without a listener the result is dropped and the fragment stays open.
     */
    private void notifyResult(List<String> result) {
        if (resultListener != null) {
            resultListener.onPhotosSelected(result);
            dismiss();
        }
    }

    public void setResultListener(PhotosSelectedListener listener) {
        resultListener = listener;
    }

    public interface PhotosSelectedListener {
        void onPhotosSelected(List<String> pathList);
    }

}
