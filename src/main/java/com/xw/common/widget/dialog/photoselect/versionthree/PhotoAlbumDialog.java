/*
 * Shows device images in a full-width dialog as a three-column grid with toggles, lets the user
 * pick up to a limit, and hands the chosen paths to an ImageSelectListener. showWithMax inflates
 * the layout and then calls initViews, bindListeners and initAdapter in that order, because the
 * listeners need the views and the adapter needs the loaded paths. imagePaths, selectedPaths and
 * checkedStates are shared by the dialog, the grid adapter and the toggle listener. The title
 * bar's right item opens another album dialog, and its choice replaces imagePaths and clears the
 * selection. A scroll listener sets isScrolling so that getView skips uncached thumbnails while
 * the grid moves fast.
 */
package com.xw.common.widget.dialog.photoselect.versionthree;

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
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.manager.CommonManager;
import com.xw.base.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumDialog extends Dialog implements View.OnClickListener {

	private Context context = null;
	private View contentView = null;
	private GridView photoGrid = null;
	private PhotoGridAdapter photoAdapter = null;
	/**
	 * Paths shown in the grid, in order; adapter positions and toggle tags index into this list.
	 * It is replaced by loadImagePaths or by an album choice.
	 */
	private final ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Paths the user has toggled on, in selection order. A copy is passed to the listener when
	 * finish is tapped.
	 */
	private final List<String> selectedPaths = new ArrayList<String>();

	private TextView finishButton = null;
	private ImageSelectListener selectListener;

	/**
	 * Upper bound on selectedPaths size, set by showWithMax; the toggle listener refuses new
	 * selections once the size reaches it.
	 */
	private int maxSelect = -1;
	/**
	 * Written by the scroll listener and read by getView to decide whether thumbnails that are not
	 * cached yet may be loaded.
	 */
	private boolean isScrolling;
	/**
	 * Per-position flags, sized to imagePaths when the adapter is built or reset; what a cell
	 * shows as selected comes from selectedPaths instead.
	 */
	private boolean[] checkedStates;

    private TitleBarView titleBar;
    private com.xw.common.widget.dialog.photoselect.versiontwo.PhotoAlbumDialog recentAlbumDialog;

    /**
     * Used as the id of the title bar's right item so onTitleBarClick can recognise that item.
     */
    private final int albumRequestCode = 1001;
    private com.xw.common.widget.dialog.photoselect.versiontwo.PhotoAlbumDialog.OnAlbumSelectedListener albumListListener;

    private TitleBarInfo titleMenu;


    /**
     * Keeps the context for inflating and querying; showWithMax later casts it to Activity, so it
     * must be one.
     */
    public PhotoAlbumDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context = context;
	}
	
	/**
	 * Looks views up in contentView, so it only works after showWithMax has inflated it.
	 */
	public void initViews(){
		photoGrid = (GridView) contentView.findViewById(R.id.gv_photos);
		finishButton = (TextView) contentView.findViewById(R.id.tv_finish);
        titleBar = (TitleBarView) contentView.findViewById(R.id.xw_titlebar);
	}

	/**
	 * Paths are loaded first because the adapter constructor sizes checkedStates from imagePaths.
	 */
	public void initAdapter() {
		loadImagePaths();
		photoAdapter = new PhotoGridAdapter();
		photoGrid.setAdapter(photoAdapter);
	}
	
	/**
	 * Each call inflates a fresh content view, so views, listeners and adapter from an earlier
	 * show are replaced.
	 */
	public void showWithMax(int max){
		maxSelect = max;
		selectedPaths.clear();
		contentView = LayoutInflater.from(context).inflate(
                R.layout.xw_select_photo_album, null);
		setContentView(contentView);

		// Width comes from the activity's display metrics, so a 1080-pixel-wide screen gives a
		// 1080-pixel dialog; height wraps the content.
		WindowManager.LayoutParams windowLP = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowLP.width = dm.widthPixels;
        windowLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// Order matters: bindListeners needs the views, and the idle-scroll callback uses the
		// photoAdapter that initAdapter creates.
		initViews();
        bindListeners();
		initAdapter();

        // The factory may return null, in which case the title bar keeps its layout defaults.
        titleMenu = CommonManager.getInstance().getTitleBarFactory().createConfirmTitleBar(context);
        if(titleMenu!=null){
            titleMenu.title(context.getResources().getString(R.string.xw_recent_pictures));

            // The right item becomes an icon-only button whose id is albumRequestCode, which
            // onTitleBarClick checks.
            TitleBarItem rightItem = titleMenu.rightItem;
            if (rightItem != null) {
                rightItem.text = "";
                rightItem.setId(albumRequestCode);
                if (AccountType.XwMerchant.equals(AppConfig.appType)) {
                    rightItem.leftIconRes = R.drawable.xw_ic_select_photo_album_customer;
                } else if(AccountType.XwCustomer.equals(AppConfig.appType)){
                    rightItem.leftIconRes = R.drawable.xw_ic_select_photo_album_customer;
                }
            }

            titleBar.setTitleBarInfo(titleMenu);
        }
        super.show();
	}

    public void bindListeners() {
		finishButton.setOnClickListener(this);
        titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
            @Override
            public boolean onTitleBarMenuClick(View v, int itemId, Object tag, List<TitleBarItem> menuList) {
                return false;
            }

            @Override
            public void onTitleBarClick(View v, int itemId, Object tag) {
                if(TitleBarItem.ID_BACK==itemId){
                    PhotoAlbumDialog.this.dismiss();
                }else if(albumRequestCode==itemId){
                    // The other album dialog is created once and reused, and its listener is
                    // attached only then; albumListListener is assigned further down this method,
                    // before any click can arrive.
                    if(recentAlbumDialog==null){
                        recentAlbumDialog = new com.xw.common.widget.dialog.photoselect.versiontwo.PhotoAlbumDialog(context);
                        recentAlbumDialog.setListener(albumListListener);
                    }
                    recentAlbumDialog.show();
                }
            }
        });
		photoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			private long last;
			private double speed;
			private int lastFirstVisible = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// On idle, the grid is redrawn so that cells skipped during a fling load their
				// thumbnails.
				case SCROLL_STATE_IDLE:
					isScrolling = false;
					photoAdapter.notifyDataSetChanged();
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					isScrolling = false;
					break;
				case SCROLL_STATE_FLING:
					isScrolling = true;
					break;
				}
			}

			// rows passed per second; fast scrolling suppresses thumbnail loading
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Speed is recomputed only when the first visible row changes. If it changes 50 ms
				// after the previous change, speed = 1/50*1000 = 20, above 10, so loading pauses;
				// after 200 ms it is 5 and loading resumes.
				if (lastFirstVisible != firstVisibleItem) {
					long now = System.currentTimeMillis();
					speed = (double) 1 / (now - last) * 1000;
					lastFirstVisible = firstVisibleItem;
					last = now;
					if (speed > 10) {
						isScrolling = true;
					} else {
						isScrolling = false;
					}
				}
			}
		});
        // Replaces the grid contents with the chosen album's paths; a null list leaves the grid
        // empty. It then clears the selection, restores the title bar info and shows the album
        // name as the title.
        albumListListener = new com.xw.common.widget.dialog.photoselect.versiontwo.PhotoAlbumDialog.OnAlbumSelectedListener() {
            @Override
            public void onAlbumSelected(String name, List<String> paths) {
                imagePaths.clear();
                if(paths!=null){
                    int counts = paths.size();
                    for(int i=0;i<counts;i++){
                        imagePaths.add(paths.get(i));
                    }
                }
                photoAdapter.resetSelection();
                titleBar.setTitleBarInfo(titleMenu);
                titleBar.setTitle(name);
            }

        };
	}
	
	/**
	 * Lists every external image, newest first by DATE_ADDED, keeping only rows whose MIME type
	 * contains "image". It replaces what imagePaths held before.
	 */
	public void loadImagePaths() {
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.MediaColumns.MIME_TYPE };
		String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";
		// Column name read by getColumnIndexOrThrow; if the cursor lacks the column, this throws.
		final String mimeType = "mime_type";
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				sortOrder);

		// A null cursor leaves imagePaths as it was.
		if (cursor != null) {
			imagePaths.clear();
			// On an empty cursor, isAfterLast is true right after moveToFirst, so the loop never
			// runs and the list ends empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				String type = cursor.getString(cursor.getColumnIndexOrThrow(mimeType));
				if (!TextUtils.isEmpty(type) && type.contains("image")) {
					imagePaths.add(path);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
	}
	
	/**
	 * Without a listener the click is ignored and the dialog stays open.
	 */
	@Override
	public void onClick(View v) {
		// Hands over a copy of selectedPaths and then dismisses.
		if (v.getId() == R.id.tv_finish && selectListener != null) {
			selectListener.onImagesSelected(new ArrayList<String>(selectedPaths));
			dismiss();
		}
	}
	
	/**
	 * Grid adapter over imagePaths whose cells are recycled, so each getView call rebinds the
	 * toggle, the overlay and the thumbnail. Cell size is a third of the screen width less 40
	 * pixels, using integer division: a 1080-pixel screen gives (1080-40)/3 = 346.
	 */
	private class PhotoGridAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		int itemSize = (DisplayUtil.screenWidth - 40) / 3;;

		public PhotoGridAdapter() {
			inflater = LayoutInflater.from(context);
			checkedStates = new boolean[imagePaths.size()];
			int counts = imagePaths.size();
			for(int i=0;i<counts;i++){
				checkedStates[i] = false;
			}
		}
		
		/**
		 * Called when imagePaths is replaced: it clears the selection so no path from the old list
		 * stays selected, then updates the finish button and the grid.
		 */
		public void resetSelection(){
			selectedPaths.clear();
			checkedStates = new boolean[imagePaths.size()];
			int counts = imagePaths.size();
			for(int i=0;i<counts;i++){
				checkedStates[i] = false;
			}
			refreshFinishButton();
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
		public View getView(final int position, View contextView,
				ViewGroup parent) {
			
			final ThumbnailHolder holder;
			if(contextView == null){
				holder = new ThumbnailHolder();
				contextView = inflater.inflate(R.layout.xw_photo_select_item, null);
				holder.thumbnail = (ImageView) contextView.findViewById(R.id.iv_photo);
				holder.selectOverlay = (ImageView) contextView.findViewById(R.id.iv_photo_select);
				holder.toggle = (ToggleButton) contextView.findViewById(R.id.toggle_button);
				contextView.setTag(holder);
			}else{
				holder = (ThumbnailHolder) contextView.getTag();
			}
			// The same size is applied to the toggle so that it covers the thumbnail.
			ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.thumbnail.setLayoutParams(params);
			holder.toggle.setLayoutParams(params);
			// The thumbnail's tag holds the path it last showed. If a recycled view showed a
			// different path, its bitmap is cleared so the old picture does not appear at the new
			// position.
			Object obj = holder.thumbnail.getTag();
			if(obj != null){
				String path = (String) obj;
				if(!path.equals(imagePaths.get(position))){
					holder.thumbnail.setImageBitmap(null);
				}
			}
			// The toggle's tag carries the position for SelectToggleListener, and a new listener
			// per bind captures this cell's overlay.
			holder.toggle.setTag(position);
			holder.thumbnail.setTag(imagePaths.get(position));
			holder.toggle.setOnClickListener(new SelectToggleListener(holder.selectOverlay));
			if(selectedPaths.contains(imagePaths.get(position))){
				holder.toggle.setChecked(true);
				holder.selectOverlay.setVisibility(View.VISIBLE);
			} else {
				holder.toggle.setChecked(false);
				holder.selectOverlay.setVisibility(View.GONE);
			}
			// while scrolling fast, only bind thumbnails that are already cached
			try {
				// The cache lookup key is the path with "false" appended. The callback sets the
				// bitmap only if the thumbnail's tag still equals the task's URL, so a late result
				// for a recycled cell is dropped. Exceptions from the cache leave the cell without
				// an image.
				if (!isScrolling || CommonManager.getInstance().getBitmapCache().getBitmap(imagePaths.get(position) + false) != null) {
					CommonManager.getInstance().getBitmapCache().load(imagePaths.get(position), new BitmapCache.Callback() {
						@Override
						public void onComplete(Object result) {
							BitmapTask task = (BitmapTask) result;
							if (holder.thumbnail.getTag().equals(task.getUrl())) {
								holder.thumbnail.setImageBitmap(task.getBitmap());
							}
						}
					});
				}
			} catch (Exception e) {

			}

			return contextView;
		}
		
		private class ThumbnailHolder {
			private ImageView thumbnail = null;
			private ImageView selectOverlay = null;
			private ToggleButton toggle = null;
		}

	}
	
	/**
	 * Click handler for one cell's toggle: it reads the position from the toggle's tag and updates
	 * selectedPaths, the overlay it was built with, and the finish button.
	 */
	private class SelectToggleListener implements View.OnClickListener{

		View selectedOverlay;
		
		public SelectToggleListener(View selectedView) {
			this.selectedOverlay = selectedView;
		}
		
		@Override
		public void onClick(View v) {
			if(v instanceof ToggleButton){
				ToggleButton toggle = (ToggleButton) v;
				int position = (Integer) toggle.getTag();
				
				// limit reached: only deselecting is allowed
				if(selectedPaths.size() >= maxSelect){
					toggle.setChecked(false);
					selectedOverlay.setVisibility(View.GONE);
					if(!removeSelected(imagePaths.get(position))){
                        CustomToast.getInstance().showShort("\u6700\u591a\u53ea\u80fd\u9009\u62e9" + maxSelect + "\u5f20");
                    }
					refreshFinishButton();
					return;
				}

				// The ToggleButton has already flipped its checked state before onClick, so
				// isChecked gives the new state.
				if(toggle.isChecked()){
					selectedOverlay.setVisibility(View.VISIBLE);
					selectedPaths.add(imagePaths.get(position));
				}else{
					selectedOverlay.setVisibility(View.GONE);
					selectedPaths.remove(imagePaths.get(position));
				}
				refreshFinishButton();
			}
		}
		
	}
	
	/**
	 * Returns true only when the path was selected and is now removed, updating the label; the
	 * caller then refreshes the button anyway.
	 */
	private boolean removeSelected(String path){
		if(selectedPaths.contains(path)){
            selectedPaths.remove(path);
        }else{
            return false;
        }
		finishButton.setText("\u5b8c\u6210(" + selectedPaths.size() + ")");
		return true;
	}
	
	/**
	 * Disables finish when nothing is selected; the label ends with the count in parentheses, so
	 * two selections end with "(2)".
	 */
	private void refreshFinishButton(){
        finishButton.setEnabled(selectedPaths.size() > 0);
        finishButton.setText("\u5b8c\u6210(" + selectedPaths.size() + ")");
	}
	
	public interface ImageSelectListener{
		void onImagesSelected(List<String> images);
	}
	
	public void setSelectListener(ImageSelectListener listener){
		this.selectListener = listener;
	}

}
