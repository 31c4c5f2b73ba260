/*
 * A single screen handles both password reset and registration, chosen by the mode integer read
 * from the launching activity's bundle. The mode sets the title, the submit label, whether the
 * recommend-code input shows, and which UserNavigator request is sent. Every input's text-change
 * callback, and the agreement checkbox, re-runs updateSubmitState, which enables the submit text
 * only when all fields pass their checks. Results of the registered actions come back through
 * onLoadBean and onLoad. A successful registration chains into a login request, and a reset or
 * login outcome sets an activity result and finishes the host activity. A Timer guarded by the
 * fragment's monitor limits voice-code taps to one per 60 seconds.
 */
package com.xw.zeno.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.Logger;
import com.xw.base.util.Validator;
import com.xw.base.view.CustomToast;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.verification.CountDownButton;
import com.xw.common.widget.verification.SmsListener;
import com.xw.fwcore.data.IntegerDataBean;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.AddressMapController;
import com.xw.zeno.controller.ProtocolNavigator;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * CountDownButton calls back into this fragment through the SmsListener methods onSendClicked and
 * onCodeReceived.
 */
public class UserFindPwdRegisterFragment extends BaseViewFragment implements View.OnClickListener, SmsListener {
    @InjectView(id = R.id.edit_account)
    private EditTextClear editAccount;
    @InjectView(id = R.id.edit_code)
    private EditTextClear editCode;

    @InjectView(id = R.id.edit_pwd)
    private EditTextClear editPwd;
    @InjectView(id = R.id.edit_pwd_confrim)
    private EditTextClear editPwdConfirm;

    @InjectView(id = R.id.countDownBtn)
    private CountDownButton countDownButton;

    @InjectView(id = R.id.m_cb_select)
    private CheckBox selectCheckBox;
    @InjectView(id = R.id.m_tv_protocol)
    private TextView protocolText;
    @InjectView(id = R.id.mTV_request)
    private TextView requestText;

    @InjectView(id = R.id.tv_show_recommend_code)
    private TextView showRecommendCodeText;
    @InjectView(id = R.id.tv_voice_code)
    private TextView voiceCodeText;

    @InjectView(id = R.id.iv_show_password)
    private ImageView showPasswordIcon;
    @InjectView(id = R.id.iv_show_password_confirm)
    private ImageView showPasswordConfirmIcon;

    @InjectView(id = R.id.ll_recommend_code)
    private LinearLayout recommendCodeLayout;
    @InjectView(id = R.id.edit_recommend_code)
    private EditTextClear editRecommendCode;

    @InjectView(id = R.id.recommend_line)
    private View recommendLine;
    @InjectView(id = R.id.m_tv_recommend_describe)
    private View recommendDescribeView;

    /**
     * Assigned in bindViews, so it stays null until createContentView has run; the protocol link,
     * SMS observer calls and activity-result handling all use it.
     */
    private Activity activity = null;

    /**
     * Holds RequestCode.findPassword or RequestCode.register from the launching bundle; it keeps
     * its default of 0 when the intent or bundle is absent, and a value matching neither constant
     * skips every mode branch below.
     */
    private int mode;

    // 语音验证码
    private Timer timer;
    /**
     * Recreated by createTimer on every start, because a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private TimerTask timerTask;

    // 密码显示标志
    private boolean isShowPassword = false;
    private boolean isShowPasswordConfirm = false;

    /**
     * Despite its name this is in milliseconds: 60000 means idle, and anything lower means a
     * countdown is running; it is shared between the UI thread and the timer thread, so every
     * access is synchronized on the fragment.
     */
    private long countdownSeconds = 60 * 1000l;// 下一次获取语音验证码的时间间隔，默认是60s

