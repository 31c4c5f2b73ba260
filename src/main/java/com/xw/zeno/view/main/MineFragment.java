package com.xw.zeno.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.image.ImageLoader;
import com.xw.base.util.PhoneUtils;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.dialog.CallPhoneDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.common.widget.round.RoundRelativeLayout;
import com.xw.fwcore.data.IntegerDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.MessageController;
import com.xw.zeno.controller.MyCollectionController;
import com.xw.zeno.controller.MyEditInfoController;
import com.xw.zeno.controller.SettingNavigator;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.widget.MenuItemView;

/**
 * 我的界面
 * 
 */
public class MineFragment extends BaseMainTabFragment implements View.OnClickListener {
	/**
	 * "Mine" tab: login state, profile entry, menu items and a message count badge.
	 */
	public static BaseMainTabFragment newInstance() {
		return new MineFragment();
	}

	@Override
	protected void registerActions() {
		// Subscribes to the unread message count result.
		registerControllerAction(MessageController.getInstance(), ApiAction.Message_Count);
	}

	@Override
	public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataBean, Bundle param) {
		if (ApiAction.Message_Count.equalsAction(operationInfo)) {
			// Count above zero shows the badge with the number; zero, a negative count or a failed
			// load hides it.
			if (((IntegerDataBean) dataBean).getValue() > 0) {
				messageCountText.setVisibility(View.VISIBLE);
				messageCountText.setText("" + ((IntegerDataBean) dataBean).getValue());
			} else {
				messageCountText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoad(IMarker marker, IOperationInfo operationInfo, ModelOperationBean operationFailed, Bundle param) {
		if (ApiAction.Message_Count.equalsAction(operationInfo)) {
            messageCountText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshState();
        MessageController.getInstance().loadMessageCount(0);
	}

	@Override
	public void onViewInitialized(View view, Bundle savedInstanceState,
			Object dataResult) {
		showContent();
		resetTitleBar();
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container; the caller adds the returned view.
		View contentView = inflater.inflate(R.layout.zeno_frag_mine, container,
				false);

		// Fields must be injected before the listeners and login state below use them.
		injectViews(contentView);

		setClickListeners();

		refreshState();

		return contentView;
	}

	@InjectView(id = R.id.tv_msg_sum)
	private TextView messageCountText;
	@InjectView(id = R.id.iv_setting)
	ImageView settingButton;
	@InjectView(id = R.id.llayout_edit)
	LinearLayout editLayout;
    @InjectView(id = R.id.fl_avatar)
    RoundRelativeLayout avatarLayout;
	@InjectView(id = R.id.iv_avatar)
    CircleImageView avatarImage;
	@InjectView(id = R.id.tv_login)
	TextView loginText;
	@InjectView(id = R.id.tv_none_login)
	TextView noLoginText;
	@InjectView(id = R.id.tv_name)
	TextView nameText;
	@InjectView(id = R.id.tv_mobile)
	TextView mobileText;
	@InjectView(id = R.id.zeno_btn_my_edit)
	MenuItemView editItem;
	@InjectView(id = R.id.zeno_btn_my_collection)
	MenuItemView collectionItem;
	@InjectView(id = R.id.zeno_btn_my_message)
	MenuItemView messageItem;
	@InjectView(id = R.id.zeno_btn_my_feedback)
	MenuItemView feedbackItem;
	@InjectView(id = R.id.zeno_btn_my_customer)
	MenuItemView customerItem;

	/**
	 * 通过注解注入布局文件中的子视图
	 */
	private void injectViews(View contentView) {
        ViewInjector.inject(this, contentView);
	}

	/**
	 * 设置点击监听
	 */
	private void setClickListeners() {
		settingButton.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		editItem.setOnClickListener(this);
		collectionItem.setOnClickListener(this);
		messageItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		customerItem.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
	}

	private void refreshState() {
		updateLoginState();
	}

	@Override
	public void onClick(View v) {
		// avatarLayout is enabled only while logged out, so this click opens login.
		if (v == avatarLayout) {
			UserNavigator.getInstance().openLogin(getActivity());
		} else if (v == settingButton) {
			SettingNavigator.getInstance().openSetting(this);
		} else if (v == editLayout) {//编辑
			UserNavigator.getInstance().openMyProfile(this,
					RequestCode.REQUEST_MY_PROFILE);
		} else if (v == editItem) {//我的发布
			MyEditInfoController.getInstance().openMyEditInfoManager(
					getActivity());
		} else if (v == collectionItem) {
			MyCollectionController.getInstance().openMyCollectionList(
					getActivity());
		} else if (v == messageItem) {
			// Messages need a logged-in user; otherwise login opens instead.
			if (UserNavigator.getInstance().getUserSession().isLogin()) {
				MessageController.getInstance().openMessageActivity(
						MineFragment.this, CommonConstants.REQUEST_MESSAGE);
			} else {
				UserNavigator.getInstance().openLogin(getActivity());
			}
		} else if (v == feedbackItem) {
			SettingNavigator.getInstance().openFeedback(getActivity());
		} else if (v == customerItem) {
			showServiceDialog("深圳总部客服电话","000-00000000");
		}
	}

	public final String TAG = "MineFragment";
	private String servicePhone;
	private CallPhoneDialog callPhoneDialog;

    /**
     * The dialog is created once and reused; servicePhone is kept so the shared listener dials the
     * number from the most recent call.
     */
    protected void showServiceDialog(String tip,String phone) {
        if (callPhoneDialog == null) {
            callPhoneDialog = CommonManager.getInstance().getDialogFactory().createCallPhoneDialog(getActivity(), false);
            callPhoneDialog.setOnButtonClickListener(dialogListener);
        }
        callPhoneDialog.setMessage(tip);
        callPhoneDialog.setPhone(phone);
        servicePhone = phone;
        callPhoneDialog.show();
    }
	protected OnButtonClickListener dialogListener = new OnButtonClickListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only the negative button dials.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtils.callPhone(getActivity(), servicePhone);
            }
        }
    };
	/**
	 * 更新登录状态
	 */
	private void updateLoginState() {
		// Views are null until createContentView injects them, so this guard skips updates that
		// come before that. Feedback is hidden in both states.
		if (feedbackItem != null) {
			feedbackItem.setVisibility(View.GONE);
			if (UserNavigator.getInstance().getUserSession().isLogin()) {// 已登录
				editLayout.setVisibility(View.VISIBLE);
				editLayout.setEnabled(true);
				noLoginText.setVisibility(View.GONE);
				loginText.setVisibility(View.GONE);
				avatarLayout.setEnabled(false);
				// A user without a photo gets an empty URL, so the default avatar is shown.
				String url = UserNavigator.getInstance().getUserSession().getUser().photo == null ? ""
						: UserNavigator.getInstance().getUserSession().getUser().photo.url;
				ImageLoader.getInstance().display(avatarImage, url,
						R.drawable.zeno_ic_avatar_default);
				nameText.setText(UserNavigator.getInstance().getUserSession()
						.getName());
				mobileText.setText(UserNavigator.getInstance().getUserSession()
						.getMobile());
			} else {//未登录
				editLayout.setVisibility(View.GONE);
				editLayout.setEnabled(false);
				noLoginText.setVisibility(View.VISIBLE);
				loginText.setVisibility(View.VISIBLE);
				avatarLayout.setEnabled(true);
				avatarImage
						.setImageResource(R.drawable.zeno_ic_avatar_default);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CommonConstants.REQUEST_MESSAGE) {
           // The message screen returns RESULT_REFRESH when login state may have changed.
           if (CommonConstants.RESULT_REFRESH == resultCode) {
                updateLoginState();
            }
		} else if (requestCode == RequestCode.REQUEST_MY_PROFILE
				&& resultCode == RequestCode.RESULT_BACK_TO_HOME) {
            // Leaving the profile screen with RESULT_BACK_TO_HOME switches the host to tab 0; the
            // host must be a ZenoMainActivity, and a detached fragment gets null here.
            ZenoMainActivity activity = (ZenoMainActivity) getActivity();
            if (activity != null) {
                activity.setCurrentTab(0);
            }
		}
	}

}
