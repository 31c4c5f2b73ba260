/*
 * Login screen. An 11-character account plus a password that passes Validator.isValidPassword
 * enables the login text; tapping it stores the entered values in the user session, sends a login
 * request and shows loading. When the view is built, the account field is prefilled from the first
 * saved account. The register and find-password screens open for a result, and onActivityResult
 * either jumps to the main activity after a successful registration login or clears or refills the
 * inputs. Login results arrive through onLoadBean, which opens the main activity and finishes this
 * one, and onLoad, which shows the operation toast; both hide loading first.
 */
package com.xw.zeno.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.InputUtils;
import com.xw.base.util.Validator;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.AccountManager;
import com.xw.common.util.StatusBarUtils;
import com.xw.common.widget.EditTextClear;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.session.UserSession;

import java.util.List;

public class UserLoginFragment extends BaseViewFragment implements View.OnClickListener {
    @InjectView(id = R.id.edit_account)
    private EditTextClear accountInput;
    @InjectView(id = R.id.edit_pwd)
    private EditTextClear passwordInput;

    @InjectView(id = R.id.mTV_login)
    private TextView loginButton;
    @InjectView(id = R.id.mTV_find_pwd)
    private TextView findPwdText;
    @InjectView(id = R.id.mTV_register)
    private TextView registerText;
    @InjectView(id = R.id.iv_close)
    private ImageView closeIcon;
    @InjectView(id = R.id.iv_show_password)
    private ImageView showPasswordIcon;

    private FragmentActivity activity;

    private String lastAccount = null;
    // 密码显示标志
    private boolean isShowPassword = false;

    /**
     * loadLastAccount must follow bindViews because it writes into the injected inputs and the
     * login button.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_user_login, null);
        bindViews(view);
        bindListeners();
        loadLastAccount();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is set here, before the title bar is reset, and the activity is cached for the
        // later finish calls.
        super.setTitle(getActivity().getResources().getString(R.string.zeno_login_text));

        resetTitleBar();
        activity = getActivity();

        StatusBarUtils.setStatusBarColor(activity, R.color.color_fbfbfb);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title bar is reapplied on every start, including on return from the register or
        // find-password screen.
        resetTitleBar();
    }

    @Override
    protected void registerActions() {
        super.registerControllerAction(UserNavigator.getInstance(), ApiAction.User_Login);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createDefaultTitleBar(getActivity());
        // Clears the default bar's left item; the close icon is what leaves this screen.
        titleBarInfo.leftItem = null;
        return titleBarInfo;
    }

    private void bindViews(View contentView) {
        ViewInjector.inject(this, contentView);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

        accountInput.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence input, int start, int lengthBefore, int lengthAfter) {
                updateLoginState();
            }
        });
        passwordInput.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence input, int i1, int i2, int i3) {
                updateLoginState();
            }
        });

        // When the password field gains focus, the cursor moves to the end of the text already
        // entered.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 将光标移至输入框尾部
                    Selection.setSelection(passwordInput.getText(), passwordInput.getText().toString().length());
                }
            }
        });
    }

    /**
     * Same thresholds as the register screen: a 10-character account, or a password failing
     * Validator.isValidPassword, keeps login disabled.
     */
    private void updateLoginState() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (account.length() == 11 && Validator.isValidPassword(password)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    private void loadLastAccount() {
        // Login starts disabled. Only index 0 of the stored accounts is used, and it must be a
        // UserSession, or the cast throws ClassCastException.
        loginButton.setEnabled(false);
        List<AccountManager.Account> accounts = CommonManager.getInstance().getAccountManager().getAccounts();
        if (accounts.size() >= 1) {
            UserSession userSession = (UserSession) accounts.get(0);
            accountInput.setText(userSession.getPhone());
            lastAccount = userSession.getPhone();
        }
    }

    @Override
    public void onViewInitialized(View contentView, Bundle savedInstanceState, Object initializeSource) {
        showContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The soft keyboard is hidden before the activity finishes.
                InputUtils.hideSoftInput(getActivity(), closeIcon);

                finishActivity();
                break;

            case R.id.iv_show_password:
                // Shows or hides the password, keeps the cursor at the end and swaps the icon; the
                // flag then records the new state.
                if (!isShowPassword) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    showPasswordIcon.setImageResource(R.drawable.zeno_ic_show_password);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    showPasswordIcon.setImageResource(R.drawable.zeno_ic_hide_password);
                }
                isShowPassword = !isShowPassword;
                break;

            case R.id.mTV_register:
                // These request codes are the ones onActivityResult matches to tell the register
                // result from the find-password result.
                UserNavigator.getInstance().openRegisterForResult(this, RequestCode.register);
                break;

            case R.id.mTV_find_pwd:
                UserNavigator.getInstance().openFindPassword(this, RequestCode.findPassword);
                break;

            case R.id.mTV_login:
                // The entered phone and password are written to the session before the request,
                // then loading is shown until onLoadBean or onLoad hides it.
                UserNavigator.getInstance().getUserSession().setPhone(accountInput.getText().toString().trim());
                UserNavigator.getInstance().getUserSession().setAccount(passwordInput.getText().toString().trim());
                UserNavigator.getInstance().requestLogin(accountInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim());

                super.showLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful reset both inputs are cleared once the returned bundle is found.
        if (requestCode == RequestCode.findPassword) {
            if (RequestCode.findPasswordSuccess == resultCode) {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra(CommonConstants.commonActivityBundleKey);
                    if (bundle != null) {
                        String account = bundle.getString(CommonConstants.findPwdResultAccountKey);
                        String password = bundle.getString(CommonConstants.findPwdResultPwdKey);
                        accountInput.getText().clear();
                        passwordInput.getText().clear();
                    }
                }
            }
        } else if (requestCode == RequestCode.register) {
            // A login after registration that succeeded goes straight to the main activity; a
            // failed one refills both inputs with the credentials the register screen sent back.
            if (RequestCode.registerLoginSuccess == resultCode) {
                HomeSearchController.getInstance().openMainActivity(activity);
                activity.finish();
            } else if (RequestCode.registerLoginFailCode == resultCode) {
                Bundle bundle = data.getBundleExtra(CommonConstants.commonActivityBundleKey);
                if (bundle != null) {
                    String account = bundle.getString(CommonConstants.findPwdResultAccountKey);
                    String password = bundle.getString(CommonConstants.findPwdResultPwdKey);

                    accountInput.setText(account);
                    passwordInput.setText(password);
                }
            }
        }
    }

    @Override
    public void onLoadBean(IMarker controller, IOperationInfo operation, IDataFillable bean, Bundle sParam) {
        // Loading is hidden for any result, and only User_Login moves on to the main activity.
        super.hideLoading();
        if (ApiAction.User_Login.equals(operation)) {
            HomeSearchController.getInstance().openMainActivity(activity);
            activity.finish();
        }
    }

    @Override
    public void onLoad(IMarker controller, IOperationInfo operation, ModelOperationBean modelOperation,
            Bundle savedInstanceState) {
        // Loading is hidden first, then the toast for the login operation is shown.
        super.hideLoading();
        if (ApiAction.User_Login.equals(operation)) {
            showOperationToast(modelOperation);
        }
    }
}
