/*
 * Shows a full-width dialog that lists the device's local images grouped into albums, where an
 * album is the parent folder of each image path, and hands the chosen album's image paths to a
 * listener. show() inflates the layout, then binds views, then listeners, then loads albums; the
 * later steps depend on listView and titleBar found by bindViews. imagesByAlbum and albumNames are
 * filled by loadAlbums and read by the adapter and the click handler, so a list position always
 * maps to the same album in both. Each row shows the album name, its image count, and its newest
 * image as a thumbnail loaded through the shared bitmap cache.
 */
package com.xw.common.widget.photochooser.versiontwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
 * Dialog选择相簿
 */

public class PhotoAlbumDialog extends Dialog implements AdapterView.OnItemClickListener {
    private String logTag = "PhotosList";

    private AlbumAdapter adapter;
    private View contentView;
    private ListView listView;
    private TitleBarView titleBar;
    private OnAlbumSelectedListener albumListener;

    private Map<String, ArrayList<String>> imagesByAlbum = new HashMap<String, ArrayList<String>>();// 用于存放分好类的通过扫描得到的所有相簿中的图片
    private List<String> albumNames = new ArrayList<String>();// 用于存放扫描得到的所有相簿名，与imagesByAlbum一一对应

    private Context context = null;

    /**
     * The context must be an Activity, because show() casts it to read the screen width; it is
     * also used to inflate layouts and query the content resolver.
     */
    public PhotoAlbumDialog(Context context) {
        super(context, AppResources.StyleResources.ShareDialog);

        this.context = context;
    }

    @Override
    public void show() {
        // The layout is inflated on every call, so each show() rebuilds the views and rescans the
        // albums.
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_frag_photos_list, null);
        setContentView(contentView);

        // set width of dialog to the screen width
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高度
        // Example: on a screen 1080 pixels wide, the dialog width is set to 1080 while its height
        // follows the content.
        lp.width = (int) d.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Order matters: bindListeners and loadAlbums use listView and titleBar, which are null
        // until bindViews runs.
        bindViews();// 绑定view
        bindListeners();// 绑定事件
        loadAlbums();

        // The back item's click is handled by the title bar listener set in bindListeners, which
        // dismisses the dialog.
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
        titleBarInfo.title(context.getResources().getString(AppResources.StringRes.xw_photos));
        if (titleBarInfo != null) {
            titleBar.bind(titleBarInfo);
        }

