/*
 * Drives a shop-record form that either creates a new record or edits an existing one, chosen by
 * whether shopId is above 0. In edit mode, onViewInitialized asks PublishNavigator for the stored
 * data, and onLoadBean passes the result to bindShopInfo, which fills the views and the selection
 * fields. While the user edits, lazily built dialogs write their choice into an ItemInfo field and
 * its view. Certificate and personnel tags open other screens, and pendingTagView routes their
 * saved bean back into the right tag list. On commit, validateInput gates collectInput, which
 * copies everything into publishInfo and sends either the create request or the update request.
 */
package com.xw.zeno.view.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.geomap.GeoPoint;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.model.TitleBarInfo;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.CooperationMode;
import com.xw.common.constant.DecorationLevel;
import com.xw.common.constant.FacilityType;
import com.xw.common.constant.ManagementStatus;
import com.xw.common.constant.Negotiability;
import com.xw.common.constant.PriceUnit;
import com.xw.common.constant.StreetPositionType;
import com.xw.common.constant.StreetProximity;
import com.xw.common.constant.TransferStatus;
import com.xw.common.constant.YesNoOption;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.FormatUtils;
import com.xw.common.widget.CheckOffOnButton;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelAddTagView;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.TagView;
import com.xw.common.widget.dialog.BizCategoryMultiPickerDialog;
import com.xw.common.widget.dialog.BizCategoryPickerDialog;
import com.xw.common.widget.dialog.BottomSelectDialog;
import com.xw.common.widget.dialog.DatePickerDialog;
import com.xw.common.widget.dialog.InputSelectDialog;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.MultiSelectDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.common.widget.photochooser.versionfour.PhotoSelectView;
import com.xw.common.widget.photochooser.versionfour.PhotoSelectView2;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.AddressMapController;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.g.shop.ShopInfoHolder;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;
import com.xw.zeno.protocolbean.shop.ShopPublishSuccessBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 信息发布-创建/编辑
 */
public class InformationPublishFragment extends BaseViewFragment implements View.OnClickListener {

    private FragmentActivity activity;                         // 页面关联的Activity
    private int shopId;                                        // 编辑的店铺id，大于0时为编辑

    // 提交数据
    private GeoPoint location = new GeoPoint();               // 地图地址信息
    /**
     * Holds only the street part returned by the map screen or the loaded build info, while
     * addressView may show it with a city, area and district prefix; it is passed back to the map
     * so the picker can reopen at the same place.
     */
    private String address = "";
    /**
     * Stays null until the map screen returns or bindShopInfo loads data; onClick uses it to
     * decide whether to restore the map, and collectInput reads the city and district ids from it.
     */
    private DistrictCollections district;
    /**
     * Null until a non-empty multi-pick is confirmed or the loaded record has suitIndustry ids;
     * collectInput joins the category ids with commas, and null or empty sends "".
     */
    private List<BizCategory> suitIndustries;
    /**
     * Chosen facility types, each tag an int facility code; the Parking and OutdoorArea codes
     * decide whether the carport and outdoor-area inputs show and are sent.
     */
    private List<ItemInfo> propertyItems;
    /**
     * Second-level category from the picker or the loaded industryId; validateInput refuses to
     * commit while it is null, and collectInput sends its id.
     */
    private BizCategory industry;
    /**
     * Epoch millis of the picked day with the hour and minute at 0; 0 means not set, and
     * validateInput then skips the open-date check.
     */
    private long openDate;
    /**
     * Same form as openDate; validateInput checks it whenever it is nonzero, but collectInput
     * sends it only when the status tag is 2.
     */
    private long closeDate;
    /**
     * Each dialog field is created on first use and reused afterwards, so its item list and
     * listener are set up only once.
     */
    private BizCategoryPickerDialog industryPicker;            // 行业选择器
    /**
     * Each ItemInfo selection keeps the shown name and a tag carrying the code that collectInput
     * casts and sends; null means nothing is chosen, and most fields then send 0.
     */
    private ItemInfo decorateItem;
    private BottomSelectDialog decorateDialog;                 // 装修程度对话框
    private ItemInfo operateModeItem;
    private BottomSelectDialog operateModeDialog;              // 经营模式对话框
    private DatePickerDialog openDatePicker;                   // 开业时间选择器
    private ItemInfo statusItem;
    private BottomSelectDialog statusDialog;                   // 经营状态对话框
    private DatePickerDialog closeDatePicker;                  // 停业时间选择器

    /**
     * Never null after setupDefaults gives it the per-month unit; collectInput casts its tag with
     * no null check, so it depends on that default.
     */
    private ItemInfo rentUnitItem;
    private BottomSelectDialog rentUnitDialog;                 // 租金单位对话框
    /**
     * Unlike the other selections, its tag is a String (a preset or typed text), and collectInput
     * casts it to String.
     */
    private ItemInfo rentPayItem;
    private InputSelectDialog rentPayDialog;                   // 租金支付方式对话框
    private ItemInfo transferStatusItem;
    private BottomSelectDialog transferStatusDialog;           // 转让状态对话框
    private ItemInfo negotiableItem;
    private BottomSelectDialog negotiableDialog;               // 转让费是否可议对话框
    private ItemInfo emptyTransferItem;
    private BottomSelectDialog emptyTransferDialog;            // 空转是否可转让对话框
    /**
     * Filled from the edit-description screen result or the loaded record; collectInput sends it
     * and transferReasonText only when a transfer status other than 1 is chosen.
     */
    private String transferContentText;
    private String transferReasonText;

    /**
     * Set by the add and tag click listeners before another screen opens, and cleared once the
     * saved bean comes back; the save handlers compare it with each tag view to choose the list.
     */
    private LeftLabelAddTagView pendingTagView;                // 当前待新增/编辑的选项卡组件
    /**
     * Null on the add path; on the edit path it is the clicked tag, handed to addTag with the
     * returned bean.
     */
    private TagView pendingTagItem;                            // 当前编辑的选项卡信息
    /**
     * Collects removed certificates that already had a server id (id above 0), marked with status
     * -1, for buildSubmitJSON in edit mode.
     */
    private List<CertificatesBean> deletedCertificates = new ArrayList<>();
    /**
     * Removed boss and partner beans both land here, since both tag lists are sent through
     * setBosses.
     */
    private List<PersonnelInfoBean> deletedPartners = new ArrayList<>();
    private List<PersonnelInfoBean> deletedStaffs = new ArrayList<>();

    private ItemInfo positionItem;
    private BottomSelectDialog positionDialog;                 // 门前位置对话框
    private ItemInfo nearStreetItem;
    private BottomSelectDialog nearStreetDialog;               // 临街情况对话框
    private MultiSelectDialog facilityDialog;                  // 选择符合设施类型对话框
    private BizCategoryMultiPickerDialog industryDialog;       // 选择适合业态对话框


    /**
     * Replaced wholesale by bindShopInfo in edit mode; sub-screen results update parts of it, and
     * collectInput fills the rest just before sending.
     */
    private ShopInfoHolder publishInfo = new ShopInfoHolder(); // 店铺详细信息

    /**
     * Its upload callback writes photo lists into whichever holder publishInfo points to when it
     * fires, so photos follow the loaded holder after bindShopInfo.
     */
    @InjectView(id = R.id.psv_add_pic)
    PhotoSelectView photoSelectView;
    @InjectView(id = R.id.llet_shop_name)
    LeftLabelEditText shopNameEdit;                    // 店铺名称

    @InjectView(id = R.id.cob_brand)
    CheckOffOnButton brandSwitch;                      // 品牌开关
    @InjectView(id = R.id.ll_brand_info)
    LinearLayout brandInfoLayout;                      // 品牌信息
    @InjectView(id = R.id.llet_brand_name)
    LeftLabelEditText brandNameEdit;                   // 品牌名称
    @InjectView(id = R.id.llet_branch_name)
    LeftLabelEditText branchNameEdit;                 // 分店名称
    @InjectView(id = R.id.lltv_operation_model)
    LeftLabelTextView operateModeView;                // 经营模式

    @InjectView(id = R.id.lltv_industry)
    LeftLabelTextView industryView;                   // 所属行业
    @InjectView(id = R.id.lltv_decoration)
    LeftLabelTextView decorateView;                   // 装修等级
    @InjectView(id = R.id.lltv_open_date)
    LeftLabelTextView openDateView;                   // 开业时间
    @InjectView(id = R.id.lltv_management_status)
    LeftLabelTextView statusView;                     // 经营状态
    @InjectView(id = R.id.lltv_close_date)
    LeftLabelTextView closeDateView;                  // 停业时间
    @InjectView(id = R.id.llet_contact)
    LeftLabelEditText contactEdit;                    // 联系人
    @InjectView(id = R.id.llet_contact_mobile)
    LeftLabelEditText mobileEdit;                     // 联系电话
    @InjectView(id = R.id.rl_more_base_info)
    RelativeLayout baseInfoLayout;                    // 基本信息-更多点击

    @InjectView(id = R.id.llet_rent)
    LeftLabelEditText rentEdit;                       // 租金
    @InjectView(id = R.id.tv_rent_unit)
    RoundTextView rentUnitButton;                     // 租金单位按钮
    @InjectView(id = R.id.lltv_pay_method)
    LeftLabelTextView rentPayView;                    // 租金支付方式
    @InjectView(id = R.id.rl_more_rent_info)
    RelativeLayout rentInfoLayout;                    // 租金信息-更多点击

    @InjectView(id = R.id.llet_consumption_per_person)
    LeftLabelEditText consumptionEdit;                // 人均消费
    @InjectView(id = R.id.llet_turnover_per_day)
    LeftLabelEditText turnoverEdit;                   // 日均营业额
    @InjectView(id = R.id.rl_more_business_info)
    RelativeLayout businessInfoLayout;                // 经营信息-更多点击


    @InjectView(id = R.id.lltv_transfer_status)
    LeftLabelTextView transferStatusView;             // 转让状态
    @InjectView(id = R.id.ll_transfer_info)
    LinearLayout transferInfoLayout;                  // 转让信息，正在转让状态控制则显示或者隐藏
    @InjectView(id = R.id.llet_transfer_fee)
    LeftLabelEditText transferFeeEdit;                // 转让费（万元）
    @InjectView(id = R.id.lltv_negotiable)
    LeftLabelTextView negotiableView;                 // 转让费是否可议
    @InjectView(id = R.id.lltv_empty_transfer)
    LeftLabelTextView emptyTransferView;              // 是否可以空转
    @InjectView(id = R.id.llet_empty_transfer_fee)
    LeftLabelEditText emptyTransferFeeEdit;           // 空置转让费（万元）
    @InjectView(id = R.id.lltv_transfer_content)
    LeftLabelTextView transferContentView;            // 转让内容
    @InjectView(id = R.id.lltv_transfer_reason)
    LeftLabelTextView transferReasonView;             // 转让原因

