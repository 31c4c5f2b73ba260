/*
 * Builds the app's dialogs and styles each from the account type fixed at construction: customer
 * and merchant roles get different dialog themes, cancel-text colours or check icons. The wheel
 * pickers share one look, with an 18 text size for the focused item and 16 for the others. The
 * street attribute dialog fills its two wheels from enum values. Private list adapters bind
 * ItemInfo rows and show a check icon only on rows whose tag matches the adapter's selected value.
 */
package com.xw.common.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.DisplayUtil;
import com.xw.common.AppResources.ColorResources;
import com.xw.common.AppResources.DrawableRes;
import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.StyleResources;
import com.xw.common.bean.WheelViewBean;
import com.xw.common.constant.AccountType;
import com.xw.common.constant.ContractPeriod;
import com.xw.common.constant.EntryMode;
import com.xw.common.constant.Gender;
import com.xw.common.constant.SearchSortType;
import com.xw.common.constant.StreetPositionType;
import com.xw.common.constant.StreetProximity;
import com.xw.common.constant.TransferType;
import com.xw.common.constant.TransferType2;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.dialog.AreaDistrictPickerDialog;
import com.xw.common.widget.dialog.BizCategoryMultiPickerDialog;
import com.xw.common.widget.dialog.BizCategoryPickerDialog;
import com.xw.common.widget.dialog.BottomSelectDialog;
import com.xw.common.widget.dialog.CallPhoneDialog;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.InputSelectDialog;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.common.widget.dialog.MultiSelectDialog;
import com.xw.common.widget.dialog.RangeSelectDialog;
import com.xw.common.widget.dialog.TitleConfirmListDialog;
import com.xw.common.widget.dialog.TwoLineWheelDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {

    /**
     * Set once by the constructor; every role test below calls equals on a constant, so a null
     * role matches neither customer nor merchant.
     */
    private AccountType userRole;
    private GenderTypeAdapter genderTypeAdapter = null;
    private GenderAdapter genderAdapter = null;
    private StatusAdapter statusAdapter = null;
    private TransferIconAdapter transferIconAdapter = null;
    private MerchantTypeAdapter merchantTypeAdapter = null;
    private OrderTypeAdapter orderTypeAdapter = null;
    private TransferType2Adapter transferType2Adapter = null;
    private ItemSelectAdapter itemSelectAdapter = null;
    private TransferTypeAdapter transferTypeAdapter = null;
    private TransferTypeAdapter wheelTransferAdapter = null;

    public DialogFactory(AccountType userRole) {
        this.userRole = userRole;
    }

    public MessageDialog createMessageDialog(Context context) {
        MessageDialog dialog = null;
        if (AccountType.XwCustomer.equals(userRole)) {
            dialog = new MessageDialog(context, StyleResources.CommonDialog_Customer);
        } else if (AccountType.XwMerchant.equals(userRole)) {
            dialog = new MessageDialog(context, StyleResources.CommonDialog_Merchant);
        }
        // Still null when the role is neither customer nor merchant, so the dialog falls back to
        // the plain constructor without a style.
        if (dialog == null) {
            dialog = new MessageDialog(context);
        }
        return dialog;
    }

    public CallPhoneDialog createCallPhoneDialog(Context context, boolean singleLine) {
        return new CallPhoneDialog(context,singleLine);
    }

    public MerchantConfirmDialog createConfirmDialog(Context context) {
        return new MerchantConfirmDialog(context);
    }

    /**
     * The customer role pairs the default confirm colour with the gray cancel colour; every other
     * role uses color_666666 for cancel, and the confirm colour is the same in both branches.
     */
    public BizCategoryPickerDialog createPickerDialog(Context context) {
        BizCategoryPickerDialog dialog = new BizCategoryPickerDialog(context);
        if (AccountType.XwCustomer.equals(userRole)) {
            dialog.setConfirmTextColor(context.getResources().getColor(ColorResources.zeno_color_default));
            dialog.setCancelTextColor(context.getResources().getColor(ColorResources.xw_textcolorGray));
        } else {
            dialog.setConfirmTextColor(context.getResources().getColor(ColorResources.zeno_color_default));
            dialog.setCancelTextColor(context.getResources().getColor(ColorResources.color_666666));
        }
        // Sets the focused wheel item to 18 and the rest to 16; the area, date and street dialogs
        // use the same sizes.
        dialog.getPicker().setCurrentTextSize(18);
        dialog.getPicker().setTextSize(16);
        return dialog;
    }

    /**
     * Same colour and text-size rules as createPickerDialog, applied to the area-district picker.
     */
    public AreaDistrictPickerDialog createAreaDistrictPickerDialog(Context context) {
        AreaDistrictPickerDialog dialog = new AreaDistrictPickerDialog(context);
        if (AccountType.XwCustomer.equals(userRole)) {
            dialog.setConfirmTextColor(context.getResources().getColor(ColorResources.zeno_color_default));
            dialog.setCancelTextColor(context.getResources().getColor(ColorResources.xw_textcolorGray));
        } else {
            dialog.setConfirmTextColor(context.getResources().getColor(ColorResources.zeno_color_default));
            dialog.setCancelTextColor(context.getResources().getColor(ColorResources.color_666666));
        }
        dialog.getPicker().setCurrentTextSize(18);
        dialog.getPicker().setTextSize(16);
        return dialog;
    }

    /**
     * Static and independent of the role; it always constructs the multi picker with a second
     * argument of 0.
     */
    public static BizCategoryMultiPickerDialog createSimpleDialog(Context context) {
        return new BizCategoryMultiPickerDialog(context, 0);
    }

    public MultiSelectDialog createMultiSelectDialog(Context context) {
        return new MultiSelectDialog(context);
    }

    /**
     * Unlike the category pickers, this uses color_666666 for cancel for every role.
     */
    public DatePickerDialog createDateDialog(Context context) {
        DatePickerDialog dialog = new DatePickerDialog(context);
        dialog.setConfirmTextColor(context.getResources().getColor(ColorResources.zeno_color_default));
        dialog.setCancelTextColor(context.getResources().getColor(ColorResources.color_666666));
        dialog.getPicker().setCurrentTextSize(18);
        dialog.getPicker().setTextSize(16);
        return dialog;
    }

    /**
     * Uses the gray cancel colour for every role and does not change the picker text sizes.
     */
    public com.xw.common.widget.dialog.TimePickerDialog createTimePickerDialog(Context context) {
        com.xw.common.widget.dialog.TimePickerDialog datePickerDialog = new com.xw.common.widget.dialog.TimePickerDialog(context);
        datePickerDialog.setConfirmTextColor(context.getResources().getColor(ColorResources.zeno_color_default));
        datePickerDialog.setCancelTextColor(context.getResources().getColor(ColorResources.xw_textcolorGray));
        return datePickerDialog;
    }

    /**
     * Builds a two-wheel picker: the left wheel lists street position types, the right wheel lists
     * street proximity values, and the given listener is attached before the items are filled.
     */
    public TwoLineWheelDialog createStreetAttributeDialog(Context context, TwoLineWheelDialog.OnWheelResultListener<Object> listener) {
        TwoLineWheelDialog dialog = new TwoLineWheelDialog(context);
        dialog.setListener(listener);
        dialog.getPicker().setCurrentTextSize(18);
        dialog.getPicker().setTextSize(16);
        List<WheelViewBean> mStreetPositionTypes = new ArrayList<>();
        // Starts at index 1, so the first declared StreetPositionType constant never appears; with
        // four constants the wheel would show three. Each bean pairs the localized name from
        // getNameResId with the enum value itself.
        for (int i = 1; i <StreetPositionType.values().length ; i++) {
            mStreetPositionTypes.add(new WheelViewBean(context.getString(StreetPositionType.values()[i].getNameResId()), StreetPositionType.values()[i]));
        }
        dialog.setItems(mStreetPositionTypes);

        List<WheelViewBean>  mBeans = new ArrayList<>();
        // Same skip-the-first rule for StreetProximity; the two lists are built independently, so
        // their lengths need not match.
        for (int i = 1; i < StreetProximity.values().length; i++) {
            mBeans.add(new WheelViewBean(context.getString(StreetProximity.values()[i].getNameResId()), StreetProximity.values()[i]));
        }
        dialog.setRightItems(mBeans);
        return dialog;
    }

    /**
     * Returns an InputSelectDialog built with the two cancel flags; no role styling is applied.
     */
    public InputSelectDialog createAlertDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside){
        return new InputSelectDialog(context,cancelable,canceledOnTouchOutside);
    }
    public RangeSelectDialog createRangeSelectDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside){
        return new RangeSelectDialog(context, cancelable, canceledOnTouchOutside);
    }
    /**
     * addHeaderView is passed straight to the dialog; no role styling is applied.
     */
    public TitleConfirmListDialog createTitleConfirmListDialog(Context context, boolean addHeaderView){
        return new TitleConfirmListDialog(context, addHeaderView);
    }
    /**
     * Returns a BottomSelectDialog with the given cancel flags and no role styling.
     */
    public BottomSelectDialog createCheckDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside){
        return new BottomSelectDialog(context, cancelable, canceledOnTouchOutside);
    }

    /**
     * Binds rows whose tags are TransferType values; the row whose tag equals selected gets a
     * visible icon.
     */
    private class TransferTypeAdapter extends MutableItemAdapter<ItemInfo> {
        private TransferType selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            // Logs every bind at verbose level with the row's name and isSelected flag; the check
            // mark itself comes from the tag comparison below, not from isSelected.
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            // The arrow drawable is chosen for every role.
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.zeno_ic_item_selected_arrow);
            // With selected null no row is marked, but each item's tag must be non-null because
            // equals is called on it.
            boolean isSelected = item.tag.equals(selected);
            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // lay out their text the same way.
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected TransferTypeAdapter() {
            super(null, null, 0);
        }
    }
    /**
     * Selection is by ItemInfo: a row is marked when its tag equals selected.tag, so two items
     * with equal tags are both marked.
     */
    private class ItemSelectAdapter extends MutableItemAdapter<ItemInfo> {
        private ItemInfo selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            // Customer rows use the arrow drawable; every other role uses xwm_ic_selected.
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.xwm_ic_selected);
            // Reads selected.tag, so selected must be assigned before any row is bound.
            boolean isSelected = item.tag.equals(selected.tag);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected ItemSelectAdapter() {
            super(null, null, 0);
        }
    }


    /**
     * Same icon choice as ItemSelectAdapter, but selection compares each tag directly against a
     * ContractPeriod value.
     */
    private class OrderTypeAdapter extends MutableItemAdapter<ItemInfo> {
        private ContractPeriod selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.xwm_ic_selected);
            boolean isSelected = item.tag.equals(selected);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected OrderTypeAdapter() {
            super(null, null, 0);
        }
    }

    /**
     * Marks the row whose tag equals the selected EntryMode, using the role-dependent icon.
     */
    private class MerchantTypeAdapter extends MutableItemAdapter<ItemInfo> {
        private EntryMode selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.xwm_ic_selected);
            boolean isSelected = item.tag.equals(selected);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected MerchantTypeAdapter() {
            super(null, null, 0);
        }
    }

    /**
     * Marks the row whose tag equals the selected TransferType2, using the role-dependent icon.
     */
    private class TransferType2Adapter extends MutableItemAdapter<ItemInfo> {
        private TransferType2 selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.xwm_ic_selected);
            boolean isSelected = item.tag.equals(selected);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected TransferType2Adapter() {
            super(null, null, 0);
        }
    }


    /**
     * Same TransferType matching as TransferTypeAdapter, but non-customer roles see
     * xwm_ic_selected instead of the arrow.
     */
    private class TransferIconAdapter extends MutableItemAdapter<ItemInfo> {
        private TransferType selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.xwm_ic_selected);
            boolean isSelected = item.tag.equals(selected);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected TransferIconAdapter() {
            super(null, null, 0);
        }
    }

    /**
     * Ignores the role, so every marked row shows the arrow icon; matching is against a
     * SearchSortType.
     */
    private class StatusAdapter extends MutableItemAdapter<ItemInfo> {
        private SearchSortType selected;
        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, DrawableRes.zeno_ic_item_selected_arrow);
            boolean isSelected = item.tag.equals(selected);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected StatusAdapter() {
            super(null, null, 0);
        }
    }

    /**
     * Matches on selected.tag like ItemSelectAdapter and also draws a gender icon to the left of
     * each row's text.
     */
    private class GenderAdapter extends MutableItemAdapter<ItemInfo> {
        private ItemInfo selected;

        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.zeno_ic_item_selected_arrow);
            // Requires selected to be non-null before binding.
            boolean isSelected = item.tag.equals(selected.tag);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            TextView tv_text = holder.findView(IdResources.xw_text);
            Drawable drawable;
            // Only a tag equal to Gender.Male gets the man icon; every other tag, including any
            // other Gender value, gets the woman icon.
            if (item.tag.equals(Gender.Male)) {
                // context is a member inherited from MutableItemAdapter, because DialogFactory
                // declares no such field.
                drawable = context.getResources().getDrawable(DrawableRes.xwc_ic_gender_man);
            } else {
                drawable = context.getResources().getDrawable(DrawableRes.xwc_ic_gender_woman);
            }
            // An 8 dp gap between the icon and the text, converted to pixels for the screen
            // density.
            tv_text.setCompoundDrawablePadding(DisplayUtil.dpToPx(8.0F));
            // Intrinsic bounds draw the icon at its own size; setting it on every bind replaces
            // any icon left over from a recycled row.
            tv_text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        protected GenderAdapter() {
            super(null, null, 0);
        }
    }


    /**
     * Marks the row whose tag equals the selected Gender, without the per-row gender icons that
     * GenderAdapter draws.
     */
    private class GenderTypeAdapter extends MutableItemAdapter<ItemInfo> {
        private Gender selected;

        @Override
        public void convert(ViewHolder holder, ItemInfo item) {
            Log.v("DialogFactory", "convert>>>" + item.name + "," + item.isSelected);
            holder.setText(IdResources.xw_text, item.name);
            holder.setImageResource(IdResources.xw_icon, AccountType.XwCustomer.equals(userRole) ? DrawableRes.zeno_ic_item_selected_arrow : DrawableRes.xwm_ic_selected);
            boolean isSelected = item.tag.equals(selected);
            holder.findView(IdResources.xw_icon).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        protected GenderTypeAdapter() {
            super(null, null, 0);
        }
    }

}