    /**
     * bindViews must run first because setupViews and bindListeners dereference the injected
     * fields; setupViews also reads mode, which onCreate fills in.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_user_find_pwd_register, null);
        bindViews(view);
        setupViews();
        bindListeners();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                mode = bundle.getInt(CommonConstants.findPwdRegisterKey);
            }
        }

        // In register mode city selection opens right away; its result only reaches the logging in
        // onActivityResult, and the city id is read later from the location manager at submit
        // time.
        if (RequestCode.register == mode) {
            AddressMapController.getInstance().openCitySelect(this, RequestCode.citySelectRequest);
        }
        // Reads back the two flags that onSaveInstanceState writes under the same ExtraKeys.
        if (savedInstanceState != null) {
            isShowPassword = savedInstanceState.getBoolean(ExtraKeys.showKey);
            isShowPasswordConfirm = savedInstanceState.getBoolean(ExtraKeys.showConfirmKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ExtraKeys.showKey, isShowPassword);
        outState.putBoolean(ExtraKeys.showConfirmKey, isShowPasswordConfirm);
    }

    @Override
    protected void registerActions() {
        // Subscribes to these UserNavigator actions so that their results are routed to onLoadBean
        // and onLoad.
        super.registerControllerAction(UserNavigator.getInstance(), ApiAction.User_ResetPassword,
                ApiAction.User_Register, ApiAction.User_SendCode, ApiAction.User_SendVoice, ApiAction.User_Login);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createDefaultTitleBar(getActivity());
        titleBarInfo.title(getTitle());
        return titleBarInfo;
    }

    private void bindViews(View contentView) {
        ViewInjector.inject(this, contentView);
        activity = getActivity();
    }

    private void setupViews() {
        // The verification code is digits only, which matches the isNumeric check in
        // isPasswordValid.
        editCode.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        countDownButton.withSuffixText("秒后重试");
        countDownButton.withIdleText("获取验证码");
        // Same 60-second window as the voice-code interval in countdownSeconds.
        countDownButton.withCountDownDuration(60 * 1000l);
        // Submit starts disabled; only updateSubmitState turns it on.
        requestText.setEnabled(false);
        String protocolString = "《" + getResources().getString(R.string.xw_register_xw_protocol) + "》";
        protocolText.setText(protocolString);

        // Reset mode hides the recommend-code input and its description; register mode shows the
        // input and its divider, while recommendCodeLayout itself is revealed by the
        // tv_show_recommend_code link.
        if (RequestCode.findPassword == mode) {
            super.setTitleRes(R.string.zeno_title_find_pwd);
            requestText.setText("更改密码");
            editRecommendCode.setVisibility(View.GONE);
            recommendDescribeView.setVisibility(View.GONE);
        } else if (RequestCode.register == mode) {
            super.setTitleRes(R.string.zeno_login_register_text);
            requestText.setText("确定");

            editRecommendCode.setVisibility(View.VISIBLE);
            recommendLine.setVisibility(View.VISIBLE);
            recommendDescribeView.setVisibility(View.GONE);
        }
    }

    // 创建定时器
    private synchronized void createTimer() {
        // A fresh Timer each time, since cancelTimer terminates the previous one.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so it locks the fragment to share
                // countdownSeconds with onClick.
                synchronized (UserFindPwdRegisterFragment.this) {
                    // Scheduled with delay 0 and period 1000, the first run drops 60000 to 59000
                    // at once; runs 2 to 60 bring it to 0, and run 61 makes it -1000, which resets
                    // it to 60000 and stops the timer, about 60 s after the tap.
                    countdownSeconds -= 1000;
                    if (countdownSeconds < 0) {
                        // 重置倒计时时间
                        countdownSeconds = 60 * 1000l;
                        // Calling cancelTimer from inside run is allowed; it re-enters the same
                        // monitor, and cancelling the Timer from a task makes this execution its
                        // last.
                        cancelTimer();
                    }
                }
            }
        };
    }

    // 取消定时器
    private synchronized void cancelTimer() {
        // The null checks let cancelTimer run when no timer exists or more than once, for example
        // from onDetach after the countdown has already ended.
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
    }

    private void bindListeners() {
        protocolText.setOnClickListener(this);
        requestText.setOnClickListener(this);

        countDownButton.setOnClickListener(this);
        countDownButton.setOnSmsListener(this);
        voiceCodeText.setOnClickListener(this);
        showRecommendCodeText.setOnClickListener(this);

        showPasswordIcon.setOnClickListener(this);
        showPasswordConfirmIcon.setOnClickListener(this);

        // The checkbox re-runs the field check whenever it toggles.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });

        editAccount.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence input, int start, int lengthBefore, int lengthAfter) {
                // The countdown button is enabled only while the account holds 11 characters.
                countDownButton.validatePhone(input.toString());
                updateSubmitState();
            }
        });

        editCode.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence input, int i1, int i2, int i3) {
                updateSubmitState();
            }
        });
        editPwd.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence input, int i1, int i2, int i3) {
                updateSubmitState();
            }
        });
        editPwdConfirm.setTextChangedCallBack(new EditTextClear.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitState();
            }
        });

    }

    // 更改提交按钮状态
    private void updateSubmitState() {
        // Each field is trimmed before checking. For example, an 11-character phone with a code of
        // "123" stays disabled, and the same phone with "1234" enables submit once both password
        // fields pass Validator.isValidPassword. Matching of the two passwords is checked only on
        // submit.
        String phone = editAccount.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        String pwdConfirm = editPwdConfirm.getText().toString().trim();
        String code = editCode.getText().toString().trim();

        if (phone.length() == 11 && Validator.isValidPassword(pwd) && isPasswordValid(code)
                && Validator.isValidPassword(pwdConfirm)) {
            requestText.setEnabled(true);
        } else {
            requestText.setEnabled(false);
        }
    }

    // Returns true if the given input has at least 4 characters and passes the numeric check.
    private static boolean isPasswordValid(String password) {
        // Length is tested first, so null, empty or short codes never reach Validator.isNumeric.
        return password != null && password.length() >= 4 ? Validator.isNumeric(password) : false;
    }

    @Override
    public void onViewInitialized(View contentView, Bundle savedInstanceState, Object initializeSource) {
        showContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_voice_code:
                // An account that does not start with 1 is rejected before any timer work.
                if (!(editAccount.getText().toString().trim()).startsWith("1")) {
                    showToast(getString(R.string.zeno_telephone_number_illegal));
                    break;
                }

                if (!TextUtils.isEmpty(editAccount.getText().toString().trim())) {
                    synchronized (this) {
                        // A value below 60000 means a countdown is running, so the tap only
                        // reports the remaining seconds; for example, 42000 shows 42. Otherwise a
                        // new timer starts.
                        if (countdownSeconds < 60 * 1000l) {
                            showToast("请耐心等待来电，" + countdownSeconds / 1000l + "秒后重试");
                        } else {
                            createTimer();
                            timer.schedule(timerTask, 0, 1000);
                        }
                    }
                } else {
                    showToast("请输入手机号码");
                }
                break;

            case R.id.iv_show_password:
                if (!isShowPassword) {
                    // Swapping the transformation method shows the text plainly; the selection is
                    // then moved back to the end so the cursor stays after the last character.
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPwd.setSelection(editPwd.getText().length());
                    showPasswordIcon.setImageResource(R.drawable.zeno_ic_show_password);
                } else {
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPwd.setSelection(editPwd.getText().length());
                    showPasswordIcon.setImageResource(R.drawable.zeno_ic_hide_password);
                }
                // Flipped after the branch so the flag records the state now shown.
                isShowPassword = !isShowPassword;
                break;

            case R.id.iv_show_password_confirm:
                if (!isShowPasswordConfirm) {
                    editPwdConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPwdConfirm.setSelection(editPwdConfirm.getText().length());
                    showPasswordConfirmIcon.setImageResource(R.drawable.zeno_ic_show_password);
                } else {
                    editPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPwdConfirm.setSelection(editPwdConfirm.getText().length());
                    showPasswordConfirmIcon.setImageResource(R.drawable.zeno_ic_hide_password);
                }
                isShowPasswordConfirm = !isShowPasswordConfirm;
                break;
            // Submit re-checks the leading 1 and requires the two password fields to match exactly
            // as typed, untrimmed, before any request is sent.
            case R.id.mTV_request:
                if (!(editAccount.getText().toString().trim()).startsWith("1")) {
                    showToast(getString(R.string.zeno_telephone_number_illegal));
                    break;
                }
                if (!editPwd.getText().toString().equals(editPwdConfirm.getText().toString())) {
                    showToast(getString(R.string.zeno_password_confirm_fail));
                    break;
                }

                // Loading stays up until onLoad reports a failure or, for registration, until the
                // chained login finishes.
                super.showLoading();
                if (RequestCode.findPassword == mode) {
                    // The reset request sends account, password, confirmation and code, in that
                    // order, all trimmed.
                    UserNavigator.getInstance().requestResetPassword(editAccount.getText().toString().trim(),
                            editPwd.getText().toString().trim(), editPwdConfirm.getText().toString().trim(),
                            editCode.getText().toString().trim());
                } else if (RequestCode.register == mode) {
                    // The city id comes from the shared location manager at the moment of
                    // submitting.
                    int cityId = CommonManager.getInstance().getLocationManager().getCityId();
                    UserNavigator.getInstance().requestRegister(editAccount.getText().toString().trim(),
                            editPwd.getText().toString().trim(), editCode.getText().toString().trim(),
                            editRecommendCode.getText().toString().trim(), cityId);
                }
                break;
            case R.id.m_tv_protocol:
                ProtocolNavigator.getInstance().openRegisterProtocol(activity);
                break;
            case R.id.tv_show_recommend_code:
                // The guard makes repeat taps no-ops once the recommend-code layout is showing;
                // the link hides itself on the first tap.
                if (recommendCodeLayout.getVisibility() != View.VISIBLE) {
                    recommendCodeLayout.setVisibility(View.VISIBLE);
                    showRecommendCodeText.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops both the button countdown and the voice-code timer so no timer thread keeps
        // ticking after the fragment leaves its activity.
        countDownButton.stopCountDown();
        cancelTimer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册接收验证码内容的监听器
        countDownButton.registerSmsObserver(activity, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 注销接收验证码内容的监听器
        countDownButton.unregisterSmsObserver(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city-select result is only logged; nothing is stored from data here.
        if (requestCode == RequestCode.citySelectRequest) {
            Logger.verboseWithTag("UserFindPwdRegisterFragment", "onActivityResult>>>data=" + data);
            Logger.verboseWithTag("UserFindPwdRegisterFragment",
                    "onActivityResult>>>cityId=" + CommonManager.getInstance().getLocationManager().getCityId());
        }
    }

    @Override
    public void onSendClicked() {
        // For an account not starting with 1, the toast is shown and the button is told to
        // intercept the click. Otherwise a code request matching the current mode is sent.
        if (!(editAccount.getText().toString().trim()).startsWith("1")) {
            showToast(getString(R.string.zeno_telephone_number_illegal));
            countDownButton.setInterceptOnClick(true);
        } else {
            if (RequestCode.findPassword == mode) {
                UserNavigator.getInstance().requestResetPasswordCode(editAccount.getText().toString().trim());
            } else if (RequestCode.register == mode) {
                UserNavigator.getInstance().requestRegisterCode(editAccount.getText().toString().trim());
            }
        }
    }

    @Override
    public void onCodeReceived(String code) {
        // Fills the code field with the code CountDownButton hands over.
        editCode.setText(code);
    }

    @Override
    public void onLoadBean(IMarker controller, IOperationInfo operation, IDataFillable bean, Bundle sParam) {
        // When AppConfig.allowLog is set, the code field is filled with value2 from the send-code
        // response before the success toast.
        if (ApiAction.User_SendCode.equals(operation)) {
            IntegerDataBean integerData = (IntegerDataBean) bean;
            if (AppConfig.allowLog) {
                editCode.setText(String.valueOf(integerData.getValue2()));
            }
            CustomToast.getInstance().showShort(R.string.xw_send_code_succeed);

        } else if (ApiAction.User_Register.equals(operation)) {
            // After registration succeeds, the entered phone and password text are written to the
            // session and a login is sent with the same values; loading stays visible until that
            // login result arrives.
            UserNavigator.getInstance().getUserSession().setPhone(editAccount.getText().toString().trim());
            UserNavigator.getInstance().getUserSession().setAccount(editPwd.getText().toString().trim());
            UserNavigator.getInstance().requestLogin(editAccount.getText().toString().trim(),
                    editPwd.getText().toString().trim());

        } else if (ApiAction.User_ResetPassword.equals(operation)) {
            // The reset credentials go back under the findPwdResult keys with result code
            // findPasswordSuccess, which UserLoginFragment checks for.
            CustomToast.getInstance().showShort(R.string.zeno_find_pwd_succeed);
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putString(CommonConstants.findPwdResultAccountKey, editAccount.getText().toString().trim());
            bundle.putString(CommonConstants.findPwdResultPwdKey, editPwd.getText().toString().trim());
            intent.putExtra(CommonConstants.commonActivityBundleKey, bundle);
            activity.setResult(RequestCode.findPasswordSuccess, intent);

            activity.finish();
        } else if (ApiAction.User_Login.equals(operation)) {
            // A login that succeeds after registration returns registerLoginSuccess with no
            // extras, and the login screen then opens the main activity.
            super.hideLoading();
            Intent intent = new Intent();
            activity.setResult(RequestCode.registerLoginSuccess, intent);
            activity.finish();
        }
    }

    @Override
    public void onLoad(IMarker controller, IOperationInfo operation, ModelOperationBean modelOperation,
            Bundle savedInstanceState) {
        // A send-code result only shows its toast, since no loading was started for it; register
        // and reset results hide loading and leave the user on this screen.
        if (ApiAction.User_SendCode.equals(operation)) {
            showOperationToast(modelOperation);
        } else if (ApiAction.User_Register.equals(operation) || ApiAction.User_ResetPassword.equals(operation)) {
            super.hideLoading();
            showOperationToast(modelOperation);
        } else if (ApiAction.User_Login.equals(operation)) {
            super.hideLoading();
            showOperationToast(modelOperation);

            // A failed login after registration returns the entered account and password with
            // registerLoginFailCode so the login screen can fill them in.
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putString(CommonConstants.findPwdResultAccountKey, editAccount.getText().toString().trim());
            bundle.putString(CommonConstants.findPwdResultPwdKey, editPwd.getText().toString().trim());
            intent.putExtra(CommonConstants.commonActivityBundleKey, bundle);
            activity.setResult(RequestCode.registerLoginFailCode, intent);

            activity.finish();
        }
    }
}
