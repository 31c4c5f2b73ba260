/*
 * Shows a form for adding or editing one person's record, with different fields visible depending
 * on an integer type read from the launching bundle, or from saved state after recreation. The
 * process is createContentView, then initViews, which injects the views, sets limits and sets
 * visibility per type, then bindListeners, then loadPersonnelInfo, which copies an existing
 * PersonnelInfoBean into the views. Dialog callbacks and onActivityResult keep the picked dates,
 * gender, quit option, district, geo point, address and description in fields. The title bar
 * confirm action validates input, writes the views and fields back into the bean, and passes it to
 * PublishNavigator for update or add before finishing the activity.
 */
package com.xw.zeno.view.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.InputUtils;
import com.xw.base.util.Validator;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.Gender;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelMultiMobileView;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.BottomSelectDialog;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.AddressMapController;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Description: 添加人员信息
 */
public class AddPersonnelFragment extends BaseViewFragment implements View.OnClickListener {

    @InjectView(id = R.id.llet_call)
    LeftLabelEditText callEdit;
    /**
     * Multi-number input used by every type except 3. Its numbers are joined with commas into the
     * single mobile string on confirm and split on commas when loading.
     */
    @InjectView(id = R.id.llmm_moble)
    LeftLabelMultiMobileView mobileView;
    @InjectView(id = R.id.llet_realname)
    LeftLabelEditText realNameEdit;
    @InjectView(id = R.id.llet_stock_percent)
    LeftLabelEditText stockPercentEdit;
    @InjectView(id = R.id.lltv_entry_time)
    LeftLabelTextView entryTimeView;
    @InjectView(id = R.id.llet_job_content)
    LeftLabelEditText jobContentEdit;
    @InjectView(id = R.id.lltv_dismission)
    LeftLabelTextView dismissionView;
    @InjectView(id = R.id.lltv_dismission_time)
    LeftLabelTextView dismissionTimeView;
    @InjectView(id = R.id.lltv_gender)
    LeftLabelTextView genderView;
    @InjectView(id = R.id.lltv_birthday)
    LeftLabelTextView birthdayView;
    /**
     * Single mobile input, shown only for type 3. It is limited to 11 digits, and its first digit
     * is forced to 1 by the watcher in bindListeners.
     */
    @InjectView(id = R.id.llet_mobile)
    LeftLabelEditText mobileEdit;
    @InjectView(id = R.id.llet_address)
    LeftLabelTextView addressView;
    @InjectView(id = R.id.iv_location)
    ImageView locationIcon;
    @InjectView(id = R.id.llet_email)
    LeftLabelEditText emailEdit;
    @InjectView(id = R.id.llet_qq)
    LeftLabelEditText qqEdit;
    @InjectView(id = R.id.llet_wechat)
    LeftLabelEditText wechatEdit;
    @InjectView(id = R.id.lltv_description)
    LeftLabelTextView descriptionView;

    /**
     * Cached in onCreate and used to build dialogs and resolve gender names.
     */
    private FragmentActivity activity;

    /**
     * Selects the form layout: 1 and 2 share one field set, 3 uses the employee fields, and 4
     * matches 1 and 2 without the stock field. It is 0 when neither the bundle nor saved state
     * supplies it.
     */
    private int type;
    /**
     * The record being edited, or null for a new one. It is created on confirm if still null, and
     * its id decides between update and add.
     */
    private PersonnelInfoBean personnelBean;
    /**
     * District picked from the address map or loaded from the bean's districtId or cityId. It
     * stays null when neither is positive. On confirm it supplies both cityId and districtId.
     */
    private DistrictCollections district;
    /**
     * Passed to the address map as the start point and replaced by the coordinates the map
     * returns.
     */
    private GeoPoint geoPoint = new GeoPoint();//经纬度
    private String address = "";//详细地址，字符串
    private DatePickerDialog entryDialog;
    /**
     * Zero means no entry date chosen. The loaded value is shown only when non-zero.
     */
    private long enterDate;//入职时间
    private BottomSelectDialog dismissionDialog;
    /**
     * Current quit choice, with tag 2 for yes and 1 for no. It stays null until loaded or picked,
     * in which case confirm leaves the bean's isQuit unchanged.
     */
    private ItemInfo dismissionOption;
    private DatePickerDialog dismissionTimeDialog;
    private long quitDate;//离职时间
    private BottomSelectDialog genderDialog;
    /**
     * Selected gender whose Integer tag holds the Gender code. It is set to Unknown at the start
     * of loadPersonnelInfo, so the cast on confirm always has a value.
     */
    private ItemInfo genderOption;
    private DatePickerDialog birthdayDialog;
    private long birthday;//生日
    /**
     * Full description text. The description view shows only one line of it.
     */
    private String otherDescription;//其他描述

