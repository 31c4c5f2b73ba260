/*
 * Shows a bottom sheet that offers two sources for images: the camera or the device album. The
 * camera choice creates a timestamped JPEG file in the image cache directory, starts a capture
 * intent that writes to it, and in onActivityResult asks the media scanner to index it and
 * forwards its path. The album choice opens a PhotoGridDialog limited to maxSelect. Either way,
 * when tailor is set the first path goes through a ClipPhotoDialog and only the clipped file is
 * delivered; otherwise the paths go straight to chosenListener, and the sheet dismisses once a
 * listener has received them. maxSelect, tailor, imageUri and imageFile are saved with the
 * instance state so a camera result can still be handled after the fragment is recreated.
 */
package com.xw.common.widget.photochooser.versiontwo;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.util.StorageUtil;
import com.xw.common.AppResources;
import com.xw.common.util.CacheConfig;
import com.xw.common.widget.ItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * Summary: 选择从相机还是手机相册获取图片的弹出对话框
 * <p>
 * 
 * @see DialogFragment
 */
public class SelectGetPhotoDialogFragment extends DialogFragment implements View.OnClickListener{
    

    /** 相机的拍照请求回调码 */
    private final int requestCode = 1002;
    
    /**
     * Set in onCreate and used as the context for the dialogs this sheet opens.
     */
    private Activity activity = null;
    private ListView listView;
    private String[] titles;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView cancelView;
    private PhotoGridDialog photoDialog;

    public interface OnPhotosChosenListener {
        public void onPhotosChosen(List<String> imagePaths);
    }
    
    /**
     * Defaults to a single image unless a show overload sets another limit.
     */
    private int maxSelect = 1;
    /**
     * When true, only the first chosen path is clipped and delivered.
     */
    private boolean tailor;
    
