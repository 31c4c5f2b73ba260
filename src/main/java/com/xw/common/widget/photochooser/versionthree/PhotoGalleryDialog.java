/*
 * Shows a dialog with a grid of the device's images, newest first, and lets the user tick up to a
 * maximum number of them. Callers construct it, set an OnGalleryResultListener, then call
 * showWithMax, which inflates the layout, binds views, attaches listeners and fills the adapter in
 * that order before showing the window. The title bar can open a PhotoListDialog whose album
 * choice replaces the grid contents. The scroll listener and GalleryAdapter share the scrolling
 * flag so thumbnails are only decoded while the grid is slow or idle. Finish hands the ticked
 * paths to the listener, and cancel reports onCancel.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
 * 图片选择下级对话框
 */
public class PhotoGalleryDialog extends Dialog implements View.OnClickListener {
    private Context context = null;
    private View contentView = null;
    private GridView gridView = null;
    private GalleryAdapter galleryAdapter = null;
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final List<String> selectedPaths = new ArrayList<>();
    private TextView finishView = null;
    /**
     * Limit on ticked images; it stays -1 until showWithMax sets it.
     */
    private int maxSelect = -1;

    private boolean[] selectedFlags;

    /**
     * Id given to the right-hand title bar item so onTitleBarClick can tell the cancel tap apart
     * from the catalog tap.
     */
    private final int cancelId = 1001;
    private TitleBarView titleBar;
    private TitleBarInfo titleBarInfo;
    private PhotoListDialog albumDialog;
    private PhotoListDialog.CatalogSelectListener albumListener;

    /**
     * Receives the finish or cancel outcome; with none set, Finish does nothing and cancel only
     * dismisses.
     */
    private OnGalleryResultListener listener;

    public PhotoGalleryDialog(Context context) {
        super(context, AppResources.StyleResources.ShareDialog);

        this.context = context;
    }

    /**
     * Needs contentView to be inflated already, so it only works after showWithMax has called
     * setContentView.
     */
    public void bindViews() {
        gridView = (GridView) contentView.findViewById(AppResources.IdResources.gv_photos);
        finishView = (TextView) contentView.findViewById(AppResources.IdResources.tv_finish);
        titleBar = (TitleBarView) contentView.findViewById(AppResources.IdResources.xw_titlebar);
    }

    /**
     * Paths are loaded before the adapter is built because the adapter sizes its selection flags
     * from imagePaths at construction.
     */
    public void setupAdapter() {
        loadImagePaths();

        galleryAdapter = new GalleryAdapter();
        gridView.setAdapter(galleryAdapter);
    }

    /**
     * Each call rebuilds the whole view tree and starts with an empty selection, so a reused
     * dialog does not keep ticks from an earlier showing.
     */
    public void showWithMax(int max) {
        maxSelect = max;
        selectedPaths.clear();

        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_layout_photo_select_gallery, null);
        setContentView(contentView);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().
                getDefaultDisplay().getMetrics(dm);
        params.width = dm.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // bindListeners dereferences finishView, titleBar and gridView, so bindViews must run
        // first.
        bindViews();
        bindListeners();
        setupAdapter();

        // If the factory gives no title bar info, the bar is left unbound and no cancel item is
        // added.
        titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
        if (titleBarInfo != null) {
            titleBarInfo.title(context.getResources().getString(AppResources.StringRes.xw_recent_pictures));
            titleBarInfo.rightItem = new TitleBarItem(cancelId);
            titleBarInfo.rightItem.text = getContext().getString(AppResources.StringRes.xw_cancel);
            titleBarInfo.rightItem.textColorRes = AppResources.ColorResources.color_1976d2;
            titleBar.bind(titleBarInfo);
        }

