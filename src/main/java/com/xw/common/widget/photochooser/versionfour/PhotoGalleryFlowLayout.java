/*
 * Shows a flow grid of square photo tiles, each backed by an upload item, plus a trailing
 * placeholder tile that opens the photo source dialog while fewer than maxCount photos are
 * present. Paths chosen in SelectGetPhotoDialogFragment come back through photoSelectCallback into
 * addPhotos, which builds a Waiting upload item and a tile for each non-empty path. imageItems and
 * itemViews stay index-aligned, so a position means the same photo in both lists. Tapping a tile
 * opens FullScreenPhotoPopupWindow, whose delete and checkbox callbacks keep firstLocation (the
 * cover index, -1 for none) current and report it through FirstLocationListener. Each method that
 * changes tiles removes the placeholder before appending and re-adds it last, so the placeholder
 * always stays at the end.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager.UploadStatus;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.widget.FlowLayout;
import com.xw.common.widget.photochooser.PhotoGalleryBase;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFlowLayout extends PhotoGalleryBase {
	private PhotoItemView placeholderView;

	private PhotoGalleryFlowLayout.FirstLocationListener firstLocationListener;
	private int firstLocation;//封面图，默认为第一张图
	private FullScreenPhotoPopupWindow popupWindow = null;
	private SelectGetPhotoDialogFragment dialogFragment;

	/**
	 * The screen width minus 35dp is split into four columns with integer division. For example, a
	 * 1080px screen at density 3 gives (1080 - 105) / 4 = 243px per tile.
	 */
	private int itemWidth = (DisplayUtil.screenWidth - DisplayUtil.dpToPx(35.0f)) / 4;//每个item的宽度
	private int itemHeight = itemWidth;//每个item的高度
	/**
	 * Index i here is the tile for imageItems.get(i). addPhotos, setUploadedItems, deleteItem,
	 * refreshItems and clearItems all update both lists together.
	 */
	private List<PhotoItemView> itemViews = new ArrayList<PhotoItemView>();//可见的组件
	/**
	 * Reused buffer: each getSuccessItems call clears and refills it, so a list returned earlier
	 * changes on the next call.
	 */
	private List<ImgUploadItemImpl> successItems = new ArrayList<ImgUploadItemImpl>();
	/**
	 * Kept here so that both initPopupWindow and later setFirstButtonVisibility calls apply it to
	 * the popup's cover checkbox.
	 */
	private int firstButtonVisibility = View.VISIBLE;

	/**
	 * One shared instance is wired to every tile by createItemView, the placeholder included. Its
	 * add tap leads to selectPhoto, an image tap leads to showFullScreen, and both upload outcomes
	 * go to galleryListener.onItemUpdated.
	 */
	protected final PhotoItemView.ItemCallback uploadCallback = new PhotoItemView.ItemCallback() {
		@Override
		public void onAddClick() {
			Logger.debug("leon photoGallery selectPhoto");
			selectPhoto();
		}


		@Override
		public void onShowImage(ImgUploadItemImpl item) {
			Logger.debug("leon photoGallery fullScreen");
			showFullScreen(item);
		}

		@Override
		public void onUploadFailed(ImgUploadItemImpl item) {
			Logger.debug("leon photoGallery uploadFail");
			if (galleryListener != null) {
				galleryListener.onItemUpdated(item);
			}
		}

		@Override
		public void onUploadSuccess(ImgUploadItemImpl item) {
			Logger.debug("leon photoGallery uploadSuccess");
			if (galleryListener != null) {
				galleryListener.onItemUpdated(item);
			}
		}

	};

	public PhotoGalleryFlowLayout(Context context) {
		super(context);
		initViews();
	}

	public PhotoGalleryFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public PhotoGalleryFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Filters imageItems in order, keeping only items whose status is Uploaded.
	 */
	public List<ImgUploadItemImpl> getSuccessItems() {
		successItems.clear();
		for (ImgUploadItemImpl item : imageItems) {
			if (UploadStatus.Uploaded.equals(item.getStatus())) {
				successItems.add(item);
			}
		}
		return successItems;
	}

	private final FullScreenPhotoPopupWindow.PopupActionListener fullScreenCallback = new FullScreenPhotoPopupWindow.PopupActionListener() {
		@Override
		public void onPageDelete(int index) {
			Logger.info("leon onDelete location:" + index);
			int oldLocation = firstLocation;
			deleteItem(index);
			if (firstLocationListener != null) {
				//删除前为有封面图的状态且本次无封面图
				if (oldLocation != -1 && firstLocation == -1) {
					firstLocationListener.onFirstLocationChanged(-2);
				} else {
					firstLocationListener.onFirstLocationChanged(firstLocation);
				}
			}
		}

		// Traced through: a checked index becomes the cover and is reported as that index. An
		// uncheck sets firstLocation to -1 and reports -2.
		@Override
		public void onCheckedChange(int index, boolean isChecked) {
			if (!isChecked) {
				firstLocation = -1;
			} else {
				firstLocation = index;
			}
			int oldLocation = -2;
			if (isChecked) {
				oldLocation = firstLocation;
			}
			if (firstLocationListener != null) {
				firstLocationListener.onFirstLocationChanged(oldLocation);
			}
		}
	};

	/**
	 * camera and photo callback
	 */
	protected final SelectGetPhotoDialogFragment.PhotoSelectedListener photoSelectCallback = new SelectGetPhotoDialogFragment.PhotoSelectedListener() {

		// After the tiles are added, the listener receives the whole imageItems list, not only the
		// new items.
		@Override
		public void onPhotosSelected(List<String> pathList) {
			addPhotos(pathList);
			if (galleryListener != null) {
				galleryListener.onItemsLoaded(imageItems);
			}
		}
	};

	/**
	 * The value is stored and also pushed to the popup, so it holds for both an existing popup and
	 * one created later.
	 */
	public void setFirstButtonVisibility(int firstButtonVisibility) {
		this.firstButtonVisibility = firstButtonVisibility;
		if (popupWindow != null) {
			popupWindow.setCheckBoxVisibility(this.firstButtonVisibility);
		}
	}

	/**
	 * Runs from every constructor. Using the view id in dialogTag lets galleries with different
	 * ids keep separate dialog fragments. A fragment the FragmentManager already holds under that
	 * tag is reused, and the result listener is set again in both cases so picks reach this
	 * instance.
	 */
	private void initViews() {
		placeholderView = createPlaceholderView();
		placeholderView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
		dialogTag = "tag_" + getId();
		dialogFragment = findExistingDialog();
		if (dialogFragment == null) {
			dialogFragment = new SelectGetPhotoDialogFragment();
		}
		dialogFragment.setResultListener(photoSelectCallback);
		initPopupWindow();
	}


	/**
	 * The popup is anchored to this view and takes the base titleBarInfo as it stands at
	 * construction.
	 */
	private void initPopupWindow() {
		popupWindow = new FullScreenPhotoPopupWindow(getContext(), titleBarInfo);
		popupWindow.setListener(fullScreenCallback);
		popupWindow.setAnchor(this);
		popupWindow.setCheckBoxVisibility(this.firstButtonVisibility);
	}


	private PhotoItemView createPlaceholderView() {
		PhotoItemView addView = createItemView();
		return addView;
	}

	/**
	 * Every tile is the same itemWidth × itemHeight size and reports to uploadCallback. Subclasses
	 * may override this to supply other tiles.
	 */
	protected PhotoItemView createItemView() {
		PhotoItemView itemButton = new PhotoItemView(getContext());
		itemButton.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		itemButton.setCallback(uploadCallback);
		return itemButton;
	}

	@Override
	protected ViewGroup createContainer() {
		FlowLayout v = new FlowLayout(getContext());
		v.setHorizontalSpacing(14);
		v.setVerticalSpacing(14);
		v.setGravity(Gravity.LEFT);
		addView(v);
		return v;
	}


	/**
	 * Returns null when the context is not a FragmentActivity, or when the tag finds no fragment
	 * or one of another type.
	 */
	private SelectGetPhotoDialogFragment findExistingDialog() {
		Context context = getContext();
		if (!(context instanceof FragmentActivity)) {
			return null;
		}
		String tag = dialogTag;
		if (tag == null) {
			tag = "SelectGetPhotoDialogFragment";
		}
		FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment instanceof SelectGetPhotoDialogFragment) {
			return (SelectGetPhotoDialogFragment) fragment;
		} else {
			return null;
		}
	}

	@Override
	protected void addPhotos(List<String> pathList) {
		if (pathList == null || pathList.isEmpty()) {
			return;
		}
		container.removeView(placeholderView);
		for (int i = 0; i < pathList.size(); ++i) {
			String path = pathList.get(i);
			Logger.error("liao file path :" + i + " " + path);
			if (!TextUtils.isEmpty(path)) {
				PhotoItemView itemButton = createItemView();
				itemButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
				//创建上传图片对象
				ImgUploadItemImpl item = new ImgUploadItemImpl(uploadRunnable);
				item.setFilePath(path);
				item.setStatus(UploadStatus.Waiting);
				item.setUrl("");
				item.setIsPrivate(isPrivate);
				itemButton.setImageItem(item);
				imageItems.add(item);
				itemViews.add(itemButton);
				container.addView(itemButton);
			}
		}

		// The placeholder is re-added only while below maxCount: with maxCount 9 and 9 items there
		// is no add tile. The getParent check keeps it from being added twice, which addView would
		// reject.
		if (imageItems.size() < maxCount && placeholderView.getParent() == null) {
			container.addView(placeholderView);
		}
	}

	/**
	 * Replaces all current content. Null or empty input leaves only the placeholder. Null entries
	 * and entries with an empty url are skipped, and each kept item is marked Uploaded and stored
	 * in imageItems as the same object.
	 */
	public void setUploadedItems(List<ImgUploadItemImpl> imgItems) {
		clearItems();
		if (imgItems == null || imgItems.isEmpty()) {
			container.addView(placeholderView);
			return;
		}
		for (int i = 0; i < imgItems.size(); i++) {
			ImgUploadItemImpl imgItem = imgItems.get(i);
			if (null != imgItem && !TextUtils.isEmpty(imgItem.getUrl())) {
				Logger.error("liao file url :" + i + " " + imgItem.getUrl());
				PhotoItemView itemButton = createItemView();
				itemButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
				imgItem.setRunnable(uploadRunnable);
				imgItem.setStatus(UploadStatus.Uploaded);
				imgItem.setFilePath(imgItem.getFilePath());
				imgItem.setIsPrivate(isPrivate);
				itemButton.setImageItem(imgItem);
				imageItems.add(imgItem);
				itemViews.add(itemButton);
				container.addView(itemButton);
			}
		}
		if (imageItems.size() < maxCount && placeholderView.getParent() == null) {
			container.addView(placeholderView);
		}
	}


	@Override
	protected void deleteItem(int location) {
		if (location >= 0 && location < imageItems.size()) {
			if (imageItems.get(location).getStatus() == UploadStatus.Uploading) {
				CustomToast.getInstance().showShort("上传过程中不能删除");
			} else {
				if (firstLocation == location) {
					firstLocation = -1;
				}
				if (firstLocation > location) {
					firstLocation -= 1;
				}
				ImgUploadItemImpl item = imageItems.remove(location);
				// The removed item is flagged with setCanCel before the listener is told of the
				// deletion.
				item.setCanCel(true);
				if (galleryListener != null) {
					galleryListener.onItemDeleted(item);
				}
				container.removeView(placeholderView);
				PhotoItemView view = itemViews.remove(location);
				container.removeView(view);
			}
		}
		// Runs even when nothing was removed, so the add tile returns once the count drops below
		// maxCount.
		if (imageItems.size() < maxCount && placeholderView.getParent() == null) {
			container.addView(placeholderView);
		}
	}

	@Override
	protected void refreshItems() {
		if (imageItems.size() > 0) {
			Logger.info("leon refreshItems");
			container.removeAllViews();
			itemViews.clear();
			for (int i = 0; i < imageItems.size(); ++i) {
				ImgUploadItemImpl item = imageItems.get(i);
				PhotoItemView photoItem = createItemView();
				if (item.getStatus() == UploadStatus.Uploading) {
					item.setStatus(UploadStatus.Failed);
				}
				item.setIsPrivate(isPrivate);
				photoItem.setImageItem(item);
				itemViews.add(photoItem);
				container.addView(photoItem);
			}
			if (imageItems.size() < maxCount && placeholderView.getParent() == null) {
				container.addView(placeholderView);
			}
		}
	}

	@Override
	public void clearItems() {
		imageItems.clear();
		if (container != null) {
			container.removeAllViews();
		}
		itemViews.clear();
	}

	@Override
	protected void selectPhoto() {
		int remainedCount = maxCount - imageItems.size();
		if (remainedCount < 1) {
			CustomToast.getInstance().showLong("只能上传" + maxCount + "张图片");
			return;
		}
		FragmentActivity activity = (FragmentActivity) getContext();
		if (dialogFragment.isAdded()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.remove(dialogFragment);
			ft.commitAllowingStateLoss();
		}
		dialogFragment.showDialogForCount(activity.getSupportFragmentManager(), remainedCount, dialogTag);
	}

	@Override
	public void setTitleBarInfo(TitleBarInfo info) {
	}

	@Override
	protected void showFullScreen(ImgUploadItemImpl item) {
		int index = imageItems.indexOf(item);
		//出错提示
		if (popupWindow != null) {
			popupWindow.show(index, imageItems);
		} else {
			new RuntimeException("fullScreenSlidePopupWindow is null,title is no init!!!");
		}
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Clears the cover in both this view and the popup without notifying firstLocationListener.
	 */
	public void clearFirstLocation() {
		firstLocation = -1;
		popupWindow.resetSelection();
	}

	/**
	 * The index is stored as given and sent to the popup, and the listener is not notified.
	 */
	public void setFirstLocation(int location) {
		this.firstLocation = location;
		popupWindow.setSelectedIndex(location);
	}

	public void setFirstPictureInterface(PhotoGalleryFlowLayout.FirstLocationListener firstLocationListener) {
		this.firstLocationListener = firstLocationListener;
	}

	//选择封面后的事件回调
	public interface FirstLocationListener {
		/**
		 * As traced above, location is the cover index, -1 when there was and is no cover, or -2
		 * when the cover was just removed or unchecked.
		 */
		void onFirstLocationChanged(int location);
	}
}
