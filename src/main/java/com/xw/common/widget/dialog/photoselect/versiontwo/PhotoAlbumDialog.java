/*
 * Groups the device's images into albums by the name of the folder that directly holds each file,
 * and lists them with each row showing the folder name, its photo count and its newest photo as a
 * cover. Every show call rebuilds the layout and reruns the media query, so the list reflects the
 * current store. albumNames keeps the album order, albumPhotos maps each name to its paths, and
 * the adapter reads both by position. Tapping a row passes the album name and its path list to the
 * listener and closes the dialog.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
 * 相册列表
 */
public class PhotoAlbumDialog extends Dialog implements AdapterView.OnItemClickListener {
	class AlbumViewHolder {
		ImageView cover;
		TextView nameText;
	}

	private View contentView;
	private ListView listView;
	private AlbumAdapter adapter;
	private OnAlbumSelectedListener listener;
	private TitleBarView titleBar;
	private String TAG = "PhotosList";
	/**
	 * Folder name to image paths, newest first within each album; every list holds at least one
	 * path because it is created with one.
	 */
	private Map<String, ArrayList<String>> albumPhotos = new HashMap<String, ArrayList<String>>();
	/**
	 * Album names in first-seen order; since the query is newest first, an album whose latest
	 * image is newer comes earlier.
	 */
	private List<String> albumNames = new ArrayList<String>();

	private Context context = null;

	public PhotoAlbumDialog(Context context){
		super(context, AppResources.StyleResources.ShareDialog);
		this.context= context;
	}

	@Override
	public void show(){
		// Content is inflated again on each show, so views, listeners and adapter are all replaced
		// rather than reused.
		contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_frag_photos_list, null);
		setContentView(contentView);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		p.width = metrics.widthPixels;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		initViews();
		setListeners();
		loadAlbums();
		TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
		titleBarInfo.title(context.getResources().getString(AppResources.StringRes.xw_photos));
		if(titleBarInfo != null) {
			titleBar.setTitleBarInfo(titleBarInfo);
		}
		super.show();
	}

	private void initViews() {
		listView = (ListView) contentView.findViewById(AppResources.IdResources.photos_lv);
		titleBar = (TitleBarView) contentView.findViewById(AppResources.IdResources.xw_titlebar);
	}

	/**
	 * Load albums.
	 */
	private void loadAlbums() {
	  // Same newest-first image query as the grid dialog, filtered to rows whose MIME type
	  // contains "image".
	  String[] projection = { MediaStore.Images.Media.DATA,MediaStore.Images.Media.MIME_TYPE};
	  Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");

	  if (cursor != null) {
		   albumPhotos.clear();
	  }
	  albumNames.clear();
	  if (cursor != null) {
		  cursor.moveToFirst();
	  }
	  while (cursor != null && !cursor.isAfterLast()) {
		    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
		    if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
			     // The album key is the path segment before the file name:
			     // /storage/emulated/0/DCIM/Camera/a.jpg gives Camera. Folders with the same name
			     // under different parents share one album.
			     String[] catalogs = path.split("/");
			     String catalog = catalogs[catalogs.length - 2];
			     // The first path seen for a folder starts its list and adds the name to
			     // albumNames; later paths are appended.
			     if (!albumPhotos.containsKey(catalog)) {
			    	 ArrayList<String> files = new ArrayList<String>();
			    	 files.add(path);
			    	 albumPhotos.put(catalog, files);
			    	 albumNames.add(catalog);
			     } else {
			    	 ArrayList<String> files = albumPhotos.get(catalog);
			    	 files.add(path);
			     }
		    }
		    cursor.moveToNext();
	    }
		if (cursor != null) {
			cursor.close();
		}
		// The adapter is built after both collections are filled; it holds no copy and reads them
		// on every call.
		adapter = new AlbumAdapter();
		Logger.errorWithTag(TAG, albumNames.size()+"ThreadName="+Thread.currentThread().getName()+"ThreadID="+Thread.currentThread().getId());
		listView.setDivider(new ColorDrawable(context.getResources().getColor(AppResources.ColorResources.xw_certification_divide)));
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
			@Override
			public boolean onTitleBarMenuClick(View view, int itemId, Object param, List<TitleBarItem> menu) {
				return false;
			}

			@Override
			public void onTitleBarClick(View view, int barId, Object param) {
				if(TitleBarItem.ID_BACK == barId){
					dismiss();
				}
			}
		});
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list passed on is the one stored in the map, not a copy; AlbumPhotoDialog copies its
		// entries into its own list. Without a listener a tap neither reports nor closes.
		ArrayList<String> photos = albumPhotos.get(albumNames.get(position));
		if (listener != null) {
			listener.onAlbumSelected(albumNames.get(position), photos);
			dismiss();
		}
	}

	/**
	 * 相册列表 依赖 AlbumViewHolder
	 */
	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Logger.errorWithTag(TAG,"catalogs.size()="+albumNames.size());
			if (albumNames.size() == 0) {
				Logger.errorWithTag(TAG,"catalogs.size()==0"+">>>>>>>"+"catalogs.size()="+albumNames.size());
				return 0;
			} else {
				return albumNames.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// onItemClick looks albums up by position in albumNames, not through this value.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AlbumViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(context, AppResources.LayoutResources.xw_layout_photos_list_item, null);
				viewHolder = new AlbumViewHolder();
				viewHolder.cover = (ImageView) convertView.findViewById(AppResources.IdResources.iv_photos_icon);
				viewHolder.nameText = (TextView) convertView.findViewById(AppResources.IdResources.tv_photos_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AlbumViewHolder) convertView.getTag();
			}
			// get(0) is the album's newest path, used both in the log and as the cover; it always
			// exists because no empty album is created.
			Logger.errorWithTag(TAG, albumPhotos.get(albumNames.get(position)).get(0));
			viewHolder.nameText.setText(albumNames.get(position) + "(" + albumPhotos.get(albumNames.get(position)).size()+")");
			// Recycled rows keep the previous cover path as a tag; the bitmap is cleared when it
			// differs, so a stale cover is not shown while the new one loads.
			String oldPath = (String)viewHolder.cover.getTag();
			if(oldPath != null && !oldPath.equals(albumPhotos.get(albumNames.get(position)).get(0))){
				viewHolder.cover.setImageBitmap(null);
			}
			viewHolder.cover.setTag(albumPhotos.get(albumNames.get(position)).get(0));
			CommonManager.getInstance().getBitmapCache().load(albumPhotos.get(albumNames.get(position)).get(0), new BitmapCache.Callback() {
				@Override
				public void onComplete(Object result) {
					BitmapTask task = (BitmapTask) result;
					// The bitmap is set only if the row still shows the same cover path, since the
					// row may have been rebound in the meantime.
					if(viewHolder.cover.getTag().equals(task.getUrl())){
						viewHolder.cover.setImageBitmap(task.getBitmap());
					}
				}
			});
			return convertView;
		}
	}

	public void setListener(OnAlbumSelectedListener listener) {
		this.listener = listener;
	}
	public interface OnAlbumSelectedListener {
		void onAlbumSelected(String albumName, List<String> photoItems);
	}
}