    @InjectView(id = R.id.llat_shop_certificate)
    LeftLabelAddTagView<CertificatesBean> certificateTags;    // 证书选项卡
    @InjectView(id = R.id.lltv_boss)
    LeftLabelAddTagView<PersonnelInfoBean> bossTags;          // 老板选项卡
    @InjectView(id = R.id.llat_partner)
    LeftLabelAddTagView<PersonnelInfoBean> partnerTags;       // 合伙人选项卡
    @InjectView(id = R.id.llat_staff)
    LeftLabelAddTagView<PersonnelInfoBean> staffTags;         // 员工选项卡

    @InjectView(id = R.id.llet_address)
    LeftLabelTextView addressView;                    // 店铺地址
    @InjectView(id = R.id.mIv_location)
    ImageView locationIcon;                           // 定位（点击地址也可以）
    @InjectView(id = R.id.lltv_position)
    LeftLabelTextView positionView;                   // 方位描述
    @InjectView(id = R.id.lltv_near_to_streat)
    LeftLabelTextView nearStreetView;                 // 临街情况
    @InjectView(id = R.id.lltv_suitable_industry)
    LeftLabelTextView suitableIndustryView;           // 适合业态
    @InjectView(id = R.id.llet_door_width)
    LeftLabelEditText doorWidthEdit;                  // 门宽
    @InjectView(id = R.id.llet_shop_area)
    LeftLabelEditText shopAreaEdit;                   // 面积
    @InjectView(id = R.id.lltv_property)
    LeftLabelTextView propertyView;                   // 物业
    @InjectView(id = R.id.llet_carport_count)
    LeftLabelEditText carportCountEdit;               // 车位数
    @InjectView(id = R.id.llet_out_shop_area)
    LeftLabelEditText outShopAreaEdit;                // 户外面积
    @InjectView(id = R.id.rl_more_build_info)
    RelativeLayout moreBuildInfoLayout;               // 物业建筑-更多点击
    @InjectView(id = R.id.tv_commit)
    RoundTextView commitButton;                   // 提交按钮

    /**
     * Subscribes this fragment to the seven actions through PublishNavigator, so their results
     * reach onLoadBean on success or onLoad otherwise.
     */
    @Override
    protected void registerActions() {
        registerControllerAction(PublishNavigator.getInstance(),
                ApiAction.Personnel_Add,ApiAction.Certificates_Add,
                ApiAction.Personnel_Update,ApiAction.Certificates_Update,
                ApiAction.Shop_Publish, ApiAction.Shop_GetPublishInfo, ApiAction.Shop_UpdatePublishInfo);
    }