    private OnPhotosChosenListener chosenListener;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a camera result that arrives after the fragment was recreated still knows
        // the limit, the clip mode and the output file.
        outState.putInt("KEY_SELECT_MAX", maxSelect);
        outState.putBoolean("KEY_IS_TAILOR", tailor);
        outState.putParcelable("KEY_IMAGE_FILE_URI", imageUri);
        outState.putSerializable("KEY_FILE", imageFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        activity = getActivity();
        titles = getResources().getStringArray(AppResources.StringResources.select_photo);
        
        // 恢复持久化数据
        if (savedInstanceState != null) {
            // The current field values serve as defaults when a key is missing.
            maxSelect = savedInstanceState.getInt("KEY_SELECT_MAX", maxSelect);
            tailor = savedInstanceState.getBoolean("KEY_IS_TAILOR", tailor);
            imageUri = (Uri)savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
            imageFile = (File)savedInstanceState.getSerializable("KEY_FILE");
        }        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The title feature must be removed before the content view is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(AppResources.LayoutResources.xw_dlg_bottom_select, container);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View view){
        listView = (ListView)view.findViewById(AppResources.IdResources.xw_listview);
        titleLayout = (LinearLayout)view.findViewById(AppResources.IdResources.ll_title);
        titleView = (TextView)view.findViewById(AppResources.IdResources.tv_title);
        cancelView = (TextView)view.findViewById(AppResources.IdResources.tv_cancel);
        
        // The sheet's title row stays hidden; only the choices and the cancel button show.
        titleLayout.setVisibility(View.GONE);
        Window window = getDialog().getWindow();
        // With no decor padding, full width and bottom gravity, the window sits flush along the
        // bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(AppResources.StyleResources.bottomDialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        ChoiceAdapter adapter = new ChoiceAdapter(activity);
        listView.setAdapter(adapter);

        ArrayList<ItemInfo> infoList = new ArrayList<ItemInfo>();
        // List order matters: position 0 must be the camera and position 1 the album, to match the
        // item click switch.
        infoList.add(new ItemInfo("相机", 0));
        infoList.add(new ItemInfo("从手机相册选址", 1));
        adapter.setItems(infoList);
        adapter.notifyDataSetChanged();

        cancelView.setOnClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void show(FragmentManager manager, int maxSelect, String tag){
        // A null tag falls back to the class name, and clipping is off.
        show(manager, tag == null ? "SelectGetPhotoDialogFragment" : tag, maxSelect, false);
    }
    
    public void show(FragmentManager manager, String tag, int maxSelect, boolean tailor){
        // The fields are set before super.show so they are in place when the fragment is created
        // and when its state is saved.
        this.maxSelect = maxSelect;
        this.tailor = tailor;
        
        super.show(manager, tag);
    }
    
    
    /**
     * Returns null when external storage is not mounted; Uri.fromFile then throws, the click
     * handler's catch logs it, and the camera is not started.
     */
    private File createImageFile() {
        File imgFile = null;
        // 判断存储卡是否可以用，可用进行存储
        if (StorageUtil.isExternalStorageMounted()) {
            DateFormat df = new DateFormat();
            // The timestamp is accurate to the second, so two shots in the same second get the
            // same file name.
            String filename = "SAMPLEAPP_" + df.format("yyyyMMddkkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            
            String saveDir = CacheConfig.imageCacheDir;
            File dir = new File(saveDir);
            // Creates the cache directory if it does not exist yet.
            dir.mkdirs(); // 创建文件夹
            imgFile = new File(dir, filename);
            // Stored as a side effect because onActivityResult reads imageFile, not the return
            // value.
            imageFile = imgFile;
        } else {
            Logger.error("getOutFile>>>invalid path,return null");
        }
        return imgFile;
    }
    
    /**
     *  拍照选择图像的输出图像Uri
     */
    private Uri imageUri;
    /** 相机输出图像的文件 */
    private File imageFile;
    
    /**
     * Rows use the dialog item layout, and the divider is hidden under the last row.
     */
    private class ChoiceAdapter extends MutableItemAdapter<ItemInfo>{

        public ChoiceAdapter(Context context){
            super(context,null,AppResources.LayoutResources.xw_dlg_select_item);
        }

        @Override
        public void convert(ViewHolder holder, ItemInfo item){
            holder.setText(AppResources.IdResources.tv_content, item.name);
            
            if (holder.getPosition() == getCount() - 1)
                holder.findView(AppResources.IdResources.item_line).setVisibility(View.GONE);
            else
                holder.findView(AppResources.IdResources.item_line).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v){
        if (v == cancelView)
            dismiss();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this sheet's camera request is handled; a cancelled capture leaves
        // the sheet open.
        if (SelectGetPhotoDialogFragment.this.requestCode == requestCode && Activity.RESULT_OK == resultCode) {
            List<String> photos = null;
            if (imageFile != null && !TextUtils.isEmpty(imageFile.getPath())) {
                // The media scan broadcast uses the same Uri that was passed to the camera, so the
                // new photo appears in the MediaStore.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                getActivity().sendBroadcast(mediaScanIntent);
                photos = new ArrayList<String>();
                photos.add(imageFile.getPath());
            }
            if (photos != null && photos.size() > 0) {
                if (tailor) {
                    clipDialog = new ClipPhotoDialog(activity);
                    clipDialog.setClipListener(clipListener);
                    clipDialog.showWithImage(photos.get(0));
                } else {
                    notifyResult(photos);
                }
            }
        }
    }
    
    private void notifyResult(List<String> photos) {
        // Without a listener the result is dropped and the sheet stays open.
        if (chosenListener != null) {
            chosenListener.onPhotosChosen(photos);
            dismiss();
        }
    }    
    
    /**
     * Simulates a tap on a row; before the view is created, listView is null and nothing happens.
     */
    public void selectItem(int position) {
        if (listView != null) {
            listView.performItemClick(null, position, position);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            Intent intent = null;
            switch (position){
                case 0:// 相机
                    try {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = Uri.fromFile(createImageFile());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Started from the fragment so that the result comes back to this
                        // fragment's onActivityResult.
                        startActivityForResult(intent, requestCode);
                    } catch (Exception e) { 
                        Logger.logException(e);
                    }
                    break;
                case 1:// 从手机相册选择
                    // A new grid dialog is built on every album tap.
                    photoDialog = new PhotoGridDialog(activity);
                    photoDialog.setChosenListener(albumListener);
                    photoDialog.show(maxSelect);
                    break;
                default:
                    break;
            }
        }
    };

    PhotoGridDialog.OnPhotosSelectedListener albumListener = new PhotoGridDialog.OnPhotosSelectedListener() {
        @Override
        public void onPhotosSelected(List<String> photos) {
            // An empty selection is ignored and the sheet stays open.
            if (photos.size() > 0) {
                if (tailor) {
                    clipDialog = new ClipPhotoDialog(activity);
                    clipDialog.setClipListener(clipListener);
                    clipDialog.showWithImage(photos.get(0));
                } else {
                    notifyResult(photos);
                }
            }
        }
    };
    
    private ClipPhotoDialog clipDialog;
    
    /**
     * Wraps the single clipped file's path in a list so it goes through the same delivery path as
     * unclipped results.
     */
    private ClipPhotoDialog.OnImageClippedListener clipListener = new ClipPhotoDialog.OnImageClippedListener() {
        
        @Override
        public void onImageClipped(String imagePath) {
            List<String> list = new ArrayList<String>();
            list.add(imagePath);
            notifyResult(list);
        }
        
    };    
    
    /**
     * 设置图片获取的处理回调接口。在回调接口中得到所选图像的路径，处理执行后，关闭设置对话框。
     * @param listener 图片获取的处理回调接口
     */
    public void setChosenListener(OnPhotosChosenListener listener) {
        // Must be set before a result arrives, or notifyResult drops it.
        this.chosenListener = listener;
    }
    
}
