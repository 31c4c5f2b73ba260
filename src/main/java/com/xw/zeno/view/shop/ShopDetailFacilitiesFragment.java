/*
 * Shows a shop's facilities as a grid of icon and name cells, with a close button that finishes
 * the host activity. The facility codes arrive as an int array under "facilities_id", either in
 * the activity's common bundle or, after recreation, in the saved state. They are written back out
 * in onSaveInstanceState. Once the view is built, onViewInitialized converts them with
 * toFacilityTypes and hands them to FacilityAdapter for the grid.
 */
package com.xw.zeno.view.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.FacilityType;
import com.xw.common.widget.NoScrollGridView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailFacilitiesFragment extends BaseViewFragment implements View.OnClickListener {


    @InjectView(id = R.id.iv_close_btn)
    private ImageView closeButton;
    @InjectView(id = R.id.nsgv_facilities)
    private NoScrollGridView facilitiesGrid;
    /**
     * Starts empty, but can become null if a bundle lacks the "facilities_id" key.
     */
    private int[] facilityIds = new int[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resetTitleBar();
        super.onCreate(savedInstanceState);
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                facilityIds = bundle.getIntArray("facilities_id");
            }
        }
        // Checked after the intent, so the saved array replaces the intent's on recreation.
        if (savedInstanceState != null) {
            facilityIds = savedInstanceState.getIntArray("facilities_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null. A null array restores as null, which toFacilityTypes accepts.
        outState.putIntArray("facilities_id", facilityIds);
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo op, IDataFillable data, Bundle requestState) {
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo op, ModelOperationBean valueModel, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_btn:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void registerActions() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection happens in initView, which has to run before setupListeners touches
        // closeButton.
        View contentView = inflater.inflate(R.layout.zeno_frag_shop_detail_facilities, null);
        initView(contentView);
        setupListeners();
        return contentView;
    }

    private void initView(View contentView) {
        ViewInjector.inject(this, contentView);
        closeButton.setFocusable(true);
    }

    private void setupListeners() {
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object fillData) {
        FacilityAdapter mAdapter = new FacilityAdapter(getActivity());

        // Items are set before the adapter is attached to the grid. showContent then reveals the
        // content view.
        mAdapter.setItems(toFacilityTypes(facilityIds));
        mAdapter.notifyDataSetChanged();
        facilitiesGrid.setAdapter(mAdapter);
        showContent();
    }

    public class FacilityAdapter extends MutableItemAdapter<FacilityType> {

        public FacilityAdapter(Context context) {
            // Starts with no items, which are supplied later through setItems. Each grid cell uses
            // the property grid item layout.
            super(context, null, R.layout.zeno_layout_shop_property_grid_item);
        }

        @Override
        public void convert(ViewHolder helper, FacilityType item) {
            ImageView iv = helper.findView(R.id.iv);
            TextView tv = helper.findView(R.id.tv);
            // Both are resource ids taken from the FacilityType, so each cell reflects whatever
            // the enum maps a code to.
            iv.setImageResource(item.getIconResId());
            tv.setText(item.getNameResId());
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise it keeps input order
     * and duplicates, so {5, 5, 2} gives fromCode(5), fromCode(5), fromCode(2).
     */
    public List<FacilityType> toFacilityTypes(int[] facilityIds) {
        List<FacilityType> facilityTypes = null;
        if (facilityIds != null && facilityIds.length > 0) {
            facilityTypes = new ArrayList<FacilityType>();
            for (int facilityId : facilityIds) {
                facilityTypes.add(FacilityType.fromCode(facilityId));
            }
        }
        return facilityTypes;
    }
}
