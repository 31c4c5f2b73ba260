/*
 * Lets the user view and edit a shop's business figures (customer description, busiest time
 * frames, dine-in and takeout amounts, member count, member type), held in a ShopDetailInfoBean.
 * onCreate takes the bean from the intent bundle, or from saved state if there is one, and
 * createContentView fills the form from it. Two lazily built dialogs update the shared bestTimes
 * and memberType fields. When the title bar's right text item is pressed, every form value is
 * written back into the bean, and the bean is returned to the calling activity as its result
 * before that activity finishes.
 */
package com.xw.zeno.view.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.InputUtils;
import com.xw.common.constant.MemberType;
import com.xw.common.constant.TimeFrame;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.BottomSelectDialog;
import com.xw.common.widget.dialog.MultiSelectDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 营业信息
 */
public class BusinessInfoFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * These view fields are filled by ViewInjector.inject in bindViews, so they stay null until
     * createContentView has run.
     */
    @InjectView(id = R.id.llet_customer)
    LeftLabelEditText customerEdit;
    @InjectView(id = R.id.lltv_hottst_time)
    LeftLabelTextView hotTimeView;
    @InjectView(id = R.id.llet_turnover_per_day)
    LeftLabelEditText turnoverEdit;
    @InjectView(id = R.id.llet_takeout_per_day)
    LeftLabelEditText takeoutEdit;
    @InjectView(id = R.id.llet_member_num)
    LeftLabelEditText memberNumEdit;
    @InjectView(id = R.id.lltv_memeber_type)
    LeftLabelTextView memberTypeView;

    /**
     * Set in onCreate and used as the context for TimeFrame and MemberType text lookups and for
     * building the dialogs.
     */
    private FragmentActivity activity;
    /**
     * Both dialogs are created on the first click and then reused, so their listeners and option
     * lists are set up only once.
     */
    private MultiSelectDialog bestTimeDialog;
    private BottomSelectDialog memberTypeDialog;

    /**
     * The bean being edited; it may be null, and form values reach it only in onNavigationClick.
     */
    private ShopDetailInfoBean shopDetail;

    /**
     * Current busiest-time selection, with each item's tag holding an integer TimeFrame value;
     * null until the bean supplies times or the dialog is confirmed.
     */
    private List<ItemInfo> bestTimes;
    /**
     * Chosen member type; its tag must be an Integer code, because onNavigationClick casts it.
     */
    private ItemInfo memberType;

    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo,
                           IDataFillable iDataFillable, Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo,
                       ModelOperationBean modelOperationBean, Bundle bundle) {

    }

    /**
     * Nothing is loaded asynchronously, so content is shown as soon as the view exists.
     */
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
        // Saved state is read second, so a restored bean replaces the one from the intent.
        if (savedInstanceState != null) {
            shopDetail = (ShopDetailInfoBean) savedInstanceState.getSerializable("ShopDetailInfoBean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bean is saved, and it holds only values from the last confirm; unconfirmed form
        // edits are not written into it.
        outState.putSerializable("ShopDetailInfoBean", shopDetail);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        // The right text item uses the confirm string, and its clicks arrive in onNavigationClick
        // as ID_RIGHT_TEXT.
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_confirm);
        info.title("营业信息");
        info.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        return info;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_businessinfo, null);
        // Views must be injected before showShopDetail writes into them, which fixes the order of
        // these three calls.
        bindViews(view);
        bindListeners();
        showShopDetail();
        return view;
    }


    private void bindViews(View view) {
        ViewInjector.inject(this, view);

        customerEdit.setMaxLength(50);

        // Both amount fields allow 11 characters, which fits "99999999.99", and use a decimal
        // keypad.
        setupNumberInput(turnoverEdit, 11, 99999999.99);
        setupNumberInput(takeoutEdit, 11, 99999999.99);

        // Nine digits stay below the int maximum, so the Integer.parseInt in onNavigationClick
        // cannot overflow on this field.
        memberNumEdit.setMaxLength(9);
        memberNumEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Sets a length cap and a decimal keypad on the field, and attaches a watcher that passes each
     * edited value and the limit to FormatUtils.limitDecimalInput.
     */
    private void setupNumberInput(LeftLabelEditText editText, int maxLength, final double maxNumber) {
        editText.setMaxLength(maxLength);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addContentTextWatcher(new TextWatcher() {
            // The limit is built once per watcher and reused on every edit.
            BigDecimal limit = new BigDecimal(maxNumber);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatUtils.limitDecimalInput(s, limit);
            }
        });
    }

    private void showShopDetail() {
        if (shopDetail != null) {
            // Empty strings are skipped so the field keeps its hint.
            if (!TextUtils.isEmpty(shopDetail.operateConsumer)) {
                customerEdit.setContentText(shopDetail.operateConsumer);
            }

            if (!TextUtils.isEmpty(shopDetail.operateBestTimes)) {
                bestTimes = new ArrayList<ItemInfo>();
                // The stored value is a comma-separated list of TimeFrame codes; for example,
                // "1,3" gives two items with tags 1 and 3, both marked selected. An entry that
                // fails to parse is printed and skipped, and the other entries are kept.
                String[] times = shopDetail.operateBestTimes.split(",");
                if (times != null && times.length > 0) {
                    for (String time : times) {
                        try {
                            bestTimes.add(new ItemInfo(TimeFrame.getText(activity, Integer.parseInt(time)), true, Integer.parseInt(time)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Names are joined with spaces and the trailing space is trimmed, the same label
                // format the dialog's confirm listener builds.
                StringBuilder stringBuilder = new StringBuilder();
                for (ItemInfo v : bestTimes) {
                    stringBuilder.append(v.name + " ");
                }

                hotTimeView.setContentText(stringBuilder.toString().trim());
            }

            // Amounts are kept as whole cents and shown in yuan; zero or negative values leave the
            // field blank.
            if (shopDetail.operateNumInRoom > 0) {
                turnoverEdit.setContentText(FormatUtils.centsToYuan(new BigDecimal(shopDetail.operateNumInRoom)) + "");
            }

            if (shopDetail.operateOutSaleNum > 0) {
                takeoutEdit.setContentText(FormatUtils.centsToYuan(new BigDecimal(shopDetail.operateOutSaleNum)) + "");
            }

            // Zero members are shown as blank, not as "0".
            if (shopDetail.operateVipNum > 0) {
                memberNumEdit.setContentText(shopDetail.operateVipNum + "");
            }

            if (shopDetail.operateVipMode > 0) {
                // memberType is rebuilt from the stored code so that the dialog can preselect it
                // and confirm can write it back; a code of 0 or less leaves memberType null.
                memberType = new ItemInfo(MemberType.getDisplayName(activity, shopDetail.operateVipMode), true, shopDetail.operateVipMode);
                memberTypeView.setContentText(MemberType.getDisplayName(activity, shopDetail.operateVipMode));
            }

        }
    }

    private void bindListeners() {
        hotTimeView.setOnClickListener(this);
        memberTypeView.setOnClickListener(this);
    }

    @Override
    protected boolean onNavigationClick(View v, int id) {
        // Only the right text item is handled here; a missing bean is created so that a screen
        // opened without one can still return a result.
        if (TitleBarItem.ID_RIGHT_TEXT == id) {
            if (shopDetail == null) {
                shopDetail = new ShopDetailInfoBean();
            }

            shopDetail.operateConsumer = customerEdit.getContent().trim();

            // The list is rebuilt from tags in selection order; tags 2 and 5 give "2,5". A null or
            // empty selection stores "".
            if (bestTimes != null) {
                if (!bestTimes.isEmpty()) {
                    for (int i = 0; i < bestTimes.size(); i++) {
                        if (i == 0) {
                            shopDetail.operateBestTimes = String.valueOf(bestTimes.get(i).tag);
                        } else {
                            shopDetail.operateBestTimes += "," + bestTimes.get(i).tag;
                        }
                    }

                } else {
                    shopDetail.operateBestTimes = "";
                }
            } else {
                shopDetail.operateBestTimes = "";
            }

            // amounts are stored multiplied by 100
            if (!TextUtils.isEmpty(turnoverEdit.getContent().trim())) {
                // For example, "1234.5" times 100 gives 123450. longValue drops any fraction
                // beyond cents, so "1.234" becomes 123. An empty field stores 0.
                BigDecimal bigDecimal = new BigDecimal(turnoverEdit.getContent().trim());
                bigDecimal = bigDecimal.multiply(new BigDecimal("100"));
                shopDetail.operateNumInRoom = bigDecimal.longValue();
            } else {
                shopDetail.operateNumInRoom = 0;
            }

            if (!TextUtils.isEmpty(takeoutEdit.getContent().trim())) {
                BigDecimal bigDecimal = new BigDecimal(takeoutEdit.getContent().trim());
                bigDecimal = bigDecimal.multiply(new BigDecimal("100"));
                shopDetail.operateOutSaleNum = bigDecimal.longValue();
            } else {
                shopDetail.operateOutSaleNum = 0;
            }

            if (!TextUtils.isEmpty(memberNumEdit.getContent().trim())) {
                // Digit-only input and the 9-digit cap keep this parse within int range; an empty
                // field stores 0.
                shopDetail.operateVipNum = Integer.parseInt(memberNumEdit.getContent().trim());
            } else {
                shopDetail.operateVipNum = 0;
            }

            // With no member type chosen, the bean's existing operateVipMode is left as it is.
            if (memberType != null) {
                shopDetail.operateVipMode = (Integer) memberType.tag;
            }

            Intent intent = new Intent();
            intent.putExtra("ShopDetailInfoBean", shopDetail);
            // The bean goes back under the same "ShopDetailInfoBean" key it was read from, with
            // BUSINESS_INFO as the result code.
            getActivity().setResult(RequestCode.BUSINESS_INFO, intent);
            InputUtils.hideKeyboard(getActivity(), customerEdit);
            finishActivity();
            return true;
        }
        return super.onNavigationClick(v, id);
    }

    @Override
    public void onClick(View v) {
        if (v == hotTimeView) {
            showBestTimeDialog();
        } else if (v == memberTypeView) {
            showMemberTypeDialog();
        }
    }

    /**
     * On first use, the dialog is built with every TimeFrame except Unknown, each tagged with its
     * integer value, so its items match the tags parsed in showShopDetail.
     */
    private void showBestTimeDialog() {
        if (null == bestTimeDialog) {
            bestTimeDialog = CommonManager.getInstance().getDialogFactory().createMultiSelectDialog(activity);
            bestTimeDialog.setListener(new MultiSelectDialog.OnMultiSelectListener() {
                @Override
                public void onConfirm(List<ItemInfo> items) {
                    // The dialog's list replaces bestTimes outright, and the label is rebuilt from
                    // the item names.
                    bestTimes = items;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ItemInfo v : items) {
                        stringBuilder.append(v.name + " ");
                    }

                    hotTimeView.setContentText(stringBuilder.toString().trim());
                }
            });
            bestTimeDialog.setListMaxHeight(298);


            TimeFrame[] frames = TimeFrame.values();
            ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
            for (TimeFrame f : frames) {
                if (!TimeFrame.Unknown.equals(f)) {
                    items.add(new ItemInfo(TimeFrame.getText(activity, f.getValue()), f.getValue()));
                }
            }
            // The full option list is passed here, not the user's current choice.
            bestTimeDialog.setSelectedItems(items);
        }

        // The dialog is synced to bestTimes on every open, because the selection can also come
        // from the bean.
        bestTimeDialog.updateSelection(bestTimes);
        bestTimeDialog.show();
    }

    /**
     * Builds the member type dialog once, with every MemberType except Unknown, each tagged with
     * its code. A pick updates both the label and memberType.
     */
    private void showMemberTypeDialog() {
        if (null == memberTypeDialog) {
            memberTypeDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            memberTypeDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int position, long id, ItemInfo item) {
                    memberTypeView.setContentText(item.name);
                    memberType = item;
                }
            });
            MemberType[] types = MemberType.values();
            ArrayList<ItemInfo> infos = new ArrayList<ItemInfo>();
            for (MemberType type : types) {
                if (!MemberType.Unknown.equals(type)) {
                    infos.add(new ItemInfo(MemberType.getDisplayName(activity, type.getCode()), type.getCode()));
                }
            }
            memberTypeDialog.setItems(infos);
        }
        // The dialog is given the current memberType each time, which may be null when nothing has
        // been chosen.
        memberTypeDialog.setSelectedItem(memberType);
    }
}
