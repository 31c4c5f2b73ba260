/*
 * Lets the user edit a shop's lease terms (rent increase switch and percent, deposit mode,
 * contract start date, contract length and months remaining), held in a ShopDetailInfoBean.
 * onCreate loads the bean from the intent bundle, or from saved state when there is one, and
 * showShopDetail copies it into the form and into the leaseStartDate and depositMode fields. A
 * deposit dialog and a date dialog, each built on first use, update those two fields. When the
 * right text item is pressed, the form is written back into the bean, which is returned to the
 * calling activity under RequestCode.LEASE_INFO before that activity finishes.
 */
package com.xw.zeno.view.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.InputUtils;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.CheckOffOnButton;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.InputSelectDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 租约信息
 */
public class LeaseInfoFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * These views are filled by ViewInjector.inject in bindViews and are null until
     * createContentView runs.
     */
    @InjectView(id = R.id.cob_increasing)
    CheckOffOnButton increaseSwitch;
    @InjectView(id = R.id.llet_increasing_percent)
    LeftLabelEditText increasePercentEdit;
    @InjectView(id = R.id.lltv_deposit)
    LeftLabelTextView depositView;
    @InjectView(id = R.id.lltv_lease_start_date)
    LeftLabelTextView leaseStartDateView;
    @InjectView(id = R.id.llet_tenancy_term)
    LeftLabelEditText tenancyTermEdit;
    @InjectView(id = R.id.llet_residual_contract)
    LeftLabelEditText residualContractEdit;

    private FragmentActivity activity;
    private InputSelectDialog depositDialog;
    private DatePickerDialog dateDialog;

    /**
     * May be null; form values reach it only on confirm.
     */
    private ShopDetailInfoBean shopDetail;

    /**
     * Start date as epoch milliseconds; 0 means no date was set, and this value is always written
     * to the bean on confirm.
     */
    private long leaseStartDate;
    /**
     * Either a preset deposit option or custom text typed in the dialog; only its name is written
     * back.
     */
    private ItemInfo depositMode;


    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo, IDataFillable iDataFillable, Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean, Bundle bundle) {

    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object codeOrReason) {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Bundle bundle = getIntentBundle();
        if (bundle != null) {
            shopDetail = (ShopDetailInfoBean) bundle.getSerializable("ShopDetailInfoBean");
        }

        // A bean from saved state replaces the one from the intent.
        if (savedInstanceState != null) {
            shopDetail = (ShopDetailInfoBean) savedInstanceState.getSerializable("ShopDetailInfoBean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ShopDetailInfoBean", shopDetail);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_confirm);
        info.title("租约信息");
        info.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        return info;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same order applies here: views are injected before showShopDetail fills them.
        View view = inflater.inflate(R.layout.zeno_frag_lease_info, null);
        bindViews(view);
        bindListeners();
        showShopDetail();
        return view;
    }

    private void bindViews(View view) {
        ViewInjector.inject(this, view);

        // The percent field takes up to 20 characters of free text. The two month fields accept
        // only digits, three at most, so their parseInt calls on confirm produce at most 999.
        increasePercentEdit.setMaxLength(20);

        tenancyTermEdit.setMaxLength(3);
        tenancyTermEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        residualContractEdit.setMaxLength(3);
        residualContractEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void showShopDetail() {
        if (shopDetail != null) {
            // A stored value of 1 means the rent increases; any other value leaves the switch off.
            increaseSwitch.setCheck(shopDetail.rentIsIncrease == 1);

            if (!TextUtils.isEmpty(shopDetail.rentIncreaseNum)) {
                increasePercentEdit.setContentText(shopDetail.rentIncreaseNum);
            }

            if (!TextUtils.isEmpty(shopDetail.rentDepositMode)) {
                depositView.setContentText(shopDetail.rentDepositMode);
                // Only the three preset labels become a selected depositMode. Custom text is shown
                // but leaves depositMode null, so unless the user picks again, confirm keeps the
                // bean's current value.
                if ("1月租金".equals(shopDetail.rentDepositMode) || "2月租金".equals(shopDetail.rentDepositMode) || "3月租金".equals(shopDetail.rentDepositMode)) {
                    depositMode = new ItemInfo(shopDetail.rentDepositMode, true, shopDetail.rentDepositMode);
                }
            }

            // The stored milliseconds are shown in yyyy-MM-dd format.
            if (shopDetail.rentContractBeginDate != 0) {
                leaseStartDate = shopDetail.rentContractBeginDate;
                leaseStartDateView.setContentText(FormatUtils.formatDate(leaseStartDate, "yyyy-MM-dd"));
            }

            if (shopDetail.rentContractMonths > 0) {
                tenancyTermEdit.setContentText(shopDetail.rentContractMonths + "");
            }

            if (shopDetail.rentContractRemainMonths > 0) {
                residualContractEdit.setContentText(shopDetail.rentContractRemainMonths + "");
            }

        }
    }

    private void bindListeners() {
        // The percent field is visible only while the switch is on.
        increaseSwitch.setOnCheckedChangeListener(new CheckOffOnButton.CheckListener() {
            @Override
            public void onChecked(boolean isChecked, RadioButton button) {
                if (isChecked) {
                    increasePercentEdit.setVisibility(View.VISIBLE);
                } else {
                    increasePercentEdit.setVisibility(View.GONE);
                }
            }
        });
        depositView.setOnClickListener(this);
        leaseStartDateView.setOnClickListener(this);
    }

    @Override
    protected boolean onNavigationClick(View v, int id) {
        if (TitleBarItem.ID_RIGHT_TEXT == id) {
            if (shopDetail == null) {
                shopDetail = new ShopDetailInfoBean();
            }

            // Turning the switch off also clears the stored percent to "".
            if (increaseSwitch.isChecked()) {
                shopDetail.rentIsIncrease = 1;
                shopDetail.rentIncreaseNum = increasePercentEdit.getContent().trim();
            } else {
                shopDetail.rentIsIncrease = 0;
                shopDetail.rentIncreaseNum = "";
            }


            // With no deposit chosen, rentDepositMode keeps its current value.
            if (depositMode != null) {
                shopDetail.rentDepositMode = depositMode.name;
            }

            shopDetail.rentContractBeginDate = leaseStartDate;

            // An empty field stores 0 for either month count.
            shopDetail.rentContractMonths = TextUtils.isEmpty(tenancyTermEdit.getContent().trim()) ? 0 : Integer.parseInt(tenancyTermEdit.getContent().trim());
            shopDetail.rentContractRemainMonths = TextUtils.isEmpty(residualContractEdit.getContent().trim()) ? 0 : Integer.parseInt(residualContractEdit.getContent().trim());

            Intent intent = new Intent();
            intent.putExtra("ShopDetailInfoBean", shopDetail);
            // The result goes back under the same "ShopDetailInfoBean" key, with LEASE_INFO as the
            // result code.
            getActivity().setResult(RequestCode.LEASE_INFO, intent);
            InputUtils.hideKeyboard(getActivity(), increasePercentEdit);
            finishActivity();
            return true;
        }
        return super.onNavigationClick(v, id);
    }

    @Override
    public void onClick(View v) {
        if (v == depositView) {
            showDepositDialog();
        } else if (v == leaseStartDateView) {
            showDateDialog();
        }
    }

    /**
     * A list pick and a custom entry both update depositMode and the label, and empty custom input
     * is ignored. A custom entry is built with the two-argument ItemInfo constructor, so it does
     * not get the selected flag the presets get in showShopDetail. Each open passes depositMode to
     * the dialog, and that value may be null.
     */
    private void showDepositDialog() {
        if (null == depositDialog) {
            depositDialog = CommonManager.getInstance().getDialogFactory().createAlertDialog(activity, true, true);
            depositDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int position, long id, ItemInfo item) {
                    depositMode = item;
                    depositView.setContentText(item.name);
                }
            });
            depositDialog.setOnConfirmListener(new InputSelectDialog.InputConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog, String inputStr) {
                    if (!TextUtils.isEmpty(inputStr)) {
                        depositMode = new ItemInfo(inputStr, inputStr);
                        depositView.setContentText(inputStr);
                    }
                }
            });
            depositDialog.setHint("自定义");
            depositDialog.setMaxLength(20);
            ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
            infos.add(new ItemInfo("1月租金", "1月租金"));
            infos.add(new ItemInfo("2月租金", "2月租金"));
            infos.add(new ItemInfo("3月租金", "3月租金"));
            depositDialog.setItems(infos);
        }
        depositDialog.showWithSelection(depositMode);
    }

    /**
     * The year, month and day bounds are computed from the current date once, when the dialog is
     * first built, and are kept for later opens.
     */
    private void showDateDialog() {
        if (null == dateDialog) {
            dateDialog = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
            dateDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            dateDialog.setMinYear(1900);
            // Calendar.MONTH counts from 0, so 1 is added.
            dateDialog.setMinMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
            dateDialog.setMinDay(Calendar.getInstance().get(Calendar.DATE) + 1);
            dateDialog.setAutoConfirm(false);
            dateDialog.setListener(new DatePickerDialog.Callback() {
                @Override
                public void onConfirm(String year, String month, String day) {
                    Calendar tempCalendar = Calendar.getInstance();
                    // The month is converted back to zero-based, so "3" becomes Calendar month 2.
                    // The time is set to 00:00, while seconds and milliseconds keep the values
                    // from Calendar.getInstance.
                    tempCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 0, 0);
                    leaseStartDate = tempCalendar.getTime().getTime();
                    // The label uses the dialog's strings exactly as returned, whereas
                    // showShopDetail formats the stored date with yyyy-MM-dd.
                    leaseStartDateView.setContentText(year + "-" + month + "-" + day);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dateDialog.show();
    }

}
