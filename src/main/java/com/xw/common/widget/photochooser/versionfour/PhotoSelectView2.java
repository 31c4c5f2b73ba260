/*
 * Abstract picker control that shows an entry layout and, once addItem receives an item, a second
 * add-button view with a thumbnail, count and edit label. The entry layout comes from the
 * defaultLayout attribute or falls back to the default layout, which is the only layout searched
 * for a hint text view. Each click on the entry layout, the hint or the add button goes to
 * onAddClicked, which subclasses implement. Subclasses call addItem to show a thumbnail and attach
 * the add button, or addItem(null) to remove it. items, selectedItems, currentItem and callback
 * are protected and not touched by this class itself.
 */
package com.xw.common.widget.photochooser.versionfour;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.component.cache2.BitmapCache;
import com.xw.base.component.cache2.BitmapTask;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.util.Logger;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择自定义控件
 */

public abstract class PhotoSelectView2 extends RelativeLayout{
	/**
	 * 按钮的view
	 */
	private View contentView;
	/**
	 * 上传成功后的添加按钮view
	 */
	private View addButton;//编辑时候用的按钮
	/**
	 * 上传的图片个数
	 */
	protected int photoCount;
	/**
	 * 最大个数
	 */
	private int maxCount = 10;
	/**
	 * 图片显示的路径，在添加的时候给与相应的地址
	 */
	protected List<ImgUploadItemImpl> items = new ArrayList<ImgUploadItemImpl>();

	/**
	 * 选择了多个文件地址的集合
	 */
	protected List<ImgUploadItemImpl> selectedItems = new ArrayList<ImgUploadItemImpl>();

	/**
	 * 选择图片的数量和编辑状态的显示view
	 */
	protected ActionViewHolder holder;

	/**
	 * 记录 当前选择的 控件item
	 */
	protected ImgUploadItemImpl currentItem;
	/**
	 * 底层给外部的提交地址
	 */
	protected PhotoUploadCallback callback;