    /**
     * Routes results by action: personnel and certificate saves reuse one handler each, with
     * status 0 for adds and 1 for updates (deletes use -1 elsewhere); the three shop actions hide
     * the loading that was shown before their requests.
     */
    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataFillable, Bundle requestData) {
        if (ApiAction.Personnel_Add.equalsAction(operationInfo)) {
            //新增老板/合伙人/员工
            onPersonnelSaved((PersonnelInfoBean) dataFillable, 0);
        }else if (ApiAction.Certificates_Add.equalsAction(operationInfo)) {
            //新增证书
            onCertificateSaved((CertificatesBean) dataFillable, 0);
        }else if (ApiAction.Personnel_Update.equalsAction(operationInfo)) {
            //编辑老板/合伙人/员工
            onPersonnelSaved((PersonnelInfoBean) dataFillable, 1);
        }else if (ApiAction.Certificates_Update.equalsAction(operationInfo)) {
            //编辑证书
            onCertificateSaved((CertificatesBean) dataFillable, 1);
        } else if (ApiAction.Shop_Publish.equalsAction(operationInfo)) {
            // After a create, opens the success screen with the new shopId and then finishes this
            // activity, so pressing back does not return to the filled form.
            hideLoading();
            PublishNavigator.getInstance().openPublishSuccess(activity, ((ShopPublishSuccessBean) dataFillable).shopId);
            finishActivity();
        }else if (ApiAction.Shop_GetPublishInfo.equalsAction(operationInfo)) {
            // The edit-mode load requested in onViewInitialized; bindShopInfo then replaces
            // publishInfo with this holder.
            hideLoading();
            bindShopInfo((ShopInfoHolder) dataFillable);
        }else if (ApiAction.Shop_UpdatePublishInfo.equalsAction(operationInfo)) {
            // An edit has no success screen; the user gets a toast and the form closes.
            hideLoading();
            showToast("编辑成功");
            finishActivity();
        }
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo, ModelOperationBean modelOperationBean, Bundle requestData) {
        // Results for the three shop calls that arrive here hide their loading and go to
        // showOperationToast. Personnel and certificate actions are not handled in this method.
        if (ApiAction.Shop_Publish.equalsAction(operationInfo)) {
            hideLoading();
            showOperationToast(modelOperationBean);
        }else if (ApiAction.Shop_GetPublishInfo.equalsAction(operationInfo)) {
            hideLoading();
            showOperationToast(modelOperationBean);
        }else if (ApiAction.Shop_UpdatePublishInfo.equalsAction(operationInfo)) {
            hideLoading();
            showOperationToast(modelOperationBean);
        }
    }

    /**
     * shopId is already set by onCreate here; the empty form is shown first, and in edit mode it
     * is covered by loading until Shop_GetPublishInfo answers.
     */
    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState, Object statusData) {
        showContent();
        if (shopId>0){
            showLoading();
            PublishNavigator.getInstance().loadPublishInfo(shopId);
        }
    }

    /**
     * The saved state is read after the intent bundle, so after recreation its value wins; with
     * neither present, shopId stays 0 and the form is in create mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        Bundle bundle = getIntentBundle();
        if (bundle !=null){
            shopId=bundle.getInt(ExtraKeys.shopIdKey);
        }
        // Bundle.getInt returns 0 when the key is absent, which would switch a recreated fragment
        // to create mode.
        if (savedInstanceState!=null){
            shopId = savedInstanceState.getInt(ExtraKeys.shopIdKey);
        }

    }

    /**
     * Only shopId is kept across recreation; the form fields and selections are not put into
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ExtraKeys.shopIdKey,shopId);
    }

    /**
     * Starts with the create title; setupDefaults changes it to the edit title once shopId is
     * known to be above 0.
     */
    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        titleBarInfo.title("创建记录");
        return titleBarInfo;
    }

    /**
     * Order matters: injection must fill the view fields before listeners are bound and defaults
     * applied, since both read those fields.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_information_publish,null);
        initViews(view);
        bindListeners();
        setupDefaults();
        return view;
    }

    private void initViews(View contentView){
        ViewInjector.inject(this, contentView);

        // The separator starts hidden together with the collapsed transfer block; bindShopInfo and
        // the transfer status dialog toggle both together.
        transferStatusView.setSeparateLineVisibility(false);
        shopNameEdit.setMaxLength(50);
        brandNameEdit.setMaxLength(30);
        branchNameEdit.setMaxLength(10);
        contactEdit.setMaxLength(20);
        // Up to 13 characters, drawn only from digits and hyphens.
        mobileEdit.setMaxLength(13);
        mobileEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        // 价格类输入框都需要设置相同的数字输入类型、限制类型以及小数点后位数
        setupNumberInput(rentEdit, 9, 999999.99,6);
        setupNumberInput(consumptionEdit, 11, 99999999.99,8);
        setupNumberInput(turnoverEdit, 11, 99999999.99,8);
        setupNumberInput(transferFeeEdit, 7, 9999.99,4);
        setupNumberInput(emptyTransferFeeEdit, 7, 9999.99,4);
        setupNumberInput(doorWidthEdit, 5, 99.99,2);
        setupNumberInput(shopAreaEdit, 9, 999999.99,6);

        // 物业设置
        carportCountEdit.setMaxLength(4);
        // Carport count and outdoor area accept whole numbers of up to 4 digits (at most 9999),
        // which collectInput parses through BigDecimal.intValue.
        carportCountEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        outShopAreaEdit.setMaxLength(4);
        outShopAreaEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // Reason and content show one line here; the full text is edited on the separate
        // description screen opened from onClick.
        transferReasonView.setMaxLines(1);
        transferContentView.setMaxLines(1);
    }



    /**
     * Sets the length cap and decimal keyboard, then adds a watcher that passes every edited text
     * to FormatUtils.limitDecimalInput with maxValue as a BigDecimal limit.
     */
    private void setupNumberInput(LeftLabelEditText editText, int maxLength, double maxValue, int digit){
        editText.setMaxLength(maxLength);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addContentTextWatcher(new TextWatcher() {
            // Built once per watcher, so typing does not create a new limit on each change.
            private BigDecimal limit = new BigDecimal(maxValue);
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set by code such as bindShopInfo's
                // cents-to-yuan values.
                FormatUtils.limitDecimalInput(s, limit);
            }
        });
    }

    /**
     * Gives the rent unit its per-month default, which bindShopInfo keeps when the loaded rentUnit
     * is 0, and applies the create or edit title.
     */
    private void setupDefaults() {
        // The tag holds the PriceUnit code that collectInput casts to int and the rent unit button
        // later decodes.
        rentUnitItem=new ItemInfo(getActivity().getString(PriceUnit.yuan_month.getNameResId()), PriceUnit.yuan_month.getCode());
        if (shopId > 0) {
            applyTitleBarInfo(getTitleBarInfo().title("编辑记录"));
        } else {
            applyTitleBarInfo(getTitleBarInfo().title("创建记录"));
        }
    }

    private void bindListeners() {
        // With the brand on, the shop name becomes read-only because the brand and branch watchers
        // build it; with the brand off, it can be typed again.
        brandSwitch.setOnCheckedChangeListener(new CheckOffOnButton.CheckListener() {
            @Override
            public void onChecked(boolean isChecked, RadioButton radioButton) {
                if (isChecked) {
                    brandInfoLayout.setVisibility(View.VISIBLE);
                    shopNameEdit.getContentEditText().setEditable(false);
                } else {
                    brandInfoLayout.setVisibility(View.GONE);
                    shopNameEdit.getContentEditText().setEditable(true);
                }
            }
        });

        // 品牌名称和分店名称变化自动拼接店铺名称
        brandNameEdit.addContentTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Acts only when the branch is non-empty: brand "Tea" with branch "East" gives
            // "Tea(East)", and clearing the brand empties the shop name; with an empty branch, the
            // shop name is left alone.
            @Override
            public void afterTextChanged(Editable s) {
                // Both halves are trimmed before joining, so spaces around either part never reach
                // the name.
                if (!TextUtils.isEmpty(branchNameEdit.getContent().trim())) {
                    if (null == s || TextUtils.isEmpty(s.toString().trim())) {
                        shopNameEdit.setContentText("");
                    } else {
                        shopNameEdit.setContentText(s.toString().trim() + "(" + branchNameEdit.getContent().trim() + ")");
                    }
                }
            }
        });

        branchNameEdit.addContentTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the brand watcher, but it acts only when the brand is non-empty;
                // clearing the branch leaves the brand alone as the name, so "Tea" plus "" gives
                // "Tea".
                if (!TextUtils.isEmpty(brandNameEdit.getContent().trim())) {
                    if (null == s || TextUtils.isEmpty(s.toString().trim())) {
                        shopNameEdit.setContentText(brandNameEdit.getContent().trim());
                    } else {
                        shopNameEdit.setContentText(brandNameEdit.getContent().trim() + "(" + s.toString().trim() + ")");
                    }
                }
            }
        });

        operateModeView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        decorateView.setOnClickListener(this);
        openDateView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        closeDateView.setOnClickListener(this);
        rentUnitButton.setOnClickListener(this);
        rentPayView.setOnClickListener(this);
        transferStatusView.setOnClickListener(this);
        negotiableView.setOnClickListener(this);
        emptyTransferView.setOnClickListener(this);
        transferContentView.setOnClickListener(this);
        transferReasonView.setOnClickListener(this);

        // The four tag views share three listeners, which tell the views apart by identity against
        // the injected fields.
        certificateTags.setOnAddClickListener(addClickListener);
        bossTags.setOnAddClickListener(addClickListener);
        bossTags.setMiddleClickEnable(true);
        partnerTags.setOnAddClickListener(addClickListener);
        staffTags.setOnAddClickListener(addClickListener);

        certificateTags.setOnTagClickListener(tagClickListener);
        bossTags.setOnTagClickListener(tagClickListener);
        partnerTags.setOnTagClickListener(tagClickListener);
        staffTags.setOnTagClickListener(tagClickListener);

        // Deletion only records removals; the tag view itself drops the tag.
        certificateTags.setOnTagDeleteListener(tagDeleteListener);
        bossTags.setOnTagDeleteListener(tagDeleteListener);
        partnerTags.setOnTagDeleteListener(tagDeleteListener);
        staffTags.setOnTagDeleteListener(tagDeleteListener);

        addressView.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        positionView.setOnClickListener(this);
        nearStreetView.setOnClickListener(this);
        suitableIndustryView.setOnClickListener(this);
        propertyView.setOnClickListener(this);

        baseInfoLayout.setOnClickListener(this);
        rentInfoLayout.setOnClickListener(this);
        businessInfoLayout.setOnClickListener(this);

        moreBuildInfoLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        //图片上传获回调图片
        photoSelectView.setPhotoUploadCallback(new PhotoSelectView2.PhotoUploadCallback() {
            @Override
            public void onPhotosSubmitted(List<ImgUploadItemImpl> resources2Images, List<ImgUploadItemImpl> resources1Images, ImgUploadItemImpl mainImage) {
                // Stores the two image lists and the main image on the shop detail of the current
                // holder.
                publishInfo.getShopDetail().fillPhotoList(resources2Images, resources1Images, mainImage);
            }
        });

    }

    /**
     * 证书/人员添加点击处理
     */
    LeftLabelAddTagView.AddClickListener addClickListener = new LeftLabelAddTagView.AddClickListener() {
        @Override
        public void onAddClick(LeftLabelAddTagView view) {
            // Clearing pendingTagItem marks this as an add, so the returned bean becomes a new
            // tag; personnel type 1 is boss, 2 partner and 3 staff, and a null bean opens an empty
            // form.
            pendingTagView = view;
            pendingTagItem = null;
            if (view == certificateTags) {
                PublishNavigator.getInstance().openAddCertificates(activity, null);
            } else if (view == bossTags) {
                //打开老板类型
                PublishNavigator.getInstance().openAddPersonnel(activity,1,null);
            } else if (view == partnerTags) {
                //打开合伙类型
                PublishNavigator.getInstance().openAddPersonnel(activity,2,null);
            } else if (view == staffTags) {
                //打开员工
                PublishNavigator.getInstance().openAddPersonnel(activity,3,null);
            }
        }
    };

    /**
     * Same routing as the add listener, but it remembers the clicked tag and passes its bean so
     * the other screen opens filled in.
     */
    LeftLabelAddTagView.TagClickListener tagClickListener = new LeftLabelAddTagView.TagClickListener() {
        @Override
        public void onTagClick(LeftLabelAddTagView leftLabelAddTagView, TagView tagView, Object tagBean) {
            pendingTagView = leftLabelAddTagView;
            pendingTagItem = tagView;
            if (leftLabelAddTagView == certificateTags) {
                PublishNavigator.getInstance().openAddCertificates(activity, (CertificatesBean) tagBean);
            } else if (leftLabelAddTagView == bossTags) {
                //打开老板类型
                PublishNavigator.getInstance().openAddPersonnel(activity,1, (PersonnelInfoBean) tagBean);
            } else if (leftLabelAddTagView == partnerTags) {
                //打开合伙类型
                PublishNavigator.getInstance().openAddPersonnel(activity,2, (PersonnelInfoBean) tagBean);
            } else if (leftLabelAddTagView == staffTags) {
                //打开员工
                PublishNavigator.getInstance().openAddPersonnel(activity,3,(PersonnelInfoBean) tagBean);
            }
        }
    };

    /**
     * Only beans with a server id above 0 are recorded, with status set to -1; a tag added in this
     * session and never saved has id 0 and simply disappears.
     */
    LeftLabelAddTagView.TagDeleteListener tagDeleteListener = new LeftLabelAddTagView.TagDeleteListener() {
        @Override
        public void onTagDelete(LeftLabelAddTagView leftLabelAddTagView, TagView tagView, Object tagBean) {
            // 将已有的数据：删除时加入删除列表
            if (leftLabelAddTagView == certificateTags) {
                CertificatesBean bean = (CertificatesBean) tagBean;
                // For example, a certificate with id 12 goes into deletedCertificates with status
                // -1, while one with id 0 is not tracked.
                if (bean.id > 0L) {
                    bean.status = -1;
                    deletedCertificates.add(bean);
                }
            }else if (leftLabelAddTagView == bossTags ||leftLabelAddTagView == partnerTags) {
                PersonnelInfoBean bean = (PersonnelInfoBean) tagBean;
                if (bean.id > 0L) {
                    bean.status = -1;
                    deletedPartners.add(bean);
                }
            }else if (leftLabelAddTagView == staffTags) {
                PersonnelInfoBean bean = (PersonnelInfoBean) tagBean;
                if (bean.id > 0L) {
                    bean.status = -1;
                    deletedStaffs.add(bean);
                }
            }
        }
    };

    /**
     * 证书保存
     */
    private void onCertificateSaved(CertificatesBean certificatesBean, int status){
        // status is 0 for an add and 1 for an update, as passed by onLoadBean, and it travels with
        // the bean when the tags are collected.
        certificatesBean.status = status;
        // If the pending view is not the certificate list (for instance, already cleared by an
        // earlier result), the bean is not added; clearing afterwards makes a repeated result a
        // no-op.
        if (pendingTagView == certificateTags) {
            certificateTags.addTag(certificatesBean.name, pendingTagItem, certificatesBean);
        }
        pendingTagView = null;
        pendingTagItem = null;
    }

    /**
     * 人员保存
     */
    private void onPersonnelSaved(PersonnelInfoBean personnelInfoBean,int status) {
        // Puts the bean into the boss, partner or staff list that opened the editor, using
        // getTextName as the label; any other pending value drops it.
        personnelInfoBean.status = status;
        if (pendingTagView == bossTags) {
            bossTags.addTag(personnelInfoBean.getTextName(), pendingTagItem, personnelInfoBean);
        } else if (pendingTagView == partnerTags) {
            partnerTags.addTag(personnelInfoBean.getTextName(), pendingTagItem, personnelInfoBean);
        }else if (pendingTagView == staffTags){
            staffTags.addTag(personnelInfoBean.getTextName(), pendingTagItem, personnelInfoBean);
        }

        pendingTagView = null;
        pendingTagItem = null;
    }

    /**
     * 处理进入修改数据
     */

    private void bindShopInfo(ShopInfoHolder shopInfoHolder){
        // Replacing the holder means later sub-screen results, photo callbacks and collectInput
        // all work on the loaded record.
        this.publishInfo = shopInfoHolder;
        // 图片
        photoSelectView.setSelection(shopInfoHolder.getResourceTwoImages(), shopInfoHolder.getResourceOneImages(), shopInfoHolder.getMainImage());

        // 店铺基本信息描述
        ShopDetailInfoBean shopDetailInfoBean=shopInfoHolder.getShopDetail();
        // The shop name is set before brand and branch; when a stored brand and branch are then
        // set, the branch watcher rebuilds the shop name as brand(branch).
        shopNameEdit.setContentText(TextUtils.isEmpty(shopDetailInfoBean.name) ? "" : shopDetailInfoBean.name);
        brandSwitch.setCheck(shopDetailInfoBean.checkBrand==1?true:false);
        // Brand and branch are shown only when checkBrand is 1; otherwise both are blanked.
        brandNameEdit.setContentText(shopDetailInfoBean.checkBrand==1?(TextUtils.isEmpty(shopDetailInfoBean.brandName) ? "" : shopDetailInfoBean.brandName):"");
        branchNameEdit.setContentText(shopDetailInfoBean.checkBrand==1?(TextUtils.isEmpty(shopDetailInfoBean.branchShop) ? "" : shopDetailInfoBean.branchShop):"");
        // An operation mode appears only for branded shops with a code above 0; otherwise the
        // selection is null and the view is empty.
        operateModeItem=shopDetailInfoBean.checkBrand==1?(shopDetailInfoBean.operateMode> 0 ? new ItemInfo(CooperationMode.getName(activity, shopDetailInfoBean.operateMode), true, shopDetailInfoBean.operateMode): null): null;
        operateModeView.setContentText(operateModeItem == null ? "" : operateModeItem.name);
        // The loaded industryId is looked up in the second-level category manager, the same source
        // the industry picker uses.
        industry= CommonManager.getInstance().getSecondBizCategoryManager().findByCode(shopDetailInfoBean.industryId);
        industryView.setContentText(industry.getName());
        decorateItem=shopDetailInfoBean.decorateGrade > 0 ? new ItemInfo(DecorationLevel.getName(activity, shopDetailInfoBean.decorateGrade), true, shopDetailInfoBean.decorateGrade) : null;
        decorateView.setContentText(decorateItem == null ? "" : decorateItem.name);
        openDate=shopDetailInfoBean.openDate;
        // A stored openDate of 0 leaves the view empty and keeps openDate at 0, so validateInput
        // skips it.
        openDateView.setContentText(shopDetailInfoBean.openDate!=0?FormatUtils.formatDate(shopDetailInfoBean.openDate,"yyyy-MM-dd"):"");
        statusItem=shopDetailInfoBean.operateStatus > 0 ? new ItemInfo(ManagementStatus.getDisplayName(activity, shopDetailInfoBean.operateStatus), true, shopDetailInfoBean.operateStatus) : null;
        statusView.setContentText(statusItem == null ? "" : statusItem.name);
        // A stored close date is kept only when the status is Close; any other status hides the
        // view and resets closeDate to 0, so validation and submission ignore it.
        if(ManagementStatus.Close.equals(ManagementStatus.fromCode(shopDetailInfoBean.operateStatus))){
            closeDateView.setVisibility(View.VISIBLE);
            closeDateView.setContentText(shopDetailInfoBean.stopDate !=0? FormatUtils.formatDate(shopDetailInfoBean.stopDate,"yyyy-MM-dd"):"");
            closeDate=shopDetailInfoBean.stopDate;
        }else{
            closeDateView.setVisibility(View.GONE);
            closeDateView.setContentText("");
            closeDate=0;
        }
        contactEdit.setContentText(shopDetailInfoBean.contact);
        mobileEdit.setContentText(shopDetailInfoBean.mobile);

        // 经营信息描述
        rentUnitItem =shopDetailInfoBean.rentUnit > 0 ? new ItemInfo(PriceUnit.getDisplayName(activity, shopDetailInfoBean.rentUnit), true, shopDetailInfoBean.rentUnit) : rentUnitItem;
        rentUnitButton.setText(PriceUnit.getDisplayName(activity, (int)rentUnitItem.tag));
        // Rent is stored in hundredths: collectInput multiplies the typed yuan by 100, so "3500.5"
        // is sent as 350050, and this line converts the stored value back for display.
        rentEdit.setContentText(shopDetailInfoBean.rent > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopDetailInfoBean.rent)) : "");
        // The pay mode string serves as both name and tag, matching how buildRentPayMethods and
        // the custom-input path build items.
        rentPayItem = TextUtils.isEmpty(shopDetailInfoBean.rentPayMode)  ? null : new ItemInfo(shopDetailInfoBean.rentPayMode, true, shopDetailInfoBean.rentPayMode);
        rentPayView.setContentText(TextUtils.isEmpty(shopDetailInfoBean.rentPayMode) ? "" : shopDetailInfoBean.rentPayMode);
        consumptionEdit.setContentText(shopDetailInfoBean.operatePrice > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopDetailInfoBean.operatePrice)) : "");
        turnoverEdit.setContentText(shopDetailInfoBean.operateDayVolume > 0 ? FormatUtils.centsToYuan(new BigDecimal(shopDetailInfoBean.operateDayVolume)) : "");

        //转让信息描述
        transferStatusItem = shopDetailInfoBean.transferStatus > 0 ? new ItemInfo(TransferStatus.getText(activity, shopDetailInfoBean.transferStatus), true, shopDetailInfoBean.transferStatus) : null;
        transferStatusView.setContentText(transferStatusItem == null ? "" : TransferStatus.getText(activity, shopDetailInfoBean.transferStatus));
        // Transfer codes above 1 open the transfer block and fill its fields; code 1 or 0
        // collapses it, and collectInput likewise clears the transfer fields for tag 1.
        if(shopDetailInfoBean.transferStatus>1){
            transferInfoLayout.setVisibility(View.VISIBLE);
            transferStatusView.setSeparateLineVisibility(true);
            // Transfer fees are stored as millionths of the shown unit: collectInput multiplies by
            // 1,000,000, so "12.5" is sent as 12500000.
            transferFeeEdit.setContentText(shopDetailInfoBean.transferFee > 0 ? FormatUtils.microToUnit(new BigDecimal(shopDetailInfoBean.transferFee)) : "");
            negotiableItem =shopDetailInfoBean.transferCanFace > 0 ? new ItemInfo(Negotiability.getDisplayName(activity, shopDetailInfoBean.transferCanFace), true, shopDetailInfoBean.transferCanFace) : null;
            negotiableView.setContentText(negotiableItem == null ? "" : Negotiability.getDisplayName(activity, shopDetailInfoBean.transferCanFace));
            emptyTransferItem = shopDetailInfoBean.transferCanEmpty > 0 ? new ItemInfo(YesNoOption.getText(activity, shopDetailInfoBean.transferCanEmpty), true, shopDetailInfoBean.transferCanEmpty) : null;
            emptyTransferView.setContentText(emptyTransferItem == null ? "" : YesNoOption.getText(activity, shopDetailInfoBean.transferCanEmpty));
            // The empty-transfer fee input is visible only when the stored option decodes to YES.
            if (YesNoOption.YES.equals(YesNoOption.fromValue(shopDetailInfoBean.transferCanEmpty))){
                emptyTransferFeeEdit.setVisibility(View.VISIBLE);
            }else{
                emptyTransferFeeEdit.setVisibility(View.GONE);
            }
            // The fee text is filled only when transferCanEmpty equals 2 and the stored fee is
            // positive; otherwise it is blank.
            emptyTransferFeeEdit.setContentText(shopDetailInfoBean.transferCanEmpty==2? (shopDetailInfoBean.transferFaceFee > 0 ? FormatUtils.microToUnit(new BigDecimal(shopDetailInfoBean.transferFaceFee)) : "") : "");
            transferContentText=TextUtils.isEmpty(shopDetailInfoBean.transferContent) ? "" : shopDetailInfoBean.transferContent ;
            transferContentView.setContentText(transferContentText);
            transferReasonText=TextUtils.isEmpty(shopDetailInfoBean.transferReason)?"" : shopDetailInfoBean.transferReason;
            transferReasonView.setContentText(transferReasonText);
        }else{
            transferInfoLayout.setVisibility(View.GONE);
            transferStatusView.setSeparateLineVisibility(false);
        }

        //证书类型描述
        List<CertificatesBean> certificatesBeanList=shopInfoHolder.getCertificates();
        // Each tag list gets parallel lists of labels and beans, so the label at index i names the
        // bean at index i.
        List<String> certificatesStr=new ArrayList<>();
        for (CertificatesBean certificatesBean: certificatesBeanList) {
             certificatesStr.add(certificatesBean.name);
        }
        certificateTags.setTags(certificatesStr, certificatesBeanList);

        //老板人员类型描述
        List<PersonnelInfoBean> bossesList=shopInfoHolder.getBosses();
        List<String> bossesStr=new ArrayList<>();
        for (PersonnelInfoBean personnelInfoBean: bossesList) {
            bossesStr.add(personnelInfoBean.getTextName());
        }
        bossTags.setTags(bossesStr, bossesList);

        //合伙人人员类型描述
        List<PersonnelInfoBean> staffList=shopInfoHolder.getStaff();
        // The holder's getStaff list fills the partner tags, and getEmployees fills the staff
        // tags; collectInput sends boss plus partner tags through setBosses.
        List<String> staffStr=new ArrayList<>();
        for (PersonnelInfoBean personnelInfoBean: staffList) {
            staffStr.add(personnelInfoBean.getTextName());
        }
        partnerTags.setTags(staffStr, staffList);

        //员工人员类型描述
        List<PersonnelInfoBean> employeesList=shopInfoHolder.getEmployees();
        List<String> employeesStr=new ArrayList<>();
        for (PersonnelInfoBean personnelInfoBean: employeesList) {
            employeesStr.add(personnelInfoBean.getTextName());
        }
        staffTags.setTags(employeesStr, employeesList);

        //物业信息
        ShopBuildInfoBean shopBuildInfoBean=shopInfoHolder.getBuildInfo();
        // Rebuilds the district and the point from the stored ids, with the GeoPoint built
        // longitude first as in onActivityResult, so reopening the map restores this place.
        district=CommonManager.getInstance().getDistrictManager().getDistrictCollections(shopBuildInfoBean.district);
        location=new GeoPoint(shopBuildInfoBean.longitude,shopBuildInfoBean.latitude);
        address=shopBuildInfoBean.address;
        // A loaded address shows only the stored text, whereas a fresh map result shows the city,
        // area and district prefix too.
        addressView.setContentText(address);
        // The position selection is always built here, even for a stored code of 0, so after a
        // load validateInput's position check passes.
        positionItem=new ItemInfo(StreetPositionType.getDisplayName(activity, shopBuildInfoBean.positionDesc), true, shopBuildInfoBean.positionDesc);
        positionView.setContentText(positionItem.name);
        nearStreetItem = shopBuildInfoBean.nearStreet > 0 ? new ItemInfo(StreetProximity.getDisplayName(activity, shopBuildInfoBean.nearStreet), true, shopBuildInfoBean.nearStreet) : null;
        nearStreetView.setContentText(nearStreetItem == null ? "" : nearStreetItem.name);

        // suitIndustry is a comma list of category ids: "3,7" yields two categories; an entry that
        // fails to parse is printed and skipped.
        if(!TextUtils.isEmpty(shopBuildInfoBean.suitIndustry)) {
            suitIndustries = new ArrayList<>();
            String[] config = shopBuildInfoBean.suitIndustry.split(",");
            if (config != null && config.length > 0) {
                // Each id goes through the business-category manager, the same one the multi-pick
                // dialog uses.
                for (String s : config) {
                    try {
                        suitIndustries.add(CommonManager.getInstance().getBizCategoryManager().getCategory(Integer.parseInt(s)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            StringBuilder builder = new StringBuilder();
            for (BizCategory category : suitIndustries) {
                builder.append(category.getName() + " ");
            }
            suitableIndustryView.setContentText(builder.toString().trim());
        }

        doorWidthEdit.setContentText(shopBuildInfoBean.getDoorWidth());
        shopAreaEdit.setContentText(shopBuildInfoBean.getArea());

        // propertyMatch uses the same comma format: "2,5" makes two facility items, and the
        // Parking or OutdoorArea codes set flags that show their count inputs.
        if(!TextUtils.isEmpty(shopBuildInfoBean.propertyMatch)){
            boolean isParking = false;
            boolean isOutdoor = false;
            propertyItems = new ArrayList<>();
            String[] config = shopBuildInfoBean.propertyMatch.split(",");
            if (config != null && config.length > 0) {
                for (String s : config) {
                    try {
                        propertyItems.add(new ItemInfo(FacilityType.getName(activity, Integer.parseInt(s)), true, Integer.parseInt(s)));
                        if (FacilityType.Parking.equals(FacilityType.fromCode(Integer.parseInt(s)))){
                            isParking = true;
                        }
                        if (FacilityType.OutdoorArea.equals(FacilityType.fromCode(Integer.parseInt(s)))) {
                            isOutdoor = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            StringBuilder builder = new StringBuilder();
            for (ItemInfo item : propertyItems) {
                builder.append(item.name + " ");
            }
            propertyView.setContentText(builder.toString().trim());
            // Counts are filled only for the facilities present and only when positive; otherwise
            // the inputs are blanked so stale values are not sent.
            carportCountEdit.setVisibility(isParking ? View.VISIBLE : View.GONE);
            outShopAreaEdit.setVisibility(isOutdoor ? View.VISIBLE : View.GONE);
            if (isParking){
                carportCountEdit.setContentText(shopBuildInfoBean.propertyCatNum > 0 ?(shopBuildInfoBean.propertyCatNum+""): "");
            }else{
                carportCountEdit.setContentText("");
            }
            if (isOutdoor){
                outShopAreaEdit.setContentText(shopBuildInfoBean.propertyOutArea > 0 ? (new BigDecimal(shopBuildInfoBean.propertyOutArea).toString()) : "");
            }else{
                outShopAreaEdit.setContentText("");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity. The two description screens are opened with titles that
        // onActivityResult later matches to route the text, limited to 100 characters for content
        // and 300 for reason; the sub-info rows pass the current holder's parts to their screens.
        if(v==operateModeView){
            // 经营模式
            showOperateModeDialog();
        }else if(v==industryView) {
            // 展示行业选择器
            showIndustryPicker();
        }else if(v==decorateView){
            // 装修程度
            showDecorateDialog();
        }else if(v==openDateView){
            // 开业时间
            showOpenDatePicker();
        }else if (v == statusView) {
            // 经营状态
            showStatusDialog();
        }else if (v == closeDateView) {
            // 停业时间
            showCloseDatePicker();
        }else if (v == rentUnitButton) {
            // 租金单位
            showRentUnitDialog();
        }else if (v == rentPayView) {
            // 租金支付方式
            showRentPayDialog();
        }else if (v == transferStatusView) {
            // 转让状态
            showTransferStatusDialog();
        }else if (v == negotiableView) {
            // 转让费是否可议
            showNegotiableDialog();
        }else if (v == emptyTransferView) {
            // 是否可以空转
            showEmptyTransferDialog();
        }else if (v == transferContentView) {
            // 转让内容
            PublishNavigator.getInstance().openEditDesc(this,"转让内容","请填写转让内容",transferContentView.getContent().trim(),100, 0,true);
        }else if (v == transferReasonView) {
            // 转让原因
            PublishNavigator.getInstance().openEditDesc(this,"转让原因","请填写转让原因",transferReasonView.getContent().trim(),300, 0,true);
        }else if (v == addressView || v == locationIcon) {
            // 打开地图选择地址
            if (null != district) {
                //已经编辑过地址，重新打开地图数据需要恢复
                AddressMapController.getInstance().openAddressMap(this, district, address, location, 30, true, false, true, CommonConstants.addressMapRequestCode);
            } else {
                // With no district yet (new form, no map result), the map opens without restore
                // data but still receives the current address and point.
                AddressMapController.getInstance().openAddressMap(this, null, address, location, 30, true, false, true, CommonConstants.addressMapRequestCode);
            }
        }else if (v == positionView) {
            // 方位描述
            showPositionDialog();
        }else if (v == nearStreetView) {
            // 临街情况
            showNearStreetDialog();
        }else if (v == suitableIndustryView) {
            // 适合业态
            showIndustryMultiDialog();
        }else if (v == propertyView) {
            // 选择符合设施类型
            showFacilityDialog();
        }else if(v==baseInfoLayout){
            //打开基本信息
            PublishNavigator.getInstance().openBaseInfo(this,publishInfo.getShopDetail());
        }else if(v==rentInfoLayout){
            //打开租金信息
            PublishNavigator.getInstance().openLeaseInfo(this,publishInfo.getShopDetail());
        }else if(v==businessInfoLayout){
            //打开经营信息
            PublishNavigator.getInstance().openBusinessInfo(this,publishInfo.getShopDetail());
        }else if(v==moreBuildInfoLayout){
            //物业信息
            PublishNavigator.getInstance().openPropertyConstruction(this,publishInfo.getBuildInfo());
        }else if(v==commitButton){
            // Nothing is sent when validation fails; otherwise loading stays up until onLoadBean
            // or onLoad hides it.
            if(validateInput()){
                showLoading();
                collectInput();
            }
        }
    }

    // 校验输入
    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, showing one tip; brand and
        // branch are required only while the brand switch is on.
        if (brandSwitch.isChecked()){
            if (TextUtils.isEmpty(brandNameEdit.getContent().trim())){
                showTip("请填写品牌名称");
                return false;
            }
            if (TextUtils.isEmpty(branchNameEdit.getContent().trim())){
                showTip("请填写分店名");
                return false;
            }
        }

        // Industry, contact, phone, address, position and area are required in this order; most
        // other fields may stay empty and are sent as 0 or "".
        if(null == industry){
            showTip("请选择经营行业");
            return false;
        }else if (TextUtils.isEmpty(contactEdit.getContent().trim())) {
            showTip("请填写联系人");
            return false;
        } else if (TextUtils.isEmpty(mobileEdit.getContent().trim())) {
            showTip("请填写联系电话");
            return false;
        } else if (TextUtils.isEmpty(addressView.getContent().trim())) {
            showTip("请设置地址");
            return false;
        } else if (null == positionItem) {
            showTip("请选择方位描述");
            return false;
        } else if (TextUtils.isEmpty(shopAreaEdit.getContent().trim())) {
            showTip("请填写建筑面积");
            return false;
        }
        // today is midnight of the current local date; a chosen date later than that instant
        // counts as in the future.
        GregorianCalendar today=new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        GregorianCalendar todayOpen=new GregorianCalendar();
        todayOpen.setTimeInMillis(openDate);
        GregorianCalendar todayClose=new GregorianCalendar();
        // With closeDate at 0, todayClose is the epoch, but that case is skipped below; with
        // openDate at 0, todayOpen is the epoch, so any close date passes the order check.
        todayClose.setTimeInMillis(closeDate);

        // A future open date is rejected; openDate 0 (unset) skips this check.
        if(openDate!=0&&today.before(todayOpen)){
            showTip("请选择正确的开业日期");
            return false;
        }
         // A set close date must not be in the future and must not come before the open date, so
         // open on day 10 and close on day 8 of the same month fails.
         if(closeDate!=0){
             if(today.before(todayClose)){
                 showTip("请选择正确的停业日期");
                 return false;
             }else if(todayClose.before(todayOpen)){
                 showTip("停业日期不能小于开业日期");
                 return false;
             }

         }
        return true;
    }


    /**
     * 输入数据提交
     */
    private void collectInput() {
        // Assumes validateInput passed, so industry and positionItem are non-null; district and
        // rentUnitItem are dereferenced below as well.
        ShopDetailInfoBean shopDetail=publishInfo.getShopDetail();
        shopDetail.name = shopNameEdit.getContent().trim();
        if(brandSwitch.isChecked()){
            // If the brand is on but no operation mode was chosen, the holder's previous
            // operateMode is kept rather than reset.
            shopDetail.checkBrand = 1;
            shopDetail.brandName = brandNameEdit.getContent().trim();
            shopDetail.branchShop = branchNameEdit.getContent().trim();
            if(null!=operateModeItem){
                shopDetail.operateMode = (int)operateModeItem.tag;
            }
        }else{
            shopDetail.checkBrand = 0;
            shopDetail.brandName = "";
            shopDetail.branchShop = "";
            shopDetail.operateMode = 0;
        }
        shopDetail.industryId = industry.getId();
        shopDetail.decorateGrade = decorateItem != null?(int)decorateItem.tag:0;
        shopDetail.openDate = openDate;
        // Only a status tag of 2 carries closeDate; any other status, or none, sends stopDate 0.
        if(null!=statusItem){
            shopDetail.operateStatus = (int)statusItem.tag;
            if(2==(int)statusItem.tag){
                shopDetail.stopDate = closeDate;
            }else{
                shopDetail.stopDate = 0;
            }
        }else{
            shopDetail.operateStatus = 0;
            shopDetail.stopDate = 0;
        }
        shopDetail.contact = contactEdit.getContent().trim();
        shopDetail.mobile = mobileEdit.getContent().trim();
        // Rent uses intValue, which fits since the input is capped at 999999.99, and 999999.99
        // times 100 is 99999999.
        if (!TextUtils.isEmpty(rentEdit.getContent().trim())){
            shopDetail.rent = new BigDecimal(rentEdit.getContent().trim()).multiply(new BigDecimal("100")).intValue();
        }else{
            shopDetail.rent = 0;
        }
        shopDetail.rentUnit = (int)rentUnitItem.tag;
        shopDetail.rentPayMode = rentPayItem == null? "" : (String)rentPayItem.tag;
        if (!TextUtils.isEmpty(consumptionEdit.getContent().trim())){
            // Spending and turnover use longValue, because their cap 99999999.99 times 100 is
            // 9999999999, beyond the int range.
            shopDetail.operatePrice = new BigDecimal(consumptionEdit.getContent().trim()).multiply(new BigDecimal("100")).longValue();
        }else{
            shopDetail.operatePrice = 0;
        }
        if (!TextUtils.isEmpty(turnoverEdit.getContent().trim())){
            shopDetail.operateDayVolume = new BigDecimal(turnoverEdit.getContent().trim()).multiply(new BigDecimal("100")).longValue();
        }else{
            shopDetail.operateDayVolume = 0;
        }
        // With no transfer status chosen, the transfer fields keep whatever the holder already
        // had; tag 1 clears all six, and any other tag reads the transfer inputs.
        if(null!=transferStatusItem){
            shopDetail.transferStatus = (int)transferStatusItem.tag;
            if(1!=(int)transferStatusItem.tag){
                if (!TextUtils.isEmpty(transferFeeEdit.getContent().trim())){
                    // Fees become millionths: "3.25" becomes 3250000; empty input sends 0.
                    shopDetail.transferFee = new BigDecimal(transferFeeEdit.getContent().trim()).multiply(new BigDecimal("1000000")).longValue();
                }else{
                    shopDetail.transferFee = 0;
                }
                shopDetail.transferCanFace = negotiableItem!=null? (int)negotiableItem.tag : 0;
                // When an empty-transfer option is chosen, the fee input is read whatever its
                // visibility; with no option, both values go out as 0.
                if(null!=emptyTransferItem){
                    shopDetail.transferCanEmpty = (int)emptyTransferItem.tag;
                    if (!TextUtils.isEmpty(emptyTransferFeeEdit.getContent().trim())){
                        shopDetail.transferFaceFee = new BigDecimal(emptyTransferFeeEdit.getContent().trim()).multiply(new BigDecimal("1000000")).longValue();
                    }else{
                        shopDetail.transferFaceFee = 0;
                    }
                }else{
                    shopDetail.transferCanEmpty = 0;
                    shopDetail.transferFaceFee = 0;
                }
                shopDetail.transferContent = TextUtils.isEmpty(transferContentText) ? ""  : transferContentText;
                shopDetail.transferReason = TextUtils.isEmpty(transferReasonText) ? "" : transferReasonText;
            }else{
                shopDetail.transferFee = 0;
                shopDetail.transferCanFace = 0;
                shopDetail.transferCanEmpty = 0;
                shopDetail.transferFaceFee = 0;
                shopDetail.transferContent = "";
                shopDetail.transferReason = "";
            }
        }

        // Tag data includes beans added or edited this session, with status 0 or 1 from the save
        // handlers.
        publishInfo.setCertificates(certificateTags.getTagDatas());
        // Boss and partner beans are merged into one list for setBosses; staff tags go out through
        // setEmployees.
        List<PersonnelInfoBean> bossPartner = bossTags.getTagDatas();
        bossPartner.addAll(partnerTags.getTagDatas());
        publishInfo.setBosses(bossPartner);
        publishInfo.setEmployees(staffTags.getTagDatas());
        ShopBuildInfoBean shopBuildInfoBean= publishInfo.getBuildInfo();
        // The address sent is the text on screen, which after a map pick includes the city, area
        // and district prefix.
        shopBuildInfoBean.address = addressView.getContent().trim();
        shopBuildInfoBean.city = district.getCity().getId();
        shopBuildInfoBean.district = district.getDistrictCommon().getId();
        shopBuildInfoBean.latitude = location.getLatitude();
        shopBuildInfoBean.longitude = location.getLongitude();
        shopBuildInfoBean.positionDesc = (int)positionItem.tag;
        shopBuildInfoBean.nearStreet = nearStreetItem != null ? (int)nearStreetItem.tag : 0;
        // Joins category ids with commas: ids 3 and 7 give "3,7"; a null or empty list sends "".
        if(null!=suitIndustries){
            if(!suitIndustries.isEmpty()){
                for (int i=0;i<suitIndustries.size();i++) {
                    if(i==0){
                        shopBuildInfoBean.suitIndustry = String.valueOf(suitIndustries.get(i).getId());
                    }else{
                        shopBuildInfoBean.suitIndustry = shopBuildInfoBean.suitIndustry+","+String.valueOf(suitIndustries.get(i).getId());
                    }
                }

            }else{
                shopBuildInfoBean.suitIndustry = "";
            }
        }else{
            shopBuildInfoBean.suitIndustry = "";
        }

        // Empty door width or area becomes BigDecimal zero; non-empty text is parsed as typed.
        shopBuildInfoBean.doorWidth = TextUtils.isEmpty(doorWidthEdit.getContent().trim()) ? new BigDecimal(0) : new BigDecimal(doorWidthEdit.getContent().trim());
        shopBuildInfoBean.area = TextUtils.isEmpty(shopAreaEdit.getContent().trim()) ? new BigDecimal(0) : new BigDecimal(shopAreaEdit.getContent().trim());

        // Joins facility codes the same way and sets the parking and outdoor flags from them; the
        // counts are sent only for the facilities present, so deselecting parking sends a carport
        // count of 0.
        boolean isParking = false;
        boolean isOutDoor = false;
        if(null!=propertyItems){
            if(!propertyItems.isEmpty()){
                for (int i=0;i<propertyItems.size();i++) {
                    if(i==0){
                        shopBuildInfoBean.propertyMatch = String.valueOf(propertyItems.get(i).tag);
                    }else{
                        shopBuildInfoBean.propertyMatch = shopBuildInfoBean.propertyMatch+","+propertyItems.get(i).tag;
                    }

                    if(FacilityType.Parking.getCode()==(int)propertyItems.get(i).tag){
                        isParking = true;
                    }
                    if(FacilityType.OutdoorArea.getCode()==(int)propertyItems.get(i).tag){
                        isOutDoor = true;
                    }
                }

                // An empty input sends 0; "12" sends 12, read through BigDecimal.intValue.
                shopBuildInfoBean.propertyCatNum = isParking?(TextUtils.isEmpty(carportCountEdit.getContent().trim())?0:new BigDecimal(carportCountEdit.getContent().trim()).intValue()):0;
                shopBuildInfoBean.propertyOutArea = isOutDoor?(!TextUtils.isEmpty(outShopAreaEdit.getContent().trim())?(new BigDecimal(outShopAreaEdit.getContent().trim()).intValue()):0):0;
            }else{
                shopBuildInfoBean.propertyMatch = "";
                shopBuildInfoBean.propertyCatNum = 0;
                shopBuildInfoBean.propertyOutArea = 0;
            }
        }else{
            shopBuildInfoBean.propertyMatch = "";
            shopBuildInfoBean.propertyCatNum = 0;
            shopBuildInfoBean.propertyOutArea = 0;
        }

        // Edit mode sends the holder with the three deletion lists through buildSubmitJSON; create
        // mode sends toJSON alone, so deletions matter only when editing.
        if(shopId>0){
            //编辑信息
            PublishNavigator.getInstance().updatePublishInfo(shopId,publishInfo.buildSubmitJSON(deletedCertificates,deletedPartners,deletedStaffs));
        }else{
            //创建信息提交
            PublishNavigator.getInstance().sendPublishRequest(publishInfo.toJSON());
        }
    }

    /**
     * 弹出经营模式对话框
     */
    private void showOperateModeDialog() {
        // Built once with its item list and listener; showSelected marks the current selection,
        // which may be null.
        if (null == operateModeDialog) {
            operateModeDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            operateModeDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    operateModeView.setContentText(value.name);
                    operateModeItem = value;
                }
            });
            operateModeDialog.setItems(buildCooperationModes());
        }
        operateModeDialog.showSelected(operateModeItem);
    }

    // 构造经营模式列表
    private List<ItemInfo> buildCooperationModes() {
        // List order is display order; each name comes from the enum's string resource, and the
        // tag is the code that collectInput sends.
        List<ItemInfo> modes = new ArrayList<>();
        modes.add(new ItemInfo(getActivity().getString(CooperationMode.chain.getNameResId()), CooperationMode.chain.getCode()));
        modes.add(new ItemInfo(getActivity().getString(CooperationMode.directly.getNameResId()), CooperationMode.directly.getCode()));
        modes.add(new ItemInfo(getActivity().getString(CooperationMode.agent.getNameResId()), CooperationMode.agent.getCode()));
        modes.add(new ItemInfo(getActivity().getString(CooperationMode.distribution.getNameResId()), CooperationMode.distribution.getCode()));
        modes.add(new ItemInfo(getActivity().getString(CooperationMode.charter.getNameResId()), CooperationMode.charter.getCode()));
        modes.add(new ItemInfo(getActivity().getString(CooperationMode.other.getNameResId()), CooperationMode.other.getCode()));
        return modes;
    }

    /**
     * 弹出行业选择器
     */
    private void showIndustryPicker() {
        // The picker reads from the second-level category manager; only the second-level choice is
        // kept, and cancelling leaves the previous industry.
        if (null == industryPicker) {
            industryPicker = CommonManager.getInstance().getDialogFactory().createPickerDialog(activity);
            industryPicker.setDataProvider(CommonManager.getInstance().getSecondBizCategoryManager());
            industryPicker.setListener(new BizCategoryPickerDialog.Callback() {
                @Override
                public void onConfirm(BizCategory first, BizCategory second) {
                    // The view shows only the second-level name, matching what bindShopInfo shows
                    // after a load.
                    industryView.setContentText(second.getName());
                    industry = second;
                }

                @Override
                public void onCancel() {

                }
            });

        }
        industryPicker.show();
    }

    /**
     * 弹出装修程度对话框
     */
    private void showDecorateDialog() {
        // Same lazy pattern as the operation-mode dialog; the choice's tag becomes decorateGrade,
        // and no choice sends 0.
        if (null == decorateDialog) {
            decorateDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            decorateDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    decorateView.setContentText(value.name);
                    decorateItem = value;
                }
            });
            decorateDialog.setItems(buildDecorateGrades());
        }
        decorateDialog.showSelected(decorateItem);
    }

    // 构造装修等级列表
    private List<ItemInfo> buildDecorateGrades() {
        // Four grades in fixed order, each named from its resource and tagged with its code.
        List<ItemInfo> modes = new ArrayList<>();
        modes.add(new ItemInfo(getActivity().getString(DecorationLevel.roughcast.getNameResId()), DecorationLevel.roughcast.getCode()));
        modes.add(new ItemInfo(getActivity().getString(DecorationLevel.simple.getNameResId()), DecorationLevel.simple.getCode()));
        modes.add(new ItemInfo(getActivity().getString(DecorationLevel.refined.getNameResId()), DecorationLevel.refined.getCode()));
        modes.add(new ItemInfo(getActivity().getString(DecorationLevel.deluxe.getNameResId()), DecorationLevel.deluxe.getCode()));
        return modes;
    }

    /**
     * 准备弹出开业时间选择器，供用户选择时间
     */
    private void showOpenDatePicker() {
        // The year, month and day caps are computed once, when the picker is first built.
        if (null == openDatePicker) {
            openDatePicker = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
            // Dates run from 1900 to today. Calendar.MONTH is zero-based, hence the +1.
            openDatePicker.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            openDatePicker.setMinYear(1900);
            openDatePicker.getPicker().setMaxMonth(Calendar.getInstance().get(Calendar.MONTH)+1);
            openDatePicker.getPicker().setMaxDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            openDatePicker.setAutoConfirm(true);
            openDatePicker.setListener(new DatePickerDialog.Callback() {
                @Override
                public void onConfirm(String year, String month, String day) {
                    Calendar selectDate=Calendar.getInstance();
                    // The picker month is 1-based, so "3" becomes Calendar month 2; the hour and
                    // minute are fixed at 0 before the millis are stored.
                    selectDate.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day),0,0);
                    openDate=selectDate.getTime().getTime();
                    // The view shows the picker's strings as received, while loaded dates come
                    // from FormatUtils with the pattern yyyy-MM-dd.
                    openDateView.setContentText(year+"-"+month+"-"+day);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        openDatePicker.show();
    }

    /**
     * 弹出经营状态对话框
     */
    private void showStatusDialog() {
        // Choosing Close shows the close-date view and any other status hides it, but closeDate
        // itself is left unchanged; collectInput sends it only for tag 2.
        if (null == statusDialog) {
            statusDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            statusDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    statusItem = value;
                    statusView.setContentText(value.name);
                    // The tag is decoded through ManagementStatus.fromCode, the same check
                    // bindShopInfo uses after a load.
                    if(ManagementStatus.Close.equals(ManagementStatus.fromCode((int)value.tag))){
                        closeDateView.setVisibility(View.VISIBLE);
                    }else{
                        closeDateView.setVisibility(View.GONE);
                    }
                }
            });
            statusDialog.setItems(buildStatusItems());
        }
        statusDialog.showSelected(statusItem);
    }

    // 构造经营状态列表
    private List<ItemInfo> buildStatusItems() {
        // Three statuses; the close-date view appears only for the Close entry.
        List<ItemInfo> modes = new ArrayList<>();
        modes.add(new ItemInfo(getActivity().getString(ManagementStatus.Open.getNameResId()), ManagementStatus.Open.getCode()));
        modes.add(new ItemInfo(getActivity().getString(ManagementStatus.Close.getNameResId()), ManagementStatus.Close.getCode()));
        modes.add(new ItemInfo(getActivity().getString(ManagementStatus.Decorate.getNameResId()), ManagementStatus.Decorate.getCode()));
        return modes;
    }

    /**
     * 准备弹出停业时间选择器，供用户选择时间
     */
    private void showCloseDatePicker() {
        // Shares the open-date picker's year range, with no month or day cap.
        if (null == closeDatePicker) {
            closeDatePicker = CommonManager.getInstance().getDialogFactory().createDateDialog(activity);
            // Same year range as the open date picker, with no month or day limit.
            closeDatePicker.setMaxYear(Calendar.getInstance().get(Calendar.YEAR));
            closeDatePicker.setMinYear(1900);
            closeDatePicker.setAutoConfirm(true);
            closeDatePicker.setListener(new DatePickerDialog.Callback() {
                @Override
                public void onConfirm(String year, String month, String day) {
                    Calendar selectDate=Calendar.getInstance();
                    selectDate.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day),0,0);
                    // validateInput compares this value with today and with openDate before
                    // commit.
                    closeDate=selectDate.getTime().getTime();
                    closeDateView.setContentText(year+"-"+month+"-"+day);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        closeDatePicker.show();
    }

    /**
     * 弹出租金单位对话框
     */
    private void showRentUnitDialog() {
        if (null == rentUnitDialog) {
            rentUnitDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            rentUnitDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    // The button text is rebuilt from the tag through PriceUnit.getDisplayName,
                    // the same way bindShopInfo labels it.
                    rentUnitButton.setText(PriceUnit.getDisplayName(activity, (int)value.tag));
                    rentUnitItem = value;
                }
            });
            rentUnitDialog.setItems(buildRentUnits());
        }
        rentUnitDialog.showSelected(rentUnitItem);
    }

    // 构造租金单位列表
    private List<ItemInfo> buildRentUnits() {
        // The first entry is the per-month unit that setupDefaults sets as the default.
        List<ItemInfo> modes = new ArrayList<>();
        modes.add(new ItemInfo(getActivity().getString(PriceUnit.yuan_month.getNameResId()), PriceUnit.yuan_month.getCode()));
        modes.add(new ItemInfo(getActivity().getString(PriceUnit.yuan_day.getNameResId()), PriceUnit.yuan_day.getCode()));
        modes.add(new ItemInfo(getActivity().getString(PriceUnit.million_year.getNameResId()), PriceUnit.million_year.getCode()));
        modes.add(new ItemInfo(getActivity().getString(PriceUnit.yuan_square_month.getNameResId()), PriceUnit.yuan_square_month.getCode()));
        modes.add(new ItemInfo(getActivity().getString(PriceUnit.yuan_square_day.getNameResId()), PriceUnit.yuan_square_day.getCode()));
        return modes;
    }

    /**
     * 弹出租金支付方式对话框
     */
    private void showRentPayDialog() {
        // The dialog offers preset methods plus a text field with a custom hint, capped at 20
        // characters; either path sets rentPayItem, and showWithSelection restores the current
        // one.
        if (null == rentPayDialog) {
            rentPayDialog = CommonManager.getInstance().getDialogFactory().createAlertDialog(activity, true, true);
            rentPayDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    rentPayItem = value;
                    rentPayView.setContentText(value.name);
                }
            });
            rentPayDialog.setOnConfirmListener(new InputSelectDialog.InputConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog, String result) {
                    // Empty custom text is ignored, so the previous choice stays.
                    if (!TextUtils.isEmpty(result)) {
                        rentPayItem = new ItemInfo(result, result);
                        rentPayView.setContentText(result);
                    }
                }
            });
            rentPayDialog.setHint("自定义");
            rentPayDialog.setMaxLength(20);
            rentPayDialog.setItems(buildRentPayMethods());
        }
        rentPayDialog.showWithSelection(rentPayItem);
    }

    private List<ItemInfo> buildRentPayMethods() {
        // Both name and tag are the shown string, so the server receives the chosen text itself.
        String[] methods = getResources().getStringArray(R.array.rent_pay_method);
        List<ItemInfo> modes = new ArrayList<>();
        for (String method : methods) {
            modes.add(new ItemInfo(method, method));
        }
        return modes;
    }

    /**
     * 弹出转让状态对话框
     */
    private void showTransferStatusDialog() {
        // Picking NoTransfer collapses the transfer block but leaves its inputs as they are;
        // collectInput drops them when the tag is 1.
        if (null == transferStatusDialog) {
            transferStatusDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            transferStatusDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    transferStatusItem = value;
                    transferStatusView.setContentText(value.name);

                    // The tag is decoded through TransferStatus.fromValue, not compared with a
                    // number as in bindShopInfo.
                    if(TransferStatus.NoTransfer.equals(TransferStatus.fromValue((int)value.tag))){
                        transferInfoLayout.setVisibility(View.GONE);
                        transferStatusView.setSeparateLineVisibility(false);
                    }else{
                        transferInfoLayout.setVisibility(View.VISIBLE);
                        transferStatusView.setSeparateLineVisibility(true);
                    }

                }
            });
            transferStatusDialog.setItems(buildTransferStatuses());
        }
        transferStatusDialog.showSelected(transferStatusItem);
    }

    private List<ItemInfo> buildTransferStatuses() {
        // Four transfer states in fixed order, named from resources and tagged with codes.
        List<ItemInfo> modes = new ArrayList<>();
        modes.add(new ItemInfo(getActivity().getString(TransferStatus.NoTransfer.getNameResId()), TransferStatus.NoTransfer.getCode()));
        modes.add(new ItemInfo(getActivity().getString(TransferStatus.InTransfer.getNameResId()), TransferStatus.InTransfer.getCode()));
        modes.add(new ItemInfo(getActivity().getString(TransferStatus.SuccessTransfer.getNameResId()), TransferStatus.SuccessTransfer.getCode()));
        modes.add(new ItemInfo(getActivity().getString(TransferStatus.RentExpire.getNameResId()), TransferStatus.RentExpire.getCode()));
        return modes;
    }

    /**
     * 弹出转让费是否可议对话框
     */
    private void showNegotiableDialog() {
        // Two fixed options; the choice's tag becomes transferCanFace, and no choice sends 0.
        if (null == negotiableDialog) {
            negotiableDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            negotiableDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    negotiableView.setContentText(value.name);
                    negotiableItem = value;
                }
            });
            List<ItemInfo> modes = new ArrayList<>();
            modes.add(new ItemInfo(getActivity().getString(Negotiability.Negotiable.getNameResId()), Negotiability.Negotiable.getCode()));
            modes.add(new ItemInfo(getActivity().getString(Negotiability.UnNegotiable.getNameResId()), Negotiability.UnNegotiable.getCode()));
            negotiableDialog.setItems(modes);
        }
        negotiableDialog.showSelected(negotiableItem);
    }

    /**
     * 弹出是否可以空转对话框
     */
    private void showEmptyTransferDialog() {
        // Choosing YES shows the empty-transfer fee input; any other option hides it without
        // clearing its text.
        if (null == emptyTransferDialog) {
            emptyTransferDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            emptyTransferDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    emptyTransferItem = value;
                    emptyTransferView.setContentText(value.name);
                    // Uses the same YES check as bindShopInfo, so the loaded view and the live
                    // view agree.
                    if (YesNoOption.YES.equals(YesNoOption.fromValue((int)value.tag))){
                        emptyTransferFeeEdit.setVisibility(View.VISIBLE);
                    }else{
                        emptyTransferFeeEdit.setVisibility(View.GONE);
                    }

                }
            });
            List<ItemInfo> modes = new ArrayList<>();
            modes.add(new ItemInfo(getActivity().getString(YesNoOption.YES.getTextResId()), YesNoOption.YES.getValue()));
            modes.add(new ItemInfo(getActivity().getString(YesNoOption.NO.getTextResId()), YesNoOption.NO.getValue()));
            emptyTransferDialog.setItems(modes);
        }
        emptyTransferDialog.showSelected(emptyTransferItem);
    }

    /**
     * 弹出门前位置对话框
     */
    private void showPositionDialog() {
        // The position is required by validateInput; bindShopInfo always sets it after a load, so
        // only new forms need this dialog.
        if (null == positionDialog) {
            positionDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            positionDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    positionItem = value;
                    positionView.setContentText(value.name);
                }
            });
            positionDialog.setMaxHeight(360);
            positionDialog.setItems(buildPositions());
        }
        positionDialog.showSelected(positionItem);
    }

    private List<ItemInfo> buildPositions(){
        // Eight positions in fixed order, each tagged with the code that collectInput sends as
        // positionDesc.
        List<ItemInfo> modes = new ArrayList<>();
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.All.getNameResId()), StreetPositionType.All.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.Corner.getNameResId()), StreetPositionType.Corner.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.Roadside.getNameResId()), StreetPositionType.Roadside.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.Center.getNameResId()), StreetPositionType.Center.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.Cross.getNameResId()), StreetPositionType.Cross.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.Community.getNameResId()), StreetPositionType.Community.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.BaseVusiness.getNameResId()), StreetPositionType.BaseVusiness.getCode()));
        modes.add(new ItemInfo(getActivity().getString(StreetPositionType.Mall.getNameResId()), StreetPositionType.Mall.getCode()));
        return modes;
    }

    /**
     * 弹出临街情况对话框
     */
    private void showNearStreetDialog() {
        // Two options; the choice's tag becomes nearStreet, and no choice sends 0.
        if (null == nearStreetDialog) {
            nearStreetDialog = CommonManager.getInstance().getDialogFactory().createCheckDialog(activity, false, false);
            nearStreetDialog.setOnItemSelectListener(new OnItemSelectListener() {
                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo value) {
                    nearStreetView.setContentText(value.name);
                    nearStreetItem = value;
                }
            });
            List<ItemInfo> modes = new ArrayList<>();
            modes.add(new ItemInfo(getActivity().getString(StreetProximity.Yes.getNameResId()), StreetProximity.Yes.getCode()));
            modes.add(new ItemInfo(getActivity().getString(StreetProximity.No.getNameResId()), StreetProximity.No.getCode()));
            nearStreetDialog.setItems(modes);
        }
        nearStreetDialog.showSelected(nearStreetItem);
    }

    /**
     * 弹出适合业态对话框
     */
    private void showIndustryMultiDialog() {
        // Uses the business-category manager, the same source bindShopInfo uses to resolve loaded
        // ids.
        if (null == industryDialog) {
            industryDialog = CommonManager.getInstance().getDialogFactory().createSimpleDialog(activity);
            industryDialog.setDataProvider(CommonManager.getInstance().getBizCategoryManager());
            industryDialog.setCallback(new BizCategoryMultiPickerDialog.Callback() {
                @Override
                public void onConfirm(List<BizCategory> bizCategories) {
                    // Only a non-empty confirmation replaces suitIndustries and the label;
                    // confirming with nothing selected keeps the previous choice.
                    if (null != bizCategories && !bizCategories.isEmpty()) {
                        suitIndustries = bizCategories;
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0, count = bizCategories.size(); i < count; i++) {
                            BizCategory category = bizCategories.get(i);
                            builder.append(category.getName());
                            builder.append(" ");
                        }
                        suitableIndustryView.setContentText(builder.toString().trim());
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // The current list is pushed into the dialog on every show, so a loaded or earlier
        // selection appears checked.
        industryDialog.setSelectedItems(suitIndustries);
        industryDialog.show();
    }

    /**
     * 弹出选择存在设施类型对话框
     */
    private void showFacilityDialog() {
        // On first build, the option list is every FacilityType except Unknown and More, handed
        // over through setSelectedItems; updateSelection then marks propertyItems on each show.
        if (null == facilityDialog) {
            facilityDialog = CommonManager.getInstance().getDialogFactory().createMultiSelectDialog(activity);
            facilityDialog.setListener(new MultiSelectDialog.OnMultiSelectListener() {
                @Override
                public void onConfirm(List<ItemInfo> items) {
                    // Unlike the industry dialog, any confirmation replaces propertyItems, even an
                    // empty one, which then sends "" from collectInput.
                    propertyItems = items;
                    StringBuilder builder = new StringBuilder();
                    boolean isParking = false; //有无停车位
                    boolean isOutDoor = false; //是否有户外场地
                    for (int i = 0, count = items.size(); i < count; i++) {
                        ItemInfo item = items.get(i);
                        builder.append(item.name);
                        builder.append(" ");
                        // Parking shows the carport count and OutdoorArea shows the outdoor area;
                        // hiding them leaves their text, but collectInput sends those counts only
                        // while the facility is selected.
                        if (FacilityType.Parking.getCode() == (int)items.get(i).tag) {
                            //显示车位数
                            isParking = true;
                        }

                        if (FacilityType.OutdoorArea.getCode() == (int)items.get(i).tag) {
                                //显示户外场地数
                                isOutDoor = true;
                        }
                    }
                    if (isParking) {
                        carportCountEdit.setVisibility(View.VISIBLE);
                    } else {
                        carportCountEdit.setVisibility(View.GONE);
                    }
                    if (isOutDoor) {
                        outShopAreaEdit.setVisibility(View.VISIBLE);
                    } else {
                        outShopAreaEdit.setVisibility(View.GONE);
                    }

                    propertyView.setContentText(builder.toString().trim());
                }
            });
            facilityDialog.setListMaxHeight(298);
            List<ItemInfo> items = new ArrayList<>();
            // Options follow the enum's declaration order.
            FacilityType[] types = FacilityType.values();
            for (FacilityType type : types) {
                if (!type.equals(FacilityType.Unknown) && !type.equals(FacilityType.More)) {
                    ItemInfo item = new ItemInfo(FacilityType.getName(activity,type.getCode()), type.getCode());
                    items.add(item);
                }
            }
            facilityDialog.setSelectedItems(items);
        }
        // propertyItems may be null on a new form.
        facilityDialog.updateSelection(propertyItems);
        facilityDialog.show();
    }

    /**
     * Routes each returned screen by request code and checks the matching result code and non-null
     * data first, so cancelled screens change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The description screen returns its title, which picks the target; it must equal the
        // strings passed to openEditDesc in onClick, or the text is dropped.
        if (RequestCode.EDIT_DESC == requestCode) {
            //编辑内容返回
            if (RequestCode.EDIT_DESC_RESULT == resultCode && null != data) {
                String title = data.getStringExtra(ExtraKeys.titleKey);
                String description = data.getStringExtra(ExtraKeys.descriptionKey);
                if ("转让内容".equals(title)) {
                    transferContentText=description;
                    transferContentView.setContentText(description);
                } else if ("转让原因".equals(title)) {
                    transferReasonText=description;
                    transferReasonView.setContentText(description);
                }
            }
        } else if (CommonConstants.addressMapRequestCode == requestCode) {
            //地址设置成功
            if (Activity.RESULT_OK == resultCode && null != data) {
                // The district id defaults to 0, and longitude and latitude to 0 when absent from
                // the result.
                String cityName = data.getStringExtra(CommonConstants.cityNameKey);
                String areaName = data.getStringExtra(CommonConstants.areaNameKey);
                String districtName = data.getStringExtra("district");
                String address = data.getStringExtra(CommonConstants.addressKey);
                int districtId = data.getIntExtra("district_id", 0);
                double longitude = data.getDoubleExtra(CommonConstants.longitudeKey, 0);
                double latitude = data.getDoubleExtra(CommonConstants.latitudeKey, 0);

                // The district, point and raw address are stored even if the address is empty, so
                // collectInput and a reopened map use the new values.
                district = CommonManager.getInstance().getDistrictManager().getDistrictCollections(districtId);
                location = new GeoPoint(longitude, latitude);
                this.address = address;
                // The label becomes city+area+district+address, e.g. "X"+"Y"+"Z"+"No.5" gives
                // "XYZNo.5"; an empty address leaves the previous label.
                if (!TextUtils.isEmpty(address)) {
                    addressView.setContentText(cityName+areaName+districtName+address);
                }
            }
        }else if (RequestCode.BASE_INFO == requestCode){
            // Each sub-screen returns a serialized bean that updates its part of publishInfo;
            // collectInput later writes the main-form fields over the same holder parts.
            if(RequestCode.BASE_INFO_RESULT == resultCode && null != data){
                //基本信息返回值
                ShopDetailInfoBean shopDetailInfoBean=(ShopDetailInfoBean)data.getSerializableExtra("ShopDetailInfoBean");
                publishInfo.setShopDetailBase(shopDetailInfoBean);
            }
        }else if(RequestCode.LEASE_INFO == requestCode){
            if(RequestCode.LEASE_INFO_RESULT == resultCode && null != data){
                //租赁信息返回值
                ShopDetailInfoBean shopDetailInfoBean=(ShopDetailInfoBean)data.getSerializableExtra("ShopDetailInfoBean");
                publishInfo.setRentDetails(shopDetailInfoBean);
            }
        }else if(RequestCode.BUSINESS_INFO == requestCode){
            if(RequestCode.BUSINESS_INFO_RESULT == resultCode && null != data){
                //经营信息返回值
                ShopDetailInfoBean shopDetailInfoBean=(ShopDetailInfoBean)data.getSerializableExtra("ShopDetailInfoBean");
                publishInfo.setOperateDetails(shopDetailInfoBean);
            }
        }else if(RequestCode.BUILD_INFO == requestCode){
            // The build-info bean replaces the holder's own, but collectInput then sets address,
            // district, point, position and the other main-form fields on it.
            if(RequestCode.BUILD_INFO_RESULT == resultCode && null != data){
                //物业信息返回值
                ShopBuildInfoBean shopBuildInfoBean=(ShopBuildInfoBean)data.getSerializableExtra("ShopBuildInfoBean");
                publishInfo.setBuildInfo(shopBuildInfoBean);
            }
        }


    }

    /**
     * Always consumes back and asks to confirm abandoning the form, in edit mode too.
     */
    @Override
    public boolean handleBack() {
        final MerchantConfirmDialog dialog = CommonManager.getInstance().getDialogFactory().createConfirmDialog(getActivity());
        dialog.setMessage("是否放弃本次创建？");
        dialog.setListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogInterface dialogInterface, int which) {
                // Only the negative button finishes the activity; any other button just closes the
                // dialog and keeps the form.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    finishActivity();
                }
            }
        });
        dialog.show();
        return true;
    }

}
