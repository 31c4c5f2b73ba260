/*
 * Lets the user pick a photo folder from the device's media store in a full-width dialog. Each
 * show() inflates the layout, then finds views, binds listeners and scans the image store, in that
 * order, because the later steps use the views found first. The scan groups image paths by their
 * parent folder name into catalogPhotos, while catalogNames keeps the folders in the order first
 * met. The adapter renders each folder from these two collections. Choosing a row hands the folder
 * name and its path list to the CatalogSelectListener and dismisses the dialog, while the cancel
 * item in the title bar and the back key report onCancel.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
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
import com.xw.base.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件的目录列表（按当前有图片的文件夹）
 * <p>catalogPhotos存储目录以及对应目录下的所有图片，目录名在catalogNames
 */
public class PhotoListDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Tag for the debug log lines written during the scan and while the adapter builds rows.
     */
    private String logTag = "PhotosList";

    //布局
    private View contentView;
    private ListView listView;
    private TitleBarView titleBar;

    //文件目录:符合条件的目录以及对应存的图片路径，按日期排好序的
    private Map<String, ArrayList<String>> catalogPhotos = new HashMap<String, ArrayList<String>>();
    //目录名称
    private List<String> catalogNames = new ArrayList<String>();
    /**
     * Rebuilt on every scan, so the list always reads the latest contents of the two collections.
     */
    private CatalogAdapter adapter;

    private CatalogSelectListener selectListener;
    /**
     * Must be an Activity: show() casts it to read the display metrics.
     */
    private Context context = null;

    //设定为自定义dialog的style，以实现效果
    public PhotoListDialog(Context context) {
        // The dialog style is fixed; callers cannot pass their own.
        super(context, AppResources.StyleResources.ShareDialog);
        this.context = context;
    }

    @Override
    public void show() {
        //获取窗口的默认布局，动态设置宽高
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_frag_photos_list, null);
        // A new content view is inflated on each show(), so views, listeners and the adapter are
        // all recreated every time the dialog opens.
        setContentView(contentView);

        WindowManager.LayoutParams params = getWindow().getAttributes();


        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The width is the full screen width in pixels, and the height follows the content.
        params.width = dm.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // initViews must run before the other two steps, since both dereference listView and
        // titleBar.
        initViews();
        bindListeners();
        loadCatalogs();

        //初始化TitleBar相关属性
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);

        //右边取消
        titleBarInfo.rightItem = new TitleBarItem(TitleBarItem.ID_8);
        // The right item uses ID_8, the id the title bar listener checks to treat a tap as cancel.
        titleBarInfo.rightItem.text = getContext().getString(
                AppResources.StringRes.xw_cancel);
        titleBarInfo.rightItem.textColorRes = AppResources.ColorResources.color_ff3a55;

        //中间标题
        titleBarInfo.title(context.getResources().getString(AppResources.StringRes.xw_photos));


        if (titleBarInfo != null) {
            titleBar.bind(titleBarInfo);
        }

        // The base show() runs last, after the content, list and title bar are filled.
        super.show();
    }

    //实例化布局
    private void initViews() {
        listView = (ListView) contentView.findViewById(AppResources.IdResources.photos_lv);
        titleBar = (TitleBarView) contentView.findViewById(AppResources.IdResources.xw_titlebar);
    }

    //加载本地文件库的相册
    private void loadCatalogs() {
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE};
        // Sorting by DATE_ADDED descending makes the first path met in each folder its newest
        // image.
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " desc");
        // Both collections are cleared before refilling, so showing the dialog again does not
        // duplicate folders.
        catalogNames.clear();
        if (cursor != null) {
            catalogPhotos.clear();
            try {
        // On an empty cursor isAfterLast is true right away, so the loop adds nothing and the list
        // is empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String data = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            String mimeType = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
            // Rows with no MIME type, or one without "image" in it, are skipped without being
            // grouped.
            if (TextUtils.isEmpty(mimeType) || !mimeType.contains("image")) {// 无法判断或者不是image格式
                cursor.moveToNext();
                continue;
            }

            String[] os = data.split("/");
            // The folder is the second-to-last path segment, e.g.
            // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera"; folders sharing a name under
            // different parents are merged into one entry.
            String catalogName = os[os.length - 2];//文件夹名
            if (!catalogPhotos.containsKey(catalogName)) {// 不包括该文件夹
                ArrayList<String> paths = new ArrayList<String>();
                // Because of the descending sort, index 0 of each list is the newest image, and
                // the adapter uses it as the folder's cover.
                paths.add(data);//该文件夹的第一张图片存在数组的第0位
                catalogPhotos.put(catalogName, paths);
                // Names are added only when first seen, so folders appear ordered by their newest
                // image.
                catalogNames.add(catalogName);
            } else {// 如果存在，说明这个文件夹已经加入，追加图片路径
                catalogPhotos.get(catalogName).add(data);
            }
            cursor.moveToNext();
        }
            } finally {
                // The cursor is closed even if a column lookup throws.
                cursor.close();
            }
        }


        //将文件夹的name和Photos添加进去
        adapter = new CatalogAdapter();
        Logger.errorWithTag(logTag, catalogNames.size() + "ThreadName=" + Thread.currentThread().getName() + "ThreadID=" + Thread.currentThread().getId());
        // The divider is set before the adapter, giving rows a 1-pixel line in the app's divider
        // color.
        listView.setDivider(new ColorDrawable(context.getResources().getColor(AppResources.ColorResources.xw_certification_divide)));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }

    //数据适配
    class CatalogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is just the number of folder names; both branches return
            // catalogNames.size().
            Logger.errorWithTag(logTag, "catalogs.size()=" + catalogNames.size());
            if (catalogNames.size() == 0) {
                Logger.errorWithTag(logTag, "catalogs.size()==0>>>>>>>catalogs.size()=" + catalogNames.size());
                return 0;
            } else {
                return catalogNames.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item or id; onItemClick reads the folder straight from the two
            // collections by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in the view's tag, so findViewById runs only
            // when a row is first inflated.
            CatalogViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, AppResources.LayoutResources.xw_layout_photos_list_item, null);
                holder = new CatalogViewHolder();
                holder.icon = (ImageView) convertView.findViewById(AppResources.IdResources.iv_photos_icon);
                holder.nameLabel = (TextView) convertView.findViewById(AppResources.IdResources.tv_photos_name);
                convertView.setTag(holder);
            } else {
                holder = (CatalogViewHolder) convertView.getTag();
            }

            //设文件名和文件夹内文件数
            Logger.errorWithTag(logTag, catalogPhotos.get(catalogNames.get(position)).get(0));
            // Shows the folder name with its image count, e.g. "Camera(12)".
            holder.nameLabel.setText(catalogNames.get(position) + "(" + catalogPhotos.get(catalogNames.get(position)).size() + ")");

            //防止图片错位，Tag与当前封面路径不同时先清空图片
            Object oldS = holder.icon.getTag();
            // When a recycled row moves to a folder with a different cover, its old bitmap is
            // cleared so the wrong picture does not linger while the new one loads.
            if (oldS != null && !((String) oldS).equals(catalogPhotos.get(catalogNames.get(position)).get(0))) {
                holder.icon.setImageBitmap(null);
            }
            // The icon's tag records which cover path the row currently wants.
            holder.icon.setTag(catalogPhotos.get(catalogNames.get(position)).get(0));
            final CatalogViewHolder capturedHolder = holder;
            //加载图标
            CommonManager.getInstance().getBitmapCache().load(catalogPhotos.get(catalogNames.get(position)).get(0), new BitmapCache.Callback() {
                @Override
                public void onComplete(Object obj) {
                    BitmapTask task = (BitmapTask) obj;
                    // A bitmap is applied only if the row still wants that path; a late result
                    // from before the row was recycled is dropped.
                    if (capturedHolder.icon.getTag().equals(task.getUrl())) {// 防止列表乱序显示
                        capturedHolder.icon.setImageBitmap(task.getBitmap());
                    }
                }
            });

            return convertView;
        }

    }


    /**
     * Caches a row's two child views so they are found once per inflated row.
     */
    class CatalogViewHolder {
        ImageView icon;
        TextView nameLabel;
    }

    //绑定监听
    private void bindListeners() {
        listView.setOnItemClickListener(this);
        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            @Override
            public void onTitleBarClick(View titleBar, int itemId, Object obj) {
                // Only the cancel item is handled: it reports onCancel if a listener is set and
                // always dismisses.
                if (TitleBarItem.ID_8 == itemId) {
                    if (selectListener != null) {
                        selectListener.onCancel();
                    }
                    dismiss();
                }
            }

            @Override
            public boolean onTitleBarMenuClick(View titleBar, int itemId, Object obj, List<TitleBarItem> menuItems) {
                return false;
            }
        });
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is reported on ACTION_UP only, so one press gives a single onCancel.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && selectListener != null) {
                    selectListener.onCancel();
                }
                // Returning false leaves the key to the dialog's default handling, which still
                // closes it.
                return false;
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The full path list of the tapped folder is passed to the listener, newest first.
        ArrayList<String> list = catalogPhotos.get(catalogNames.get(position));
        if (selectListener != null) {
            selectListener.onCatalogSelected(catalogNames.get(position), list);
            // Without a listener, a tap neither reports a folder nor closes the dialog.
            dismiss();
        }
    }

    public void setSelectListener(CatalogSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    /**
     * onCatalogSelected gets the folder name and its image paths; onCancel comes from the title
     * bar cancel item or the back key.
     */
    public interface CatalogSelectListener {

        void onCatalogSelected(String catalog, List<String> photoFiles);

        void onCancel();

    }
}
