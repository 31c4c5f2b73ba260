/*
 * Shows an editable form of a property's building details and hands the edited ShopBuildInfoBean
 * back to the calling activity. The bean comes from the intent arguments or the saved state, is
 * copied into the views once they are inflated, and is written back from the views only when the
 * title bar's confirm button is pressed. Choice fields (parent property type, floor, shape,
 * property right, removal risk) are picked through lazily built dialogs that keep the current pick
 * in an ItemInfo field. Landlord details and the risk description are edited on other screens and
 * come back through onLoadBean and onActivityResult.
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
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.InputUtils;
import com.xw.common.constant.BuildingShape;
import com.xw.common.constant.PropertyType;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelAddTagView;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.TagView;
import com.xw.common.widget.dialog.BizCategoryMultiPickerDialog;
import com.xw.common.widget.dialog.BottomSelectDialog;
import com.xw.common.widget.dialog.InputSelectDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 物业建筑信息
 */
public class PropertyConstructionFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Host activity, cached in onCreate; the dialogs, label lookups and navigator calls all use
     * it.
     */
    private FragmentActivity activity;

    @InjectView(id = R.id.lltv_superior_property)
    LeftLabelTextView superiorPropertyView;
    @InjectView(id = R.id.llet_property_name)
    LeftLabelEditText propertyNameEdit;
    @InjectView(id = R.id.lltv_recommend_business)
    LeftLabelTextView recommendBusinessView;
    @InjectView(id = R.id.lltv_inappropriate_business)
    LeftLabelTextView inappropriateBusinessView;
    @InjectView(id = R.id.llet_usage_area)
    LeftLabelEditText usageAreaEdit;
    @InjectView(id = R.id.llet_floor_height)
    LeftLabelEditText floorHeightEdit;
    @InjectView(id = R.id.lltv_floor)
    LeftLabelTextView floorView;
    @InjectView(id = R.id.llet_total_floor_count)
    LeftLabelEditText totalFloorCountEdit;
    @InjectView(id = R.id.llet_width)
    LeftLabelEditText widthEdit;
    @InjectView(id = R.id.llet_depth)
    LeftLabelEditText depthEdit;
    @InjectView(id = R.id.llet_rent)
    LeftLabelEditText rentEdit;
    @InjectView(id = R.id.llet_water_fee)
    LeftLabelEditText waterFeeEdit;
    @InjectView(id = R.id.llet_electric_fee)
    LeftLabelEditText electricFeeEdit;
    @InjectView(id = R.id.llet_property_fee)
    LeftLabelEditText propertyFeeEdit;
    @InjectView(id = R.id.llet_fuel_gas_fee)
    LeftLabelEditText gasFeeEdit;
    @InjectView(id = R.id.llet_heating_fee)
    LeftLabelEditText heatingFeeEdit;
    @InjectView(id = R.id.lltv_building_shape)
    LeftLabelTextView buildingShapeView;
    @InjectView(id = R.id.lltv_property_right_type)
    LeftLabelTextView propertyRightView;
    @InjectView(id = R.id.lltv_remove_risk)
    LeftLabelTextView removeRiskView;
    @InjectView(id = R.id.lltv_risk_info)
    LeftLabelTextView riskInfoView;
    /**
     * Holds the landlord as tags; only the first tag's data is written back on confirm.
     */
    @InjectView(id = R.id.llat_landlord)
    LeftLabelAddTagView<PersonnelInfoBean> landlordView;

    /**
     * Current pick in the parent-property dialog; null means none, which keeps the property name
     * field hidden on load and leaves parentProperty untouched on confirm. Its tag is cast to
     * Integer on confirm.
     */
    private ItemInfo parentOption;
    private BottomSelectDialog parentDialog;
    private BizCategoryMultiPickerDialog recommendBizDialog;
    private BizCategoryMultiPickerDialog unsuitBizDialog;
    private InputSelectDialog floorDialog;
    /**
     * Current floor pick; it only preselects the dialog, because confirm reads the floor from
     * floorView's text.
     */
    private ItemInfo floorOption;
    private BottomSelectDialog shapeDialog;
    /**
     * Current shape pick; its tag is cast to Integer on confirm, so every item given to
     * shapeDialog carries an Integer code.
     */
    private ItemInfo shapeOption;
    private BottomSelectDialog propertyRightDialog;
    private ItemInfo propertyRightOption;
    private BottomSelectDialog riskDialog;
    private ItemInfo riskOption;

    /**
     * Working copy of the building info; it may stay null until confirm, which creates one if
     * needed.
     */
    private ShopBuildInfoBean shopBuildInfo;
    /**
     * Selected recommended categories; null until filled from the bean or confirmed in the dialog,
     * and written back as comma-joined ids.
     */
    private List<BizCategory> recommendBizList;
    private List<BizCategory> unsuitBizList;
    /**
     * Risk text shown in riskInfoView; it is written to the bean as is on confirm.
     */
    private String riskDescription;

    /**
     * Tag the user tapped to edit, so the returned personnel bean can be passed with it to addTag;
     * stays null when a new landlord is being added.
     */
    private TagView pendingTagView;

    /**
     * Reads the bean from the intent arguments, then lets a saved state replace it, so after a
     * restore the copy from onSaveInstanceState wins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept before any view exists, because the dialogs and fillViewsFromBean use it later.
        activity = getActivity();

        Bundle arguments = getIntentBundle();
        if (null != arguments) {
            shopBuildInfo = (ShopBuildInfoBean) arguments.getSerializable("ShopBuildInfoBean");
        }

        if (null != savedInstanceState) {
            shopBuildInfo = (ShopBuildInfoBean) savedInstanceState.getSerializable("ShopBuildInfoBean");
        }
    }

    /**
     * Saves the bean under the same key onCreate reads it from.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ShopBuildInfoBean", shopBuildInfo);
    }

    /**
     * Builds a title bar with a confirm text button on the right, whose press reaches
     * onNavigationClick as ID_RIGHT_TEXT, and a close icon on the left.
     */
    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_confirm);
        titleBarInfo.title("物业建筑信息");
        titleBarInfo.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        return titleBarInfo;
    }

    /**
     * Inflates the form, then injects views, binds listeners and fills values in that order; the
     * injected fields are null until initViews runs, so the other two steps must follow it.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.zeno_frag_property_construction, null);
        initViews(contentView);
        bindClickListeners();
        fillViewsFromBean();
        return contentView;
    }

    /**
     * Sets input limits on every field; the decimal fields pair a character count with a value cap
     * that match.
     */
    private void initViews(View rootView) {
        ViewInjector.inject(this, rootView);

        propertyNameEdit.setMaxLength(30);

        // Nine characters fit the largest allowed value exactly: "999999.99" is nine characters
        // long.
        bindDecimalEditText(usageAreaEdit, 9, 999999.99d);
        // Five characters fit "99.99"; the six-character fields below fit "999.99".
        bindDecimalEditText(floorHeightEdit, 5, 99.99d);
        // Three digits allow floor counts up to 999, and the number keyboard keeps the text
        // parseable by Integer.parseInt on confirm.
        totalFloorCountEdit.setMaxLength(3);
        totalFloorCountEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        bindDecimalEditText(widthEdit, 5, 99.99d);
        bindDecimalEditText(depthEdit, 5, 99.99d);
        bindDecimalEditText(rentEdit, 9, 999999.99d);
        bindDecimalEditText(waterFeeEdit, 5, 99.99d);
        bindDecimalEditText(electricFeeEdit, 5, 99.99d);
        bindDecimalEditText(propertyFeeEdit, 6, 999.99d);
        bindDecimalEditText(gasFeeEdit, 6, 999.99d);
        bindDecimalEditText(heatingFeeEdit, 6, 999.99d);

        riskInfoView.setMaxLines(1);

        // Makes the tag view's middle area clickable.
        landlordView.setMiddleClickEnable(true);
    }

    /**
     * Caps the text length, switches to a decimal keyboard and, after every edit, passes the text
     * and the cap to FormatUtils.limitDecimalInput.
     */
    private void bindDecimalEditText(LeftLabelEditText editText, int maxLength, double limitValue) {
        editText.setMaxLength(maxLength);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The cap is turned into a BigDecimal once here, and the watcher below reuses it on each
        // change.
        final BigDecimal limit = new BigDecimal(limitValue);
        editText.addContentTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every change, including text set by fillViewsFromBean, so loaded values go
            // through the same limit.
            @Override
            public void afterTextChanged(Editable s) {
                FormatUtils.limitDecimalInput(s, limit);
            }
        });
    }

    /**
     * Routes the choice rows to onClick and wires the landlord add and tag clicks to the personnel
     * editor.
     */
    private void bindClickListeners() {
        superiorPropertyView.setOnClickListener(this);
        recommendBusinessView.setOnClickListener(this);
        inappropriateBusinessView.setOnClickListener(this);
        floorView.setOnClickListener(this);
        buildingShapeView.setOnClickListener(this);
        propertyRightView.setOnClickListener(this);
        removeRiskView.setOnClickListener(this);
        riskInfoView.setOnClickListener(this);

        // Adding opens the personnel editor with no bean; pendingTagView stays null, so the result
        // is added to landlordView in onLoadBean with a null tag view.
        landlordView.setOnAddClickListener(new LeftLabelAddTagView.AddClickListener() {
            @Override
            public void onAddClick(LeftLabelAddTagView leftLabelAddTagView) {
                PublishNavigator.getInstance().openAddPersonnel(activity, 4, null);
            }
        });

        // Editing first remembers the tapped tag, then opens the editor with that tag's bean;
        // onLoadBean passes the remembered tag with the result and clears it.
        landlordView.setOnTagClickListener(new LeftLabelAddTagView.TagClickListener() {
            @Override
            public void onTagClick(LeftLabelAddTagView leftLabelAddTagView, TagView view, Object object) {
                pendingTagView = view;
                PublishNavigator.getInstance().openAddPersonnel(activity, 4, (PersonnelInfoBean) object);
            }
        });
    }

    /**
     * Copies the bean into the views and rebuilds the dialog picks from its codes; with no bean it
     * returns before anything is set, leaving every pick null.
     */
    private void fillViewsFromBean() {
        if (null == shopBuildInfo) {
            return;
        }

        // Only codes above 1 are restored as a parent property pick; 0 or 1 leave parentOption
        // null.
        if (shopBuildInfo.parentProperty > 1) {
            parentOption = new ItemInfo(PropertyType.getDisplayName(activity, shopBuildInfo.parentProperty), true, shopBuildInfo.parentProperty);
            superiorPropertyView.setContentText(PropertyType.getDisplayName(activity, shopBuildInfo.parentProperty));
        }

        // The property name field is shown only when a parent property is picked.
        if (null != parentOption) {
            propertyNameEdit.setVisibility(View.VISIBLE);
        } else {
            propertyNameEdit.setVisibility(View.GONE);
        }

        propertyNameEdit.setContentText(TextUtils.isEmpty(shopBuildInfo.parentPropertyName) ? "" : shopBuildInfo.parentPropertyName);

        // Turns the comma-separated ids into categories; for "12,abc,30" the piece "abc" throws
        // NumberFormatException, is caught and skipped, so two lookups are kept.
        if (!TextUtils.isEmpty(shopBuildInfo.recommendarIndustry)) {
            recommendBizList = new ArrayList<>();
            String[] recommends = shopBuildInfo.recommendarIndustry.split(",");
            for (String recommend : recommends) {
                try {
                    recommendBizList.add(CommonManager.getInstance().getBizCategoryManager().findById(Integer.parseInt(recommend)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shows the category names joined by single spaces; the trailing space is trimmed off.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, len = recommendBizList.size(); i < len; i++) {
                BizCategory bizCategory = recommendBizList.get(i);
                stringBuilder.append(bizCategory.getName()).append(" ");
            }
            recommendBusinessView.setContentText(stringBuilder.toString().trim());
        }

        // Same parsing and display as for the recommended list, but for unsuitable categories.
        if (!TextUtils.isEmpty(shopBuildInfo.unsuitIndustry)) {
            unsuitBizList = new ArrayList<>();
            String[] unsuits = shopBuildInfo.unsuitIndustry.split(",");
            for (String unsuit : unsuits) {
                try {
                    unsuitBizList.add(CommonManager.getInstance().getBizCategoryManager().findById(Integer.parseInt(unsuit)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, len = unsuitBizList.size(); i < len; i++) {
                BizCategory bizCategory = unsuitBizList.get(i);
                stringBuilder.append(bizCategory.getName()).append(" ");
            }
            inappropriateBusinessView.setContentText(stringBuilder.toString().trim());
        }

        // Decimal values go through the bean's getters; fees and floor count are handled inline
        // below.
        usageAreaEdit.setContentText(shopBuildInfo.getUseArea());
        floorHeightEdit.setContentText(shopBuildInfo.getHeight());
        // A stored floor string becomes both the preselected dialog item and the shown text.
        if (!TextUtils.isEmpty(shopBuildInfo.floor)) {
            floorOption = new ItemInfo(shopBuildInfo.floor, true, shopBuildInfo.floor);
            floorView.setContentText(shopBuildInfo.floor);
        }
        // A floor count of 0 or less shows as an empty field instead of "0".
        totalFloorCountEdit.setContentText(shopBuildInfo.floorNum > 0 ? "" + shopBuildInfo.floorNum : "");

        widthEdit.setContentText(shopBuildInfo.getWidth());
        depthEdit.setContentText(shopBuildInfo.getDeep());
        // Amounts are stored in cents and shown in yuan; 0 or negative amounts leave the field
        // empty, and confirm turns an empty field back into 0.
        rentEdit.setContentText(shopBuildInfo.rent > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopBuildInfo.rent)) : "");
        waterFeeEdit.setContentText(shopBuildInfo.waterFee > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopBuildInfo.waterFee)) : "");
        electricFeeEdit.setContentText(shopBuildInfo.electricityFee > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopBuildInfo.electricityFee)) : "");
        propertyFeeEdit.setContentText(shopBuildInfo.propertyFee > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopBuildInfo.propertyFee)) : "");
        gasFeeEdit.setContentText(shopBuildInfo.gasFee > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopBuildInfo.gasFee)) : "");
        heatingFeeEdit.setContentText(shopBuildInfo.warmAirFee > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopBuildInfo.warmAirFee)) : "");

        // A shape code above 0 is restored as a pick with its label from BuildingShape.
        if (shopBuildInfo.shape > 0) {
            shapeOption = new ItemInfo(BuildingShape.getName(activity, shopBuildInfo.shape), true, shopBuildInfo.shape);
            buildingShapeView.setContentText(BuildingShape.getName(activity, shopBuildInfo.shape));
        }

        // Code 1 gets the first label and any other positive code the second, matching the codes 1
        // and 2 used by showPropertyRightDialog.
        if (shopBuildInfo.propertyRight > 0) {
            propertyRightOption = new ItemInfo(shopBuildInfo.propertyRight == 1 ? "大产权" : "小产权", true, shopBuildInfo.propertyRight);
            propertyRightView.setContentText(shopBuildInfo.propertyRight == 1 ? "大产权" : "小产权");
        }

        // Code 1 gets the label listed second in showRiskDialog and any other positive code the
        // one listed first, matching the codes set there.
        if (shopBuildInfo.risk > 0) {
            riskOption = new ItemInfo(shopBuildInfo.risk == 1 ? "无" : "有", true, shopBuildInfo.risk);
            removeRiskView.setContentText(shopBuildInfo.risk == 1 ? "无" : "有");
        }

        riskDescription = TextUtils.isEmpty(shopBuildInfo.riskDescription) ? "" : shopBuildInfo.riskDescription;
        riskInfoView.setContentText(riskDescription);

        // A landlord is rebuilt from the bean's owner fields only when it has a nickname; with
        // none, no tag is added.
        if (!TextUtils.isEmpty(shopBuildInfo.ownerNickname)) {
            PersonnelInfoBean personnelInfoBean = new PersonnelInfoBean();
            personnelInfoBean.getPersonnelBaseInfo().nickname = shopBuildInfo.ownerNickname;
            personnelInfoBean.getPersonnelBaseInfo().mobile = shopBuildInfo.ownerMobile;
            personnelInfoBean.getPersonnelBaseInfo().realName = shopBuildInfo.ownerName;
            personnelInfoBean.getPersonnelBaseInfo().gender = shopBuildInfo.ownerSex;
            personnelInfoBean.getPersonnelBaseInfo().birthday = shopBuildInfo.ownerBirthday;
            personnelInfoBean.getPersonnelBaseInfo().address = shopBuildInfo.ownerAddress;
            personnelInfoBean.getPersonnelBaseInfo().cityId = shopBuildInfo.ownerCityId;
            personnelInfoBean.getPersonnelBaseInfo().districtId = shopBuildInfo.ownerDistrictId;
            personnelInfoBean.getPersonnelBaseInfo().email = shopBuildInfo.ownerEmail;
            personnelInfoBean.getPersonnelBaseInfo().otherAccountQq = shopBuildInfo.ownerQq;
            personnelInfoBean.getPersonnelBaseInfo().otherAccountWx = shopBuildInfo.ownerWechat;
            personnelInfoBean.getPersonnelBaseInfo().otherDescription = shopBuildInfo.ownerDescription;
            // Passes null as the tag view, the same call onLoadBean makes for a newly added
            // landlord.
            landlordView.addTag(personnelInfoBean.getTextName(), null, personnelInfoBean);
        }
    }

    /**
     * Handles the confirm button by writing every field back into the bean, returning it with
     * RESULT_PROPERTY_CONSTRUCTION and finishing; other items go to the superclass.
     */
    @Override
    protected boolean onNavigationClick(View v, int menuId) {
        if (TitleBarItem.ID_RIGHT_TEXT == menuId) {
            if (null == shopBuildInfo) {
                // With no bean from the arguments or saved state, a new one is filled from the
                // form.
                shopBuildInfo = new ShopBuildInfoBean();
            }

            // parentProperty and its name are written only when a parent pick exists; otherwise
            // the bean keeps its old values.
            if (null != parentOption) {
                shopBuildInfo.parentProperty = (Integer) parentOption.tag;
                shopBuildInfo.parentPropertyName = propertyNameEdit.getContent().trim();
            }

            // Joins the category ids with commas; ids 12 and 30 give "12,30". Both a null and an
            // empty list give an empty string.
            if (null != recommendBizList) {
                if (!recommendBizList.isEmpty()) {
                    for (int i = 0, len = recommendBizList.size(); i < len; i++) {
                        if (0 == i) {
                            shopBuildInfo.recommendarIndustry = String.valueOf(recommendBizList.get(i).getId());
                        } else {
                            shopBuildInfo.recommendarIndustry += "," + String.valueOf(recommendBizList.get(i).getId());
                        }
                    }
                } else {
                    shopBuildInfo.recommendarIndustry = "";
                }
            } else {
                shopBuildInfo.recommendarIndustry = "";
            }

            // Same id joining as above, for the unsuitable categories.
            if (null != unsuitBizList) {
                if (!unsuitBizList.isEmpty()) {
                    for (int i = 0, len = unsuitBizList.size(); i < len; i++) {
                        if (0 == i) {
                            shopBuildInfo.unsuitIndustry = String.valueOf(unsuitBizList.get(i).getId());
                        } else {
                            shopBuildInfo.unsuitIndustry += "," + String.valueOf(unsuitBizList.get(i).getId());
                        }
                    }
                } else {
                    shopBuildInfo.unsuitIndustry = "";
                }
            } else {
                shopBuildInfo.unsuitIndustry = "";
            }

            // Each decimal field becomes a BigDecimal, with an empty field stored as zero.
            shopBuildInfo.useArea = TextUtils.isEmpty(usageAreaEdit.getContent().trim()) ? new BigDecimal(0) : new BigDecimal(usageAreaEdit.getContent().trim());
            shopBuildInfo.height = TextUtils.isEmpty(floorHeightEdit.getContent().trim()) ? new BigDecimal(0) : new BigDecimal(floorHeightEdit.getContent().trim());
            // The floor is taken from the shown text, so a typed custom floor and a list item are
            // stored the same way.
            shopBuildInfo.floor = floorView.getContent().trim();
            // An empty count is stored as 0; the number keyboard set in initViews keeps the text
            // parseable.
            shopBuildInfo.floorNum = TextUtils.isEmpty(totalFloorCountEdit.getContent().trim()) ? 0 : Integer.parseInt(totalFloorCountEdit.getContent().trim());

            shopBuildInfo.width = TextUtils.isEmpty(widthEdit.getContent().trim()) ? new BigDecimal(0) : new BigDecimal(widthEdit.getContent().trim());
            shopBuildInfo.deep = TextUtils.isEmpty(depthEdit.getContent().trim()) ? new BigDecimal(0) : new BigDecimal(depthEdit.getContent().trim());

            // amounts are entered in yuan and stored in cents
            if (!TextUtils.isEmpty(rentEdit.getContent().trim())) {
                // "12.5" times 100 gives 1250.0, and intValue stores 1250 cents; intValue drops
                // any fraction left after the multiplication.
                BigDecimal yuanBig = new BigDecimal(rentEdit.getContent().trim());
                shopBuildInfo.rent = yuanBig.multiply(new BigDecimal("100")).intValue();
            } else {
                shopBuildInfo.rent = 0;
            }

            if (!TextUtils.isEmpty(waterFeeEdit.getContent().trim())) {
                BigDecimal yuanBig = new BigDecimal(waterFeeEdit.getContent().trim());
                shopBuildInfo.waterFee = yuanBig.multiply(new BigDecimal("100")).intValue();
            } else {
                shopBuildInfo.waterFee = 0;
            }

            if (!TextUtils.isEmpty(electricFeeEdit.getContent().trim())) {
                BigDecimal yuanBig = new BigDecimal(electricFeeEdit.getContent().trim());
                shopBuildInfo.electricityFee = yuanBig.multiply(new BigDecimal("100")).intValue();
            } else {
                shopBuildInfo.electricityFee = 0;
            }

            if (!TextUtils.isEmpty(propertyFeeEdit.getContent().trim())) {
                BigDecimal yuanBig = new BigDecimal(propertyFeeEdit.getContent().trim());
                shopBuildInfo.propertyFee = yuanBig.multiply(new BigDecimal("100")).intValue();
            } else {
                shopBuildInfo.propertyFee = 0;
            }

            if (!TextUtils.isEmpty(gasFeeEdit.getContent().trim())) {
                BigDecimal yuanBig = new BigDecimal(gasFeeEdit.getContent().trim());
                shopBuildInfo.gasFee = yuanBig.multiply(new BigDecimal("100")).intValue();
            } else {
                shopBuildInfo.gasFee = 0;
            }

            if (!TextUtils.isEmpty(heatingFeeEdit.getContent().trim())) {
                BigDecimal yuanBig = new BigDecimal(heatingFeeEdit.getContent().trim());
                shopBuildInfo.warmAirFee = yuanBig.multiply(new BigDecimal("100")).intValue();
            } else {
                shopBuildInfo.warmAirFee = 0;
            }

            // Shape, property right and risk are written only when a pick exists; otherwise the
            // bean keeps its earlier codes.
            if (null != shapeOption) {
                shopBuildInfo.shape = (Integer) shapeOption.tag;
            }

            if (null != propertyRightOption) {
                shopBuildInfo.propertyRight = (Integer) propertyRightOption.tag;
            }

            if (null != riskOption) {
                shopBuildInfo.risk = (Integer) riskOption.tag;
            }
            // Written every time, so an empty text also replaces the stored description.
            shopBuildInfo.riskDescription = riskDescription;

            // Only the first landlord tag is written back; with no tags the owner fields keep
            // their earlier values.
            List<PersonnelInfoBean> datas = landlordView.getTagDatas();
            if (!datas.isEmpty()) {
                PersonnelInfoBean personnelInfoBean = datas.get(0);
                shopBuildInfo.ownerNickname = personnelInfoBean.getPersonnelBaseInfo().nickname;
                shopBuildInfo.ownerMobile = personnelInfoBean.getPersonnelBaseInfo().mobile;
                shopBuildInfo.ownerName = personnelInfoBean.getPersonnelBaseInfo().realName;
                shopBuildInfo.ownerSex = personnelInfoBean.getPersonnelBaseInfo().gender;
                shopBuildInfo.ownerBirthday = personnelInfoBean.getPersonnelBaseInfo().birthday;
                shopBuildInfo.ownerAddress = personnelInfoBean.getPersonnelBaseInfo().address;
                shopBuildInfo.ownerCityId = personnelInfoBean.getPersonnelBaseInfo().cityId;
                shopBuildInfo.ownerDistrictId = personnelInfoBean.getPersonnelBaseInfo().districtId;
                shopBuildInfo.ownerEmail = personnelInfoBean.getPersonnelBaseInfo().email;
                shopBuildInfo.ownerQq = personnelInfoBean.getPersonnelBaseInfo().otherAccountQq;
                shopBuildInfo.ownerWechat = personnelInfoBean.getPersonnelBaseInfo().otherAccountWx;
                shopBuildInfo.ownerDescription = personnelInfoBean.getPersonnelBaseInfo().otherDescription;
            }

            // The bean goes back under the same key onCreate reads, with
            // RESULT_PROPERTY_CONSTRUCTION as the result code.
            Intent intent = new Intent();
            intent.putExtra("ShopBuildInfoBean", shopBuildInfo);
            getActivity().setResult(RequestCode.RESULT_PROPERTY_CONSTRUCTION, intent);

            // Hides the keyboard before the activity finishes.
            InputUtils.hideSoftInput(getActivity(), superiorPropertyView);

            finishActivity();
        } else {
            return super.onNavigationClick(v, menuId);
        }
        // Reached only after a confirm; true marks the click as handled.
        return true;
    }

    /**
     * Sends each choice row to its dialog; the risk info row opens a separate description editor
     * instead.
     */
    @Override
    public void onClick(View v) {
        if (v == superiorPropertyView) {
            showParentPropertyDialog();
        } else if (v == recommendBusinessView) {
            showRecommendBizDialog();
        } else if (v == inappropriateBusinessView) {
            showUnsuitBizDialog();
        } else if (v == floorView) {
            showFloorDialog();
        } else if (v == buildingShapeView) {
            showShapeDialog();
        } else if (v == propertyRightView) {
            showPropertyRightDialog();
        } else if (v == removeRiskView) {
            showRiskDialog();
        } else if (v == riskInfoView) {
            // Passes the current text to the editor; the new text comes back in onActivityResult
            // under REQUEST_EDIT_DESCRIPTION.
            PublishNavigator.getInstance().openEditDesc(this, "风险描述", "请填写风险描述", riskInfoView.getContent().trim(), 300, 0, true);
        }
    }

    /**
     * The dialog is built on first use and reused, so its listener and items are set once; each
     * show preselects the current pick.
     */
    private void showParentPropertyDialog() {
        if (null == parentDialog) {
            parentDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            parentDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo object) {
                    // Picking a parent type shows the name field; nothing here hides it again.
                    parentOption = object;
                    superiorPropertyView.setContentText(object.name);

                    if (null != parentOption) {
                        propertyNameEdit.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Caps the dialog height because it lists eleven property types.
            parentDialog.setMaxHeight(360);
            parentDialog.setItems(buildParentPropertyItems());
        }
        parentDialog.show(parentOption);
    }

    /**
     * Lists the eleven parent property types, each tagged with its Integer code, which confirm
     * later reads back from the tag.
     */
    private List<ItemInfo> buildParentPropertyItems() {
        List<ItemInfo> items = new ArrayList<>();
        items.add(new ItemInfo(getActivity().getString(PropertyType.Community.getNameResId()), PropertyType.Community.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.Mall.getNameResId()), PropertyType.Mall.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.OfficeBuilding.getNameResId()), PropertyType.OfficeBuilding.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.Hospital.getNameResId()), PropertyType.Hospital.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.Scenic.getNameResId()), PropertyType.Scenic.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.AmusementPark.getNameResId()), PropertyType.AmusementPark.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.Park.getNameResId()), PropertyType.Park.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.School.getNameResId()), PropertyType.School.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.FoodCity.getNameResId()), PropertyType.FoodCity.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.BusStation.getNameResId()), PropertyType.BusStation.getCode()));
        items.add(new ItemInfo(getActivity().getString(PropertyType.RailwayStation.getNameResId()), PropertyType.RailwayStation.getCode()));
        return items;
    }

    /**
     * Built once with the second-level category source; the current list is passed in before each
     * show so the pickers start from what is shown.
     */
    private void showRecommendBizDialog() {
        if (null == recommendBizDialog) {
            recommendBizDialog = CommonManager.getInstance().getDialogFactory().createSimpleDialog(activity);
            recommendBizDialog.setDataProvider(CommonManager.getInstance().getSecondBizCategoryManager());
            recommendBizDialog.setCallback(new BizCategoryMultiPickerDialog.Callback() {
                @Override
                public void onConfirm(List<BizCategory> selected) {
                    // A null or empty confirm is ignored, so the previous selection and text stay
                    // as they were.
                    if (null == selected || selected.isEmpty()) {
                        return;
                    }

                    // The dialog's list object is kept as is and later passed back to the same
                    // dialog through setSelectedItems.
                    recommendBizList = selected;

                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0, len = recommendBizList.size(); i < len; i++) {
                        BizCategory bizCategory = recommendBizList.get(i);
                        stringBuilder.append(bizCategory.getName()).append(" ");
                    }
                    recommendBusinessView.setContentText(stringBuilder.toString().trim());
                }

                @Override
                public void onCancel() {

                }
            });
        }

        // On the first open this may be null, when nothing was loaded or confirmed yet.
        recommendBizDialog.setSelectedItems(recommendBizList);
        recommendBizDialog.show();
    }

    /**
     * Same flow as showRecommendBizDialog, with its own dialog and list for unsuitable categories.
     */
    private void showUnsuitBizDialog() {
        if (null == unsuitBizDialog) {
            unsuitBizDialog = CommonManager.getInstance().getDialogFactory().createSimpleDialog(activity);
            unsuitBizDialog.setDataProvider(CommonManager.getInstance().getSecondBizCategoryManager());
            unsuitBizDialog.setCallback(new BizCategoryMultiPickerDialog.Callback() {
                @Override
                public void onConfirm(List<BizCategory> selected) {
                    // A null or empty confirm is ignored, keeping the earlier unsuitable list.
                    if (null == selected || selected.isEmpty()) {
                        return;
                    }

                    unsuitBizList = selected;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0, len = unsuitBizList.size(); i < len; i++) {
                        BizCategory bizCategory = unsuitBizList.get(i);
                        stringBuilder.append(bizCategory.getName()).append(" ");
                    }
                    inappropriateBusinessView.setContentText(stringBuilder.toString().trim());
                }

                @Override
                public void onCancel() {

                }
            });
        }
        unsuitBizDialog.setSelectedItems(unsuitBizList);
        unsuitBizDialog.show();
    }

    /**
     * The floor dialog offers the preset floors plus a typed value of up to 20 characters; either
     * way floorView gets the text that confirm will store.
     */
    private void showFloorDialog() {
        if (null == floorDialog) {
            floorDialog = CommonManager.getInstance().getDialogFactory().createAlertDialog(activity, true, true);
            floorDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo object) {
                    floorOption = object;
                    floorView.setContentText(object.name);
                }
            });
            floorDialog.setOnConfirmListener(new InputSelectDialog.InputConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog, String text) {
                    // Empty typed text is ignored, so the previous floor stays.
                    if (!TextUtils.isEmpty(text)) {
                        // A typed floor uses the text as both name and tag, like the preset items
                        // from buildFloorItems.
                        floorOption = new ItemInfo(text, text);
                        floorView.setContentText(text);
                    }
                }
            });
            floorDialog.setHint("自定义");
            floorDialog.setMaxLength(20);
            floorDialog.setItems(buildFloorItems());
        }
        // Preselects the current floor, which may be a typed one that is not in the preset list.
        floorDialog.showWithSelection(floorOption);
    }

    /**
     * Each string from the floor array becomes an item whose tag is the same string.
     */
    private List<ItemInfo> buildFloorItems() {
        String[] floors = getResources().getStringArray(R.array.floor);
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (String floor : floors) {
            items.add(new ItemInfo(floor, floor));
        }
        return items;
    }

    /**
     * Offers four shapes tagged with their Integer codes, matching the BuildingShape codes
     * restored in fillViewsFromBean.
     */
    private void showShapeDialog() {
        if (null == shapeDialog) {
            shapeDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            shapeDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo object) {
                    buildingShapeView.setContentText(object.name);
                    shapeOption = object;
                }
            });

            List<ItemInfo> items = new ArrayList<>();
            items.add(new ItemInfo(getActivity().getString(BuildingShape.Square.getNameResId()), BuildingShape.Square.getCode()));
            items.add(new ItemInfo(getActivity().getString(BuildingShape.Rectangle.getNameResId()), BuildingShape.Rectangle.getCode()));
            items.add(new ItemInfo(getActivity().getString(BuildingShape.Irregular.getNameResId()), BuildingShape.Irregular.getCode()));
            items.add(new ItemInfo(getActivity().getString(BuildingShape.Shed.getNameResId()), BuildingShape.Shed.getCode()));
            shapeDialog.setItems(items);
        }
        shapeDialog.show(shapeOption);
    }

    /**
     * Codes 1 and 2 here must match the label mapping in fillViewsFromBean, where code 1 gets the
     * first label.
     */
    private void showPropertyRightDialog() {
        if (null == propertyRightDialog) {
            propertyRightDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            propertyRightDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo object) {
                    propertyRightView.setContentText(object.name);
                    propertyRightOption = object;
                }
            });

            List<ItemInfo> items = new ArrayList<>();
            items.add(new ItemInfo("大产权", 1));
            items.add(new ItemInfo("小产权", 2));
            propertyRightDialog.setItems(items);
        }
        propertyRightDialog.show(propertyRightOption);
    }

    /**
     * The item with code 2 is listed first; fillViewsFromBean shows code 1 with the label listed
     * second here, so the labels and codes agree.
     */
    private void showRiskDialog() {
        if (null == riskDialog) {
            riskDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            riskDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo object) {
                    removeRiskView.setContentText(object.name);
                    riskOption = object;
                }
            });

            List<ItemInfo> items = new ArrayList<>();
            items.add(new ItemInfo("有", 2));
            items.add(new ItemInfo("无", 1));
            riskDialog.setItems(items);
        }
        riskDialog.show(riskOption);
    }

    /**
     * Subscribes to personnel add and update results from the navigator so they reach onLoadBean.
     */
    @Override
    protected void registerActions() {
        registerControllerAction(PublishNavigator.getInstance(),
                ApiAction.Personnel_Add,
                ApiAction.Personnel_Update);
    }

    /**
     * Shows the content as soon as the view is ready; the form is filled from the bean, not from a
     * load.
     */
    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object cachedData) {
        showContent();
    }

    /**
     * Takes the edited risk description only when both the request and result codes match and data
     * is present; other results leave it as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RequestCode.REQUEST_EDIT_DESCRIPTION == requestCode &&
                RequestCode.RESULT_EDIT_DESCRIPTION == resultCode &&
                null != data) {
            riskDescription = data.getStringExtra(ExtraKeys.descriptionKey);
            riskInfoView.setContentText(riskDescription);
        }
    }

    /**
     * Nothing to do here; personnel results come through onLoadBean.
     */
    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean, Bundle bundle) {

    }

    /**
     * Adds the returned landlord, passing the tapped tag from an edit or null for an add, then
     * clears pendingTagView so the next add does not reuse it.
     */
    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo operationInfo, IDataFillable dataFillable, Bundle bundle) {
        if (ApiAction.Personnel_Add.equalsAction(operationInfo) ||
                ApiAction.Personnel_Update.equalsAction(operationInfo)) {
            PersonnelInfoBean personnelInfoBean = (PersonnelInfoBean) dataFillable;
            landlordView.addTag(personnelInfoBean.getTextName(), pendingTagView, personnelInfoBean);
            pendingTagView = null;
        }
    }
}
