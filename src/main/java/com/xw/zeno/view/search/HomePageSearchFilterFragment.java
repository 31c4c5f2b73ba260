/*
 * Drives the advanced search filter screen: it reads a saved query and a city id from the
 * launching intent, shows each criterion in label views, and edits the criteria through picker
 * dialogs that are built once and then reused. Each choice is stored twice, in the fragment's own
 * id and range fields and in the shared HomePageSearchQueryJsonParam. The confirm button runs
 * validateInput and then applySearch, which copies the visible state into the query and opens the
 * result list. onActivityResult loads the query that comes back. The query setters carry criteria
 * that differ from their names, so each method below states which getter holds which value.
 */
package com.xw.zeno.view.search;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.District;
import com.xw.base.util.InputUtils;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.common.constant.BuildUpArea;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.StreetPositionType;
import com.xw.common.constant.StreetProximity;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.util.StatusBarUtils;
import com.xw.common.widget.DecimalInputFilter;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.TopToast;
import com.xw.common.widget.dialog.AreaDistrictPickerDialog;
import com.xw.common.widget.dialog.BizCategoryPickerDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.common.widget.dialog.RangeSelectDialog;
import com.xw.common.widget.dialog.TwoLineWheelDialog;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.HomeSearchController;
import com.xw.zeno.controller.ShopNavigator;
import com.xw.zeno.parameter.HomePageSearchQueryJsonParam;
import com.xw.zeno.protocol.RequestCode;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页高级搜索筛选页
 */
public class HomePageSearchFilterFragment extends BaseViewFragment implements View.OnClickListener{
    private String tag = "";
    /**
     * Captured in initViews and used only by exitPage, to hide the keyboard from the title field.
     */
    private FragmentActivity activity = null;

    @InjectView(id = R.id.lledt_title)
    private LeftLabelEditText titleEdit;// 标题  例如：年轻时尚风装修
    @InjectView(id = R.id.lltv_industry)
    private LeftLabelTextView industryView;//所属行业
    @InjectView(id = R.id.cb_suitable_for_operation)
    private CheckBox suitableCheckBox;//适合经营
    @InjectView(id = R.id.cb_recommended_operation)
    private CheckBox recommendedCheckBox;//建议经营
    @InjectView(id = R.id.lltv_district)
    private LeftLabelTextView districtView;//区域
    @InjectView(id = R.id.tv_azimuth_desc)
    private TextView azimuthView;//方位属性
    @InjectView(id = R.id.tv_frontage)
    private TextView frontageView;//临街属性
    @InjectView(id = R.id.lltv_build_up_area)
    private LeftLabelTextView buildUpAreaView;//建筑面积
    @InjectView(id = R.id.et_min_width)
    private EditText minWidthEdit;//最小门宽
    @InjectView(id = R.id.et_max_width)
    private EditText maxWidthEdit;//最大门宽
    @InjectView(id = R.id.rl_clear_btn)
    private RelativeLayout clearButton; //重置按钮
    @InjectView(id = R.id.tv_confirm)
    private TextView confirmButton;//搜索按钮


    private BizCategoryPickerDialog industryDialog;//行业dialog
    /**
     * Written only by industryListener, from the most recent confirmation in the industry dialog.
     */
    private BizCategory selectedCategory, parentCategory;

    private AreaDistrictPickerDialog districtDialog;//区域dialog
    private District selectedDistrict;

    private TwoLineWheelDialog attributeDialog; //方向和门头属性dialog
    private RangeSelectDialog areaDialog; //建筑面积dialog
    /**
     * The area option chosen last, either a preset item or one built from a typed range.
     * showAreaDialog passes it to showWithSelection so the reopened dialog shows the same choice.
     */
    private ItemInfo selectedAreaItem;

