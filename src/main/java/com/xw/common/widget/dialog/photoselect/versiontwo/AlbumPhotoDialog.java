/*
 * Shows a full-width dialog with a three-column grid of device images, newest first, lets the user
 * tick up to a maximum number, and hands the chosen file paths to a listener when the finish
 * button is tapped. showWithMax must be called to display it: it resets the selection, inflates
 * the layout, then runs initViews, setListeners and setupGrid in that order, since each later step
 * uses views or listeners the earlier one set. photoPaths and selectedPaths are shared by the grid
 * adapter, the per-cell click listener and the album callback. Tapping the title bar's right item
 * opens a PhotoAlbumDialog whose choice replaces the grid contents and clears the selection.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;
import android.app.Dialog;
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
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.manager.CommonManager;
import com.xw.base.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统相册（选取照片）
 * 步骤：
 *1.实现 setListener设置照片回调接口
 *2.设置 showWithMax(10)最大可选数
 */
public class AlbumPhotoDialog extends Dialog implements View.OnClickListener {
	private View contentView = null;
	private GridView gridView = null;
	private PhotoAdapter adapter = null;

	/**
	 * Paths shown in the grid, in display order; it is refilled in place by loadPhotos and by the
	 * album callback, so the adapter always reads the current list.
	 */
	private final ArrayList<String> photoPaths = new ArrayList<String>();
	/**
	 * Paths the user has ticked, in tick order; this is what the finish button reports, and its
	 * size drives the button label and the limit check.
	 */
	private final List<String> selectedPaths = new ArrayList<String>();
	private TextView finishButton = null;
	/**
	 * Upper bound on selections, set by showWithMax; the limit check compares the selection size
	 * against it.
	 */
	private int maxCount = -1;

	/**
	 * True while the grid is judged to be moving fast; getView then skips loading thumbnails that
	 * are not already cached.
	 */
	private boolean scrolling; // 是否正在滚动
	private boolean[] checkedStates;
	private Context context = null;
	/**
	 * Created on the first tap of the title bar's right item and reused afterwards.
	 */
	private PhotoAlbumDialog albumDialog;
	private OnPhotosSelectedListener listener;
	private PhotoAlbumDialog.OnAlbumSelectedListener albumSelectListener;
	private TitleBarView titleBar;
	private TitleBarInfo titleBarModel;
	private final int requestCode = 0x3e9;
	public AlbumPhotoDialog(Context context){
		// Only stores the context; views are built later in showWithMax. The context must be an
		// Activity, because showWithMax casts it to read the display size.
		super(context, AppResources.StyleResources.ShareDialog);
		this.context = context;
	}

	public void initViews() {
		gridView = (GridView) contentView.findViewById(AppResources.IdResources.gv_photos);
		finishButton = (TextView) contentView.findViewById(AppResources.IdResources.tv_finish);
		titleBar = (TitleBarView) contentView.findViewById(AppResources.IdResources.xw_titlebar);

	}

	public void setupGrid() {
		// loadPhotos must run before the adapter is built, because the adapter sizes its state
		// array from photoPaths.
		loadPhotos();
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
	}

	// 显示
	public void showWithMax(int max){
		maxCount = max;
		// Clearing here means each showing starts with nothing ticked, even when the same dialog
		// instance is reused.
		selectedPaths.clear();
		contentView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_select_photo_album, null);
		setContentView(contentView);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The dialog is made as wide as the display reported by the Activity's window manager.
		p.width = metrics.widthPixels;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;

