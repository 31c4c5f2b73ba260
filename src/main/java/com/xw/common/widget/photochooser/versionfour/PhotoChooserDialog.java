/*
 * Shows a full-width dialog that lists device images from the media store in a four-column grid
 * and lets the user tick up to a maximum number of them. showGallery must run first: it inflates
 * the layout, then calls findViews, setListeners and setupAdapter in that order, because
 * setListeners needs the found views. imagePaths, selectedPaths and checkedStates are shared by
 * the dialog, the grid adapter and the per-cell click listener. Picking an album in
 * PhotoCatalogDialog replaces imagePaths and clears the selection. The finish view hands the
 * listener a copy of the selection, while the title bar cancel item and the album dialog's close
 * report onCancel.
 */
package com.xw.common.widget.photochooser.versionfour;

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
 * 选择相册图片窗口
 */
public class PhotoChooserDialog extends Dialog implements View.OnClickListener {

	/**
	 * Used for inflating, media store queries and window metrics; showGallery casts it to
	 * Activity, so it must be one.
	 */
	private Context context = null;
	private View rootView = null;
	private GridView gridView = null;
	private GalleryAdapter adapter = null;

	/**
	 * Paths of the grid cells in display order, indexed by grid position; filled by loadImages or
	 * replaced by an album choice.
	 */
	private final ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Paths the user ticked, in tick order; its size is compared with maxCount to enforce the
	 * limit.
	 */
	private final List<String> selectedPaths = new ArrayList<String>();
	/**
	 * Rebuilt to the size of imagePaths by the adapter constructor and by resetSelection.
	 */
	private boolean[] checkedStates;

	private SelectListener listener = null;

	private TextView finishView = null;
	/**
	 * Selection limit set by showGallery; it stays -1 until then.
	 */
	private int maxCount = -1;

	private PhotoCatalogDialog albumDialog;
	private PhotoCatalogDialog.OnCatalogSelectListener albumListener;

	private TitleBarView titleBar;
	private TitleBarInfo titleBarConfig;
	/**
	 * Id of the title bar's right-hand cancel item, matched in onTitleBarClick.
	 */
	private final int menuId = 1001;

	/**
	 * True while the grid flings or moves faster than ten items a second; getView then shows only
	 * thumbnails already in the cache.
	 */
	private boolean isFastScrolling;

	public interface SelectListener {
		void onSelected(List<String> paths);

		void onCancel();
	}


	/**
	 * Only stores the context; no views exist until showGallery inflates them.
	 */
	public PhotoChooserDialog(Context context) {
		super(context, AppResources.StyleResources.ShareDialog);
		this.context = context;
	}

    /**
     * find views
     */
	public void findViews(){
		// Reads from rootView, so it only works after showGallery has inflated the layout.
		gridView = (GridView) rootView.findViewById(AppResources.IdResources.gv_photos);
		finishView = (TextView) rootView.findViewById(AppResources.IdResources.tv_finish);
		titleBar = (TitleBarView) rootView.findViewById(AppResources.IdResources.xw_titlebar);
	}

    /**
     * setup Adapter
     */
	public void setupAdapter(){
		// Images are loaded before the adapter is built because the adapter constructor sizes
		// checkedStates from imagePaths.
		loadImages();
		adapter = new GalleryAdapter();
		gridView.setAdapter(adapter);
	}

    /**
     * The caller invokes show to display dialog.
     * @param count the total number of photo you can select
     */
	public void showGallery(int count) {
		// Each call starts a fresh session: it sets the limit, clears the previous selection and
		// re-inflates the layout.
		maxCount = count;
		selectedPaths.clear();
		rootView = LayoutInflater.from(context)
				.inflate(AppResources.LayoutResources.xw_layout_photo_select_gallery, null);
		setContentView(rootView);

		// Reads the display width from the host activity's window manager and writes it, with a
		// match-parent height, into the window attributes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		lp.width = metric.widthPixels;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		findViews();
		setListeners();
		// loadImages replaces what imagePaths held before.
		setupAdapter();
		// The config may be null, and then the title bar keeps its own content; otherwise it gets
		// the recent-pictures title and a cancel item with menuId. The same config is reapplied
		// when an album is chosen.
		titleBarConfig = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(context);
		if(titleBarConfig != null) {
			titleBarConfig.title(context.getResources().getString(AppResources.StringRes.xw_recent_pictures));
			titleBarConfig.rightItem = new TitleBarItem(menuId);
			titleBarConfig.rightItem.text = getContext().getString(AppResources.StringRes.xw_cancel);
			titleBarConfig.rightItem.textColorRes = AppResources.ColorResources.color_1976d2;
			titleBar.setTitleBarInfo(titleBarConfig);
		}
		super.show();
	}

