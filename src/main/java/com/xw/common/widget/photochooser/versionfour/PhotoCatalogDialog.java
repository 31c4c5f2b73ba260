/*
 * Shows a full-width dialog that lists the device's image folders. It queries the MediaStore for
 * images, newest first, and groups their file paths by the name of the parent directory. show()
 * inflates the layout, finds the views, wires the listeners, loads the catalogs and binds the
 * title bar, all before calling super.show(), so the dialog opens already filled. catalogNames
 * fixes the row order and catalogImages maps each name to its paths; the adapter and the row click
 * handler both index into the two together. Picking a row passes the folder name and its paths to
 * the OnCatalogSelectListener, while the cancel item and the back key report onClose.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.Logger;
import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles row clicks of its own list. It must be built with an Activity context, because show()
 * casts the context to Activity to read the display width.
 */
public class PhotoCatalogDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView photosListView;

    private String logTag = "PhotosList";

    /**
     * Maps folder name to image paths, each list kept newest first. Every list put here holds at
     * least one path, which getView relies on when it reads get(0).
     */
    private Map<String, ArrayList<String>> catalogImages = new HashMap<String, ArrayList<String>>();

    /**
     * Folder names in the order they first appear in the newest-first query, so the folder with
     * the most recent image is row 0. This is both the row order and the key set into
     * catalogImages.
     */
    private List<String> catalogNames = new ArrayList<String>();

    private Context context = null;

    private View contentView;

    private TitleBarView titleBar;

    private CatalogAdapter catalogAdapter;
    private OnCatalogSelectListener catalogListener;

    public PhotoCatalogDialog(Context context) {
        super(context, AppResources.StyleResources.ShareDialog);
        this.context = context;
    }

    /**
     * Rebuilds the content view and reloads the catalog on every call, so reopening the dialog
     * picks up images added since the last show.
     */
    @Override
    public void show() {
        // 生成对象
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_frag_photos_list, null);
        setContentView(contentView);
        // Changes the window attributes in place: the width comes from the pixel width of the
        // Activity's default display, and the height is MATCH_PARENT.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Order matters: initViews finds photosListView and titleBar, which setListeners and
        // loadCatalogs then dereference.
        initViews();
        setListeners();
        loadCatalogs();
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
        // Gives the right-hand cancel item id ID_8, the id the title bar listener in setListeners
        // reacts to.
        titleBarInfo.rightItem = new TitleBarItem(TitleBarItem.ID_8);
        titleBarInfo.rightItem.text = getContext().getString(AppResources.StringRes.xw_cancel);
        titleBarInfo.rightItem.textColorRes = AppResources.ColorResources.color_ff3a55;
        titleBarInfo.title(context.getResources().getString(AppResources.StringRes.xw_photos));
        if (titleBarInfo != null) {
            titleBar.bind(titleBarInfo);
        }
        super.show();
    }

    private void initViews() {
        photosListView = (ListView) contentView.findViewById(AppResources.IdResources.photos_lv);
        titleBar = (TitleBarView) contentView.findViewById(AppResources.IdResources.xw_titlebar);
    }

    /**
     * Reads each image's path and MIME type sorted by DATE_ADDED descending, then rebuilds both
     * collections from scratch. They are cleared first so a repeated show() does not add folders
     * twice. A null cursor leaves both empty and gives an empty list.
     */
    private void loadCatalogs() {
        Cursor mCursor;
        Uri mImageUri;
        String[] mProjects = new String[]{
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.MIME_TYPE};
        String mSelection = null;
        String[] mSelectionArgs = null;
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
        mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mCursor = context.getContentResolver().query(
                mImageUri, mProjects, mSelection, mSelectionArgs, sortOrder);
        catalogImages.clear();
        catalogNames.clear();
        if (mCursor != null) {
            // On an empty cursor isAfterLast() is already true after moveToFirst(), so the loop
            // body never runs.
            mCursor.moveToFirst();
        }
        while (mCursor != null && !mCursor.isAfterLast()) {
            String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            int mimeTypeIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE);
            String mimeType = mCursor.getString(mimeTypeIndex);
            //如果不是图片类型
            if (TextUtils.isEmpty(mimeType) || !mimeType.contains("image")) {
                mCursor.moveToNext();
                continue;
            }
            // The key is the second-to-last path segment. For example,
            // /storage/emulated/0/DCIM/Camera/a.jpg gives Camera, so same-named folders under
            // different parents share one entry.
            String[] map = path.split("/");
            String catalog = map[map.length - 2];
            // A name enters catalogNames only with its first path, which keeps the names unique
            // and in first-seen order.
            if (!catalogImages.containsKey(catalog)) {
                ArrayList<String> catalogImage = new ArrayList<String>();
                catalogImage.add(path);
                catalogImages.put(catalog, catalogImage);
                catalogNames.add(catalog);
            } else {
                catalogImages.get(catalog).add(path);
            }
            mCursor.moveToNext();
        }
        if (mCursor != null) {
            mCursor.close();
        }

        // The adapter reads the two collections directly, so it is set only after they are filled.
        catalogAdapter = new CatalogAdapter();

        Logger.errorWithTag(logTag, catalogNames.size() + "ThreadName="
                + Thread.currentThread().getName() + "ThreadID=" + Thread.currentThread().getId());
        photosListView.setDivider(new ColorDrawable(context.getResources().getColor(AppResources.ColorResources.xw_certification_divide)));
        photosListView.setDividerHeight(1);
        photosListView.setAdapter(catalogAdapter);
    }

    /**
     * Cancel (ID_8) reports onClose and then dismisses. The back key reports onClose only on
     * ACTION_UP, so one press notifies once, and returning false leaves the dialog's own back
     * handling in place.
     */
    private void setListeners() {
        photosListView.setOnItemClickListener(this);
        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            @Override
            public boolean onTitleBarMenuClick(View v, int menuId, Object argObj, List<TitleBarItem> secondaryMenuItems) {
                return false;
            }

            @Override
            public void onTitleBarClick(View v, int itemId, Object argObj) {
                if (TitleBarItem.ID_8 == itemId) {
                    if (catalogListener != null) {
                        catalogListener.onClose();
                    }
                    dismiss();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                if (event.KEYCODE_BACK == i && event.getAction() == KeyEvent.ACTION_UP && catalogListener != null) {
                    catalogListener.onClose();
                }
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes catalogNames in the same order the adapter draws the rows, and the name
        // then gives its path list.
        ArrayList<String> catalog = catalogImages.get(catalogNames.get(position));
        if (catalogListener != null) {
            catalogListener.onCatalogSelected(catalogNames.get(position), catalog);
            dismiss();
        }
    }

    public void setCatalogListener(OnCatalogSelectListener catalogListener) {
        this.catalogListener = catalogListener;
    }

    /**
     * onCatalogSelected gets the folder name and the very list stored in catalogImages; onClose
     * fires on cancel or back.
     */
    public interface OnCatalogSelectListener {
        public void onCatalogSelected(String catalogName, List<String> catalog);

        public void onClose();
    }

    /**
     * Each row shows the folder name with its image count and a thumbnail of the folder's first,
     * newest, image.
     */
    class CatalogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            Logger.errorWithTag(logTag, "catalogs.size()=" + catalogNames.size());
            // Both branches return catalogNames.size(); the zero branch only adds a log line.
            if (catalogNames.size() == 0) {
                Logger.errorWithTag(logTag, "catalogs.size()==0>>>>>>>catalogs.size()=" + catalogNames.size());
                return 0;
            }
            return catalogNames.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CatalogViewHolder cvh = null;
            // A final copy of the holder so the anonymous bitmap callback can capture it.
            final CatalogViewHolder capturedHolder;
            // 为ViewHolder控件分配内存
            if (convertView == null) {
                convertView = View.inflate(context,
                        AppResources.LayoutResources.xw_layout_photos_list_item, null);
                cvh = new CatalogViewHolder();
                cvh.icon = (ImageView) convertView.findViewById(AppResources.IdResources.iv_photos_icon);
                cvh.name = (TextView) convertView.findViewById(AppResources.IdResources.tv_photos_name);
                convertView.setTag(cvh);
            } else {
                cvh = (CatalogViewHolder) convertView.getTag();
            }
            Logger.errorWithTag(logTag, catalogImages.get(catalogNames.get(position)).get(0));
            // For example, a folder Camera with 12 paths is shown as Camera(12).
            cvh.name.setText(catalogNames.get(position) + "(" + catalogImages.get(catalogNames.get(position)).size() + ")");
            //避免异步线程影响
            capturedHolder = cvh;
            // The icon tag holds the path it was last asked to show. If a recycled row last showed
            // another folder, its bitmap is cleared so the old thumbnail does not linger while the
            // new one loads.
            Object tag = capturedHolder.icon.getTag();
            if (tag != null) {
                String mTag = (String) tag;
                if (!mTag.equals(catalogImages.get(catalogNames.get(position)).get(0))) {
                    cvh.icon.setImageBitmap(null);
                }

            }
            capturedHolder.icon.setTag(catalogImages.get(catalogNames.get(position)).get(0));//避免异步线程导致图片错乱
            // Loads asynchronously through the shared bitmap cache. The result is applied only if
            // the icon's tag still equals the task URL, so a late bitmap for a row that has since
            // been recycled is dropped.
            CommonManager.getInstance().getBitmapCache().load(catalogImages.get(catalogNames.get(position)).get(0), new BitmapCache.Callback() {
                @Override
                public void onComplete(Object resultObj) {
                    BitmapTask task = (BitmapTask) resultObj;
                    if (capturedHolder.icon.getTag().equals(task.getUrl())) {
                        capturedHolder.icon.setImageBitmap(task.getBitmap());
                    }

                }

            });
            return convertView;

        }

    }

    class CatalogViewHolder {
        ImageView icon;
        TextView name;
    }
}