        super.show();
    }

    /**
     * Also creates albumListener here; the catalog click reads that field later, so the album
     * dialog is always wired after this method has run.
     */
    public void bindListeners() {
        finishView.setOnClickListener(this);
        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            @Override
            public boolean onTitleBarMenuClick(View view, int id, Object tag, List<TitleBarItem> menuItems) {

                return false;
            }

            @Override
            public void onTitleBarClick(View view, int id, Object tag) {

                if (TitleBarItem.ID_CATALOG == id) {
                    // The album dialog is created once and reused on later catalog taps.
                    if (null == albumDialog) {
                        albumDialog = new PhotoListDialog(context);
                        albumDialog.setSelectListener(albumListener);
                    }

                    albumDialog.show();
                } else if (cancelId == id) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                }
            }
        });

        // Tracks how fast rows pass and stores the result in the shared scrolling flag that
        // getView checks before loading bitmaps.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItem = 0;
            private long lastScrollTime = 0;
            private double scrollSpeed = 0; //每秒滚过的表项数

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE://当滚动条滑动静止时才加载图片
                        scrolling = false;
                        // Redrawing the rows on idle lets getView load the thumbnails it skipped
                        // while the grid was flinging.
                        galleryAdapter.notifyDataSetChanged();
                        break;
                    case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = false;
                        break;

                    case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Speed is only measured when the first visible row changes, so small scrolls
                // within a row leave the flag as it was.
                if (lastVisibleItem != firstVisibleItem) {
                    long currentScrollTime = System.currentTimeMillis();
                    // Rows per second from the gap between changes: 50 ms gives 20, above 10, so
                    // scrolling becomes true; 200 ms gives 5, so it becomes false. On the first
                    // change lastScrollTime is 0, so the speed is close to 0.
                    scrollSpeed = 1 / (double) (currentScrollTime - lastScrollTime) * 1000;
                    lastVisibleItem = firstVisibleItem;
                    lastScrollTime = currentScrollTime;

                    if (scrollSpeed > 10) {
                        scrolling = true;
                    } else {
                        scrolling = false;
                    }
                }
            }
        });

        // Invoked by the album dialog; the chosen album's paths replace the grid contents.
        albumListener = new PhotoListDialog.CatalogSelectListener() {
            @Override
            public void onCatalogSelected(String albumName, List<String> paths) {
                imagePaths.clear();
                if (null != paths) {
                    int count = paths.size();
                    for (int i = 0; i < count; ++i) {
                        imagePaths.add(paths.get(i));
                    }
                }

                // The old ticks point at paths of the previous list, so the selection is cleared
                // and the grid is redrawn with the new paths.
                galleryAdapter.resetSelection();
                // Rebinding restores the cancel item before the title is replaced with the album
                // name.
                titleBar.bind(titleBarInfo);
                titleBar.setTitle(albumName);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        };
    }

    /**
     * Reads data path and MIME type for every external image, ordered by date added, newest first.
     */
    public void loadImagePaths() {
        Cursor mCursor = null;
        ContentResolver mContentResolver = context.getContentResolver();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] mProjection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};

        String mSortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
        mCursor = mContentResolver.query(mImageUri, mProjection, null, null,
                mSortOrder);

        // If the query returns null, the previous list is kept unchanged.
        if (mCursor != null) {
            imagePaths.clear();
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and the list stays empty.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                String mImagePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String mimeType = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                // Rows with no MIME type or a type not containing "image" are dropped.
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
                    imagePaths.add(mImagePath);
                }

                mCursor.moveToNext();
            }
            mCursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdResources.tv_finish) {
            if (listener != null) {
                // Hands over a copy of the selection list, which may be empty. With no listener
                // set, the dialog stays open.
                listener.onFinish(new ArrayList<String>(selectedPaths));
                dismiss();
            }
        }
    }

    /**
     * Binds one grid cell per entry in imagePaths; the tick state comes from selectedPaths, not
     * from the cell views.
     */
    private class GalleryAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        /**
         * Square cell side is a quarter of the screen width less 40 px, e.g. (1080 - 40) / 4 =
         * 260.
         */
        int itemSize = (DisplayUtil.screenWidth - 40) / 4;

        public GalleryAdapter() {
            inflater = LayoutInflater.from(context);
            selectedFlags = new boolean[imagePaths.size()];
            for (int i = 0, count = imagePaths.size(); i < count; ++i) {
                selectedFlags[i] = false;
            }
        }

        /**
         * Empties the ticks and re-sizes the flags to the current path count before redrawing.
         */
        public void resetSelection() {
            selectedPaths.clear();
            selectedFlags = new boolean[imagePaths.size()];
            for (int i = 0, count = imagePaths.size(); i < count; ++i) {
                selectedFlags[i] = false;
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GalleryViewHolder holder;
            if (null == convertView) {
                holder = new GalleryViewHolder();
                convertView = inflater.inflate(AppResources.LayoutResources.xw_layout_photo_select_gallery_item, null);
                holder.imageView = (ImageView) convertView.findViewById(AppResources.IdResources.iv_photo);
                holder.checkBox = (CheckBox) convertView.findViewById(AppResources.IdResources.iv_photo_select);
                holder.toggleButton = (ToggleButton) convertView.findViewById(AppResources.IdResources.toggle_button);
                convertView.setTag(holder);
            } else {
                holder = (GalleryViewHolder) convertView.getTag();
            }

            // The same params object goes to the image and the toggle, so the tap target covers
            // exactly the thumbnail square.
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.imageView.setLayoutParams(params);
            holder.toggleButton.setLayoutParams(params);

            // 防止图片是从缓存中获得的
            Object object = holder.imageView.getTag();
            if (null != object) {
                if (!((String) object).equals(imagePaths.get(position))) {
                    holder.imageView.setImageBitmap(null);
                }
            }

            holder.toggleButton.setTag(position);
            // The path tag marks which image this recycled cell now shows; the load callback
            // compares against it.
            holder.imageView.setTag(imagePaths.get(position));
            // A new listener per bind, because a recycled cell must tick its own checkbox for its
            // current position.
            holder.toggleButton.setOnClickListener(new ItemCheckListener(holder.checkBox));
            // Both the toggle and the checkbox are set from selectedPaths, so a recycled cell
            // never shows another row's tick.
            holder.toggleButton.setChecked(selectedPaths.contains(imagePaths.get(position)));
            if (selectedPaths.contains(imagePaths.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            try {
                // While flinging, the bitmap is only loaded if the cache already has an entry
                // under the path with "false" appended; otherwise the cell stays blank until the
                // idle redraw. Any exception from the cache leaves the cell without an image.
                if (!scrolling || CommonManager.getInstance().getBitmapCache().getBitmap(imagePaths.get(position) + false) != null) {
                    CommonManager.getInstance().getBitmapCache().load(imagePaths.get(position), new BitmapCache.Callback() {

                        @Override
                        public void onComplete(Object obj) {
                            BitmapTask task = (BitmapTask) obj;
                            // A load that finishes after the cell was reused for another path is
                            // discarded.
                            if (holder.imageView.getTag().equals(task.getUrl())) {
                                holder.imageView.setImageBitmap(task.getBitmap());
                            }
                        }
                    });
                }

            } catch (Exception e) { // 防止本地图片无法正常读取
            }

            return convertView;
        }

        private class GalleryViewHolder {
            private ImageView imageView = null;
            private CheckBox checkBox = null;
            private ToggleButton toggleButton = null;
        }

    }

    /**
     * Handles a tap on a cell's toggle; it keeps selectedPaths and the cell's checkbox in step and
     * enforces maxSelect.
     */
    private class ItemCheckListener implements View.OnClickListener {
        View checkBox;

        public ItemCheckListener(View v) {
            checkBox = v;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ToggleButton) {
                ToggleButton btn = (ToggleButton) v;
                // The position was stored as the toggle's tag in getView.
                int position = (Integer) btn.getTag();
                // At the limit a tap can only remove: e.g. with maxSelect 3 and three ticked,
                // tapping a ticked image unticks it, while tapping an unticked one stays unticked
                // and shows the limit toast.
                if (selectedPaths.size() >= maxSelect) {
                    btn.setChecked(false);
                    ((CheckBox) checkBox).setChecked(false);
                    if (!deselect(imagePaths.get(position))) {
                        CustomToast.getInstance().showShort("最多只能选择" + maxSelect + "张");
                    }

                    refreshSelection();
                } else {
                    ((CheckBox) checkBox).setChecked(btn.isChecked());
                    // Below the limit the toggle's new state decides whether the path is added or
                    // removed.
                    if (btn.isChecked()) {
                        selectedPaths.add(imagePaths.get(position));
                    } else {
                        selectedPaths.remove(imagePaths.get(position));
                    }

                    refreshSelection();
                }
            }
        }
    }

    /**
     * Written by the scroll listener and read by getView on the main thread.
     */
    private boolean scrolling;

    /**
     * 反选
     *
     * @return 该图片原已选中并已移除时为 true
     */
    private boolean deselect(String path) {
        boolean ret;
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    private void refreshSelection() {

    }

    /**
     * onFinish gets the ticked paths, possibly none; onCancel is sent from the title bar cancel
     * and from the album dialog's cancel.
     */
    public interface OnGalleryResultListener {
        public void onFinish(List<String> paths);

        public void onCancel();
    }

    /**
     * Must be set before Finish is tapped, or that tap leaves the dialog open.
     */
    public void setGalleryResultListener(OnGalleryResultListener l) {
        listener = l;
    }

}