    /**
     * set listeners
     */
	public void setListeners(){
		finishView.setOnClickListener(this);
		titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
			@Override
			public boolean onTitleBarMenuClick(View v, int id, Object userData, List<TitleBarItem> titleBarItems) {
				return false;
			}

			@Override
			public void onTitleBarClick(View v, int id, Object userData) {
				// A tap on the title opens the album picker, which is created once and reused; a
				// tap on the right item reports cancel and closes.
				if(TitleBarItem.ID_TITLE == id){
					if(albumDialog == null){
						albumDialog = new PhotoCatalogDialog(context);
						albumDialog.setCatalogListener(albumListener);
					}
					albumDialog.show();
				}else if(menuId == id){
					if (listener != null) {
						listener.onCancel();
					}
					dismiss();
				}
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			// These fields remember the last first-visible position and when it changed, so that
			// onScroll can estimate speed in items per second.
			private int lastFirstVisibleItem = 0;
			private long lastTime = 0;
			private double speed = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						isFastScrolling = true;
						break;
					// Returning to idle clears the fast flag and refreshes the grid, so cells
					// skipped during fast scrolling now start their loads.
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						isFastScrolling = false;
						adapter.notifyDataSetChanged();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						isFastScrolling = false;
						break;

					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Speed is sampled only when the first visible position changes.
				if (lastFirstVisibleItem != firstVisibleItem) {
					final long currentTime = System.currentTimeMillis();
					final long timeToScrollOneElement = currentTime - lastTime;
					// One item per change is assumed. For example, 80 ms since the last change
					// gives 1/80*1000 = 12.5, which is above 10 and counts as fast; 200 ms gives
					// 5, which does not.
					speed = ((double) 1 / timeToScrollOneElement) * (double) 1000;
					lastFirstVisibleItem = firstVisibleItem;
					lastTime = currentTime;
					isFastScrolling = speed > 10;
				}
			}
		});
		
		// Built here but attached only when the album dialog is first created in onTitleBarClick.
		albumListener = new PhotoCatalogDialog.OnCatalogSelectListener() {
			
			@Override
			public void onCatalogSelected(String name, List<String> picturePaths) {
				// Replaces the grid contents with the chosen album's paths; a null list leaves the
				// grid empty.
				imagePaths.clear();
				if(picturePaths != null){
					int length = picturePaths.size();
					for (int i = 0; i < length; i++) {
						imagePaths.add(picturePaths.get(i));
					}
				}
				// The selection is cleared because paths from the previous list no longer match
				// the grid; resetSelection also refreshes the grid.
				adapter.resetSelection();
				// The stored config is reapplied first, then the album name replaces the title.
				titleBar.setTitleBarInfo(titleBarConfig);
				titleBar.setTitle(name);
			}
			
			@Override
			public void onClose() {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		};
	}
	
    /**
    * query the images from the media store, newest first.
    */
	public void loadImages(){
		// Queries only the path and MIME type of external images, sorted by date added descending
		// so the newest come first.
		String[] filter = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE};
		ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filter,
                     null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        if(cursor != null) {
          try {
        	// The list is cleared only when the query returns a cursor; a null cursor keeps the
        	// previous list.
        	imagePaths.clear();
        	cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                // Rows whose MIME type is empty or does not contain "image" are skipped.
                if(!TextUtils.isEmpty(type) && type.contains("image")) {
					imagePaths.add(path);
                }
                
                cursor.moveToNext();
            }
          } finally {
            cursor.close();
          }
        }
	}


	public void setListener(SelectListener listener) {
		this.listener = listener;
	}

	private void onSelectionChanged(){};

	@Override
	public void onClick(View v) {
		int viewResId = v.getId();
		// Only the finish view reacts, and only when a listener is set; without one the dialog
		// stays open.
		if(viewResId == AppResources.IdResources.tv_finish && listener != null){
			// The listener gets a copy of selectedPaths.
			listener.onSelected(new ArrayList<String>(selectedPaths));
			dismiss();
		}
	}

	/**
	 * Grid adapter over imagePaths; each cell's check state is read from selectedPaths, so
	 * recycled cells show the right state.
	 */
	private class GalleryAdapter extends BaseAdapter {
		
		private LayoutInflater inflater = null;
		
		//每个元素的尺寸
		int itemSize = (DisplayUtil.screenWidth - 40) / 4;
		
		public GalleryAdapter() {
			inflater = LayoutInflater.from(context);
			// checkedStates is sized from the current imagePaths, so the adapter must be built
			// after the images are loaded.
			checkedStates = new boolean[imagePaths.size()];
			int length = imagePaths.size();
			for (int i = 0; i < length; i++) {
				checkedStates[i] = false;
			}
		}
		
		/**
		 * Called after imagePaths is replaced: it drops the selection, resizes checkedStates to
		 * the new list and redraws the grid.
		 */
		public void resetSelection(){
			selectedPaths.clear();
			checkedStates = new boolean[imagePaths.size()];
			int length = imagePaths.size();
			for (int i = 0; i < length; i++) {
				checkedStates[i] = false;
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
			ViewHolder holder = null;
			// Cells are recycled through the ViewHolder stored as the view tag; only new cells
			// inflate the item layout.
			if(convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(AppResources.LayoutResources.xw_layout_photo_select_gallery_item, null);
				holder.imageView = (ImageView) convertView.findViewById(AppResources.IdResources.iv_photo);
				holder.checkBox = (CheckBox) convertView.findViewById(AppResources.IdResources.iv_photo_select);
				holder.toggleButton = (ToggleButton) convertView.findViewById(AppResources.IdResources.toggle_button);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//动态调整子项的尺寸
			ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
			// The image and the toggle are both sized to itemSize, which is the screen width minus
			// 40 px split over four columns; a 1080 px screen gives (1080-40)/4 = 260 px squares.
			layoutParams.width = itemSize;
			layoutParams.height = itemSize;
			holder.imageView.setLayoutParams(layoutParams);
			holder.toggleButton.setLayoutParams(layoutParams);
			
			// The image view's tag holds the path it last showed. A recycled cell bound to a
			// different path is blanked, so the old picture does not show while the new one loads.
			final Object tag = holder.imageView.getTag();
			if(tag != null && !((String)tag).equals(imagePaths.get(position))) {
				holder.imageView.setImageBitmap(null);
			}
			// The toggle carries its position for CheckBoxClickListener, and each bind sets a new
			// listener tied to this cell's check box.
			holder.toggleButton.setTag(position);
			holder.imageView.setTag(imagePaths.get(position));
			holder.toggleButton.setOnClickListener(new CheckBoxClickListener(holder.checkBox));
			
			//判断是否有选中项，有的状态中是否有该项
			boolean isHas = false;
			// The check state is derived from selectedPaths by path, so it survives recycling and
			// scrolling.
			if(selectedPaths.contains(imagePaths.get(position))){
				isHas = true;
			}else {
				isHas = false;
			}
			//更新选中状态 到view中
			if(isHas){
				holder.checkBox.setChecked(true);
			}else {
				holder.checkBox.setChecked(false);
			}
			holder.toggleButton.setChecked(isHas);
			
			try {
				//快速滚动时只加载已缓存的图片
				if(isFastScrolling) {
					final Object cached = 
							CommonManager.getInstance().getBitmapCache().getBitmap(imagePaths.get(position) + false);
					if(cached == null) {
						return convertView;
					}
					
				}
				
				final ViewHolder loadHolder = holder;
				// The callback can arrive after the cell has been recycled, so it sets the bitmap
				// only when the image view's tag still equals the task's URL.
				CommonManager.getInstance().getBitmapCache().load(imagePaths.get(position), new BitmapCache.Callback() {
					@Override
					public void onComplete(Object result) {
						BitmapTask task = (BitmapTask) result;
						if(loadHolder.imageView.getTag().equals(task.getUrl())) {
							loadHolder.imageView.setImageBitmap(task.getBitmap());
						}
					}
				});
				
			}catch(Exception e) {
				
			}
			return convertView;
		}
		
		private class ViewHolder {
			private ImageView imageView = null;
			private CheckBox checkBox = null;
			private ToggleButton toggleButton = null;
		}
	}
	
	/**
	 * 公用的多选监听器
	 */
	private class CheckBoxClickListener implements View.OnClickListener {
		
		/**
		 * Check box of the cell this listener was made for; it mirrors the toggle.
		 */
		View checkBox;
		
		public CheckBoxClickListener(View checkBox) {
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			if(v instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) v;
				// The position comes from the tag that getView set on the toggle.
				int position = (int) toggleButton.getTag();
				// When the limit is already reached, the toggle is forced off. A path that was
				// selected is simply deselected; otherwise a toast reports the limit. For example,
				// with maxCount 3 and three photos picked, tapping a fourth shows the toast, and
				// tapping a picked one unticks it.
				if (selectedPaths.size() >= maxCount) {
                    toggleButton.setChecked(false);
                    ((CheckBox) checkBox).setChecked(false);
                    if (!deselect(imagePaths.get(position))) {
                        CustomToast.getInstance().showShort("最多只能选择" + maxCount + "张");
                    }
                    onSelectionChanged();
				}else {
					((CheckBox) checkBox).setChecked(toggleButton.isChecked());
					if(toggleButton.isChecked()) {
						selectedPaths.add(imagePaths.get(position));
					}else {
						selectedPaths.remove(imagePaths.get(position));
					}
						
					onSelectionChanged();
				}
			}
		}
	}

    /**
     * Removes obj from selectedPaths and returns whether it had been selected.
     */
    private boolean deselect(String obj) {
        boolean result = false;
        if (selectedPaths.contains(obj)) {
            selectedPaths.remove(obj);
            result = true;
        }
        return result;
    }
}
