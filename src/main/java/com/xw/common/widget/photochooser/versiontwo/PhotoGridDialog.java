/*
 * Shows a dialog with a three-column grid of device images read from MediaStore, newest first, and
 * lets the user toggle up to maxSelect of them. show(maxSelect) inflates a fresh layout every
 * time, then calls initViews, setListeners and setupAdapter in that order, because each step uses
 * the views or fields that the step before it set. The dialog, adapter, scroll listener and toggle
 * listeners all share selectedPaths, photoPaths and the scrolling flag. The title bar's right item
 * opens a PhotoAlbumDialog; picking an album replaces photoPaths and resets the selection. The
 * finish button hands a copy of selectedPaths to the registered listener and closes the dialog.
 */
package com.xw.common.widget.photochooser.versiontwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.DisplayUtil;
import com.xw.base.view.CustomToast;
import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.base.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/** 
 *  图片选择模块
 *  <p>Summary: 图片选择模块
 */

public class PhotoGridDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, because show casts it to read the display width.
     */
    private Context context = null;
    /**
     * Recreated by every show call, so the grid, the finish button and the title bar are new views
     * each time.
     */
    private View contentView = null;
    private GridView gridView = null;
    private PhotoGridAdapter adapter = null;
    
    /** 系统图库显示图片路径列表  */
    private final ArrayList<String> photoPaths = new ArrayList<String>();
    /** 所选择图片的路径 */
    private final List<String> selectedPaths = new ArrayList<String>();
    /**
     * Rebuilt all-false with one slot per photo whenever the adapter is created or its selection
     * is cleared.
     */
    private boolean[] selectedFlags;
    /**
     * True during a fling, or when the top row changes faster than 10 items per second; while
     * true, getView only requests thumbnails that are already cached.
     */
    private boolean scrolling;
    
    private TextView finishButton = null;
    private PhotoAlbumDialog albumDialog;    
    /**
     * Stays -1 until show(maxSelect) sets the real limit that the toggle listener checks.
     */
    private int maxSelect = -1;

    public interface OnPhotosSelectedListener {
        public void onPhotosSelected(List<String> imagePaths);
    }
    
    private OnPhotosSelectedListener chosenListener;
    
    /**
     * Reused as the id of the title bar's right item, so a click reporting this part can be
     * recognized as the album button.
     */
    private final int requestCode = 1001;
    private TitleBarView titleBar;
    /**
     * Kept so that the title bar can be rebound with it after an album is picked.
     */
    private TitleBarInfo albumItem;

    /**
     * 构造函数
     * @param context 上下文环境
     */
    public PhotoGridDialog(Context context) {
        super(context, AppResources.StyleResources.ShareDialog);
        this.context = context;
    }

    /**
     * Needs the contentView that show inflates first; calling it earlier fails.
     */
    public void initViews(){
        gridView = (GridView) contentView.findViewById(AppResources.IdResources.gv_photos);
        finishButton = (TextView) contentView.findViewById(AppResources.IdResources.tv_finish);

        titleBar = (TitleBarView)contentView.findViewById(AppResources.IdResources.xw_titlebar);
    }
    
    /**
     * 设置系统获取图片。
     */
    public void setupAdapter() {
        // Photos must be loaded before the adapter is built, because the adapter's constructor
        // sizes selectedFlags from photoPaths.
        loadPhotos();        
        adapter = new PhotoGridAdapter();
        gridView.setAdapter(adapter);
    }
    
    /**
     * 彈出照片選擇對話框。
     */
    public void show(int maxSelect){
        this.maxSelect = maxSelect;
        // Each opening starts with nothing selected, even if the same dialog object is reused.
        selectedPaths.clear();
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_select_photo_album, null); // 获取内容视图View
        setContentView(contentView); // 设置Dialog布局视图
        // 设置Dialog显示屏幕属性：宽高
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog spans the screen width and is only as tall as its content.
        attrs.width = dm.widthPixels;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        initViews(); // 初始化视图对象
        setListeners(); // 设置监听器
        setupAdapter(); // 设置Gridview适配器

        // The confirm-style title bar's right item is turned into an icon-only album button whose
        // click part equals requestCode.
        albumItem =  CommonManager.getInstance().getTitleBarFactory().createConfirmTitleBar(context);
        if (albumItem != null){
            albumItem.title(context.getResources().getString(AppResources.StringRes.xw_recent_pictures));
            TitleBarItem rightItem = albumItem.rightItem;
            if (rightItem != null){
                rightItem.text = "";
                rightItem.setId(requestCode);
                rightItem.leftIconRes = AppResources.DrawableRes.xw_ic_select_photo_album_customer;
            }
            titleBar.bind(albumItem);
        }
        super.show();
    }

    public void setListeners(){
        // 完成按钮点击监听器，点击时，将所选图片路径给主界面。关闭对话框。
        finishButton.setOnClickListener(this);
        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            
            @Override
            public void onTitleBarClick(View view, int clickPart, Object data) {
                // The back part closes the grid without calling chosenListener.
                if (TitleBarItem.ID_3 == clickPart)
                    PhotoGridDialog.this.dismiss();
                else if (requestCode == clickPart) {
                    // The album dialog is created once and reused; albumListener is already
                    // assigned by the end of setListeners, before any title bar click can arrive.
                    if (albumDialog == null) {
                        albumDialog = new PhotoAlbumDialog(context);
                        albumDialog.setAlbumListener(albumListener);
                    }
                    albumDialog.show();
                }
                    
            }
            
            @Override
            public boolean onTitleBarMenuClick(View view, int optionId, Object food, List<TitleBarItem> newItemList) {
                return false;
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisible = 0; // 第一个可见图片的下标

            private long mLastTimeMillis = 0; // 最近的系统时间毫秒
            private double mScrollSpeed = 0.0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops, the grid is redrawn so cells skipped during the fling
                    // now request their thumbnails.
                    case SCROLL_STATE_IDLE:
                        scrolling = false;
                        adapter.notifyDataSetChanged();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = false;
                        break;
                    case SCROLL_STATE_FLING:
                        scrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Speed is measured only when the first visible item changes, counting items per
                // second.
                if (firstVisible != firstVisibleItem) {
                    long nowTimeMillis = System.currentTimeMillis();
                    // Example: a change 50 ms after the last gives 1/50*1000 = 20, so scrolling is
                    // true; 200 ms gives 5, so false. The first change uses a start time of 0 and
                    // gives a speed near 0, and a change in the same millisecond divides by zero
                    // and gives Infinity, so scrolling is true.
                    mScrollSpeed = (1.0 / (nowTimeMillis - mLastTimeMillis)) * 1000.0;
                    firstVisible = firstVisibleItem;
                    mLastTimeMillis = nowTimeMillis;
                    scrolling = mScrollSpeed > 10.0;
                }
            }
        });
        
        // Assigned here because it refers to the adapter and albumItem, which exist only after the
        // earlier setup steps.
        albumListener = new PhotoAlbumDialog.OnAlbumSelectedListener() {
            @Override
            public void onAlbumSelected(String name, List<String> paths) {
                // photoPaths gets a copy of the album's paths; a null list leaves the grid empty.
                photoPaths.clear();
                if (paths != null) {
                    int length = paths.size();
                    for (int index = 0; index < length; index++) {
                        photoPaths.add(paths.get(index));
                    }
                }
                // Selections from the previous album are dropped, the finish button is reset and
                // the grid is redrawn.
                adapter.clearSelection();
                // Rebinding first restores the title bar items, then the album name replaces the
                // default title.
                titleBar.bind(albumItem);
                titleBar.setTitle(name);
            }
        };
        
    }

    /**
     * 查询SD卡图库中所有图片。
     */
    public void loadPhotos() {
        final String orderBy = MediaStore.Images.Media.DATE_ADDED;
        String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
        
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                orderBy + " desc");
        // A null cursor leaves the current photoPaths untouched.
        if (cursor != null) {
            photoPaths.clear();
            // On an empty cursor isAfterLast is already true, so the loop does not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                // Only rows whose MIME type contains "image" are kept; rows with an empty type are
                // skipped.
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) 
                    photoPaths.add(path);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // The finish button does nothing when no listener is set, and the dialog stays open.
        if (v.getId() == AppResources.IdResources.tv_finish && chosenListener != null) {
            // The listener receives a copy of this dialog's selectedPaths list.
            chosenListener.onPhotosSelected(new ArrayList<String>(selectedPaths));
            dismiss();
        }
    }
    
    /** 
     * 自定义Adapter，用于GridView适配器设置中 
     */
    private class PhotoGridAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private class PhotoViewHolder {
            private ImageView thumbView = null;
            private ImageView checkView = null; 
            private ToggleButton toggleButton = null;
        }
        /**
         * Side length of each cell: on a 1080-px screen, (1080 - 40) / 3 = 346 px.
         */
        int itemSize = (DisplayUtil.screenWidth - 40) / 3;

        /** 
         * 构造 
         */
        public PhotoGridAdapter() {
            inflater = LayoutInflater.from(context);
            
            // Writes the dialog's shared selectedFlags field, not a field of the adapter.
            selectedFlags = new boolean[photoPaths.size()];
            for (int i = 0, count = photoPaths.size(); i < count; i++) {
                selectedFlags[i] = false;
            }
        }
        
        public void clearSelection() {
            selectedPaths.clear();
            selectedFlags = new boolean[photoPaths.size()];
            for (int i = 0, count = photoPaths.size(); i < count; i++) {
                selectedFlags[i] = false;
            }
            updateFinishState();
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            
            PhotoViewHolder holder = null;
            // New cells get a holder stored in their tag; recycled cells reuse it.
            if (convertView == null){
                holder = new PhotoViewHolder();
                convertView = inflater.inflate(AppResources.LayoutResources.xw_photo_select_item, null);
                holder.thumbView = (ImageView)convertView.findViewById(AppResources.IdResources.iv_photo);
                holder.checkView = (ImageView)convertView.findViewById(AppResources.IdResources.iv_photo_select); 
                holder.toggleButton = (ToggleButton)convertView.findViewById(AppResources.IdResources.toggle_button); 
                convertView.setTag(holder);
            }
            else{
                holder = (PhotoViewHolder)convertView.getTag();
            }
            
            // The thumbnail and the toggle share one params object, so the toggle exactly covers
            // the square thumbnail.
            ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.thumbView.setLayoutParams(params);
            holder.toggleButton.setLayoutParams(params);         
            
            // A recycled cell that last showed a different path is blanked so it does not show the
            // old image until the new one loads.
            Object tag = holder.thumbView.getTag();
            if (tag != null && !((String) tag).equals(photoPaths.get(position))) 
                holder.thumbView.setImageBitmap(null);
            // The toggle's position tag is read by ToggleClickListener; the thumbnail's path tag
            // is checked by the load callback.
            holder.toggleButton.setTag(position);
            holder.thumbView.setTag(photoPaths.get(position));
            
            // A fresh listener on every bind captures this cell's check mark view.
            holder.toggleButton.setOnClickListener(new ToggleClickListener(holder.checkView));
            
            // The checked state comes from selectedPaths, so a recycled cell shows the selection
            // of its new path.
            if (selectedPaths.contains(photoPaths.get(position))) {
                holder.toggleButton.setChecked(true);  
                holder.checkView.setVisibility(View.VISIBLE);  
            } else {
                holder.toggleButton.setChecked(false);  
                holder.checkView.setVisibility(View.GONE); 
            }
            
            try {
                // 快速滑动时只显示已缓存的图片
                if (!scrolling || CommonManager.getInstance().getBitmapCache().getBitmap(photoPaths.get(position) + false) != null) {
                    final PhotoViewHolder holderRef = holder;
                    CommonManager.getInstance().getBitmapCache().load(photoPaths.get(position), new BitmapCache.Callback() {
                        @Override
                        public void onComplete(Object obj) {
                            BitmapTask bitmapTask = (BitmapTask)obj;
                            // The callback can arrive after the cell is recycled, so the bitmap is
                            // set only if the thumbnail still holds the same path.
                            if (holderRef.thumbView.getTag().equals(bitmapTask.getUrl()))
                                holderRef.thumbView.setImageBitmap(bitmapTask.getBitmap());
                        }
                    });
                }
            } catch (Exception e) {
                
            }        
            
            return convertView;
        }
        
    }

    private class ToggleClickListener implements View.OnClickListener {
        
        View checkView;
        
        public ToggleClickListener(View checkView) {
            this.checkView = checkView;
        }
        
        @Override
        public void onClick(View v) {
            if (v instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) v;
                int positionInGridView = (Integer) toggleButton.getTag();
                // At or over the limit, every tap unchecks the toggle. Example with maxSelect 3
                // and three photos selected: tapping a selected photo removes it and leaves two;
                // tapping an unselected one shows the limit toast.
                if (selectedPaths.size() >= maxSelect) {
                    toggleButton.setChecked(false);
                    checkView.setVisibility(View.GONE);
                    if (deselectPhoto(photoPaths.get(positionInGridView)) == false)
                        CustomToast.getInstance().showShort("最多只能选择" + maxSelect + "张");                    
                    updateFinishState();
                } else {
                    // Below the limit, the toggle's new checked state decides whether the path is
                    // added or removed.
                    if (toggleButton.isChecked()) {
                        checkView.setVisibility(View.VISIBLE);
                        selectedPaths.add(photoPaths.get(positionInGridView));
                    } else {
                        checkView.setVisibility(View.GONE);
                        selectedPaths.remove(photoPaths.get(positionInGridView));
                    }
                    updateFinishState();
                }
            }
        }
    } 
    
    /**
     * Returns whether the path was selected, and updates the finish label only when it removes
     * one.
     */
    private boolean deselectPhoto(String photoPath) {
        if (selectedPaths.contains(photoPath)) {
            selectedPaths.remove(photoPath);
            finishButton.setText("完成(" + selectedPaths.size() + ")");
            return true;
        } else {
            return false;
        }
    }
    
    private void updateFinishState() {
        // The finish button is enabled only while at least one photo is selected, and its label
        // shows the count.
        finishButton.setEnabled(selectedPaths.size() > 0);
        finishButton.setText("完成(" + selectedPaths.size() + ")");
    }
    
    /**
     * Created in setListeners and given to the album dialog when that dialog is first built.
     */
    private PhotoAlbumDialog.OnAlbumSelectedListener albumListener;
    
    /**
     * 设置图片获取的处理回调接口。在回调接口中得到所选图像的路径，处理执行后，关闭设置对话框。
     * @param listener 图片获取的处理回调接口
     */
    public void setChosenListener(OnPhotosSelectedListener listener) {
        // Without a listener the finish button does nothing.
        this.chosenListener = listener;
    }
}