    private HomePageSearchQueryJsonParam queryParam; //查询条件
    /**
     * Defaults to 4403, and onCreate falls back to 4403 again when the bundle yields 0. It is
     * passed to the district dialog as the current city and to the result list when searching.
     */
    private int cityId = 4403;//城市Id
    private int industryId = 0;
    private int districtId = 0;
    private double minArea = 0;
    private double maxArea = 0;
    private double minWidth = 0;
    private double maxWidth = 0;
    /**
     * Together with frontageId, holds the codes of the current position and frontage choices. 0
     * and 1 are the values that reset and restore use when nothing is chosen. The attribute dialog
     * compares new codes against these fields to decide whether to update.
     */
    private int azimuthId = 0;
    private int frontageId = 1;
    private District parentDistrict;
    /**
     * Handles district confirmation. It picks the label to display, then stores the sub-area id
     * through setRentUnit and the displayed text through setStreetName. restoreFilterValues and
     * restoreQuery read both back from those same fields.
     */
    private AreaDistrictPickerDialog.Callback districtListener = new AreaDistrictPickerDialog.Callback() {
        @Override
        public void onConfirm(District districtCity, District districtSubArea) {
            //区域
            String name = "";
            // When the whole-city entry was picked, the label is fixed and the sub-area's name is
            // ignored. Its id is still stored below, and applySearch later sends 0 for a "全城"
            // label anyway.
            if (districtCity.getName().equals("全城"))

                name = "全城";

            else {

                // Sub-area names that contain "全" are already "all" style entries and are shown
                // unchanged; other names go through FormatUtils.joinWithSpaces.
                if (districtSubArea.getName().contains("全"))
                    name = districtSubArea.getName();

                else
                    name = FormatUtils.joinWithSpaces("", districtSubArea.getName());

            }
            districtView.setContentText(name);
            queryParam.setRentUnit(districtSubArea.getId());
            selectedDistrict = districtSubArea;
            parentDistrict = districtCity;
            districtId = districtSubArea.getId();
            queryParam.setStreetName(districtView.getContent());
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Handles industry confirmation. The sub-category's id becomes industryId and is stored
     * through setMinRent, and the displayed text is stored through setDistrictName. applySearch
     * also reuses industryId for the two operation checkboxes.
     */
    private BizCategoryPickerDialog.Callback industryListener = new BizCategoryPickerDialog.Callback() {

        @Override
        public void onConfirm(BizCategory superCategory, BizCategory subCategory) {
            //所属行业
            String name = "";
            name = subCategory.getName().contains("全") ? subCategory.getName() : FormatUtils.joinWithSpaces(subCategory.getName());
            industryView.setContentText(name);
            selectedCategory = subCategory;
            parentCategory = superCategory;
            industryId = subCategory.getId();
            queryParam.setMinRent(subCategory.getName().contains("全")?subCategory.getId():subCategory.getId());
            queryParam.setDistrictName(industryView.getContent());
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Reads the saved query and city id from the bundle stored under
     * CommonConstants.commonActivityBundleKey. If the intent or the bundle is missing, queryParam
     * stays null here, and restoreFilterValues then falls back to resetFilters, which creates it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        Intent intent = getActivityIntent();

        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);

            if (bundle != null) {
                queryParam = bundle.getParcelable("home_page_search_parameter");
                cityId = bundle.getInt("city_id");

                // Bundle.getInt returns 0 when the key is absent, so a missing city id also takes
                // this default.
                if (cityId == 0)
                    cityId = 4403;

                if (queryParam == null) {
                    queryParam = new HomePageSearchQueryJsonParam();
                }
            }
        }

    }


    /**
     * Builds the default title bar and adds a right-hand cancel item with id 1001.
     * onNavigationClick matches that same id.
     */
    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createDefaultTitleBar(getActivity());
        titleBarInfo.title(getString(R.string.zeno_search_advanced_title));
        titleBarInfo.rightItem = new TitleBarItem(1001);
        titleBarInfo.rightItem.text = getString(R.string.xw_dialog_cancel);
        titleBarInfo.rightItem.textColorRes = R.color.xw_color_gray5;
        return titleBarInfo;
    }

    /**
     * Item 1001 leaves the page through exitPage. Every other item goes to the base class, and its
     * result is returned as the handled flag.
     */
    @Override
    protected boolean onNavigationClick(View v, int itemId) {
        boolean handle = false;

        switch (itemId) {
            case 1001:
                handle = true;
                exitPage();
                break;

            default:
                handle = super.onNavigationClick(v, itemId);
                break;
        }

        return handle;
    }

    @Override
    protected void registerActions() {
    }

    @Override
    public void onViewInitialized(View v, Bundle savedInstanceState, Object extraData) {
        showContent();
    }