	/**
	 * Every view given this listener ends in onAddClicked, whichever branch matches.
	 */
	private View.OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v == addButton){
				onAddClicked();
			} else {
				onAddClicked();
			}
		}
	};
	/**
	 * 默认样式的view的控件
	 */
	private TextView hintView = null;

	/**
	 * The constructor without style is only used in coding.
	 */
	public PhotoSelectView2(Context context) {
		super(context);
		init(context, null);
	}

	public PhotoSelectView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PhotoSelectView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Reads the optional defaultLayout attribute and recycles the typed array; an id of 0
		// means unset and falls back to the default layout.
		TypedArray a = context.obtainStyledAttributes(attrs,
                AppResources.StyleableIds.PhotoSelectView);
		int layoutId = a.getResourceId(
                AppResources.StyleableIds.PhotoSelectView_defaultLayout,
				0);
		a.recycle();
		if(layoutId == 0) {
			layoutId = AppResources.LayoutResources.xw_layout_photo_select_default;
		}
		// Inflated with this view as parent only for layout params; it is attached by addView
		// below.
		contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
		// show hint text when layout equals default layout.
		if(layoutId == AppResources.LayoutResources.xw_layout_photo_select_default) {
			hintView = (TextView) contentView.findViewById(AppResources.IdResources.tv_hint);
		}

		// The add button is inflated now but attached only when addItem receives an item; its
		// holder caches the thumbnail, count and edit views.
		addButton = LayoutInflater.from(context).inflate(AppResources.LayoutResources.xw_layout_photo_select_add_after, null);
		holder = new ActionViewHolder(addButton);
		if (hintView != null) {
			hintView.setOnClickListener(clickListener);
		}
		contentView.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		this.addView(contentView);
		onViewReady();
	}

	private void onViewReady() {
		// Here you can perform operations after view is added.
	}

	/**
	 * 设置显示的内容（当使用默认界面的时候使用）
	 */

	public void setHintText(String content) {
		// Empty content hides the hint instead of showing blank text.
		if (hintView != null) {
			if (TextUtils.isEmpty(content)) {
				hintView.setVisibility(View.GONE);
			} else {
				hintView.setText(content);
				hintView.setVisibility(View.VISIBLE);
			}
		}
	}

	public TextView getHintTextView() {
		return hintView;
	}


	public void setPhotoUploadCallback(PhotoUploadCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置最大图片可选的数量
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * 获取最大图片可选的数量
	 */
	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * A null item detaches the add button. Otherwise the thumbnail comes from the local path, or
	 * from the URL when the path is empty.
	 */
	protected void addItem(ImgUploadItemImpl item) {
		if(item == null) {
			removeAddButton();
		} else if(item != null) {
			if(!TextUtils.isEmpty(item.getFilePath())) {
				BitmapCache.getInstance().load(item.getFilePath(),
                        new LocalImageCallback());
			} else if(!TextUtils.isEmpty(item.getUrl())) {
				CommonManager.getInstance().getImageLoader().display(holder.imageView, item.getUrl(), AppResources.DrawableRes.xw_ic_error_pager_default);
			}
			BitmapCache.getInstance().load(item.getFilePath(),
                    new LocalImageCallback());
			// The count text is formatted from the current photoCount.
			if(holder.countView != null) {
				holder.countView.setText(getResources().getString(AppResources.StringRes.xw_photo_count, photoCount));
			}

			// The add button takes the entry layout's width and height and is added only once; a
			// button that already has a parent is left where it is.
			int height = contentView.getLayoutParams().height;
			int width = contentView.getLayoutParams().width;
			addButton.setOnClickListener(clickListener);
			LayoutParams params = new LayoutParams(width, height);
			if(addButton.getParent() == null) {
				this.addView(addButton, params);
			}
		}

	}

	protected void removeAddButton() {
		this.removeView(addButton);
	}

	/**
	 * Empty text hides the edit label; the label lives in the add-button layout, not in the entry
	 * layout.
	 */
	public void setEditTextView(String edit){
		if (TextUtils.isEmpty(edit)){
			holder.editView.setVisibility(View.GONE);
		} else {
			holder.editView.setVisibility(View.VISIBLE);
			holder.editView.setText(edit);
		}
	}

	public void setCountTextView(String count){
		// Empty text hides the count label; otherwise the label shows the text as given.
		if (TextUtils.isEmpty(count)){
			holder.countView.setVisibility(View.GONE);
		} else {
			holder.countView.setVisibility(View.VISIBLE);
			holder.countView.setText(count);
		}
	}

	/**
	 * Called for every click on the entry layout, the hint or the add button.
	 */
	protected abstract void onAddClicked();
	
	/**
	 * 界面回调接口
	 */
	public interface PhotoUploadCallback {

		/**
		 * @param items 控件中所有的图片数据
		 * @param selectedItems 选择的图片
		 * @param currentItem 当前操作的图片数据
		 */
		void onPhotosSubmitted(List<ImgUploadItemImpl> items, List<ImgUploadItemImpl> selectedItems, ImgUploadItemImpl currentItem);

	}

	private class ActionViewHolder {
		private ImageView imageView = null;
		private TextView countView = null;
		private TextView editView = null;

		ActionViewHolder(View actionView) {
			imageView = (ImageView) actionView.findViewById(AppResources.IdResources.iv_resource);
			countView = (TextView) actionView.findViewById(AppResources.IdResources.tv_count);
			editView = (TextView) actionView.findViewById(AppResources.IdResources.tv_edit_bt);
		}
	}

	/**
	 * Casts the result straight to BitmapTask and shows its bitmap on the add button's thumbnail.
	 */
	private class LocalImageCallback implements BitmapCache.Callback {
		@Override
		public void onComplete(Object result) {
			BitmapTask task = (BitmapTask) result;
			Logger.info("localSuccess filePath:" + task.getUrl());
			holder.imageView.setImageBitmap(task.getBitmap());

		}
	}

}
