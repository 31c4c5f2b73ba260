/*
 * Password change screen. The right title-bar text button validates three fields and then asks
 * UserNavigator to change the password. The result arrives in onLoadBean or onLoad under the
 * User_ModifyPassword action, which this fragment registers. On success it updates the session,
 * saves it to the account manager and closes the activity. On failure it shows the error from the
 * response.
 */
package com.xw.zeno.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.Validator;
import com.xw.base.view.CustomToast;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.base.BaseViewFragment;

public class ModifyPasswordFragment extends BaseViewFragment {

    /**
     * The three fields are filled by ViewInjector in bindViews, so they are null until
     * createContentView runs.
     */
    @InjectView(id = R.id.ed_old_password)
    private EditTextClear oldPasswordEdit;//原始密码

    @InjectView(id = R.id.ed_new_password)
    private EditTextClear newPasswordEdit;//新密码

    @InjectView(id = R.id.ed_new_password_again)
    private EditTextClear confirmPasswordEdit;//确认密码

    /**
     * Cached in bindViews so onLoadBean can finish the activity without calling getActivity again.
     */
    private Activity activity = null;

    //设置渲染UI的画布
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_modifypass, null);
        bindViews(view);
        setupTextWatchers();
        initEmptyHook();
        return view;
    }

     //注册后台数据请求命令
    @Override
    protected void registerActions() {
        super.registerControllerAction(UserNavigator.getInstance(), ApiAction.User_ModifyPassword);
    }

    //创建导航栏
    @Override
    public TitleBarInfo createTitleBarInfo() {
        // The right-side text item created here is the one onNavigationClick matches by
        // TitleBarItem.RIGHT_TEXT_ID.
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_confirm);
        titleBarInfo.title(getResources().getString(R.string.zeno_modifypassword));
        return titleBarInfo;
    }

    //加载View初始化
    private void bindViews(View view) {
        ViewInjector.inject(this, view);
        activity = getActivity();
    }

    private void setupTextWatchers() {
        oldPasswordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        newPasswordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        confirmPasswordEdit.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
    }

    private void initEmptyHook() {

    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object object) {
        showContent();
    }

    //Title按钮
    @Override
    protected boolean onNavigationClick(View view, int resId) {
        // Any other title-bar item returns false, leaving it to the default handling.
        boolean isProcessed = true;
        if (TitleBarItem.RIGHT_TEXT_ID == resId) {
            // 旧密码验证
            if (!Validator.isValidPassword(oldPasswordEdit.getText().toString().trim())) {
                CustomToast.getInstance().showShort("旧密码不能少于6位");
            // 新密码验证
			}else if (!Validator.isValidPassword(newPasswordEdit.getText().toString().trim())) {
                CustomToast.getInstance().showShort("新密码不能少于6位");
            }else if (newPasswordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
                // The request is sent only when the trimmed old-password text equals the account
                // stored in the session.
                if (UserNavigator.getInstance().getUserSession().getAccount().equals(oldPasswordEdit.getText().toString().trim())) {
                    //修改密码
                    super.showLoading();
                    // The confirmation text is sent as the new value; by this point it equals the
                    // new-password text.
                    UserNavigator.getInstance().requestModifyPassword(oldPasswordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim());
                } else {
                    CustomToast.getInstance().showShort(R.string.zeno_old_password_error);
                }
            } else {
                CustomToast.getInstance().showShort(R.string.zeno_confirm_password_differences);
            }
        } else {
            isProcessed = false;
        }
        return isProcessed;
    }

    @Override
    public void onLoadBean(IMarker targetObject, IOperationInfo info, IDataFillable fillableData, Bundle paramBundle) {
        super.hideLoading();
        // Only results for this action are handled, although loading is hidden for any result.
        if (info.equals(ApiAction.User_ModifyPassword))
        {
            // Reads the new-password field again, so the value stored in the session is the text
            // on screen when the response arrives.
            UserNavigator.getInstance().getUserSession().setAccount(newPasswordEdit.getText().toString().trim());
            CommonManager.getInstance().getAccountManager().addAccount(UserNavigator.getInstance().getUserSession());
            activity.finish();
            CustomToast.getInstance().showShort(R.string.zeno_modifypassword_succeed);

        }

    }

    @Override
    public void onLoad(IMarker targetObject, IOperationInfo info, ModelOperationBean errorBean, Bundle paramBundle) {
        super.hideLoading();
        if (info.equals(ApiAction.User_ModifyPassword)) {
            showOperationToast(errorBean);
        }
    }

}
