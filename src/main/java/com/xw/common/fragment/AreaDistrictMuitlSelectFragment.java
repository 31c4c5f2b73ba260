/*
 * Page for picking several districts in one city, with confirm and cancel items in the title bar.
 * The view is inflated once, then the picker is looked up and given the city, in that order.
 * Confirming with at least one district returns the list to the calling Activity with RESULT_OK
 * and closes it. Confirming with nothing picked only shows a hint. Cancel closes the Activity
 * without setting a result.
 */
package com.xw.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.component.district.District;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.view.CustomToast;
import com.xw.common.R;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.picker.AreaDistrictMultiPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 多区域选择
 */
public class AreaDistrictMuitlSelectFragment extends BaseFragment {
    private View rootView;
    private AreaDistrictMultiPicker picker;
    private int cityId;
    private TitleBarInfo titleBarInfo2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout params are not applied from
        // a container.
        rootView = inflater.inflate(R.layout.xw_frag_area_district_multi_select, null);


        // initViews must come first because initCity calls setCurrentCity on the picker it finds.
        initViews();
        initCity();
        initListeners();
        return rootView;
    }

    private void initCity() {
        // A positive cityId set earlier wins; zero or a negative value falls back to the located
        // city.
        cityId = cityId > 0 ? cityId : CommonManager.getInstance().getLocationManager().getCityId();
        picker.setCurrentCity(cityId);
    }

    private void initViews() {
        picker = (AreaDistrictMultiPicker) rootView.findViewById(R.id.xw_picker_area_district);
    }

    private void initListeners() {

    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        //导航条
        titleBarInfo2 = CommonManager.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        titleBarInfo2.title(R.string.xw_area_select);
        titleBarInfo2.rightItem.text = getString(R.string.xw_dialog_confirm);
        titleBarInfo2.leftItem.text = getString(R.string.xw_dialog_cancel);
        titleBarInfo2.leftItem.leftIconRes = 0;
        return titleBarInfo2;
    }

    /**
     * Returns true when the click was consumed. It returns false for an empty confirm, so that
     * case reports the click as unhandled after showing the hint.
     */
    @Override
    protected boolean onNavigationClick(View v, int itemId) {
        boolean intercepted = true;
        if (itemId == TitleBarItem.ID_RIGHT) {// 确定
            List<District> districts = picker.getSelectedItems();
            if (districts != null && districts.size() > 0) {
                Intent intent = new Intent();
                // The picker result is copied into an ArrayList because
                // putParcelableArrayListExtra only accepts that type.
                intent.putParcelableArrayListExtra(CommonConstants.districtListKey, new ArrayList<District>(districts));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                CustomToast.getInstance().showShort(R.string.xw_area_select_hint);
                // For a null or empty selection the Activity stays open and no result is set.
                intercepted = false;
            }
        } else if (itemId == TitleBarItem.ID_LEFT) {// 返回
            getActivity().finish();
        } else {
            intercepted = super.onNavigationClick(v, itemId);
        }

        return intercepted;
    }
}