    /**
     * The order matters. Views must be injected before listeners and input filters are attached to
     * them, and both must exist before restoreFilterValues writes the saved query into them.
     * restoreFilterValues relies on queryParam having already been read in onCreate.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zeno_frag_homepage_search_filter, null);
        initViews(v);
        bindListeners();
        restoreFilterValues();
        return v;
    }

    private void initViews(View v) {
        ViewInjector.inject(this, v);
        activity = getActivity();
        StatusBarUtils.setLightStatusBar(getActivity());
        StatusBarUtils.setStatusBarColor(getActivity(), R.color.xw_white);
        styleEditText(titleEdit);
        styleTextView(industryView);
        styleTextView(districtView);
        styleTextView(buildUpAreaView);
    }

    /**
     * Routes every tappable criterion and both buttons to onClick. It caps the title at 20
     * characters and limits each door-width field to 4 decimal characters through the two input
     * filters.
     */
    private void bindListeners() {
        industryView.setOnClickListener(this);
        districtView.setOnClickListener(this);
        buildUpAreaView.setOnClickListener(this);
        azimuthView.setOnClickListener(this);
        frontageView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        titleEdit.setMaxLength(20);

        minWidthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minWidthEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new DecimalInputFilter(2, 1)});

        maxWidthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxWidthEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new DecimalInputFilter(2, 1)});
    }

    /**
     * Copies a saved query into the views and id fields. Each criterion counts as set only when
     * its display-name text is non-empty. Industry id comes from getMinRent, district id from
     * getRentUnit, position id from getIndustryId, frontage id from getPageIndex, and the door
     * widths from getPriceMin and getPriceMax. Criteria that are not set fall back to the "all" or
     * "no limit" label and their default id.
     */
    private void restoreFilterValues() {
        if (queryParam != null) {
            if (!TextUtils.isEmpty(queryParam.getRegionName()))
                titleEdit.setContentText(queryParam.getRegionName());

            if (!TextUtils.isEmpty(queryParam.getDistrictName())) {
                industryId = queryParam.getMinRent();
                industryView.setContentText(queryParam.getDistrictName());

            } else {
                industryId = 0;
                industryView.setContentText(getString(R.string.xw_all));
            }

            if (!TextUtils.isEmpty(queryParam.getStreetName())) {
                districtId = queryParam.getRentUnit();
                districtView.setContentText(queryParam.getStreetName());

            } else {
                districtId = 0;
                districtView.setContentText(getString(R.string.xw_all));
            }

            if (!TextUtils.isEmpty(queryParam.getIndustryName())) {
                azimuthId = queryParam.getIndustryId();
                azimuthView.setText(queryParam.getIndustryName());

            } else {
                azimuthId = 0;
                azimuthView.setText(getString(R.string.xw_all));
            }

            if (!TextUtils.isEmpty(queryParam.getPropertyTypeName())) {
                frontageId = queryParam.getPageIndex();
                frontageView.setText(queryParam.getPropertyTypeName());

            } else {
                frontageId = 1;
                frontageView.setText(getString(R.string.xw_all));
            }

            // The area range is restored only when both text bounds are present; if either is
            // empty, the range is shown as unlimited and both bounds are zeroed.
            if (!TextUtils.isEmpty(queryParam.getAreaMinText()) && !TextUtils.isEmpty(queryParam.getAreaMaxText())) {
                minArea = queryParam.getAreaMin();
                maxArea = queryParam.getAreaMax();
                buildUpAreaView.setContentText(queryParam.getAreaMinText() + "-" + queryParam.getAreaMaxText() + "平米");

            } else {
                minArea = 0;
                maxArea = 0;
                buildUpAreaView.setContentText(getString(R.string.xw_age_type_nolimit));
            }

            if (!TextUtils.isEmpty(queryParam.getDoorWidthMin())) {
                minWidth = queryParam.getPriceMin();
                minWidthEdit.setText(queryParam.getDoorWidthMin());

            } else
                minWidth = 0;


            if (!TextUtils.isEmpty(queryParam.getDoorWidthMax())) {
                maxWidth = queryParam.getPriceMax();
                maxWidthEdit.setText(queryParam.getDoorWidthMax());

            } else
                maxWidth = 0;

            // The suitable box is checked only when both getMaxRent and getMinRent are non-zero.
            // In that case maxRent is rewritten with the industryId loaded just above. The
            // recommended box uses getRentPayMode with the same industry check.
            if (queryParam.getMaxRent() == 0 || queryParam.getMinRent() == 0)
                suitableCheckBox.setChecked(false);
            else {
                suitableCheckBox.setChecked(true);
                queryParam.setMaxRent(industryId);
            }
            if (queryParam.getRentPayMode() == 0 || queryParam.getMinRent() == 0)
                recommendedCheckBox.setChecked(false);
            else
                recommendedCheckBox.setChecked(true);
        } else
            resetFilters();
    }

    /**
     * Applies the shared label, unit and divider colours to the title input.
     */
    private void styleEditText(LeftLabelEditText editText) {
        editText.getLabel().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        editText.getUnit().setTextColor(getResources().getColor(R.color.xw_textcolorGray));
        editText.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        editText.setSeparateLineVisibility(true);
    }

    /**
     * Styles each picker row the same way: grey label, visible divider, no triangle, and a right
     * arrow icon.
     */
    private void styleTextView(LeftLabelTextView view) {
        view.getLabelTextView().setTextColor(getResources().getColor(R.color.xw_color_gray5));
        view.getLine().setBackgroundColor(getResources().getColor(R.color.xw_bg_layout));
        view.setSeparateLineVisibility(true);
        view.setTriangleVisibility(false);
        view.setGotoArrowVisivility(true);
        view.setGotoArrowIcon(R.drawable.xw_ic_arrow_right_gray);
    }

    @Override
    public void onLoad(IMarker target, IOperationInfo operationInfo, ModelOperationBean result, Bundle extraInfo) {

    }

    @Override
    public void onLoadBean(IMarker target, IOperationInfo operationInfo, IDataFillable result, Bundle extraInfo) {

    }

    /**
     * Both the azimuth and frontage rows open the same two-wheel dialog, because one confirmation
     * sets both attributes together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                //搜索
                submitSearch();
                break;

            case R.id.xwbase_TitleBarView_leftButton:
                //返回
                exitPage();
                break;

            case R.id.lltv_industry:
                //所属行业
                showIndustryDialog();
                break;

            case R.id.lltv_district:
                //区域
                showDistrictDialog();
                break;

            case R.id.tv_azimuth_desc:
                //方位属性
                showAttributeDialog();
                break;

            case R.id.tv_frontage:
                //临街属性
                showAttributeDialog();
                break;

            case R.id.lltv_build_up_area:
                //建筑面积
                showAreaDialog();
                break;

            case R.id.rl_clear_btn:
                //重置
                resetFilters();
                break;

            default:
                break;
        }
    }

    /**
     * Created once on first use and reused, so the wheels keep their positions between openings.
     * onConfirm casts the first wheel value to StreetPositionType and the second to
     * StreetProximity.
     */
    private void showAttributeDialog() {
        if (attributeDialog == null) {
            attributeDialog = CommonManager.getInstance().getDialogFactory().createStreetAttributeDialog(getActivity(),
                    new TwoLineWheelDialog.OnWheelResultListener<Object>() {

                        @Override
                        public void onConfirm(Object first, Object second) {
                            {
                                StreetPositionType p = (StreetPositionType) first;
                                StreetProximity a = (StreetProximity) second;

                                // Each side updates only when its code differs from the current
                                // id. Confirming an unchanged wheel therefore leaves its label and
                                // query name as they were.
                                if (azimuthId != p.getCode()) {
                                    azimuthView.setText(getString(p.getNameResId()));
                                    azimuthId = p.getCode();
                                    queryParam.setIndustryName(getString(p.getNameResId()));
                                }
                                if (frontageId != a.getCode()) {
                                    frontageView.setText(getString(a.getNameResId()));
                                    frontageId = a.getCode();
                                    queryParam.setPropertyTypeName(getString(a.getNameResId()));
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        attributeDialog.show();
    }

    /**
     * Created once and configured with the "all city" and "all area" entries, the current city id,
     * and districtListener. Later openings just show the same instance.
     */
    private void showDistrictDialog() {
        if (districtDialog == null) {
            districtDialog = CommonManager.getInstance().getDialogFactory().createAreaDistrictPickerDialog(getActivity());
            districtDialog.setShowAllCity(true);
            districtDialog.setShowAllArea(true);
            districtDialog.setCurrentCity(cityId);
            districtDialog.setListener(districtListener);
        }
        districtDialog.show();
    }

    /**
     * Built on first use with a preset list and free min/max inputs. A preset tap goes through
     * onItemSelected, while typed bounds go through validate and then onConfirm. Both paths update
     * minArea, maxArea, the query's text bounds and selectedAreaItem.
     */
    private void showAreaDialog() {
        if (areaDialog == null) {
            areaDialog = CommonManager.getInstance().getDialogFactory().createRangeSelectDialog(getActivity(), true, true);
            areaDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int position, long id, ItemInfo item) {
                    selectedAreaItem = item;
                    // Presets are matched by code stored in item.tag, cast to Integer. The
                    // unlimited, lowest and highest presets get fixed bounds: 0-0, 0-20 and
                    // 1000-999999.
                    if (BuildUpArea.Unknown.getCode() == ((Integer) item.tag)) {
                        minArea = 0;
                        maxArea = 0;
                        queryParam.setAreaMinText("0");
                        queryParam.setAreaMaxText("0");
                        buildUpAreaView.setContentText(getString(R.string.xw_age_type_nolimit));

                    } else if (BuildUpArea.one.getCode() == ((Integer) item.tag)) {
                        minArea = 0;
                        maxArea = 20;
                        queryParam.setAreaMinText("0");
                        queryParam.setAreaMaxText("20");
                        buildUpAreaView.setContentText(item.name);
                    } else if (BuildUpArea.eight.getCode() == ((Integer) item.tag)) {
                        minArea = 1000;
                        maxArea = 999999;
                        queryParam.setAreaMinText("1000");
                        queryParam.setAreaMaxText("999999");
                        buildUpAreaView.setContentText(item.name);
                    } else {
                        buildUpAreaView.setContentText(item.name);
                        // Middle presets get their bounds from the label text. For a label such as
                        // "20-50平米", splitting on "-" gives "20" and "50平米", and dropping the last
                        // two characters leaves "50". A label without "-" leaves the previous
                        // bounds unchanged.
                        String str = buildUpAreaView.getContent().toString().trim();
                        String[] strArray = str.split("-");
                        if (strArray.length > 1) {
                            String min = strArray[0];
                            String max = strArray[1].substring(0, strArray[1].length() - 2);
                            minArea = Double.valueOf(min);
                            maxArea = Double.valueOf(max);
                            // The pattern writes whole numbers without a decimal point, so 20.0 is
                            // stored as "20".
                            DecimalFormat df = new DecimalFormat("###################.###########");
                            queryParam.setAreaMinText(df.format(minArea));
                            queryParam.setAreaMaxText(df.format(maxArea));
                        }

                    }
                }
            });
            // A typed range is turned into an ItemInfo whose name and tag are both the label
            // "min-max平米". That item becomes selectedAreaItem, so reopening the dialog shows the
            // custom range.
            areaDialog.setOnConfirmListener(new RangeSelectDialog.RangeConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog, String min, String max) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(min);
                    sb.append("-");
                    sb.append(max);
                    sb.append("平米");
                    ItemInfo item = new ItemInfo(sb.toString(), sb.toString());
                    selectedAreaItem = item;
                    buildUpAreaView.setContentText(item.name);
                    queryParam.setAreaMinText(min);
                    queryParam.setAreaMaxText(max);
                    minArea = Double.valueOf(min);
                    maxArea = Double.valueOf(max);
                }

                @Override
                public boolean validate(DialogInterface dialog, String min, String max) {
                    InputUtils.hideKeyboard(getActivity(), buildUpAreaView);
                    boolean b = false;
                    if (TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                        showToast("请填写最小面积!");
                    } else if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                        showToast("请填写最大面积!");
                    } else if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)
                            && (new BigDecimal(min)).compareTo(new BigDecimal(max)) > 0) {
                        showToast("最大面积不能小于最小面积!");
                    } else {
                        b = true;
                    }
                    return b;
                }
            });
            areaDialog.setMinHint("最小");
            areaDialog.setMaxHint("最大");
            areaDialog.setItems(buildAreaOptions());
        }
        areaDialog.showWithSelection(selectedAreaItem);

    }

    /**
     * The order here is the order in the dialog, with the unlimited entry first. onItemSelected
     * matches by code, not by position.
     */
    private List<ItemInfo> buildAreaOptions() {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        ItemInfo allItem = new ItemInfo(getActivity().getString(BuildUpArea.Unknown.getNameResId()),
                BuildUpArea.Unknown.getCode());
        items.add(allItem);

        ItemInfo one = new ItemInfo(getActivity().getString(BuildUpArea.one.getNameResId()),
                BuildUpArea.one.getCode());
        items.add(one);
        ItemInfo two = new ItemInfo(getActivity().getString(BuildUpArea.two.getNameResId()),
                BuildUpArea.two.getCode());
        items.add(two);
        ItemInfo three = new ItemInfo(getActivity().getString(BuildUpArea.three.getNameResId()),
                BuildUpArea.three.getCode());
        items.add(three);
        ItemInfo four = new ItemInfo(getActivity().getString(BuildUpArea.four.getNameResId()),
                BuildUpArea.four.getCode());
        items.add(four);
        ItemInfo five = new ItemInfo(getActivity().getString(BuildUpArea.five.getNameResId()),
                BuildUpArea.five.getCode());
        items.add(five);
        ItemInfo six = new ItemInfo(getActivity().getString(BuildUpArea.six.getNameResId()),
                BuildUpArea.six.getCode());
        items.add(six);
        ItemInfo seven = new ItemInfo(getActivity().getString(BuildUpArea.seven.getNameResId()),
                BuildUpArea.seven.getCode());
        items.add(seven);
        ItemInfo eight = new ItemInfo(getActivity().getString(BuildUpArea.eight.getNameResId()),
                BuildUpArea.eight.getCode());
        items.add(eight);

        return items;
    }

    /**
     * Created once, fed by the shared business-category manager, and set to show "all" entries at
     * both levels. Confirmations go to industryListener.
     */
    private void showIndustryDialog() {
        if (industryDialog == null) {
            industryDialog = CommonManager.getInstance().getDialogFactory().createPickerDialog(getActivity());
            industryDialog.setDataProvider(CommonManager.getInstance().getBizCategoryManager());
            industryDialog.setListener(industryListener);
            industryDialog.setShowAllSuper(true);
            industryDialog.setShowAllSub(true);
        }
        industryDialog.show();
    }

    /**
     * Hides the keyboard, opens the main activity through HomeSearchController, and finishes the
     * host activity. Both the cancel item and the back button lead here.
     */
    private void exitPage() {
        InputUtils.hideKeyboard(activity, titleEdit);
        HomeSearchController.getInstance().openMainActivity(getActivity());
        finishActivity();
    }

    /**
     * A search starts only after validateInput accepts the form; otherwise its toast is the only
     * effect.
     */
    private void submitSearch() {
        if (validateInput()) {
            applySearch();
        }
    }

    /**
     * Writes the "all" and "no limit" labels and the default ids back into the views and fields,
     * and unchecks both boxes. It creates queryParam first if it is null, because it can be
     * reached from restoreFilterValues before any query exists.
     */
    private void resetFilters() {
        if (queryParam == null) {
            queryParam = new HomePageSearchQueryJsonParam();
        }
        titleEdit.setContentText("");
        queryParam.setRegionName("");
        industryView.setContentText(getString(R.string.xw_all));
        queryParam.setDistrictName(getString(R.string.xw_all));
        queryParam.setMinRent(0);
        industryId = 0;
        districtView.setContentText(getString(R.string.xw_all));
        queryParam.setStreetName(getString(R.string.xw_all));
        queryParam.setRentUnit(0);
        districtId = 0;
        minWidthEdit.setText("");
        maxWidthEdit.setText("");
        queryParam.setPriceMin(0);
        queryParam.setPriceMax(0);
        minWidth = 0;
        maxWidth = 0;
        buildUpAreaView.setContentText(getString(R.string.xw_age_type_nolimit));
        queryParam.setAreaMin(0);
        queryParam.setAreaMax(0);
        minArea = 0;
        maxArea = 0;
        azimuthView.setText(getString(R.string.xw_all));
        azimuthId = 0;
        queryParam.setIndustryId(0);
        queryParam.setIndustryName(getString(R.string.xw_all));
        frontageView.setText(getString(R.string.xw_all));
        frontageId = 1;
        queryParam.setPageIndex(1);
        queryParam.setPropertyTypeName(getString(R.string.xw_all));
        recommendedCheckBox.setChecked(false);
        suitableCheckBox.setChecked(false);
        queryParam = new HomePageSearchQueryJsonParam();
    }

    /**
     * Rejects door widths where only one side is filled in, or where min is greater than max by
     * BigDecimal comparison; for example, 5 and 3 fail. It then requires at least one criterion to
     * differ from its default label. A message is shown through TopToast for each failure.
     */
    private boolean validateInput() {
        boolean b = false;

        if (TextUtils.isEmpty(minWidthEdit.getText().toString().trim()) && !TextUtils.isEmpty(maxWidthEdit.getText().toString().trim())) {
            TopToast.getInstance().showShort("请填写最小门宽");

        } else if (!TextUtils.isEmpty(minWidthEdit.getText().toString().trim()) && TextUtils.isEmpty(maxWidthEdit.getText().toString().trim())) {
            TopToast.getInstance().showShort("请填写最大门宽");

        } else if (!TextUtils.isEmpty(minWidthEdit.getText().toString().trim()) && !TextUtils.isEmpty(maxWidthEdit.getText().toString().trim())
                && (new BigDecimal(minWidthEdit.getText().toString().trim())).compareTo(new BigDecimal(maxWidthEdit.getText().toString().trim())) > 0) {
            // On a reversed range, the cursor goes back to the start of the minimum field before
            // the message appears.
            minWidthEdit.setFocusable(true);
            minWidthEdit.setSelection(0);
            TopToast.getInstance().showShort("最大门宽不能小于最小门宽");

        } else {
            //标题
            boolean t = !TextUtils.isEmpty(titleEdit.getContent().toString().trim());
            //所属行业
            boolean i = !TextUtils.isEmpty(industryView.getContent().toString().trim())
                    && !industryView.getContent().toString().trim().equals("全部");
            //区域
            boolean d = !TextUtils.isEmpty(districtView.getContent().toString().trim())
                    && !districtView.getContent().toString().trim().equals("全部");
            //建议经营
            boolean r = recommendedCheckBox.isChecked();
            //适合经营
            boolean a = suitableCheckBox.isChecked();
            //方位
            boolean z = !TextUtils.isEmpty(azimuthView.getText().toString().trim())
                    && !azimuthView.getText().toString().trim().equals("全部");
            //临街
            boolean l = !TextUtils.isEmpty(frontageView.getText().toString().trim())
                    && !frontageView.getText().toString().trim().equals("全部");
            //建筑面积
            boolean b1 = !TextUtils.isEmpty(buildUpAreaView.getContent().toString().trim())
                    && !buildUpAreaView.getContent().toString().trim().equals("不限");
            //门宽
            boolean d0 = !TextUtils.isEmpty(minWidthEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(maxWidthEdit.getText().toString().trim());

            // The default labels (全部 / 不限) count as unset.
            if (!t && !i && !d && !r && !a && !b1 && !d0 && !z && !l) {
                // Reached when every criterion, including both checkboxes, is still at its
                // default.
                TopToast.getInstance().showShort("请填写搜索条件");
            } else {
                b = true;
            }
        }

        return b;
    }

    /**
     * Shows loading, then copies the current view state and id fields into queryParam. Each
     * criterion that is unset or still on its "all" label gets its id zeroed and its display name
     * cleared. The result list is then opened with the query and cityId, and the loading state is
     * cleared in onActivityResult.
     */
    private void applySearch() {
        showLoading();

        // Sort order 1 is set only when a new query object is created here; an existing query
        // keeps its sort order.
        if (queryParam == null) {
            queryParam = new HomePageSearchQueryJsonParam();
            queryParam.setSortOrder(1);
        }

        if (!TextUtils.isEmpty(titleEdit.getContent().toString().trim()))
            queryParam.setRegionName(titleEdit.getContent().toString().trim());
        else
            queryParam.setRegionName("");

        // The industry id goes through setMinRent. The two checkboxes reuse the same industryId
        // through setMaxRent and setRentPayMode, so neither checkbox is sent without a chosen
        // industry.
        if (!TextUtils.isEmpty(industryView.getContent().toString().trim()) && industryId != 0)
            queryParam.setMinRent(industryId);
        else {
            queryParam.setMinRent(0);
            queryParam.setDistrictName("");
        }

        if (suitableCheckBox.isChecked() && industryId != 0)
            queryParam.setMaxRent(industryId);
        else
            queryParam.setMaxRent(0);

        if (recommendedCheckBox.isChecked() && industryId != 0)
            queryParam.setRentPayMode(industryId);
        else
            queryParam.setRentPayMode(0);

        // Both the "all" label and the whole-city label mean no district filter. In that case
        // rentUnit becomes 0 and streetName is cleared.
        if (!TextUtils.isEmpty(districtView.getContent().toString().trim())
                && !districtView.getContent().toString().trim().equals(getString(R.string.xw_all))
                && !districtView.getContent().toString().trim().equals("全城")) {
            queryParam.setRentUnit(districtId);

        } else {
            queryParam.setRentUnit(0);
            queryParam.setStreetName("");
        }


        if (!TextUtils.isEmpty(azimuthView.getText().toString().trim())
                && !azimuthView.getText().toString().trim().equals(getString(R.string.xw_all)))
            queryParam.setIndustryId(azimuthId);

        else {
            queryParam.setIndustryId(0);
            queryParam.setIndustryName("");
        }

        if (!TextUtils.isEmpty(frontageView.getText().toString().trim())
                && !frontageView.getText().toString().trim().equals(getString(R.string.xw_all)))
            queryParam.setPageIndex(frontageId);

        else {
            queryParam.setPageIndex(1);
            queryParam.setPropertyTypeName("");
        }

        // Area bounds come from minArea and maxArea, which the area dialog keeps up to date. Under
        // the "no limit" label, both the numeric bounds and the text bounds are cleared.
        if (!TextUtils.isEmpty(buildUpAreaView.getContent().toString().trim())
                && !buildUpAreaView.getContent().toString().trim().equals(getString(R.string.xw_age_type_nolimit))) {
            queryParam.setAreaMin(minArea);
            queryParam.setAreaMax(maxArea);
        } else {
            queryParam.setAreaMin(0);
            queryParam.setAreaMinText("");
            queryParam.setAreaMax(0);
            queryParam.setAreaMaxText("");
        }

        // Each door width is stored twice: as the typed text through setDoorWidthMin or
        // setDoorWidthMax, and as a parsed double through setPriceMin or setPriceMax. restoreQuery
        // reads the text back into the field and the double into minWidth and maxWidth.
        if (!TextUtils.isEmpty(minWidthEdit.getText().toString().trim())) {
            minWidth = Double.valueOf(minWidthEdit.getText().toString().trim());
            queryParam.setDoorWidthMin(minWidthEdit.getText().toString().trim());
            queryParam.setPriceMin(Double.valueOf(minWidthEdit.getText().toString().trim()));

        } else {
            queryParam.setDoorWidthMin("");
            queryParam.setPriceMin(0);
        }

        if (!TextUtils.isEmpty(maxWidthEdit.getText().toString().trim())) {
            maxWidth = Double.valueOf(maxWidthEdit.getText().toString().trim());
            queryParam.setDoorWidthMax(maxWidthEdit.getText().toString().trim());
            queryParam.setPriceMax(Double.valueOf(maxWidthEdit.getText().toString().trim()));

        } else {
            queryParam.setDoorWidthMax("");
            queryParam.setPriceMax(0);
        }

        queryParam.setTransferStatus(1);


        //跳转列表页
        ShopNavigator.getInstance().openHomePageSearch(this, queryParam, 1, cityId);

    }

    /**
     * Clears the loading state from applySearch first, for every result. Only a
     * HOME_PAGE_SEARCH_FILTER result that carries a query parcel is then loaded back into the
     * form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideLoading();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.HOME_PAGE_SEARCH_FILTER) {
            if (data != null) {
                HomePageSearchQueryJsonParam parcelableExtra = (HomePageSearchQueryJsonParam) data.getParcelableExtra("home_page_search_parameter");
                if (parcelableExtra != null) {
                    restoreQuery(parcelableExtra);
                }
            }
        }
    }

    /**
     * Adopts the returned query as the current one, then updates only the criteria whose display
     * text is non-empty. Other views keep what they showed before the search. The checkboxes are
     * set directly from getMaxRent and getRentPayMode being positive.
     */
    private void restoreQuery(HomePageSearchQueryJsonParam QueryParam) {
        this.queryParam = QueryParam;
        if(this.queryParam !=null){
            //搜索名称
            if(!TextUtils.isEmpty(this.queryParam.getRegionName()))
                this.titleEdit.setContentText(this.queryParam.getRegionName());
            //所属行业
            if(!TextUtils.isEmpty(this.queryParam.getDistrictName())){
                this.industryView.setContentText(this.queryParam.getDistrictName());
                this.industryId = queryParam.getMinRent();
            }

            //适合经营和建议经营
            this.suitableCheckBox.setChecked((this.queryParam != null && this.queryParam.getMaxRent() > 0)?true:false);
            this.recommendedCheckBox.setChecked((this.queryParam ==null || this.queryParam.getRentPayMode() <=0)?false:true);

            //区域
            if(!TextUtils.isEmpty(this.queryParam.getStreetName())){
                this.districtView.setContentText(this.queryParam.getStreetName());
                this.districtId=this.queryParam.getRentUnit();
            }

            //方位
            if(!TextUtils.isEmpty(this.queryParam.getIndustryName())) {
                this.azimuthId = this.queryParam.getIndustryId();
                this.azimuthView.setText(this.queryParam.getIndustryName());
            }

            //门头
            if(!TextUtils.isEmpty(this.queryParam.getPropertyTypeName())) {
                this.frontageId = this.queryParam.getPageIndex();
                this.frontageView.setText(this.queryParam.getPropertyTypeName());
            }

            //建筑面积
            if(!TextUtils.isEmpty(this.queryParam.getAreaMinText()) && !TextUtils.isEmpty(this.queryParam.getAreaMaxText())) {
                // The area label is rebuilt from the numeric bounds through formatAreaLabel, not
                // from the text bounds.
                this.buildUpAreaView.setContentText(formatAreaLabel(this.queryParam.getAreaMin(), this.queryParam.getAreaMax()));
                this.minArea=this.queryParam.getAreaMin();
                this.maxArea=this.queryParam.getAreaMax();
            }

            //门宽
            if(!TextUtils.isEmpty(this.queryParam.getDoorWidthMin())){
                this.minWidth=this.queryParam.getPriceMin();
                this.minWidthEdit.setText(this.queryParam.getDoorWidthMin());
            }
            if(!TextUtils.isEmpty(this.queryParam.getDoorWidthMax())){
                this.maxWidth=this.queryParam.getPriceMax();
                this.maxWidthEdit.setText(this.queryParam.getDoorWidthMax());
            }


        }

    }
    /**
     * The three fixed presets map back to their string resources. Any other pair is joined with
     * plain double formatting, so 30 and 50 become "30.0-50.0" with no unit suffix.
     */
    private String formatAreaLabel(double minArea, double maxArea) {
        if(minArea==0 && maxArea==0)
            return getString(R.string.xw_age_type_nolimit);
        else if(minArea==0 && maxArea==20)
            return getString(R.string.zeno_buid_up_area_one);
        else if(minArea==1000 && maxArea==999999)
            return getString(R.string.zeno_buid_up_area_eight);
        else
            return minArea + "-" + maxArea ;
    }
    /**
     * Back handling is left entirely to the base fragment.
     */
    @Override
    public boolean handleBack() {
        return super.handleBack();
    }
}