		initViews();
		setListeners();
		setupGrid();
		// The title bar is configured only when the factory returns a model; otherwise the
		// layout's own title bar is left as it is.
		titleBarModel = CommonManager.getInstance().getTitleBarFactory().createConfirmTitleBar(context);
		if(titleBarModel != null){
			titleBarModel.title(context.getResources().getString(AppResources.StringRes.xw_recent_pictures));
			TitleBarItem right = titleBarModel.rightItem;
			if (right != null){
				// The right item shows an icon instead of text, and the id 0x3e9 given here is
				// what the title bar listener matches to open the album list.
				right.text = "";
				right.setId(0x3e9);
				if (AccountType.XwMerchant.equals(AppConfig.appType)) {
					right.leftIconRes = AppResources.DrawableRes.xw_ic_select_photo_album_customer;
				} else if (AccountType.XwCustomer.equals(AppConfig.appType)) {
					right.leftIconRes = AppResources.DrawableRes.xw_ic_select_photo_album_customer;
				}
			}
			titleBar.setTitleBarInfo(titleBarModel);
		}
		super.show();
	}
	public void setListeners() {
		finishButton.setOnClickListener(this);
		titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
			@Override
			public void onTitleBarClick(View view, int barId, Object param) {
				if(TitleBarItem.ID_BACK == barId){
					dismiss();
				}else if(0x3e9 == barId){
					// The album dialog is created lazily and receives albumSelectListener, which
					// is assigned further down in this same method before any click can reach this
					// code.
					if(albumDialog == null){
						albumDialog = new PhotoAlbumDialog(context);
						albumDialog.setListener(albumSelectListener);
					}
					albumDialog.show();
				}
			}

			@Override
			public boolean onTitleBarMenuClick(View view, int itemId, Object param, List<TitleBarItem> menu) {
				return false;
			}
		});

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirstVisibleItem = 0;
			private long lastTimeMillis = 0;
			private double speed = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrolling = false;
					// On idle the grid is rebound so cells skipped during a fling now get their
					// thumbnails.
					adapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrolling = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					scrolling = true;
					break;
				}
			}


			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Speed is sampled only when the first visible row changes and is roughly row
				// changes per second. Example: a change 50 ms after the previous one gives 1.0 /
				// 50 * 1000 = 20, above 10, so scrolling is set; a change after 200 ms gives 5 and
				// clears it. Two changes in the same millisecond divide by zero in double
				// arithmetic, giving infinity, which also counts as scrolling.
				if(lastFirstVisibleItem != firstVisibleItem) {
					long curTimeMillis = System.currentTimeMillis();
					speed = 1.0 / (curTimeMillis - lastTimeMillis) * 1000.0;
					lastFirstVisibleItem = firstVisibleItem;
					lastTimeMillis = curTimeMillis;
					if(speed > 10) {
						scrolling = true;
					}else {
						scrolling = false; 
					}
				}
			}
		});
		albumSelectListener = new PhotoAlbumDialog.OnAlbumSelectedListener() {
			@Override
			public void onAlbumSelected(String albumName, List<String> photos) {
				// The grid's list is refilled with the album's entries rather than replaced, so
				// the adapter keeps the same list; a null list leaves the grid empty.
				photoPaths.clear();
				if(photos != null) {
					int count = photos.size();
					for(int i=0; i<count; i++) {
						photoPaths.add(photos.get(i));
					}
				}
				// The old ticks no longer match the new paths, so the selection and the finish
				// button are reset before the grid redraws.
				adapter.resetSelection();
				// The stored model is reapplied first, and the album name then overrides its
				// title.
				titleBar.setTitleBarInfo(titleBarModel);
				titleBar.setTitle(albumName);
			}
		};
	}

	/**
	 * 最近的图片
	 */
	public void loadPhotos() {
		// Queries every external image row, newest first by date added, keeping only rows whose
		// MIME type contains "image"; the list is cleared only when the query returns a cursor, so
		// a null cursor leaves the previous contents.
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE };
		Cursor imageCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (imageCursor != null ) {
			photoPaths.clear();
			imageCursor.moveToFirst();
			while (!imageCursor.isAfterLast()) {
				String path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				String mimeType = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
				if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")) {
					photoPaths.add(path);
				}
				imageCursor.moveToNext();
			}
			imageCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.IdResources.tv_finish && listener != null) {
			// Passes a copy of the dialog's selection list. Without a listener, tapping does
			// nothing and the dialog stays open.
			listener.onPhotosSelected(new ArrayList<String>(selectedPaths));
			dismiss();
		}
	}

	// 取消本次选择
	private boolean deselect(String imagePath){
		// Returns true only when the path was selected and has been removed; the label is updated
		// here, but the enabled state is left to the caller's updateFinishButton.
		boolean retValue = false;
		if(selectedPaths.contains(imagePath)){
			selectedPaths.remove(imagePath);
			finishButton.setText("完成("+selectedPaths.size()+")");
			retValue = true;
		}
		return retValue;
	}

	// 更新完成按钮
	private void updateFinishButton(){
		// Enabled only with at least one path selected; the label shows the count, for example
		// 完成(2).
		finishButton.setEnabled(selectedPaths.size() > 0 );
		finishButton.setText("完成(" + selectedPaths.size() + ")");
	}

	/**
	 * 相册选择列表
	 */
	private class PhotoAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		/**
		 * Cell side length in pixels, from the screen width split across three columns; for a
		 * 1080-pixel screen this is (1080 - 20 - 20) / 3 = 346 after integer division.
		 */
		int itemSize = (DisplayUtil.screenWidth - 20 - 10 * 2) / 3;

		public PhotoAdapter() {
			inflater = LayoutInflater.from(context);
			// One flag per current photo, all false; resetSelection rebuilds it the same way when
			// the photo list changes.
			checkedStates = new boolean[photoPaths.size()];
			int count = photoPaths.size();
			for (int i = 0; i < count; i++) {
				checkedStates[i] = false;
			}
		}

		// 清除所选
		public void resetSelection(){
			// Must be called after photoPaths is refilled, so that the flag array matches the new
			// count.
			selectedPaths.clear();
			checkedStates = new boolean[photoPaths.size()];
			int count = photoPaths.size();
			for (int i = 0; i < count; i++) {
				checkedStates[i] = false;
			}
			updateFinishButton();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public Object getItem(int i) {return photoPaths.get(i);}

		@Override
		public long getItemId(int id) {return 0;}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			PhotoViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new PhotoViewHolder();
				view = inflater.inflate(AppResources.LayoutResources.xw_photo_select_item, null);
				viewHolder.thumbnail = (ImageView) view.findViewById(AppResources.IdResources.iv_photo);
				viewHolder.selectIcon = (ImageView) view.findViewById(AppResources.IdResources.iv_photo_select);
				viewHolder.toggleButton = (ToggleButton) view.findViewById(AppResources.IdResources.toggle_button);
				view.setTag(viewHolder);
			}else {
				viewHolder = (PhotoViewHolder) view.getTag();
			}
			// The same size object is applied to both the thumbnail and the toggle, so the toggle
			// matches the thumbnail's size.
			ViewGroup.LayoutParams params = viewHolder.thumbnail.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			viewHolder.thumbnail.setLayoutParams(params);
			viewHolder.toggleButton.setLayoutParams(params);

			// A recycled cell still holds the previous photo's path as its tag; its old bitmap is
			// cleared when the path differs, so the wrong image is not shown while the new one
			// loads.
			String oldPath = (String)viewHolder.thumbnail.getTag();
			if(oldPath != null && !oldPath.equals(photoPaths.get(position))){
				viewHolder.thumbnail.setImageBitmap(null);
			}
			// The toggle carries its position so the click listener can find the path, and the
			// thumbnail carries its path so async results can be matched.
			viewHolder.toggleButton.setTag(position);
			viewHolder.thumbnail.setTag(photoPaths.get(position));

			// A fresh listener on each bind captures this cell's select icon.
			viewHolder.toggleButton.setOnClickListener(new ItemCheckListener(viewHolder.selectIcon));
			// The checked state comes from selectedPaths rather than from the recycled view, so
			// ticks follow the photo, not the cell.
			if(selectedPaths.contains(photoPaths.get(position))){
				viewHolder.toggleButton.setChecked(true);
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.toggleButton.setChecked(false);
				viewHolder.selectIcon.setVisibility(View.GONE);
			}

			try{
				// Thumbnails load when the grid is not flinging, or during a fling if the cache
				// already holds an entry keyed by the path with "false" appended. Any exception
				// from the cache is swallowed, and the cell keeps its current image.
				if(!scrolling || (CommonManager.getInstance().getBitmapCache().getBitmap(photoPaths.get(position) + String.valueOf(false))!= null)){
					final PhotoViewHolder finalViewHolder = viewHolder;
					CommonManager.getInstance().getBitmapCache().load(photoPaths.get(position), new BitmapCache.Callback() {
						@Override
						public void onComplete(Object result) {
							BitmapTask task = (BitmapTask) result;
							// The cell may have been rebound to another path before the load
							// finished; the bitmap is set only if the tag still matches the task's
							// URL.
							if(finalViewHolder.thumbnail.getTag().equals(task.getUrl())){
								finalViewHolder.thumbnail.setImageBitmap(task.getBitmap());
							}
						}
					});
				}
			} catch(Exception e) {
			}
			return view;
		}

		private class PhotoViewHolder {
			private ImageView thumbnail = null;
			private ImageView selectIcon = null;
			private ToggleButton toggleButton = null;
		}
	}

	/**
	 * 选择监听
	 */
	private class ItemCheckListener implements View.OnClickListener{
		View selectIcon;
		public ItemCheckListener(View selectIcon) {
			this.selectIcon = selectIcon;
		}

		@Override
		public void onClick(View v) {
			if(v instanceof ToggleButton){
				ToggleButton checkBox = (ToggleButton)v;
				// The position comes from the tag set in getView.
				int pos = (Integer)checkBox.getTag();
				// 已达到最多可选数量
				if(selectedPaths.size() >= maxCount){
					checkBox.setChecked(false);
					selectIcon.setVisibility(View.GONE);
					if (!deselect(photoPaths.get(pos))) {
						CustomToast.getInstance().showShort("最多只能选择" + maxCount + "张");
					}
					updateFinishButton();
				} else {
					// Below the limit, the new checked state decides whether the path is added or
					// removed.
					if(checkBox.isChecked()){
						selectIcon.setVisibility(View.VISIBLE);
						selectedPaths.add(photoPaths.get(pos));
					} else {
						selectIcon.setVisibility(View.GONE);
						selectedPaths.remove(photoPaths.get(pos));
					}
					updateFinishButton();
				}
			}
		}
	}

	public void setListener(OnPhotosSelectedListener listener) {
		this.listener = listener;
	}
	public interface OnPhotosSelectedListener {
		void onPhotosSelected(List<String> photoItems);
	}
}
