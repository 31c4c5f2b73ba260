/*
 * Shows the read-only details of one building listing, taken from a `ShopBuildInfoBean` passed in
 * through the activity intent or the saved instance state. `createContentView` finds the bean,
 * then `initView` injects the views. When the bean is present, `initView` first hides each row
 * whose value is zero, negative or empty, then fills the text of every row. The divider under each
 * of the three row groups is shown only when that group still has a visible row. Tapping the
 * landlord name copies the owner fields into a `PersonnelInfoBean` and opens the person screen
 * with it.
 */
package com.xw.zeno.view.message;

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
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.constant.BuildingShape;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.PropertyType;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.StatusBarUtils;
import com.xw.common.widget.ExpandableTextView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.PeopleMessageNavigator;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * #Description: 楼盘属性
 */
public class BuildingPropertyFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Set in `initView` from `getActivity()` and used for the status bar colour.
     */
    private FragmentActivity activity;
    /**
     * The building shown. It stays null when neither the intent bundle nor the saved state holds
     * one, and then every row keeps its layout defaults.
     */
    private ShopBuildInfoBean buildInfo;
    @InjectView(id = R.id.ll_building_park_sum)
    private LinearLayout parkSumLayout;
    @InjectView(id = R.id.ll_building_stall_area)
    private LinearLayout stallAreaLayout;
    @InjectView(id = R.id.ll_building_superior_property)
    private LinearLayout superiorPropertyLayout;
    @InjectView(id = R.id.ll_building_property_name)
    private LinearLayout propertyNameLayout;
    @InjectView(id = R.id.ll_building_property_recommend)
    private LinearLayout recommendLayout;
    @InjectView(id = R.id.ll_building_property_norecommend)
    private LinearLayout noRecommendLayout;
    @InjectView(id = R.id.ll_building_usage_area)
    private LinearLayout usageAreaLayout;
    @InjectView(id = R.id.ll_building_floor_height)
    private LinearLayout floorHeightLayout;
    @InjectView(id = R.id.ll_building_floor)
    private LinearLayout floorLayout;
    @InjectView(id = R.id.ll_building_floor_sum)
    private LinearLayout floorSumLayout;
    @InjectView(id = R.id.ll_building_open_space)
    private LinearLayout openSpaceLayout;
    @InjectView(id = R.id.ll_building_depth)
    private LinearLayout depthLayout;
    @InjectView(id = R.id.ll_building_rent)
    private LinearLayout rentLayout;
    @InjectView(id = R.id.ll_building_water_fee)
    private LinearLayout waterFeeLayout;
    @InjectView(id = R.id.ll_building_electricity_fee)
    private LinearLayout electricityFeeLayout;
    @InjectView(id = R.id.ll_building_property_fee)
    private LinearLayout propertyFeeLayout;
    @InjectView(id = R.id.ll_building_gas_fee)
    private LinearLayout gasFeeLayout;
    @InjectView(id = R.id.ll_building_heater_fee)
    private LinearLayout heaterFeeLayout;
    @InjectView(id = R.id.ll_building_demolition_risk)
    private LinearLayout demolitionRiskLayout;
    @InjectView(id = R.id.ll_building_shape)
    private LinearLayout shapeLayout;
    @InjectView(id = R.id.ll_building_property_type)
    private LinearLayout propertyTypeLayout;
    @InjectView(id = R.id.ll_building_risk_describe)
    private LinearLayout riskDescribeLayout;
    @InjectView(id = R.id.ll_building_landlord)
    private LinearLayout landlordLayout;
    @InjectView(id = R.id.view_building_line1)
    private View line1;
    @InjectView(id = R.id.view_building_line2)
    private View line2;
    @InjectView(id = R.id.view_building_line3)
    private View line3;
    @InjectView(id = R.id.ll_building1)
    private LinearLayout group1Layout;
    @InjectView(id = R.id.ll_building2)
    private LinearLayout group2Layout;
    @InjectView(id = R.id.ll_building3)
    private LinearLayout group3Layout;

    @InjectView(id = R.id.tv_building_superior_property)
    private TextView superiorPropertyText;
    @InjectView(id = R.id.tv_building_stall_area)
    private TextView stallAreaText;
    @InjectView(id = R.id.tv_building_park_sum)
    private TextView parkSumText;
    @InjectView(id = R.id.extv_building_property_name)
    private ExpandableTextView propertyNameText;
    @InjectView(id = R.id.extv_building_property_recommend)
    private ExpandableTextView recommendText;
    @InjectView(id = R.id.extv_building_property_norecommend)
    private ExpandableTextView noRecommendText;
    @InjectView(id = R.id.extv_building_risk_describe)
    private ExpandableTextView riskDescribeView;
    @InjectView(id = R.id.tv_building_landlord)
    private TextView landlordView;
    @InjectView(id = R.id.tv_building_usage_area)
    private TextView usageAreaText;
    @InjectView(id = R.id.tv_building_floor_height)
    private TextView floorHeightText;
    @InjectView(id = R.id.tv_building_floor)
    private TextView floorText;
    @InjectView(id = R.id.tv_building_floor_sum)
    private TextView floorSumText;
    @InjectView(id = R.id.tv_building_open_space)
    private TextView openSpaceText;
    @InjectView(id = R.id.tv_building_depth)
    private TextView depthText;
    @InjectView(id = R.id.tv_building_rent)
    private TextView rentText;
    @InjectView(id = R.id.tv_building_water_fee)
    private TextView waterFeeText;
    @InjectView(id = R.id.tv_building_electricity_fee)
    private TextView electricityFeeText;
    @InjectView(id = R.id.tv_building_property_fee)
    private TextView propertyFeeText;
    @InjectView(id = R.id.tv_building_gas_fee)
    private TextView gasFeeText;
    @InjectView(id = R.id.tv_building_heater_fee)
    private TextView heaterFeeText;
    @InjectView(id = R.id.tv_building_shape)
    private TextView shapeText;
    @InjectView(id = R.id.tv_building_property_type)
    private TextView propertyTypeText;
    @InjectView(id = R.id.tv_building_demolition_risk)
    private TextView demolitionRiskText;

    /**
     * Scratch list that `setupExpandableText` replaces on each call for the two industry rows. It
     * only lives from one call to the next.
     */
    private List<BizCategory> bizCategories;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup menu, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from the base fragment's
        // container rather than from this inflate call.
        View contentView = inflater.inflate(R.layout.zeno_building_property_msg, null);

        if (getActivityIntent() != null) {
            // The bean sits inside a nested bundle under the shared common key, not directly in
            // the intent extras.
            Bundle bundle = getActivityIntent().getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                buildInfo = (ShopBuildInfoBean) bundle.getSerializable("building_msg_key");
            }
        }
        // Saved state is read after the intent, so a bean found in a saved bundle wins; an absent
        // key keeps the intent value.
        if (savedInstanceState != null && savedInstanceState.getSerializable("building_msg_key") != null) {
            buildInfo = (ShopBuildInfoBean) savedInstanceState.getSerializable("building_msg_key");
        }
        // Runs after `buildInfo` is settled, because `initView` reads it once to decide row
        // visibility and text.
        initView(contentView);
        return contentView;
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        // A title bar with a back button and a fixed title string.
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        titleBarInfo.title(getString(R.string.building_property_details));
        return titleBarInfo;
    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object obj) {
        // Nothing is loaded on this screen, so the content shows at once.
        showContent();
    }

    /**
     * `registerActions` registers nothing, and neither load callback does any work.
     */
    @Override
    public void onLoadBean(IMarker marker, IOperationInfo apiInfo, IDataFillable filler, Bundle bundle) {
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo apiInfo, ModelOperationBean operationBean, Bundle bundle) {
    }

    @Override
    protected void registerActions() {

    }

    private void initView(View contentView) {
        // Injection must come before any field access below. Otherwise every `@InjectView` field
        // is still null.
        ViewInjector.inject(this, contentView);
        activity = getActivity();

        StatusBarUtils.setStatusBarColor(activity, R.color.color_fbfbfb);

        // With no bean, every row keeps its layout default and only the click listener is bound.
        if (buildInfo != null) {
            // Visibility is set before the texts, so each row is hidden or shown by the raw bean
            // values. The display strings play no part in that choice.
            updateVisibility();

            // The unit text is appended even to rows that `updateVisibility` just hid, which is
            // harmless since those rows are gone.
            parkSumText.setText(buildInfo.propertyCatNum + "个");
            stallAreaText.setText(buildInfo.propertyOutArea + "平米");
            superiorPropertyText.setText(PropertyType.getDisplayName(getActivity(), buildInfo.parentProperty));
            setupExpandableText(propertyNameText, buildInfo.parentPropertyName);
            // The recommended and unsuitable industry values are comma-separated category ids.
            // `setupExpandableText` turns them into names, while the property name and risk
            // description are shown as given.
            setupExpandableText(recommendText, buildInfo.recommendarIndustry);
            setupExpandableText(riskDescribeView, buildInfo.riskDescription);
            setupExpandableText(noRecommendText, buildInfo.unsuitIndustry);

            usageAreaText.setText(buildInfo.getUseArea() + "平米");
            floorHeightText.setText(buildInfo.getHeight() + "米");
            floorText.setText(buildInfo.floor);
            // Concatenating with `""` makes this a `String`. `TextView.setText(int)` would instead
            // treat the number as a resource id.
            floorSumText.setText(buildInfo.floorNum + "");
            openSpaceText.setText(buildInfo.width + "米");
            depthText.setText(buildInfo.deep + "米");
            // Money fields are integers in hundredths, so `formatPrice` scales them before the
            // unit suffix is added.
            rentText.setText(formatPrice(buildInfo.rent) + "元/月");
            waterFeeText.setText(formatPrice(buildInfo.waterFee) + "元/吨");
            electricityFeeText.setText(formatPrice(buildInfo.electricityFee) + "元/度");
            propertyFeeText.setText(formatPrice(buildInfo.propertyFee) + "元/平米");
            gasFeeText.setText(formatPrice(buildInfo.gasFee) + "元/立方");
            heaterFeeText.setText(formatPrice(buildInfo.warmAirFee) + "元/平米/月");
            shapeText.setText(BuildingShape.getName(getActivity(), buildInfo.shape));
            // Only the value 2 selects the first label. Every other positive value shows the
            // second, and the row is hidden at zero or below.
            propertyTypeText.setText(buildInfo.propertyRight == 2 ? "小产权" : "大产权");
            // Same rule as above: 2 shows the first label, and any other positive value shows the
            // second.
            demolitionRiskText.setText(buildInfo.risk == 2 ? "有" : "无");
            riskDescribeView.setContentText(buildInfo.riskDescription);
            landlordView.setText(buildInfo.ownerNickname);
        }

        // Bound even when `buildInfo` is null. `onClick` checks for null itself.
        bindListeners();
    }

    private void bindListeners() {
        landlordView.setOnClickListener(this);
    }

    /**
     * Divides by 100 exactly with `BigDecimal` and avoids floating-point rounding. For example,
     * 12345 gives "123.45", 150 gives "1.5", 100 gives "1" and -250 gives "-2.5". Dividing by 100
     * always ends in a finite decimal, so `divide` never needs a rounding mode here.
     */
    public String formatPrice(int price) {
        BigDecimal res = new BigDecimal(price).divide(new BigDecimal(100));
        return res.toString();
    }

    /**
     * Expects `buildInfo` to be non-null. Numeric fields hide their row at zero or below. The
     * parent-property row also hides at 1, and text fields hide their row when null or empty. The
     * three divider updates must run last, because they read the visibilities set above.
     */
    private void updateVisibility() {

        parkSumLayout.setVisibility(buildInfo.propertyCatNum <= 0 ? View.GONE : View.VISIBLE);
        stallAreaLayout.setVisibility(buildInfo.propertyOutArea <= 0 ? View.GONE : View.VISIBLE);
        superiorPropertyLayout.setVisibility(buildInfo.parentProperty <= 1 ? View.GONE : View.VISIBLE);
        propertyNameLayout.setVisibility(TextUtils.isEmpty(buildInfo.parentPropertyName) || buildInfo.parentPropertyName.equals("") ? View.GONE : View.VISIBLE);
        recommendLayout.setVisibility(TextUtils.isEmpty(buildInfo.recommendarIndustry) || buildInfo.recommendarIndustry.equals("") ? View.GONE : View.VISIBLE);
        noRecommendLayout.setVisibility(TextUtils.isEmpty(buildInfo.unsuitIndustry) || buildInfo.unsuitIndustry.equals("") ? View.GONE : View.VISIBLE);
        usageAreaLayout.setVisibility(TextUtils.isEmpty(buildInfo.getUseArea()) ? View.GONE : View.VISIBLE);
        floorHeightLayout.setVisibility(TextUtils.isEmpty(buildInfo.getHeight()) ? View.GONE : View.VISIBLE);
        floorLayout.setVisibility(TextUtils.isEmpty(buildInfo.floor) || buildInfo.floor.equals("") ? View.GONE : View.VISIBLE);
        floorSumLayout.setVisibility(buildInfo.floorNum <= 0 ? View.GONE : View.VISIBLE);
        openSpaceLayout.setVisibility(TextUtils.isEmpty(buildInfo.getWidth()) ? View.GONE : View.VISIBLE);
        depthLayout.setVisibility(TextUtils.isEmpty(buildInfo.getDeep()) ? View.GONE : View.VISIBLE);
        rentLayout.setVisibility(buildInfo.rent <= 0 ? View.GONE : View.VISIBLE);
        waterFeeLayout.setVisibility(buildInfo.waterFee <= 0 ? View.GONE : View.VISIBLE);
        electricityFeeLayout.setVisibility(buildInfo.electricityFee <= 0 ? View.GONE : View.VISIBLE);
        propertyFeeLayout.setVisibility(buildInfo.propertyFee <= 0 ? View.GONE : View.VISIBLE);
        gasFeeLayout.setVisibility(buildInfo.gasFee <= 0 ? View.GONE : View.VISIBLE);
        heaterFeeLayout.setVisibility(buildInfo.warmAirFee <= 0 ? View.GONE : View.VISIBLE);
        demolitionRiskLayout.setVisibility(buildInfo.risk <= 0 ? View.GONE : View.VISIBLE);
        shapeLayout.setVisibility(buildInfo.shape <= 0 ? View.GONE : View.VISIBLE);
        propertyTypeLayout.setVisibility(buildInfo.propertyRight <= 0 ? View.GONE : View.VISIBLE);
        riskDescribeLayout.setVisibility(TextUtils.isEmpty(buildInfo.riskDescription) || buildInfo.riskDescription.equals("") ? View.GONE : View.VISIBLE);
        landlordLayout.setVisibility(TextUtils.isEmpty(buildInfo.ownerNickname) || buildInfo.ownerNickname.equals("") ? View.GONE : View.VISIBLE);

        updateLineVisibility(group1Layout, line1);
        updateLineVisibility(group2Layout, line2);
        updateLineVisibility(group3Layout, line3);
    }

    // Shows the divider line as soon as one row of the group is visible
    private void updateLineVisibility(LinearLayout parent, View line) {
        // The final child is left out of the scan. It is not counted toward the line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            // Every child scanned must be a `LinearLayout`, or this cast throws
            // `ClassCastException`.
            LinearLayout viewGroup = (LinearLayout) parent.getChildAt(i);
            if (parent != group1Layout) {
                for (int n = 0; n < viewGroup.getChildCount(); n++) {
                    if (viewGroup.getChildAt(n).getVisibility() == View.VISIBLE) {
                        line.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        line.setVisibility(View.GONE);
                    }
                }
            } else {
                if (viewGroup.getVisibility() == View.VISIBLE) {
                    line.setVisibility(View.VISIBLE);
                    return;
                } else {
                    line.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For the two industry views, the content is a list of category ids that becomes their names
     * joined by spaces. For example, "3, 7" becomes the name of category 3, a space, then the name
     * of category 7. An empty value returns before any styling. The property name and risk
     * description skip the conversion and are styled and filled with the text as given.
     */
    private void setupExpandableText(ExpandableTextView textView, String content) {
        if (textView != propertyNameText && textView != riskDescribeView) {
            if (content == null || TextUtils.isEmpty(content)) return;
            bizCategories = new ArrayList<BizCategory>();
            StringBuilder stringBuilder = new StringBuilder();
            // Each piece is trimmed before parsing, so spaces after the commas are accepted.
            String[] categoryIds = content.split(",");
            if (categoryIds != null && categoryIds.length > 0) {
                for (String categoryId : categoryIds) {
                    try {
                        // A piece that is not an integer, such as an empty piece between two
                        // commas, is skipped after its stack trace is printed. The other ids still
                        // resolve.
                        bizCategories.add(CommonManager.getInstance().getBizCategoryManager().getCategory(Integer.parseInt(categoryId.trim())));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            for (BizCategory bizCategory : bizCategories) {
                stringBuilder.append(bizCategory.getName() + " ");
            }
            // The `trim()` removes the trailing space left by the loop. If no id parsed, this
            // gives an empty string.
            content = stringBuilder.toString().trim();
        }
        // Styling is applied on every call before and after the content is set. Collapsing is then
        // turned off at the end.
        textView.setCollapseMaxLine(2);
        textView.getContentTextView().setTextColor(getResources().getColor(R.color.color_424242));
        textView.getContentTextView().setTextSize(16);
        textView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setContentText(content);
        textView.setExpandString(R.string.xw_expand_all);
        textView.getChangeButton().setTextSize(16);
        textView.getChangeButton().setTextColor(getResources().getColor(R.color.color_1976d2));
        textView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.transparent));
        textView.setShouldCollapse(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_building_landlord:
                // `buildInfo` may be null when the screen opened without a bean, and then the tap
                // does nothing.
                if (buildInfo != null) {
                    // Copies each owner field of the building into the person's base info. The
                    // bean's address is used as the person's address.
                    PersonnelInfoBean bean = new PersonnelInfoBean();
                    bean.getPersonnelBaseInfo().nickname = buildInfo.ownerNickname;
                    bean.getPersonnelBaseInfo().mobile = buildInfo.ownerMobile;
                    bean.getPersonnelBaseInfo().realName = buildInfo.ownerName;
                    bean.getPersonnelBaseInfo().gender = buildInfo.ownerSex;
                    bean.getPersonnelBaseInfo().birthday = buildInfo.ownerBirthday;
                    bean.getPersonnelBaseInfo().address = buildInfo.address;
                    bean.getPersonnelBaseInfo().email = buildInfo.ownerEmail;
                    bean.getPersonnelBaseInfo().otherAccountQq = buildInfo.ownerQq;
                    bean.getPersonnelBaseInfo().otherAccountWx = buildInfo.ownerWechat;
                    bean.getPersonnelBaseInfo().otherDescription = buildInfo.ownerDescription;
                    PeopleMessageNavigator.getInstance().openPeopleMessage(getActivity(), 1, bean);
                }
                break;
        }
    }
}
