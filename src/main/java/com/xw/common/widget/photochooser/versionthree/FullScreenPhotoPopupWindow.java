/*
 * Shows a full-screen popup pager over a list of upload items. Its title bar gives the current
 * position, a delete button and, for a failed item, a retry button. show() stores the list and the
 * start index, then inflates the view, wires the listeners, sets the pager adapter and opens the
 * PopupWindow, in that order. mCurrentPage is the shared cursor: page changes, deletes and retries
 * all read or move it, and updatePage rebuilds the title from it. Deletion and retry go to
 * OnPhotoActionListener with the page index; the popup holds the caller's own list and reads its
 * size again after onDelete returns.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.Logger;
import com.xw.base.view.TitleBarView;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.base.view.TitleBarView;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.common.widget.dialog.photoselect.FullScreenSlideLocalAdapter;

import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

public class FullScreenPhotoPopupWindow implements ViewPager.OnPageChangeListener {

	private Context context = null;
	private PopupWindow popupWindow = null;
	private View rootView = null;
	private View anchorView = null;
	private LayoutInflater inflater = null;
	private HackyViewPager viewPager = null;
	private List<ImgUploadItemImpl> uploadItems = null;
	private int mCurrentPage = 0; // 选中的哪一页
	private FullScreenSlideLocalAdapter pagerAdapter = null;
	private TitleBarView titleBar;
	private final TitleBarInfo titleBarInfo;
	private final TitleBarItem failButtonInfo;
	private MerchantConfirmDialog deleteDialog;

	public OnPhotoActionListener listener;

	/**
	 * titleBarInfo must be non-null, since it is edited in place at once. A secondary right item
	 * with id ID_12 is ensured and kept as failButtonInfo with only a right refresh icon, so
	 * updateTitle can show or hide it by swapping rightSecondaryItem. The delete confirmation
	 * dialog is made once here and reused.
	 */
	public FullScreenPhotoPopupWindow(Context context,TitleBarInfo titleBarInfo) {
		this.context = context;
		this.titleBarInfo = titleBarInfo;
		if(titleBarInfo.rightSecondaryItem == null){
			titleBarInfo.rightSecondaryItem = new TitleBarItem(TitleBarItem.ID_12);
		}
		failButtonInfo = titleBarInfo.rightSecondaryItem;
		failButtonInfo.rightIconRes = AppResources.DrawableRes.xw_city_change_refresh;
		failButtonInfo.leftIconRes=0;
		failButtonInfo.setId(TitleBarItem.ID_12);
		deleteDialog = CommonManager.getInstance().getDialogFactory().createConfirmDialog(context);
		deleteDialog.setMessage("确认删除这张图片");
	}

	public void setListener(OnPhotoActionListener mlistener) {
		this.listener = mlistener;
	}

	/**
	 * Inflates a new root view on every show() and paints it black. It ends in updatePage so the
	 * title is set before the popup opens; uploadItems must already be assigned, or updatePage
	 * returns at once.
	 */
	private void initView() {
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(AppResources.LayoutResources.full_screen_slide_local_popup_window,
				null);
		//设置默认背景
        rootView.setBackgroundColor(context.getResources().getColor(AppResources.ColorResources.color_000000));
        viewPager = (HackyViewPager) rootView.findViewById(AppResources.IdResources.vp_phone_view);
		titleBar = (TitleBarView)rootView.findViewById(AppResources.IdResources.xw_titlebar);
		updatePage();
	}

	/**
	 * Turns rightItem into an icon-only delete button; titleBarInfo.rightItem must be non-null.
	 * rightSecondaryItem is failButtonInfo only when the item's status is Failed and null
	 * otherwise, so the retry button appears just for failed uploads.
	 */
	private void updateTitle(String title,ImgUploadItemImpl info){
		if(titleBarInfo != null){
			titleBarInfo.title(title);
			titleBarInfo.rightItem.text = "";
			titleBarInfo.rightItem.rightIconRes = AppResources.DrawableRes.zeno_ic_delete;
			titleBarInfo.rightSecondaryItem =
					info.getStatus() == UploadManager.UploadStatus.Failed?failButtonInfo:null;
			titleBar.bind(titleBarInfo);
		}
	}

	private void setupListeners() {
		deleteDialog.setListener(new OnButtonClickListener() {
			@Override
			public void onButtonClick(DialogInterface dialogInterface, int which) {
				if(DialogInterface.BUTTON_POSITIVE == which){

				}else if(DialogInterface.BUTTON_NEGATIVE == which){
					// After onDelete, an empty list closes the popup. Otherwise the pager gets a
					// new adapter over the same list, and the page steps back one unless it is
					// already at 0. For example, deleting index 2 of 3 moves to index 1, and the
					// title reads 2/2.
					if(uploadItems.size()>0){
							listener.onDelete(mCurrentPage);
					}
					if(uploadItems.size() == 0){
						popupWindow.dismiss();
					}else{
						pagerAdapter = new FullScreenSlideLocalAdapter(
								context, uploadItems);
						if(0 < mCurrentPage){
							mCurrentPage--;
						}
						updatePage();
						viewPager.setAdapter(pagerAdapter);
						viewPager.setCurrentItem(mCurrentPage);
					}
				}

			}
		});

		// The cast assumes the title bar's parent is a LinearLayout; its top margin is cleared
		// inside the popup.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
		layoutParams.topMargin = 0;
		titleBar.setLayoutParams(layoutParams);
		titleBar.setTitleBarListener(new TitleBarView.OnTitleBarListener() {
			@Override
			public boolean onTitleBarMenuClick(View v, int menuId, Object argObj, List<TitleBarItem> secondaryMenuItems) {
				return false;
			}

			@Override
			public void onTitleBarClick(View v, int itemId, Object argObj) {
				// ID_3 closes the popup and ID_7 opens the delete confirmation. ID_12, the id of
				// failButtonInfo, asks the listener to retry the current item and then redraws the
				// title, so the retry button follows the item's new status.
				if(TitleBarItem.ID_3 == itemId){
					popupWindow.dismiss();
				}else if(TitleBarItem.ID_7 == itemId){
					deleteDialog.show();
				} else if(TitleBarItem.ID_12 == itemId){
					Logger.error("ravi 重新上传");
					if (uploadItems.size() > 0) {
						listener.onRefresh(mCurrentPage);
						updatePage();
					}
				}
			}
		});

		viewPager.setOnPageChangeListener(this);
	}

	private void showPopup() {
		popupWindow = new PopupWindow(rootView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		popupWindow.setContentView(rootView);
		// A background drawable is set so outside touches and the back key can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(AppResources.StyleResources.AnimationFade);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// These calls replace the size given to the constructor, so the popup covers the whole
		// screen.
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        // Falls back to the activity's decor view, then to its own root view, when no anchor is
        // set. The window is centered with zero offsets.
        popupWindow.showAtLocation(anchorView != null ? anchorView
                : context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : rootView,
                Gravity.CENTER, 0, 0);

	}

	/**
	 * location is the zero-based index to open on. initView must run first because the later steps
	 * use its views, and each call builds a new PopupWindow.
	 */
	public void show(int location,
			List<ImgUploadItemImpl> uploadItems) {
		this.uploadItems = uploadItems;
		this.mCurrentPage = location;
		initView();
		setupListeners();
		setupAdapter();
		showPopup();
	}

	private void setupAdapter() {
		    pagerAdapter = new FullScreenSlideLocalAdapter(
			context, uploadItems);
		// setCurrentItem follows setAdapter so the start index applies to the new adapter.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(mCurrentPage);

	}
	public void setAnchorView(View view) {
		anchorView = view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps mCurrentPage in step with swipes, so delete and retry act on the visible item.
		mCurrentPage = arg0;
		updatePage();
	}

	private void updatePage() {
		// Without a list this does nothing, and an index outside 0 to size-1 is only logged. The
		// title is one-based: index 0 of 5 shows 1/5.
		if (uploadItems == null) {
			return;
		}
		if (mCurrentPage >= 0
				&& mCurrentPage < uploadItems.size()) {
			if(uploadItems.size()>= 1){
				updateTitle((mCurrentPage + 1) + "/" + uploadItems.size(),uploadItems.get(mCurrentPage));
			}
			else{
				updateTitle("", uploadItems.get(mCurrentPage));
			}

		} else {
			Logger.error("mCurrentPage:" + mCurrentPage + " uploadItems size:" + uploadItems.size());
		}
	}

	/**
	 * Both methods get the zero-based index of the shown item. The popup reads the list size right
	 * after onDelete to decide whether to close.
	 */
	public static interface OnPhotoActionListener {
		public void onDelete(int mCurrentPage);
		public void onRefresh(int mCurrentPage);
	}

}