        super.show();
    }

    private void bindViews() {
        listView = (ListView) contentView.findViewById(AppResources.IdResources.photos_lv);
        titleBar = (TitleBarView) contentView.findViewById(AppResources.IdResources.xw_titlebar);
    }

    // 扫描本地图片，并按照相簿名存放在map中
    private void loadAlbums() {
        // 获取内容解析者
        ContentResolver cr = context.getContentResolver();
        // DATA supplies the file path used to derive the album; MIME_TYPE is used to keep only
        // images.
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE};
        // 查询本地图片库，按添加时间倒序
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED
                        + " desc");
        // 判断Cursor
        if (cursor != null) {
            // 清空Map
            imagesByAlbum.clear();
        }
        // 清空原有的相簿名
        albumNames.clear();

        if (cursor != null) {
            // On an empty cursor, isAfterLast is already true, so the loop does not run and both
            // collections stay empty.
            cursor.moveToFirst();
        }
        while (cursor != null && !cursor.isAfterLast()) {
            // 图片路径
            String path = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));

            // Rows whose MIME type is empty or lacks "image" are skipped.
            if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
                String[] tempName = path.split("/");
                // The album is the second-to-last path segment. Example:
                // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera".
                String albumName = tempName[tempName.length - 2];
                // Because rows arrive newest first, index 0 of each album list is its newest
                // image, and albumNames is ordered by each album's newest image.
                if (!imagesByAlbum.containsKey(albumName)) {
                    ArrayList<String> albumImages = new ArrayList<String>();
                    albumImages.add(path);
                    imagesByAlbum.put(albumName, albumImages);
                    albumNames.add(albumName);
                } else {
                    ArrayList<String> albumImages = imagesByAlbum.get(albumName);
                    albumImages.add(path);
                }
            }
            cursor.moveToNext();
        }
        // 关闭游标
        if (cursor != null) {
            cursor.close();
        }
        // The adapter is created only after both collections are filled, so getCount sees the
        // final album count.
        adapter = new AlbumAdapter();
        Logger.errorWithTag(logTag, albumNames.size() + "ThreadName=" + Thread.currentThread().getName() + "ThreadID=" + Thread.currentThread().getId());
        listView.setDivider(new ColorDrawable(context.getResources().getColor(AppResources.ColorResources.xw_certification_divide)));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);

        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            @Override
            public void onTitleBarClick(View titleBarView, int tag, Object item) {
                if (TitleBarItem.ID_BACK == tag) {
                    dismiss();
                }
            }

            @Override
            public boolean onTitleBarMenuClick(View titleBarView, int tag, Object item, List<TitleBarItem> menuItems) {
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index albumNames in the same order the adapter uses to draw rows.
        ArrayList<String> pick_photo = imagesByAlbum.get(albumNames.get(position));
        // Without a listener, a click does nothing and the dialog stays open.
        if (albumListener != null) {
            albumListener.onAlbumSelected(albumNames.get(position), pick_photo);
            dismiss();
        }
    }

    public void setAlbumListener(OnAlbumSelectedListener albumListener) {
        this.albumListener = albumListener;
    }

    /**
     * Receives the album name and its image paths, newest first.
     */
    public interface OnAlbumSelectedListener {
        void onAlbumSelected(String albumName, List<String> photos);
    }

    /**
     * Cached in each row's tag so a recycled row skips findViewById.
     */
    class AlbumViewHolder {
        ImageView imageView;
        TextView textView;
    }

    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Logger.errorWithTag(logTag, "catalogs.size()=" + albumNames.size());

            if (albumNames.size() == 0) {
                Logger.errorWithTag(logTag, "catalogs.size()==0>>>>>>>catalogs.size()=" + albumNames.size());
                return 0;
            }

            // Returns the album count; when it is zero, the branch above returns the same value
            // after logging.
            return albumNames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;

            // A null convertView means a new row is needed; otherwise the row and its holder are
            // reused from a row scrolled off screen.
            if (convertView == null) {
                convertView = View.inflate(context, AppResources.LayoutResources.xw_layout_photos_list_item, null);
                holder = new AlbumViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(AppResources.IdResources.iv_photos_icon);
                holder.textView = (TextView) convertView.findViewById(AppResources.IdResources.tv_photos_name);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }

            // Final copy so the asynchronous callback below can reach this row's views.
            final AlbumViewHolder capturedHolder = holder;

            Logger.errorWithTag(logTag, imagesByAlbum.get(albumNames.get(position)).get(0));
            // Example: an album "Camera" with 12 images is shown as "Camera(12)".
            holder.textView.setText(albumNames.get(position) + "(" + imagesByAlbum.get(albumNames.get(position)).size() + ")");

            //listview滑动解决图片错位问题
            Object tag = holder.imageView.getTag();
            // The image view's tag holds the cover path last requested for this row. If a recycled
            // row last showed another album, its old bitmap is cleared so it is not shown under
            // the new name.
            if (tag != null) {
                if (!((String) tag).equals(imagesByAlbum.get(albumNames.get(position)).get(0))) {
                    holder.imageView.setImageBitmap(null);
                }
            }
            holder.imageView.setTag(imagesByAlbum.get(albumNames.get(position)).get(0));
            CommonManager.getInstance().getBitmapCache().load(imagesByAlbum.get(albumNames.get(position)).get(0), new BitmapCache.Callback() {
                @Override
                public void onComplete(Object obj) {
                    BitmapTask task = (BitmapTask) obj;
                    // The bitmap is applied only if the row still wants this path; a load that
                    // finishes after the row was reused for another album is dropped.
                    if (capturedHolder.imageView.getTag().equals(task.getUrl())) {
                        capturedHolder.imageView.setImageBitmap(task.getBitmap());
                    }
                }
            });

            return convertView;
        }

    }

}