    @Override
    protected void registerActions() {
    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo, IDataFillable iDataFillable, Bundle bundle) {
    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean, Bundle bundle) {
    }

    /**
     * The content is shown as soon as the view is ready, because this form loads nothing
     * asynchronously.
     */
    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object viewTag) {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Values from the launching intent are read first.
        Bundle bundle = getIntentBundle();
        if (bundle != null) {
            type = bundle.getInt("type");
            personnelBean = (PersonnelInfoBean) bundle.getSerializable("personnel_bean");
        }
        // Saved state is applied second so that it overrides the intent values after the fragment
        // is recreated.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            personnelBean = (PersonnelInfoBean) savedInstanceState.getSerializable("personnel_bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps type and the bean, including edits written by a previous confirm, across
        // recreation. Picked dates and dialog choices are not saved here.
        outState.putInt("type", type);
        outState.putSerializable("personnel_bean", personnelBean);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        // Builds a title bar with a right-hand confirm text. onNavigationClick handles the
        // ID_CONFIRM item.
        TitleBarInfo titleBar = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(
                getActivity(),
                R.string.zeno_confirm);
        titleBar.setTitle("个人信息");
        titleBar.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        return titleBar;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The three calls below must keep this order: views must be
        // injected and made visible before loadPersonnelInfo fills them.
        View view = inflater.inflate(R.layout.zeno_frag_add_personnel, null);

        initViews(view);
        bindListeners();
        loadPersonnelInfo();

        return view;
    }

    private void initViews(View view) {
        // Must run first, because every limit and visibility call below dereferences the injected
        // fields.
        ViewInjector.inject(this, view);

        //最大输入
        callEdit.setMaxLength(20);
        realNameEdit.setMaxLength(20);
        jobContentEdit.setMaxLength(100);
        // The mobile field gets a raw length filter of 11 and a number-only input type, so the
        // first-digit watcher only ever sees digits.
        mobileEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mobileEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Stock percent allows at most 6 characters and decimal input, with values capped by the
        // watcher that setupStockEdit installs.
        setupStockEdit(stockPercentEdit,6,100);
        emailEdit.setMaxLength(30);
        qqEdit.setMaxLength(20);
        wechatEdit.setMaxLength(20);

        // The description is edited on a separate screen and only previewed here in one line.
        descriptionView.setMaxLines(1);

        // Visibility is switched per type. Types outside 1 to 4 match no branch and keep the
        // layout's default visibility.
        if (type == 1 || type == 2) {
            mobileView.setVisibility(View.VISIBLE);//必填
            stockPercentEdit.setVisibility(View.VISIBLE);//原股权占比
            entryTimeView.setVisibility(View.GONE);//入职时间
            jobContentEdit.setVisibility(View.GONE);//职位内容
            dismissionView.setVisibility(View.GONE);//是否离职
            mobileEdit.setVisibility(View.GONE);//手机
            emailEdit.setVisibility(View.VISIBLE);
            qqEdit.setVisibility(View.VISIBLE);
            wechatEdit.setVisibility(View.VISIBLE);
            mobileView.setHint("请填写");
        } else if (type == 3) {
            mobileView.setVisibility(View.GONE);
            stockPercentEdit.setVisibility(View.GONE);
            entryTimeView.setVisibility(View.VISIBLE);
            jobContentEdit.setVisibility(View.VISIBLE);
            dismissionView.setVisibility(View.VISIBLE);
            mobileEdit.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.GONE);
            qqEdit.setVisibility(View.GONE);
            wechatEdit.setVisibility(View.GONE);
            mobileView.setHint("选填");
        } else if (type == 4) {
            mobileView.setVisibility(View.VISIBLE);
            stockPercentEdit.setVisibility(View.GONE);
            entryTimeView.setVisibility(View.GONE);
            jobContentEdit.setVisibility(View.GONE);
            dismissionView.setVisibility(View.GONE);
            mobileEdit.setVisibility(View.GONE);
            emailEdit.setVisibility(View.VISIBLE);
            qqEdit.setVisibility(View.VISIBLE);
            wechatEdit.setVisibility(View.VISIBLE);
            mobileView.setHint("请填写");
        }
    }

    private void loadPersonnelInfo() {
        // Gender defaults to Unknown, so a new record, or a bean without gender, still has a tag
        // for the text set at the end of this method.
        genderOption = new ItemInfo(Gender.getName(activity, Gender.Unknown.getCode()), true, Gender.Unknown.getCode());

        // With no bean, a new record, only the default gender text is filled in.
        if (personnelBean != null) {
            //通用信息
            callEdit.setContentText(personnelBean.getPersonnelBaseInfo().nickname);
            realNameEdit.setContentText(
                    TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().realName) ? "" : personnelBean.getPersonnelBaseInfo().realName);

            if (type == 3) {//员工
                mobileEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().mobile) ? "" : personnelBean.getPersonnelBaseInfo().mobile);
                // A zero entry date is treated as unset and leaves the view empty.
                if (personnelBean.enterDate != 0) {
                    enterDate = personnelBean.enterDate;
                    entryTimeView.setContentText(FormatUtils.formatDate(enterDate, "yyyy-MM-dd"));
                }
                jobContentEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.jobDescription) ? "" : personnelBean.jobDescription);
                // isQuit 2 shows the quit date row, and isQuit 1 hides it. Any other value leaves
                // dismissionOption null and the view's text untouched.
                if (personnelBean.isQuit == 2) {
                    dismissionOption = new ItemInfo("是", 2);
                    dismissionView.setContentText("是");
                    dismissionTimeView.setVisibility(View.VISIBLE);
                    if (personnelBean.quitDate != 0) {
                        quitDate = personnelBean.quitDate;
                        dismissionTimeView.setContentText(FormatUtils.formatDate(quitDate, "yyyy-MM-dd"));
                    }
                } else if (personnelBean.isQuit == 1) {
                    dismissionOption = new ItemInfo("否", 1);
                    dismissionView.setContentText("否");
                    dismissionTimeView.setVisibility(View.GONE);
                }
                mobileEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().mobile) ? "" : personnelBean.getPersonnelBaseInfo().mobile);
            } else {
                // A stored string such as "a,b" becomes two entries in the multi-number view. An
                // empty string adds nothing.
                if (!TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().mobile)) {
                    mobileView.setMobiles(Arrays.asList(personnelBean.getPersonnelBaseInfo().mobile.split(",")));
                }
                // The stock is held as a fraction and shown as a percent. For example, "0.125"
                // times 100 gives 12.500, and stripTrailingZeros plus toPlainString shows "12.5".
                stockPercentEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.getStock()) ? "" : new BigDecimal(personnelBean.getStock())
                                .multiply(new BigDecimal("100")).stripTrailingZeros().toPlainString());
                addressView.setContentText(address);
                emailEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().email) ? "" : personnelBean.getPersonnelBaseInfo().email);
                qqEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().otherAccountQq) ? "" : personnelBean.getPersonnelBaseInfo().otherAccountQq);
                wechatEdit.setContentText(
                        TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().otherAccountWx) ? "" : personnelBean.getPersonnelBaseInfo().otherAccountWx);
            }
            // Loaded gender replaces the Unknown default, whatever code the bean holds.
            genderOption = new ItemInfo(Gender.getName(activity, personnelBean.getPersonnelBaseInfo().gender),
                    true, personnelBean.getPersonnelBaseInfo().gender);//性别
            // The birthday is shown as the date plus an age, taken as the difference of calendar
            // years alone. For example, 1990-06-01 viewed in any month of 2024 shows 34 years.
            if (personnelBean.getPersonnelBaseInfo().birthday != 0) {//生日
                birthday = personnelBean.getPersonnelBaseInfo().birthday;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(birthday);
                Calendar today = new GregorianCalendar();
                birthdayView.setContentText(FormatUtils.formatDate(birthday,
                        "yyyy-MM-dd") + "   " + (today.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) + "岁");
            }
            // districtId wins over cityId. When both are zero or negative, district keeps its
            // previous value.
            if (personnelBean.getPersonnelBaseInfo().districtId > 0) {//地址
                district = CommonManager.getInstance().getDistrictManager().getDistrictCollections(personnelBean.getPersonnelBaseInfo().districtId);
            } else if (personnelBean.getPersonnelBaseInfo().cityId > 0) {
                district = CommonManager.getInstance().getDistrictManager().getDistrictCollections(personnelBean.getPersonnelBaseInfo().cityId);
            }
            // A null or empty address is stored as an empty string so that confirm never writes
            // null back.
            address = TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().address) ? "" : personnelBean.getPersonnelBaseInfo().address;
            addressView.setContentText(address);
            otherDescription = TextUtils.isEmpty(personnelBean.getPersonnelBaseInfo().otherDescription) ?
                    "" : personnelBean.getPersonnelBaseInfo().otherDescription;
            descriptionView.setContentText(otherDescription);//描述信息
        }
        // Reads the Integer code from the tag, whether it was set by the Unknown default or by the
        // loaded bean.
        genderView.setContentText(Gender.getName(activity, ((Integer) genderOption.tag).intValue()));
    }

    /**
     * The parameter shadows the field of the same name. count becomes the max length, and size
     * becomes the numeric cap for the watcher.
     */
    private void setupStockEdit(LeftLabelEditText stockPercentEdit, int count, double size) {
        stockPercentEdit.setMaxLength(count);
        stockPercentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        stockPercentEdit.addContentTextWatcher(new TextWatcher() {
            // The cap is converted once per watcher. With size 100, it is BigDecimal 100.
            BigDecimal limit = new BigDecimal(size);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit, the text is passed to FormatUtils.limitDecimalInput together
                // with the cap, which may rewrite the Editable in place.
                FormatUtils.limitDecimalInput(s, limit);
            }
        });
    }

    private void bindListeners() {
        entryTimeView.setOnClickListener(this);
        dismissionView.setOnClickListener(this);
        dismissionTimeView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        // Clicks on every picker view are routed to onClick. The mobile field also gets a watcher
        // that checks the first character.
        mobileEdit.addContentTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号首位只能是 1
                if (s != null && s.length() >= 1) {
                    // Only the first character is parsed. If it is not 1 it is deleted, so typing
                    // "8" leaves the field empty, and pasting "21" leaves "1".
                    int firstBit = Integer.valueOf(s.toString().substring(0,1));
                    if (firstBit != 1) s.delete(0,1);
                }
            }
        });
        addressView.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
    }

    @Override
    protected boolean onNavigationClick(View view, int id) {
        // Confirm is always consumed by returning true, even when validation fails and the form
        // stays open.
        if (TitleBarItem.ID_CONFIRM == id) {
            if (validateInput()) {
                // A new bean is created only for an add. Otherwise the loaded bean is updated in
                // place.
                if (personnelBean == null) personnelBean = new PersonnelInfoBean();
                personnelBean.getPersonnelBaseInfo().nickname = callEdit.getContent().trim();
                personnelBean.getPersonnelBaseInfo().realName = realNameEdit.getContent().trim();
                if (type == 3) {
                    personnelBean.getPersonnelBaseInfo().mobile = mobileEdit.getContent().trim();
                    personnelBean.enterDate = enterDate;//入职时间
                    personnelBean.jobDescription = jobContentEdit.getContent().trim();
                    if (dismissionOption != null) personnelBean.isQuit = (Integer) dismissionOption.tag;
                    personnelBean.quitDate = quitDate;
                } else {
                    // Joins numbers with commas. For example, ["13800000000", "13900000000"] gives
                    // "13800000000,13900000000", and an empty list stores "".
                    List<String> mobiles = mobileView.getMobiles();
                    if (mobiles.isEmpty()) {
                        personnelBean.getPersonnelBaseInfo().mobile = "";
                    } else {
                        for (int i = 0; i < mobiles.size(); i++) {
                            if (i == 0) {
                                personnelBean.getPersonnelBaseInfo().mobile = mobiles.get(0);
                            } else {
                                personnelBean.getPersonnelBaseInfo().mobile += "," + mobiles.get(i);
                            }
                        }
                    }

                    // Converts the percent back to a fraction at scale 4 with rounding mode 4,
                    // which is half-up. For example, "12.5" gives 0.1250. An empty field stores 0.
                    personnelBean.stock = TextUtils.isEmpty(stockPercentEdit.getContent().trim()) ? new BigDecimal(0) :
                            new BigDecimal(stockPercentEdit.getContent().trim()).divide(new BigDecimal(100), 4, 4);
                    personnelBean.getPersonnelBaseInfo().email = emailEdit.getContent().trim();
                    personnelBean.getPersonnelBaseInfo().otherAccountQq = qqEdit.getContent().trim();
                    personnelBean.getPersonnelBaseInfo().otherAccountWx = wechatEdit.getContent().trim();
                }
                personnelBean.getPersonnelBaseInfo().gender = (Integer) genderOption.tag;//性别
                personnelBean.getPersonnelBaseInfo().birthday = birthday;//生日
                personnelBean.getPersonnelBaseInfo().address = address;
                personnelBean.getPersonnelBaseInfo().otherDescription = otherDescription;
                // Only types below 3 set the bean type: 1 maps to 0, and 2 (or an unset 0) maps to
                // 1. Types 3 and 4 keep whatever the bean had.
                if (type < 3) personnelBean.type = (type == 1) ? 0 : 1;
                // Without a district, the bean keeps its existing cityId and districtId.
                if (district != null) {
                    personnelBean.getPersonnelBaseInfo().cityId = district.getCity().getId();
                    personnelBean.getPersonnelBaseInfo().districtId = district.getDistrictCommon().getId();
                }
                // A positive id means the record already exists, so it is updated. Otherwise it is
                // added.
                if (personnelBean.id > 0) {
                    PublishNavigator.getInstance().updatePersonnel(personnelBean);//修改个人信息
                } else {
                    PublishNavigator.getInstance().addPersonnel(personnelBean);//添加个人信息
                }
                // The keyboard is hidden before the activity is finished, so it does not stay on
                // screen over the next screen.
                InputUtils.hideSoftInput(getActivity(), callEdit);
                finishActivity();
            }
            return true;
        }
        return super.onNavigationClick(view, id);
    }

    private boolean validateInput() {
        // The name field is required for every type.
        if (TextUtils.isEmpty(callEdit.getContent().trim())) {
            showTip("请填写称呼");
            return false;
        }
        // For employees, the mobile is optional but must be exactly 11 characters when given.
        // Email is not checked, since its field is hidden.
        if (type == 3) {//员工验证
            if (!TextUtils.isEmpty(mobileEdit.getContent().trim()) && (mobileEdit.getContent().trim().length() != 11)) {
                showTip("请填写正确的手机号码");
                return false;
            }
        } else {
            // For other types, at least one number is required, and each number must be exactly 11
            // characters.
            List<String> mobiles = mobileView.getMobiles();
            if (mobiles.isEmpty()) {
                showTip("请填写手机号码");
                return false;
            } else if (!mobiles.isEmpty()) {
                for (String mobile : mobiles) {
                    if ( mobile.length() != 11) {
                        showTip("请填写正确的手机号码");
                        return false;
                    }
                }
            }

            // Email is optional and is validated only when not blank.
            if (!TextUtils.isEmpty(emailEdit.getContent().trim())
                    && !Validator.isValidEmail(emailEdit.getContent().trim()) ) {
                showTip("请填写正确的电子邮件");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the injected fields. A click from any other view
        // does nothing.
        if (v == entryTimeView) {//入职时间
            showEntryDatePicker();
        } else if (v == dismissionView) {//是否离职
            showDismissionDialog();
        } else if (v == dismissionTimeView) {//离职时间
            showDismissionTimeDialog();
        } else if (v == genderView) {//性别对话框
            showGenderDialog();
        } else if (v == birthdayView) {//生日选择
            showBirthdayDialog();
        } else if (v == addressView) {//地址选择
            // The address view and the location icon open the same map with the current district
            // (or null), address and geo point. The result returns through onActivityResult under
            // addressMapRequestCode.
            if (district != null) {
                AddressMapController.getInstance().openAddressMap(this,
                        district, address, geoPoint, 50, false, false, true, CommonConstants.addressMapRequestCode);
            } else {
                AddressMapController.getInstance().openAddressMap(this,
                        null, address, geoPoint, 50, false, false, true, CommonConstants.addressMapRequestCode);
            }
        } else if (v == locationIcon) {
            if (district != null) {
                AddressMapController.getInstance().openAddressMap(this,
                        district, address, geoPoint, 50, false, false, true, CommonConstants.addressMapRequestCode);
            } else {
                AddressMapController.getInstance().openAddressMap(this,
                        null, address, geoPoint, 50, false, false, true, CommonConstants.addressMapRequestCode);
            }
        } else if (v == descriptionView) {//描述信息
            // Opens the description editor with the currently shown text. Its result arrives in
            // onActivityResult as descriptionRequest.
            PublishNavigator.getInstance().openEditDesc(this, "个人描述",
                    "请填个人描述", descriptionView.getContent().trim(), 300, 0, true);
        }
    }

    private void showEntryDatePicker() {
        // The dialog is built once and reused, so its year range is fixed at the first time it
        // opens.
        if (entryDialog == null) {
            entryDialog = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
            entryDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            entryDialog.setMinYear(1900);
            entryDialog.setMinMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
            entryDialog.setMinDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
            entryDialog.setAutoConfirm(true);
            entryDialog.setListener(new DatePickerDialog.Callback() {
                @Override
                public void onConfirm(String year, String month, String day) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months start at 0, so the picked month is reduced by 1. Hour and
                    // minute are set to 0, while seconds and milliseconds keep the values from the
                    // current time.
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 0, 0);
                    enterDate = calendar.getTime().getTime();
                    entryTimeView.setContentText(year + "-" + month + "-" + day);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        entryDialog.show();
    }

    private void showDismissionDialog() {
        if (dismissionDialog == null) {
            // Built once with two items, yes (tag 2) and no (tag 1), and reused afterwards.
            dismissionDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            dismissionDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo info) {
                    dismissionView.setContentText(info.name);
                    dismissionOption = info;
                    // Choosing yes reveals the quit date row. Choosing no hides it and also clears
                    // quitDate, so a stale date is not saved on confirm.
                    if (2 == ((Integer) info.tag).intValue()) {
                        dismissionTimeView.setVisibility(View.VISIBLE);
                    } else {
                        dismissionTimeView.setVisibility(View.GONE);
                        quitDate = 0;
                        dismissionTimeView.setContentText("");
                    }
                }
            });
            ArrayList<ItemInfo> items = new ArrayList<>();
            items.add(new ItemInfo("是", 2));
            items.add(new ItemInfo("否", 1));
            dismissionDialog.setItems(items);
        }
        // Passes the current option, which may be null before any choice or load, to
        // setSelectedItem.
        dismissionDialog.setSelectedItem(dismissionOption);
    }

    private void showDismissionTimeDialog() {
        if (dismissionTimeDialog == null) {
            dismissionTimeDialog = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
            dismissionTimeDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            dismissionTimeDialog.setMinYear(1900);
            dismissionTimeDialog.setMinMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
            dismissionTimeDialog.setMinDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
            dismissionTimeDialog.setAutoConfirm(true);
            dismissionTimeDialog.setListener(new DatePickerDialog.Callback() {
                @Override
                public void onConfirm(String year, String month, String day) {
                    Calendar calendar = Calendar.getInstance();
                    // Same date conversion as for the entry date, but stored in quitDate.
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 0, 0);
                    quitDate = calendar.getTime().getTime();
                    dismissionTimeView.setContentText(year + "-" + month + "-" + day);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dismissionTimeDialog.show();
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            genderDialog.setOnItemSelectListener(new OnItemSelectListener() {

                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo info) {
                    genderView.setContentText(info.name);
                    genderOption = info;
                }
            });
            ArrayList<ItemInfo> genders = new ArrayList<>();
            // Item names are resolved from each Gender resource, and each tag holds its Gender
            // code, matching what confirm casts to Integer.
            genders.add(new ItemInfo(getActivity().getString(Gender.Unknown.getNameResId()), Gender.Unknown.getCode()));
            genders.add(new ItemInfo(getActivity().getString(Gender.Male.getNameResId()), Gender.Male.getCode()));
            genders.add(new ItemInfo(getActivity().getString(Gender.Female.getNameResId()), Gender.Female.getCode()));
            genderDialog.setItems(genders);
        }
        // The current gender option, never null here, is passed to setSelectedItem.
        genderDialog.setSelectedItem(genderOption);
    }

    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
            birthdayDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            birthdayDialog.setMinYear(1900);
            birthdayDialog.setMinMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
            birthdayDialog.setMinDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1);
            birthdayDialog.setAutoConfirm(true);
            birthdayDialog.setListener(new DatePickerDialog.Callback() {
                @Override
                public void onConfirm(String year, String month, String day) {
                    // The picked date becomes birthday, with a zero-based month and the hour and
                    // minute set to 0. The displayed age is again the year difference from today.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                            Integer.parseInt(day), 0, 0);
                    birthday = calendar.getTime().getTime();
                    Calendar today = new GregorianCalendar();
                    birthdayView.setContentText(year + "-" + month + "-" + day + "   "
                            + (today.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) + "岁");
                }

                @Override
                public void onCancel() {
                }
            });
        }
        birthdayDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The description result is applied only when the editor returns descriptionResult with
        // data. Otherwise the old text stays.
        if (RequestCode.descriptionRequest == requestCode) {//个人描述
            if (RequestCode.descriptionResult == resultCode && data != null) {
                otherDescription = data.getStringExtra(ExtraKeys.descriptionKey);
                descriptionView.setContentText(otherDescription);
            }
        } else if (CommonConstants.addressMapRequestCode == requestCode) {//地址
            if (Activity.RESULT_OK == resultCode && data != null) {
                // cityName, areaName and districtName are read from the result but not used
                // further in this method.
                String cityName = data.getStringExtra(CommonConstants.cityNameKey);
                String areaName = data.getStringExtra(CommonConstants.areaNameKey);
                String districtName = data.getStringExtra("district");
                String address = data.getStringExtra(CommonConstants.addressKey);
                int districtId = data.getIntExtra("district_id", 0);
                double longitude = data.getDoubleExtra(CommonConstants.longitudeKey, 0);
                double latitude = data.getDoubleExtra(CommonConstants.latitudeKey, 0);
                // The district is looked up from district_id, which is 0 when the extra is
                // missing.
                district = CommonManager.getInstance().getDistrictManager().getDistrictCollections(districtId);
                this.geoPoint = new GeoPoint(longitude, latitude);
                // The local address shadows the field, hence this.address. The field is always
                // replaced, but the view is updated only for a non-empty address.
                this.address = address;
                if (!TextUtils.isEmpty(address)) {
                    addressView.setContentText(address);
                }
            }
        }
    }

}
