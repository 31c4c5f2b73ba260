/*
 * Holds two upload-item lists and a current item, and replaces them either directly through
 * setSelection or from PhotoGalleryEditDialog's confirm callback. Both paths run the same steps:
 * copy the lists, recount photoCount, choose the current item, pass it to addItem, then notify the
 * inherited callback. Tapping add opens the edit dialog seeded with the current state.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.base.component.upload.ImgUploadItemImpl;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectView extends PhotoSelectView2 {
	private int maxCount = 10;
	/**
	 * Passed to the edit dialog as its column count.
	 */
	private int columnCount = 5;
	private PhotoGalleryEditDialog photoGridView;


	public PhotoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PhotoSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoSelectView(Context context) {
		super(context);
	}

	/**
	 * photoCount is the sum of both sizes, so 3 items plus 2 selected gives 5. With no currentItem
	 * given, the first selected item is used, then the first item, and if both lists are empty,
	 * null reaches addItem. The callback receives the argument lists, not the internal copies.
	 */
	public void setSelection(List<ImgUploadItemImpl> items,
							 List<ImgUploadItemImpl> selectedItems,
							 ImgUploadItemImpl currentItem) {
		this.items.clear();
		this.items.addAll(items);
		this.selectedItems.clear();
		this.selectedItems.addAll(selectedItems);
		this.photoCount = this.items.size() + this.selectedItems.size();
		this.currentItem = currentItem;
		ImgUploadItemImpl curItem = currentItem;
		if (this.currentItem == null) {//currentItem为空的时候，取选择图片中的第一个图片存入并清空选择的图片
			if (this.selectedItems.size() != 0) {
				curItem = this.selectedItems.get(0);
			}
			if (curItem == null && this.items.size() != 0) {
				curItem = this.items.get(0);
			}
		}
		this.currentItem = curItem;
		addItem(curItem);
		if (callback != null) {
			callback.onPhotosSubmitted(items, selectedItems, curItem);
		}
	}

	private PhotoGalleryEditDialog.OnSelectListener selectionListener = new PhotoGalleryEditDialog.OnSelectListener() {
		// Uses the same copy-and-fallback steps as setSelection, applied to the dialog's result.
		@Override
		public void onConfirm(List<ImgUploadItemImpl> items,
							  List<ImgUploadItemImpl> selectedItems,
							  ImgUploadItemImpl currentItem) {
			PhotoSelectView.this.items.clear();
			PhotoSelectView.this.items.addAll(items);
			PhotoSelectView.this.selectedItems.clear();
			PhotoSelectView.this.selectedItems.addAll(selectedItems);
			PhotoSelectView.this.photoCount = PhotoSelectView.this.items.size() + PhotoSelectView.this.selectedItems.size();
			//封面图为空的时候，取挑选的图片选择第一张添加上
			PhotoSelectView.this.currentItem = currentItem;
			ImgUploadItemImpl curItem = currentItem;
			if (PhotoSelectView.this.currentItem == null) {
				if (PhotoSelectView.this.selectedItems.size() != 0) {
					curItem = PhotoSelectView.this.selectedItems.get(0);
				}
				if (curItem == null && PhotoSelectView.this.items.size() != 0) {
					curItem = PhotoSelectView.this.items.get(0);
				}
			}
			PhotoSelectView.this.currentItem = curItem;
			addItem(curItem);
			if (callback != null) {
				callback.onPhotosSubmitted(items, selectedItems, curItem);
			}
		}

		@Override
		public void onCancel() {
			items.clear();
			selectedItems.clear();
			removeAddButton();
			if (callback != null) {
				callback.onPhotosSubmitted(new ArrayList<ImgUploadItemImpl>(),
						new ArrayList<ImgUploadItemImpl>(),
						new ImgUploadItemImpl(null));
			}
		}
	};

	@Override
	protected void onAddClicked() {
		if (photoGridView == null) {
			photoGridView = new PhotoGalleryEditDialog(getContext());
			photoGridView.setListener(selectionListener);
		}
		photoGridView.showWithItems(getMaxCount(), columnCount, items, selectedItems, currentItem);
	}


}
