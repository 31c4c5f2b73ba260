/*
 * Shows one person's details from a PersonnelInfoBean carried in the activity intent's common
 * bundle, with peopleType choosing between two row layouts. createContentView reads the bean and
 * the type; bindViews then injects the views, styles the address and description views, applies
 * type-based visibility and calls fillData. fillData lets updateVisibility hide each row whose
 * value is missing, then writes dates, age, resign flag, contact fields and the share percentage.
 * createTitleBarInfo reads the type again, so the title does not depend on createContentView
 * having run.
 */
package com.xw.zeno.view.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.Gender;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.util.StatusBarUtils;
import com.xw.common.widget.ExpandableTextView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @ClassName: PeopleMessageFragment
 * @Description: 股东信息详情
 */
public class PeopleMessageFragment extends BaseViewFragment {

    /**
     * Stays null when neither the intent bundle nor the saved state supplies it. fillData then
     * writes nothing, and the views keep their layout defaults.
     */
    private PersonnelInfoBean personnelInfo;

    /**
     * 1 boss/partner, 2 staff; read from the intent before bindViews and createTitleBarInfo use it.
     */
    private int peopleType;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_people_msg, null);
        // Both values come from one bundle stored under CommonConstants.commonActivityBundleKey. A
        // missing int key makes getInt return 0, which matches neither switch case.
        if (getActivityIntent() != null) {
            Bundle b = getActivityIntent().getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (b != null) {
                personnelInfo = (PersonnelInfoBean) b.getSerializable("people_msg_key");
                peopleType = b.getInt("people_message");
            }
        }
        // A saved state takes precedence over the intent extra only when it carries the key;
        // otherwise the intent extra is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey("people_msg_key")) {
            personnelInfo = (PersonnelInfoBean) savedInstanceState.getSerializable("people_msg_key");
        }
        // Must come after the reads above, since its switch and fillData use peopleType and
        // personnelInfo.
        bindViews(view);

        return view;
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        Intent intent = getActivityIntent();
        // Reads peopleType from the intent itself, so the title is right whichever of this method
        // and createContentView runs first.
        if(intent != null){
            Bundle b = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);
            if(b != null){
                peopleType = b.getInt("people_message");
            }
        }
        // Any value other than 1 or 2 leaves the back title bar without a title.
        switch (peopleType){
            case 1:
                titleBarInfo.title(getString(R.string.people_message));
                break;

            case 2:
                titleBarInfo.title(getString(R.string.staff_message));
                break;
        }
        return titleBarInfo;
    }


    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object data) {
        showContent();
    }

    /**
     * 姓名：
     */
    @InjectView(id = R.id.ll_people_name)
    private LinearLayout nameLayout;
    @InjectView(id = R.id.tv_people_name)
    private TextView nameView;
    /**
     * 真实姓名
     */
    @InjectView(id = R.id.ll_people_true_name)
    private LinearLayout trueNameLayout;
    @InjectView(id = R.id.tv_people_true_name)
    private TextView trueNameView;
    /**
     * 占股
     */
    @InjectView(id = R.id.ll_people_shares)
    private LinearLayout sharesLayout;
    @InjectView(id = R.id.tv_people_shares)
    private TextView sharesView;
    /**
     * 入职时间
     */
    @InjectView(id = R.id.ll_people_entry_time)
    private LinearLayout entryTimeLayout;
    @InjectView(id = R.id.tv_people_entry_time)
    private TextView entryTimeView;
    /**
     * 工作内容
     */
    @InjectView(id = R.id.ll_people_work_content)
    private LinearLayout workContentLayout;
    @InjectView(id = R.id.tv_people_work_content)
    private TextView workContentView;
    /**
     * 是否已离职
     */
    @InjectView(id = R.id.ll_people_is_resign)
    private LinearLayout isResignLayout;
    @InjectView(id = R.id.tv_people_is_resign)
    private TextView isResignView;
    /**
     * 性别
     */
    @InjectView(id = R.id.tv_people_gender)
    private TextView genderView;
    /**
     * 出生日期
     */
    @InjectView(id = R.id.ll_people_date)
    private LinearLayout dateLayout;
    @InjectView(id = R.id.tv_people_date)
    private TextView dateView;
    /**
     * 手机号
     */
    @InjectView(id = R.id.ll_people_phone)
    private LinearLayout phoneLayout;
    @InjectView(id = R.id.tv_people_phone)
    private TextView phoneView;
    /**
     * 老板手机号
     */
    @InjectView(id = R.id.ll_people_phoneBoss)
    private LinearLayout phoneBossLayout;
    @InjectView(id = R.id.tv_people_phoneBoss)
    private TextView phoneBossView;
    /**
     * 地址
     */
    @InjectView(id = R.id.ll_people_address)
    private LinearLayout addressLayout;
    @InjectView(id = R.id.extv_people_address)
    private ExpandableTextView addressView;
    /**
     * 邮箱
     */
    @InjectView(id = R.id.ll_people_email)
    private LinearLayout emailLayout;
    @InjectView(id = R.id.tv_people_email)
    private TextView emailView;

    /**
     * QQ
     */
    @InjectView(id = R.id.ll_people_qq)
    private LinearLayout qqLayout;
    @InjectView(id = R.id.tv_people_qq)
    private TextView qqView;

    /**
     * 微信
     */
    @InjectView(id = R.id.ll_people_wechat)
    private LinearLayout wechatLayout;
    @InjectView(id = R.id.tv_people_wechat)
    private TextView wechatView;
    /**
     * 其他
     */
    @InjectView(id = R.id.ll_people_describe)
    private LinearLayout describeLayout;
    @InjectView(id = R.id.extv_people_describe)
    private ExpandableTextView describeView;

    /**
     * Cached in bindViews for the status bar colour call.
     */
    private FragmentActivity activity;

    private void bindViews(View view) {
        ViewInjector.inject(this, view);
        activity=getActivity();
        StatusBarUtils.setStatusBarColor(activity, R.color.color_fbfbfb);
        ExpandableTextView[] expendedTextViews = new ExpandableTextView[]{addressView, describeView};
        // Also puts R.string.test into both views as content. fillData replaces that text only
        // when personnelInfo is non-null.
        setupExpandableViews(expendedTextViews);
        // Only part of this survives. fillData runs next, and updateVisibility re-decides
        // workContentLayout, isResignLayout, sharesLayout and the matching mobile row from the
        // data. fillData also hides entryTimeLayout when enterDate is not positive. Type 1 keeps
        // entryTimeLayout GONE whatever the data, and type 2 keeps phoneBossLayout GONE.
        switch (peopleType){
            case 1:
                setLayoutsVisibility(View.GONE,entryTimeLayout,workContentLayout,isResignLayout);
                break;

            case 2:
                setLayoutsVisibility(View.VISIBLE,entryTimeLayout,workContentLayout,isResignLayout,phoneLayout);
                phoneBossLayout.setVisibility(View.GONE);
                sharesLayout.setVisibility(View.GONE);
                break;
        }
        fillData();
    }

    private void fillData(){

        // Without a bean nothing below runs, so the visibility set in bindViews stays as it is.
        if(personnelInfo != null){

            // Runs before the setText calls; the texts below are still written into rows it has
            // hidden.
            updateVisibility();

            nameView.setText(personnelInfo.getPersonnelBaseInfo().nickname);
            trueNameView.setText(personnelInfo.getPersonnelBaseInfo().realName);
            // A value of 0 or below hides the row instead of formatting a date.
            if (personnelInfo.enterDate > 0){
                entryTimeView.setText(FormatUtils.formatDate(personnelInfo.enterDate, "yyyy年MM月dd日"));
            }else{
                entryTimeLayout.setVisibility(View.GONE);
            }

            workContentView.setText(personnelInfo.jobDescription);
            // Only 2 reads as resigned, and any other positive value shows "否". Values of 0 or
            // below have already hidden this row in updateVisibility.
            isResignView.setText(personnelInfo.isQuit == 2 ? "是" : "否");
            genderView.setText(Gender.getName(getActivity(),personnelInfo.getPersonnelBaseInfo().gender));
            if(personnelInfo.getPersonnelBaseInfo().birthday > 0){
                String dateStr = FormatUtils.formatDate(personnelInfo.getPersonnelBaseInfo().birthday, "yyyy年MM月dd日");
                // birthday is passed to new Date(long), so it is milliseconds since the epoch. The
                // age computed from it follows the date after a space, with 岁 appended.
                dateView.setText(dateStr + " " + FormatUtils.getAge(new Date(personnelInfo.getPersonnelBaseInfo().birthday)) + "岁");
            }else{
                dateLayout.setVisibility(View.GONE);
            }

            // The same mobile number goes into both rows. updateVisibility decides phoneLayout for
            // type 2 and phoneBossLayout for any other type.
            phoneView.setText(personnelInfo.getPersonnelBaseInfo().mobile);
            phoneBossView.setText(personnelInfo.getPersonnelBaseInfo().mobile);
            addressView.setContentText(personnelInfo.getPersonnelBaseInfo().address);
            emailView.setText(personnelInfo.getPersonnelBaseInfo().email);
            qqView.setText(personnelInfo.getPersonnelBaseInfo().otherAccountQq);
            wechatView.setText(personnelInfo.getPersonnelBaseInfo().otherAccountWx);
            describeView.setContentText(personnelInfo.getPersonnelBaseInfo().otherDescription);
            // Turns the stock string into a percentage. "0.25" times 100 gives 25.00, which is
            // stripped to 25 and shown as "25%". "0.5" gives 50.0, which stripTrailingZeros turns
            // into 5E+1 and toPlainString renders as "50%". A non-numeric string makes the
            // BigDecimal constructor throw NumberFormatException.
            sharesView.setText(TextUtils.isEmpty(personnelInfo.getStock()) ? "" : new BigDecimal(personnelInfo.getStock())
                    .multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString() + "%");
        }
    }


    /**
     * Decides each optional row from its own value, hiding it with GONE when TextUtils.isEmpty
     * reports null or "". isResignLayout is hidden when isQuit is 0 or below. entryTimeLayout and
     * dateLayout are handled in fillData instead.
     */
    private void updateVisibility(){
        nameLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().nickname) ||
                personnelInfo.getPersonnelBaseInfo().nickname.equals("") ? View.GONE : View.VISIBLE);
        trueNameLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().realName) ||
                personnelInfo.getPersonnelBaseInfo().realName.equals("") ? View.GONE : View.VISIBLE);
        workContentLayout.setVisibility(TextUtils.isEmpty(personnelInfo.jobDescription) ||
                personnelInfo.jobDescription.equals("") ? View.GONE : View.VISIBLE);
        isResignLayout.setVisibility(personnelInfo.isQuit <= 0 ? View.GONE : View.VISIBLE);
        addressLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().address) ||
                personnelInfo.getPersonnelBaseInfo().address.equals("") ? View.GONE : View.VISIBLE);
        emailLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().email) ||
                personnelInfo.getPersonnelBaseInfo().email.equals("") ? View.GONE : View.VISIBLE);
        qqLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().otherAccountQq) ||
                personnelInfo.getPersonnelBaseInfo().otherAccountQq.equals("") ? View.GONE : View.VISIBLE);
        wechatLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().otherAccountWx) ||
                personnelInfo.getPersonnelBaseInfo().otherAccountWx.equals("") ? View.GONE : View.VISIBLE);
        describeLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().otherDescription) ||
                personnelInfo.getPersonnelBaseInfo().otherDescription.equals("") ? View.GONE : View.VISIBLE);
        sharesLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getStock()) ? View.GONE : View.VISIBLE);

        // Only one mobile row is decided here: phoneLayout for type 2, phoneBossLayout for every
        // other type.
        if (peopleType == 2){

            phoneLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().mobile) ||
                    personnelInfo.getPersonnelBaseInfo().mobile.equals("") ? View.GONE : View.VISIBLE);
        }else{
            phoneBossLayout.setVisibility(TextUtils.isEmpty(personnelInfo.getPersonnelBaseInfo().mobile) ||
                    personnelInfo.getPersonnelBaseInfo().mobile.equals("") ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Applies the same visibility to each layout passed; an empty argument list does nothing.
     */
    private void setLayoutsVisibility(int visibility, LinearLayout... layouts) {
        for (LinearLayout layout : layouts) {
            layout.setVisibility(visibility);
        }
    }

    /**
     * Registers no controller action, so the data comes only from the intent or saved state and
     * the load callbacks below have nothing to handle.
     */
    @Override
    protected void registerActions() {

    }

    /**
     * Styles each view the same way: a collapse limit of 2 lines, 16sp content text in a normal
     * typeface, placeholder content and a transparent expand button labelled xw_expand_all.
     */
    private void setupExpandableViews(ExpandableTextView... expandableTextViews) {
        for (ExpandableTextView v : expandableTextViews) {
            v.setCollapseMaxLine(2);
            v.getContentTextView().setTextColor(getResources().getColor(R.color.color_424242));
            v.getContentTextView().setTextSize(16);
            v.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            v.setContentText(getString(R.string.test));
            v.setExpandString(R.string.xw_expand_all);
            v.getChangeButton().setTextSize(16);
            v.getChangeButton().setTextColor(getResources().getColor(R.color.color_1976d2));
            v.getChangeButton().setBackgroundColor(getResources().getColor(R.color.transparent));
            v.setShouldCollapse(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operation, IDataFillable result, Bundle extra) {

    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operation, ModelOperationBean modelOperation, Bundle extra) {

    }
}
