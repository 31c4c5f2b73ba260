/*
 * Shows one shop's detail page. onCreate reads the shop id from the activity bundle or from saved
 * state, and onViewInitialized asks ShopNavigator for the detail. onLoadBean passes the returned
 * ShopInfoHolder to fillViews, which fills the photo banner, the label/value lists, the team
 * flows, the facilities and the service icons, and hides each section that has nothing to show.
 * Scrolling fades the title bar in over the first 250 dp and swaps white icons for red ones.
 * Clicks go through one onClick switch keyed on view id, and per-item listeners find their bean
 * through a view tag.
 */
package com.xw.zeno.view.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.adapter.MutableItemAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.InputUtils;
import com.xw.base.util.PhoneUtils;
import com.xw.base.view.CustomToast;
import com.xw.common.constant.CommonConstants;
import com.xw.common.constant.FacilityType;
import com.xw.common.constant.ShopServiceType;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.ExpandableTextView;
import com.xw.common.widget.FlowLayout;
import com.xw.common.widget.NoScrollGridView;
import com.xw.common.widget.NoScrollListView;
import com.xw.common.widget.NumberIndicatorPhotoPager;
import com.xw.common.widget.dialog.MessageDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.common.widget.dialog.ServiceProvideDialog;
import com.xw.common.widget.dialog.ShopDetailRecordDialog;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.BuildingPropertyController;
import com.xw.zeno.controller.DocumentController;
import com.xw.zeno.controller.EditHistoryController;
import com.xw.zeno.controller.PeopleMessageNavigator;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.controller.ShopNavigator;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.g.shop.ShopInfoHolder;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocolbean.shop.CertificatesBean;
import com.xw.zeno.protocolbean.shop.PersonnelInfoBean;
import com.xw.zeno.protocolbean.shop.ShopBuildInfoBean;
import com.xw.zeno.protocolbean.shop.ShopCollectionItemBean;
import com.xw.zeno.protocolbean.shop.ShopDetailInfoBean;
import com.xw.zeno.widget.ObservableScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** 
 * 店铺详情Fragment
 */
public class ShopDetailFragment extends BaseViewFragment implements
View.OnClickListener,ObservableScrollView.ScrollViewListener {
	
	/**
	 * Title bar whose background alpha onScrollChanged sets: fully transparent at the top of the
	 * page and fully opaque past titleThreshold.
	 */
	@InjectView(id = R.id.llayout)
	private RelativeLayout titleLayout;
	/**
	 * Line under the title bar; it fades with the same alpha as titleLayout.
	 */
	@InjectView(id = R.id.line)
	private View divider;
	/**
	 * Second copy of the shop name, shown in the title bar; its text alpha follows the scroll, so
	 * it is invisible while the page is at the top.
	 */
	@InjectView(id = R.id.tv_bar_title)
	private TextView titleText2;
	@InjectView(id = R.id.iv_back)
    private ImageView backButton;
	@InjectView(id = R.id.iv_collect)
    private ImageView collectButton;
	/**
	 * Opens the publishing screen for this shop; onClick checks login and a permission key first.
	 */
	@InjectView(id = R.id.iv_edit_record)
	private ImageView editRecordButton;
    @InjectView(id = R.id.scrollView)
    private ObservableScrollView scrollView;
    @InjectView(id = R.id.rl_photos)
    private RelativeLayout photosLayout;
    /**
     * Photo pager filled from shopDetail.photoList, with main images moved to the front by
     * fillViews.
     */
    @InjectView(id = R.id.zeno_vpi_banner)
    private NumberIndicatorPhotoPager photoBanner;
    @InjectView(id = R.id.tv_title)
    private TextView shopNameText;
    /**
     * Shop description; initViews sets it to collapse after 5 lines, and fillViews hides it when
     * the description is empty.
     */
    @InjectView(id = R.id.ex_tv_describe)
    private ExpandableTextView describeText;
    /**
     * Each of these lists takes a fresh FieldRow adapter on every fillViews call, so rows from an
     * earlier load are replaced, not added to.
     */
    @InjectView(id = R.id.nsl_fundamental)
	private NoScrollListView fundamentalList;
    @InjectView(id = R.id.nsl_rent)
    private NoScrollListView rentList;
    @InjectView(id = R.id.nsl_business)
    private NoScrollListView businessList;
    @InjectView(id = R.id.nsl_transfer)
    private NoScrollListView transferList;
    /**
     * Service icons. showProvideServices reaches them by array position 1 to 9 in this order,
     * which matches the ShopServiceType order in getServiceTypes.
     */
    @InjectView(id = R.id.iv_ser_swipe_card)
    private ImageView swipeCardIcon;
    @InjectView(id = R.id.iv_ser_alipay)
    private ImageView alipayIcon;
    @InjectView(id = R.id.iv_ser_wechat)
    private ImageView wechatIcon;
    @InjectView(id = R.id.iv_ser_box)
    private ImageView boxIcon;
    @InjectView(id = R.id.iv_ser_wifi)
    private ImageView wifiIcon;
    @InjectView(id = R.id.iv_ser_reseve)
    private ImageView reserveIcon;
    @InjectView(id = R.id.iv_ser_take_out_food)
    private ImageView takeOutIcon;
    @InjectView(id = R.id.iv_ser_invoice)
    private ImageView invoiceIcon;
    @InjectView(id = R.id.iv_ser_hand_invoice)
    private ImageView handInvoiceIcon;
    @InjectView(id = R.id.iv_ser_help)
    private ImageView helpIcon;
    @InjectView(id = R.id.nsl_build)
    private NoScrollListView buildList;
    @InjectView(id = R.id.nsgv_property)
    private NoScrollGridView propertyGrid;
    /**
     * Facility section; fillViews shows it only when getFacilityTypes returns at least one type.
     */
    @InjectView(id = R.id.llayout_mating_facility)
    private LinearLayout matingFacilityLayout;
    @InjectView(id = R.id.ll_operate_time)
    private LinearLayout operateTimeLayout;
    @InjectView(id = R.id.tv_content_operate_time)
    private TextView operateTimeText;
    @InjectView(id = R.id.ll_out_sale)
    private LinearLayout outSaleLayout;
    @InjectView(id = R.id.tv_content_out_sale)
    private TextView outSaleText;
    @InjectView(id = R.id.ll_contact_telephone)
    private LinearLayout telephoneLayout;
    @InjectView(id = R.id.tv_content_mobile)
    private TextView mobileText;
    @InjectView(id = R.id.iv_mobile)
    private ImageView mobileIcon;
    /**
     * Tapping this row opens the service dialog, but only when getServiceTypes is non-empty.
     */
    @InjectView(id = R.id.ll_provide_service)
	private LinearLayout provideServiceLayout;
    @InjectView(id = R.id.tv_addres_location)
    private TextView addressText;
    /**
     * Row that opens the building detail; fillViews hides it when hasBuildInfo returns false.
     */
    @InjectView(id = R.id.ll_more)
    private LinearLayout moreLayout;
    @InjectView(id = R.id.ll_certificates)
    private LinearLayout certificatesLayout;
    @InjectView(id = R.id.ll_boss)
    private LinearLayout bossLayout;
    @InjectView(id = R.id.tv_boss)
    private TextView bossText;
    @InjectView(id = R.id.ll_partner)
    private LinearLayout partnerLayout;
    @InjectView(id = R.id.ll_employee)
    private LinearLayout employeeLayout;
    @InjectView(id = R.id.ll_rent_info)
    private LinearLayout rentInfoLayout;
    @InjectView(id = R.id.ll_business_data_info)
    private LinearLayout businessInfoLayout;
    @InjectView(id = R.id.ll_transfer_shop_info)
    private LinearLayout transferInfoLayout;
    /**
     * Wraps the certificate, boss, partner and employee sections; fillViews hides it as a whole
     * only when all four lists are empty.
     */
    @InjectView(id = R.id.ll_certificate_team_info)
    private LinearLayout teamInfoLayout;
    /**
     * This field is bound to the same view id as addressText. fillViews sets the text through
     * addressText, and the click listener is attached through locationText.
     */
    @InjectView(id = R.id.tv_addres_location)
    private TextView locationText;
    @InjectView(id = R.id.tv_edit_history_btn)
    private TextView editHistoryButton;
    
    /**
     * Chip containers; fillViews clears each one and then adds one TextView per bean, with the
     * bean stored as a tag.
     */
    @InjectView(id = R.id.fl_certificate)
    private FlowLayout certificateFlow;
    @InjectView(id = R.id.fl_partner)
    private FlowLayout partnerFlow;
    @InjectView(id = R.id.fl_employee)
    private FlowLayout employeeFlow;
    
    /**
     * Built on the first tap and reused after that, so its items are the service types that
     * existed when it was first shown.
     */
    private ServiceProvideDialog serviceDialog;
    /**
     * Built once by showRecordDialog from the shopDetail present at that moment; later loads do
     * not rebuild its rows.
     */
    private ShopDetailRecordDialog recordDialog;
    
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque; set from
     * 250 dp in computeTitleThreshold.
     */
    private int titleThreshold;
	/**
	 * Non-null when the user's collection list holds this shop. It picks the solid or hollow heart
	 * and decides whether a collect tap sends unfavorite or favorite.
	 */
	private ShopCollectionItemBean collectionItem;
    /**
     * Null until the first detail load. Click handlers such as the collect button and the record
     * dialog read its id.
     */
    private ShopDetailInfoBean shopDetail;
	/**
	 * Building data from the holder; getFacilityTypes, hasBuildInfo and the location and "more"
	 * taps all read it.
	 */
	private ShopBuildInfoBean buildInfo;
	
	/**
	 * The last scroll offset. fillViews and onLoadBean read it to choose white icons at the top
	 * and red icons once scrolled.
	 */
	private int scrollY=0;
	/**
	 * Stays -1 until a bundle supplies an id; it is then sent with the detail request, the edit
	 * screens and edit history.
	 */
	private int shopId=-1;
    /**
     * Set by fillViews once a holder arrives; onScrollChanged checks it before touching the title
     * bar.
     */
    private boolean collected=false;
    /**
     * Start empty so the size checks work before any load; fillViews replaces them with the
     * holder's lists, which may be null.
     */
    private List<CertificatesBean> certificates=new ArrayList<CertificatesBean>();
    private List<PersonnelInfoBean> bosses=new ArrayList<PersonnelInfoBean>();
    private List<PersonnelInfoBean> partners=new ArrayList<PersonnelInfoBean>();
    private List<PersonnelInfoBean> employees=new ArrayList<PersonnelInfoBean>();
	/**
	 * Raw facility codes parsed by getFacilityTypes; the full array goes to openShopFacilities
	 * even when the grid shows only five cells.
	 */
	private int[] facilityCodes=new int[0];
    
    /**
     * Takes the shop id from the common activity bundle. A saved state then overrides it, so a
     * re-created page reloads the same shop.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivityIntent();
		if (intent != null) {
			Bundle bundle = intent
					.getBundleExtra(CommonConstants.commonActivityBundleKey);
			if (bundle != null) {
				shopId = bundle.getInt(ExtraKeys.shopIdKey);
			}
		}
		if (savedInstanceState != null) {
			// Bundle.getInt returns 0 when the key is absent, so a saved state without the key
			// yields id 0, not -1.
			shopId = savedInstanceState.getInt(ExtraKeys.shopIdKey);
		}
		super.resetTitleBar();
	}

	/**
	 * Saves shopId so that onCreate can read it back after the fragment is re-created.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ExtraKeys.shopIdKey, shopId);
	}
	
    /**
     * Shows the loading state and requests the detail. The reply comes back through onLoadBean on
     * success or onLoad on failure, both registered for Shop_Detail in registerActions.
     */
    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState,
            Object data) {
        showLoading();
		ShopNavigator
        .getInstance().requestShopDetail(shopId);
    	InputUtils.hideSoftInput(getActivity(), scrollView);
    }

    /**
     * Every view id handled here is registered in bindListeners; ids without a case fall through
     * to default and do nothing.
     */
    @Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.tv_title:
			showRecordDialog();
			break;
		case R.id.iv_back:
			super.finishPage();
			break;
        // Three outcomes: a logged-in user holding the permission key opens publishing, a
        // logged-in user without it gets a toast, and anyone else is sent to login. Each break
        // leaves the switch.
        case R.id.iv_edit_record:
        	if (UserNavigator.getInstance().getUserSession().isLogin()) {
        		if(UserNavigator.getInstance().getUserSession().getPermissions().containsKey("10000102")){
                	PublishNavigator
                	.getInstance().openInformationPublish(getActivity(), shopId);
                	break;
        		}
            	CustomToast.getInstance().showShort("您暂无编辑店铺权限");
                break;
            }
            UserNavigator
            .getInstance().openLogin(getActivity());
			break;
		case R.id.tv_edit_history_btn:
			EditHistoryController.getInstance().openEditHistory(getActivity(), shopId);
			break;
        case R.id.iv_mobile:
            callShopPhone();
            break;
        case R.id.ll_provide_service:
            // getServiceTypes builds a new list on each call, so the check and showServiceDialog
            // each parse the service codes again.
            if (getServiceTypes() != null && getServiceTypes().size() > 0) {
                showServiceDialog();
            }
            break;
        case R.id.tv_boss:
			// Only the first boss can be opened. bossText is made visible only when bosses is
			// non-empty and that first entry has a name.
			openPersonnel(1, bosses.get(0));
			break;
        case R.id.tv_addres_location:
			// Passes the building's geo point and address to the location screen; buildInfo comes
			// from the last detail load.
			ShopNavigator
			.getInstance().openShopLocation(getActivity(), buildInfo.getGeoPoint(),buildInfo.address);
        	break;
        case R.id.ll_more:
        	openBuildDetail();
			break;	
        case R.id.iv_collect:
            // Logged-in users toggle the favorite: an existing collectionItem sends unfavorite,
            // otherwise favorite. onLoadBean handles both replies; anyone not logged in is sent to
            // login.
            if (UserNavigator.getInstance().getUserSession().isLogin()) {
                if (collectionItem != null) {
                	showLoading();
                	ShopNavigator
                	.getInstance().requestUnfavoriteShop(shopDetail.id);
                } else {
                	showLoading();
                	ShopNavigator
                	.getInstance().requestFavoriteShop(0,
                			shopDetail.id);
                }
                break;
            }
            UserNavigator
            .getInstance().openLogin(getActivity());
            break;
        default:
            break;
        }
	}

	/**
	 * 查看证书
	 * @param certificate
	 */
	private void openCertificate(CertificatesBean certificate) {
		// 证书跳转到证书详情界面
		DocumentController.getInstance().openDocument(getActivity(),certificate);
	}
	
	/**
	 * 查看人员信息
	 * @param type
	 * @param personnel
	 */
	private void openPersonnel(int type,PersonnelInfoBean personnel){
		// Types 1 (boss) and 2 (partner) map to mode 1, and anything else, such as 3 for
		// employees, maps to mode 2. For example, an employee tap passes 3 and opens mode 2.
		PeopleMessageNavigator.getInstance().openPeopleMessage(getActivity(),
				(type == 1 || type == 2 ? 1 : 2), personnel);
	}
	
	/**
	 * 查看楼盘详情
	 */
	private void openBuildDetail() {
		// 楼盘跳转到楼盘详情界面
		BuildingPropertyController.getInstance().openBuildingProperty(getActivity(), buildInfo);
	}
	
    /**
     * 显示档案记录Dialog
     */
    private void showRecordDialog() {
        // The rows are the record id, the fixed category "店铺", and the update and create times,
        // each time added only when its string is non-empty.
        if (recordDialog == null) {
        	recordDialog = new ShopDetailRecordDialog(getActivity());
        	RecordAdapter adapter = new RecordAdapter(getActivity());
			List<FieldRow> items=new ArrayList<FieldRow>();
			items.add(new FieldRow("记录编号：", String.valueOf(shopDetail.id)));
			items.add(new FieldRow("所属分类：", "店铺"));
        	if(!TextUtils.isEmpty(shopDetail.getUpdateTimeStr(getActivity()))){
    			items.add(new FieldRow("最近更新时间：", shopDetail.getUpdateTimeStr(getActivity())));
    		}
        	if(!TextUtils.isEmpty(shopDetail.getCreateTimeStr(getActivity()))){
    			items.add(new FieldRow("创建时间：", shopDetail.getCreateTimeStr(getActivity())));
    		}
        	adapter.setItems(items);
        	recordDialog.setAdapter(adapter);
        }
    	recordDialog.show();
    }

    /**
     * 显示服务弹窗
     */
    private void showServiceDialog() {
        // Created and filled only on the first call; later calls only show the existing dialog.
        if (serviceDialog == null) {
            serviceDialog = new ServiceProvideDialog(getActivity());
            ServiceAdapter adapter = new ServiceAdapter(getActivity());
            adapter.setItems(getServiceTypes());
            serviceDialog.setAdapter(adapter);
        }
        serviceDialog.show();
    }
	
	/**
	 * initViews must run before bindListeners and computeTitleThreshold, because view injection
	 * fills the fields those steps use.
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, so the root's layout params come from whatever later adds it.
		View view = inflater.inflate(R.layout.zeno_frag_shop_detail, null);
		initViews(view);
		bindListeners();
		computeTitleThreshold();
		return view;
	}

	/**
	 * Fixes the fade distance in pixels so onScrollChanged can compare it directly with the scroll
	 * offset.
	 */
	private void computeTitleThreshold() {
		// 标题透明/不透明临界大小
		titleThreshold = dpToPx(250);
	}

	/**
	 * Adds 0.5 before the int cast to round to the nearest pixel. For example, 250 dp at density
	 * 2.75 gives 687.5 + 0.5 = 688.
	 */
	private int dpToPx(float dp) {
		// 获取屏幕密度
		float density = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * This fragment is the listener for all fixed views; the certificate, partner, employee and
	 * facility cells get their own listeners when they are built.
	 */
	private void bindListeners() {
        scrollView.setScrollViewListener(this);
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        editRecordButton.setOnClickListener(this);
        mobileIcon.setOnClickListener(this);
        provideServiceLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        bossText.setOnClickListener(this);
        shopNameText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        editHistoryButton.setOnClickListener(this);
	}

	private void initViews(View view) {
		ViewInjector.inject(this, view);
		// 描述折叠设置
        describeText.setCollapseMaxLine(5);
        describeText.getContentTextView().setTextColor(getResources().getColor(R.color.xw_color_gray3));
        describeText.getContentTextView().setTextSize(16);
        describeText.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        describeText.getChangeButton().setTextColor(Color.rgb(0, 145, 222));
        describeText.getChangeButton().setTextSize(16);
        describeText.getChangeButton().setBackgroundColor(getResources().getColor(R.color.xw_transparent));
        describeText.setExpandString(R.string.xw_expand_all);
        describeText.setShouldCollapse(true);
	}

	/**
	 * <br>Description:填充视图
	 * @param shopInfo void
	 */
	private void fillViews(ShopInfoHolder shopInfo){
		// Visibility of moreLayout; it drops to GONE at the end when hasBuildInfo returns false.
		int visibility=View.VISIBLE;
		// A null holder leaves the page untouched, so fields from an earlier load stay in place.
		if (null != shopInfo) {
			// Replaces the shared fields with the new holder's data; the list fields may become
			// null here, which is why later checks test for null.
			shopDetail=shopInfo.getShopDetail();
			certificates=shopInfo.getCertificates();
			bosses=shopInfo.getBosses();
			partners=shopInfo.getStaff();
			employees=shopInfo.getEmployees();
			buildInfo=shopInfo.getBuildInfo();
			shopNameText.setText(shopDetail.getShopNameStr());
			titleText2.setText(shopDetail.getShopNameStr());
			// Looks for a collection entry whose shopId equals this shop's id. collectionItem is
			// reset first, so a shop that is no longer in the list ends with null. The heart's
			// colour follows the current scroll band.
			if (shopInfo!=null&&shopInfo
					.getCollections()!=null&&shopInfo.getCollections().size()>0) {
				collectionItem=null;
				for(int i=0,size=shopInfo.getCollections().size();i<size;i++){
					if(((ShopCollectionItemBean) shopInfo.getCollections().get(i))
							.shopId==shopDetail.id){
						collectionItem=(ShopCollectionItemBean) shopInfo.getCollections().get(i);
						if(collectionItem!=null){
							collected=true;
							if(scrollY<=0){
								collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_white_solid);
							}else
								collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_red_solid);
						}else{
							collected=false;
							if(scrollY<=0){
								collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_white);
							}else
								collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_red);
						}
					}
				}
			}
			collected=true;
			//头图
			photosLayout.setVisibility(View.VISIBLE);
			photoBanner.getIndicatorView().setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.xw_ic_indicator_photo, 0, 0, 0);
			// Main images (mainImg > 0) go to index 0 and the others are appended. Photos [A,
			// B(main), C] give [A], then [B, A], then [B, A, C].
			List<String> urlList=new ArrayList<String>();
			if(null !=shopDetail 
					&& shopDetail.photoList != null
					&& shopDetail.photoList.size() > 0) {
				for(int i=0,size=shopDetail.photoList.size();i<size;i++){
					//将首图置于首位
					if(shopDetail.photoList.get(i).mainImg>0){
						urlList.add(0,shopDetail.photoList.get(i).url);
					}else
					   urlList.add(shopDetail.photoList.get(i).url);
				}
			}
			photoBanner.setUrlsDefaultImage(urlList);
			photoBanner.setVisibility(View.VISIBLE);
			//基本信息
            List<FieldRow> fundamentalItems=new ArrayList<FieldRow>();
            if(!TextUtils.isEmpty(shopDetail.getBrandNameStr())){
            	fundamentalItems.add(new FieldRow("品牌名称", shopDetail.getBrandNameStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getBranchShopStr())){
            	fundamentalItems.add(new FieldRow("分店名", shopDetail.getBranchShopStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateModeStr(getActivity()))){
            	fundamentalItems.add(new FieldRow("运营模式", shopDetail.getOperateModeStr(getActivity())));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateIndustryStr())){
            	fundamentalItems.add(new FieldRow("经营行业", shopDetail.getOperateIndustryStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getDecorateGradeStr(getActivity()))){
            	fundamentalItems.add(new FieldRow("装修档次", shopDetail.getDecorateGradeStr(getActivity())));
            }
            if(!TextUtils.isEmpty(shopDetail.getOpenDateStr(getActivity()))){
            	fundamentalItems.add(new FieldRow("开业时间", shopDetail.getOpenDateStr(getActivity())));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateStatusStr(getActivity()))){
            	fundamentalItems.add(new FieldRow("经营状态", shopDetail.getOperateStatusStr(getActivity())));
            }
            BasicFieldAdapter bfAdapter = new BasicFieldAdapter(getActivity());
            bfAdapter.setItems(fundamentalItems);
            fundamentalList.setAdapter(bfAdapter);
            //联系电话
            if(!TextUtils.isEmpty(shopDetail.getMobileStr())){
            	telephoneLayout.setVisibility(View.VISIBLE);
                mobileText.setText(shopDetail.getMobileStr());
            }else{
            	telephoneLayout.setVisibility(View.GONE);
            }
            //外卖电话
            if(!TextUtils.isEmpty(shopDetail.getOutSaleMobileStr())){
            	outSaleLayout.setVisibility(View.VISIBLE);
                outSaleText.setText(shopDetail.getOutSaleMobileStr());
            }else{
            	outSaleLayout.setVisibility(View.GONE);
            }
            //营业时间
            String time=shopDetail.getOperateTimeStr().trim();
            if(!TextUtils.isEmpty(time)){
            	operateTimeLayout.setVisibility(View.VISIBLE);
                operateTimeText.setText(time);
            }else{
            	operateTimeLayout.setVisibility(View.GONE);
            }      
            //租金信息
            List<FieldRow> rentItems=new ArrayList<FieldRow>();
            if(!TextUtils.isEmpty(shopDetail.getShopRentStr())){
            	rentItems.add(new FieldRow("店铺租金", shopDetail.getShopRentStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getRentPayModeStr())){
            	rentItems.add(new FieldRow("支付方式", shopDetail.getRentPayModeStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getRentIsIncreaseStr())){
            	rentItems.add(new FieldRow("是否递增", shopDetail.getRentIsIncreaseStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getRentIncreaseNumStr())){
            	rentItems.add(new FieldRow("递增幅度", shopDetail.getRentIncreaseNumStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getDepositModeStr())){
            	rentItems.add(new FieldRow("押金", shopDetail.getDepositModeStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getRentContractBeginDateStr(getActivity()))){
            	rentItems.add(new FieldRow("租约起始期", shopDetail.getRentContractBeginDateStr(getActivity())));
            }
            if(!TextUtils.isEmpty(shopDetail.getRentContractMonthsStr())){
            	rentItems.add(new FieldRow("租期", shopDetail.getRentContractMonthsStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getRentContractRemainMonthsStr())){
            	rentItems.add(new FieldRow("剩余合同期", shopDetail.getRentContractRemainMonthsStr()));
            }
            RentFieldAdapter adapter=new RentFieldAdapter(getActivity());
            adapter.setItems(rentItems);
            rentList.setAdapter(adapter);
			// The list is built in this method, so it is never null here; the section hides only
			// when no rent row was added.
			if(rentItems!=null&&rentItems.size()==0){
				rentInfoLayout.setVisibility(View.GONE);
			}else
				rentInfoLayout.setVisibility(View.VISIBLE);
			//经营数据
            List<FieldRow> operateItems=new ArrayList<FieldRow>();
            if(!TextUtils.isEmpty(shopDetail.getOperatePriceStr())){
            	operateItems.add(new FieldRow("客单价", shopDetail.getOperatePriceStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateDayVolumeStr())){
            	operateItems.add(new FieldRow("日均营业额", shopDetail.getOperateDayVolumeStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateConsumerStr())){
            	operateItems.add(new FieldRow("消费人群", shopDetail.getOperateConsumerStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateBestTimesStr())){
            	operateItems.add(new FieldRow("最旺时段", shopDetail.getOperateBestTimesStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateNumInRoomStr())){
            	operateItems.add(new FieldRow("日均堂食量", shopDetail.getOperateNumInRoomStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateOutSaleNumStr())){
            	operateItems.add(new FieldRow("日均外卖量", shopDetail.getOperateOutSaleNumStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateVipNumStr())){
            	operateItems.add(new FieldRow("会员数", shopDetail.getOperateVipNumStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getOperateVipModeStr(getActivity()))){
            	operateItems.add(new FieldRow("会员类型", shopDetail.getOperateVipModeStr(getActivity())));
            }
            OperateFieldAdapter op=new OperateFieldAdapter(getActivity());
            op.setItems(operateItems);
            businessList.setAdapter(op);
			if(operateItems!=null&&operateItems.size()==0){
				businessInfoLayout.setVisibility(View.GONE);
			}else
				businessInfoLayout.setVisibility(View.VISIBLE);
            
			//转让信息
            List<FieldRow> transferItems=new ArrayList<FieldRow>();
            if(!TextUtils.isEmpty(shopDetail.getTransferStatusStr(getActivity()))){
            	transferItems.add(new FieldRow("转让状态", shopDetail.getTransferStatusStr(getActivity())));
            }
            if(!TextUtils.isEmpty(shopDetail.getTransferFeeStr())){
            	transferItems.add(new FieldRow("转让费", shopDetail.getTransferFeeStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getTransferCanFaceStr())){
            	transferItems.add(new FieldRow("可否面议", shopDetail.getTransferCanFaceStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getTransferCanEmptyStr())){
            	transferItems.add(new FieldRow("可否空转", shopDetail.getTransferCanEmptyStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getTransferFaceFeeStr())){
            	transferItems.add(new FieldRow("空转转让费", shopDetail.getTransferFaceFeeStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getTransferContentStr())){
            	transferItems.add(new FieldRow("转让内容", shopDetail.getTransferContentStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getTransferReasonStr())){
            	transferItems.add(new FieldRow("转让原因", shopDetail.getTransferReasonStr()));
            }
            TransferFieldAdapter tr=new TransferFieldAdapter(getActivity());
            tr.setItems(transferItems);
            transferList.setAdapter(tr);
			if(transferItems!=null&&transferItems.size()==0){
				transferInfoLayout.setVisibility(View.GONE);
			}else
				transferInfoLayout.setVisibility(View.VISIBLE);
			
			//证书及队伍
			if(certificates!=null&&certificates.size()==0
					&&bosses!=null&&bosses.size()==0
					&&partners!=null&&partners.size()==0
					&&employees!=null&&employees.size()==0){
				teamInfoLayout.setVisibility(View.GONE);
			}else
				teamInfoLayout.setVisibility(View.VISIBLE);
			//证书
            if (certificates != null && certificates.size()>0){
            	certificatesLayout.setVisibility(View.VISIBLE);
            	certificateFlow.setVisibility(View.VISIBLE);
            	certificateFlow.removeAllViews();
				for(int i=0;i<certificates.size();i++){
	                TextView tv=new TextView(getActivity());
                    tv.setText(certificates.get(i).name);
                    tv.setTextColor(getResources().getColor(R.color.zeno_color_default));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                    tv.setTag(com.xw.zeno.R.id.xw_data_item, certificates.get(i));
                    tv.setOnClickListener(certificateClickListener);
                    certificateFlow.addView(tv);
				}
            }else{
            	certificateFlow.setVisibility(View.GONE);
            	certificatesLayout.setVisibility(View.GONE);
            }
            //老板
            if (bosses != null && bosses.size()>0){
            	if(!TextUtils.isEmpty(bosses.get(0).getTextName())){
            		bossText.setText(bosses.get(0).getTextName());
            		bossLayout.setVisibility(View.VISIBLE);
            		bossText.setVisibility(View.VISIBLE);
            	}else
            		bossLayout.setVisibility(View.GONE);
            }else{
            	bossLayout.setVisibility(View.GONE);
			}
            //合伙人
            if (partners != null && partners.size()>0){
            	partnerLayout.setVisibility(View.VISIBLE);
            	partnerFlow.setVisibility(View.VISIBLE);
            	partnerFlow.removeAllViews();
				for(int i=0;i<partners.size();i++){
	                TextView tv=new TextView(getActivity());
                    tv.setText(partners.get(i).getTextName());
                    tv.setTextColor(getResources().getColor(R.color.zeno_color_default));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                    tv.setTag(com.xw.zeno.R.id.xw_data_item, partners.get(i));
                    tv.setOnClickListener(partnerClickListener);
                    partnerFlow.addView(tv);
				}
            }else{
            	partnerFlow.setVisibility(View.GONE);
            	partnerLayout.setVisibility(View.GONE);
            }
            //员工
            if (employees != null && employees.size()>0){
            	employeeLayout.setVisibility(View.VISIBLE);
            	employeeFlow.setVisibility(View.VISIBLE);
            	employeeFlow.removeAllViews();
				for(int i=0;i<employees.size();i++){
	                TextView tv=new TextView(getActivity());
                    tv.setText(employees.get(i).getTextName());
                    tv.setTextColor(getResources().getColor(R.color.zeno_color_default));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                    tv.setTag(com.xw.zeno.R.id.xw_data_item, employees.get(i));
                    tv.setOnClickListener(employeeClickListener);
                    employeeFlow.addView(tv);
				}
            }else{
            	employeeFlow.setVisibility(View.GONE);
            	employeeLayout.setVisibility(View.GONE);
            }
            
			// The address text comes from shopDetail.buildVo, while a tap on it opens the location
			// from buildInfo.
			if(shopDetail.buildVo != null&&!TextUtils.isEmpty(shopDetail.buildVo.address)){
				addressText.setVisibility(View.VISIBLE);
			    addressText.setText(shopDetail.buildVo.address);
			}else
				addressText.setVisibility(View.GONE);
            
			//楼盘详情
            List<FieldRow> buildItems=new ArrayList<FieldRow>();
            if(!TextUtils.isEmpty(shopDetail.getPositionDescriptionStr(getActivity()))){
            	buildItems.add(new FieldRow("方位描述", shopDetail.getPositionDescriptionStr(getActivity())));
            }
            if(!TextUtils.isEmpty(shopDetail.getNearStreetStr())){
            	buildItems.add(new FieldRow("是否临街", shopDetail.getNearStreetStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getSuitIndustryStr())){
            	buildItems.add(new FieldRow("适合经营", shopDetail.getSuitIndustryStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getDoorWideStr())){
            	buildItems.add(new FieldRow("门宽", shopDetail.getDoorWideStr()));
            }
            if(!TextUtils.isEmpty(shopDetail.getBuildAreaStr())){
            	buildItems.add(new FieldRow("建筑面积", shopDetail.getBuildAreaStr()));
            }
            BuildFieldAdapter bu=new BuildFieldAdapter(getActivity());
            bu.setItems(buildItems);
            buildList.setAdapter(bu);
            
            //配套设施
            int num=getFacilityTypes().size();
            if(num>0){
            	matingFacilityLayout.setVisibility(View.VISIBLE);
				FacilityAdapter facilityAdapter = new FacilityAdapter(
						getActivity());
                facilityAdapter.setItems(getFacilityTypes());
                propertyGrid.setAdapter(facilityAdapter);

            }else{
            	matingFacilityLayout.setVisibility(View.GONE);
            }
            
            //描述
            if(!TextUtils.isEmpty(shopDetail.getDescriptionStr())){
            	describeText.setVisibility(View.VISIBLE);
			describeText.setContentText(shopDetail.getDescriptionStr());
            }else{
            	describeText.setVisibility(View.GONE);
            }
            
            //服务
            showProvideServices(shopDetail.getProvideServiceArray());
            // moreLayout stays VISIBLE unless hasBuildInfo finds no meaningful building field.
            if(!hasBuildInfo()){
            	//无楼盘信息
            	visibility=View.GONE;
            }
            moreLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * <br>Description:展示服务图片
	 * @param services void
	 */
	private void showProvideServices(List<String> services){
		// Each code is parsed as an index into serviceViews and must be a decimal integer from 0
		// to 9. Index 0 is null, so code "0" shows no icon. For example, ["2","5"] shows
		// alipayIcon and wifiIcon. Icons are only ever made visible here.
		if(services!=null&&services.size()>0){
		ImageView[] serviceViews={null,swipeCardIcon,alipayIcon,
				wechatIcon,boxIcon,wifiIcon,reserveIcon,takeOutIcon,invoiceIcon,handInvoiceIcon};
        	provideServiceLayout.setVisibility(View.VISIBLE);
		    for(int i=0,size= services.size();i<size;i++){
			   if(serviceViews[Integer.valueOf(services.get(i))]!=null)
			    serviceViews[Integer.valueOf(services.get(i))].setVisibility(View.VISIBLE);
		    }
		}else
			provideServiceLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 拨打店铺电话
	 */
	private void callShopPhone() {
	    // Opens the dialog only when shopDetail exists and its raw mobile field is non-empty; the
	    // dialog message puts the number on a new line.
	    if (shopDetail != null && !TextUtils.isEmpty(shopDetail.mobile)) {
	        MessageDialog dialog = CommonManager.getInstance().getDialogFactory().createMessageDialog(getActivity());
	        dialog.setMessage("\n" + shopDetail.mobile);
	        dialog.setButtons(getString(R.string.zeno_search_advanced_abolish),
                    getString(R.string.zeno_shop_detail_call));
	        dialog.setOnButtonClickListener(dialogListener);
	        dialog.show();
	    }
	}
	
	/**
	 * 弹窗监听
	 */
    private OnButtonClickListener dialogListener = new OnButtonClickListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Dials only when the dialog reports BUTTON_NEGATIVE; every other button just closes
            // the dialog with no call.
            if (which == DialogInterface.BUTTON_NEGATIVE ) {
                PhoneUtils.callPhone(getActivity(), shopDetail.mobile);
            }
        }
    };

    /**
     * 相关配套布局设施点击监听
     */
	private View.OnClickListener facilityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FacilityType tag = (FacilityType) v
					.getTag(R.id.xw_data_item);
			if (tag != null) {
				ShopNavigator
				.getInstance().openShopFacilities(getActivity(),facilityCodes);
			}
		}
	};
	
	 /**
	  * 证书Item 监听
	  */
	private View.OnClickListener certificateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the CertificatesBean stored by fillViews; views without a tag are
			// ignored.
			CertificatesBean tag = (CertificatesBean) v
					.getTag(R.id.xw_data_item);
			if (tag != null) {
				openCertificate(tag);
			}
		}
	};
	
	 /**
	  * 合伙人Item 监听
	  */
	private View.OnClickListener partnerClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Type 2 maps to mode 1 in openPersonnel, the same mode as the boss.
			PersonnelInfoBean tag = (PersonnelInfoBean) v
					.getTag(R.id.xw_data_item);
			if (tag != null) {
				openPersonnel(2, tag);
			}
		}
		
	};
	
	 /**
	  * 员工Item 监听
	  */
	private View.OnClickListener employeeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Type 3 maps to mode 2 in openPersonnel.
			PersonnelInfoBean tag = (PersonnelInfoBean) v
					.getTag(R.id.xw_data_item);
			if (tag != null) {
				openPersonnel(3,tag);
			}
			
		}
	};
	
	@Override
	protected void registerActions() {
		super.registerControllerAction(ShopNavigator
				.getInstance(), ApiAction.Shop_Detail,ApiAction.Favorite_Shop,
                ApiAction.Un_Favorite_Shop,ApiAction.Shop_UpdatePublishInfo);
        super.registerControllerAction(PublishNavigator
				.getInstance(), ApiAction.Shop_UpdatePublishInfo);
	}
	
	@Override
    public void onLoadBean(IMarker marker,IOperationInfo info,IDataFillable data, Bundle bundle) {
		// Once the detail is filled, the content shows.
		if (ApiAction.Shop_Detail.equalsAction(info)) {
				// The holder cast holds only for Shop_Detail replies, which is why this branch is
				// checked first.
				fillViews((ShopInfoHolder) data);
                showContent();
                hideLoading();
		}else if(ApiAction.Favorite_Shop.equalsAction(info)){
			// Hides the loading state for the toast, then shows it again before refreshView;
			// collectionItem is not set here and is expected to come from the next fillViews.
			hideLoading();
			showToast("收藏成功");
			showLoading();
			refreshView();
		}else if(ApiAction.Un_Favorite_Shop.equalsAction(info)){
			// Clears collectionItem at once and shows the hollow heart for the current scroll
			// band, so the icon changes before refreshView runs.
			collectionItem=null;
			hideLoading();
			showToast("取消收藏成功");
			showLoading();
            if(scrollY<=0){
            	collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_white);
            }else
            	collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_red);
			refreshView();
		}else if(ApiAction.Shop_UpdatePublishInfo.equalsAction(info)){
			refreshView();
		}
	}

    @Override
    public void onLoad(IMarker marker,IOperationInfo info,ModelOperationBean operation, Bundle bundle) {
        if (ApiAction.Shop_Detail.equalsAction(info)) {
            hideLoading();
            showToast(operation.getValue());
        }else if(ApiAction.Favorite_Shop.equalsAction(info)){
            hideLoading();
            showToast(operation.getValue());
        }else if(ApiAction.Un_Favorite_Shop.equalsAction(info)){
            hideLoading();
            showToast(operation.getValue());
        }
    }
	
	/**
	 * <br>Description:获取相关设施类型
	 * @return List<FacilityType>
	 */
	public List<FacilityType> getFacilityTypes(){
		List<FacilityType> typeList= new ArrayList<FacilityType>();
		if(buildInfo!=null&&!TextUtils.isEmpty(buildInfo.propertyMatch)){	
			String[] types=buildInfo.propertyMatch.split(",");
			FacilityType[] typeArr=new FacilityType[]{FacilityType.Unknown,FacilityType.NakedFlame,FacilityType.UpperHose,FacilityType.Downcomer,FacilityType.V380
					,FacilityType.SmokePipeline,FacilityType.SewagePipeline,FacilityType.Elevator,FacilityType.CentralAirConditioning
					,FacilityType.Network,FacilityType.Heating,FacilityType.NaturalGas,FacilityType.Parking,FacilityType.OutdoorArea,FacilityType.More};
			if(types!=null&&types.length>0){
			// facilityCodes is rewritten only when propertyMatch is non-empty; otherwise it keeps
			// the codes from an earlier call.
			facilityCodes=new int[types.length];
			for(int i=0,size=types.length;i<size;i++){
				facilityCodes[i]=Integer.valueOf(types[i]);
				typeList.add(typeArr[Integer.valueOf(types[i])]);
			}
			}
		}
		// With exactly five types the fifth is also replaced by More. The returned subList is a
		// view of the longer list.
		if(typeList.size()>4){
			typeList.set(4, FacilityType.More);
			typeList=typeList.subList(0, 5);
		}
		return typeList;
	}
	
	/**
	 *  <br>Description:获取当前服务类型
	 *  @return List<ShopServiceType> 
	 */
	public List<ShopServiceType> getServiceTypes(){
		List<ShopServiceType> typeList= new ArrayList<ShopServiceType>();	
		if(shopDetail!=null&&shopDetail.getProvideServiceArray()!=null&&shopDetail.getProvideServiceArray().size()>0){
			ShopServiceType[] typeArr=new ShopServiceType[]{ShopServiceType.Unknown,ShopServiceType.Card,ShopServiceType.Alipay,ShopServiceType.Wechat,ShopServiceType.Parlor
					,ShopServiceType.Wifi,ShopServiceType.reservation,ShopServiceType.TakeOut,ShopServiceType.PrintInvoice
					,ShopServiceType.HandwritingInvoice};
			for(int i=0,size=shopDetail.getProvideServiceArray().size();i<size;i++){
				typeList.add(typeArr[Integer.valueOf((String) shopDetail.getProvideServiceArray().get(i))]);
			}
		}
		return typeList;
	}
	
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Scroll events are ignored until fillViews sets collected, so scrolling before the data
		// arrives leaves the title bar as it is.
		if(collected){
			// Three bands: y ≤ 0 means a transparent bar with white icons. Up to titleThreshold,
			// alpha = 255·y/threshold; with a threshold of 500 and y = 125 that is 63.75, cast to
			// 63. Beyond the threshold the bar is opaque with red icons. Icons change only in the
			// outer bands.
			this.scrollY=y;
			if (y <= 0) {// 滚动到最顶部
				backButton.setImageResource(R.drawable.zeno_titlebarbtn_back_normal);
                if(collectionItem!=null){
                	collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_white_solid);
                }else
		        	collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_white);
				titleText2.setTextColor(Color.argb(0, 66, 66, 66));
				titleLayout.setBackgroundColor(Color.argb(0, 251, 251, 251));
				divider.setBackgroundColor(Color.argb(0, 0xd9, 0xd9,0xd9));
			} else if (y > 0 && y <= titleThreshold) {// 滚动中
				float scale = (float) y / titleThreshold;
				float alpha = (255 * scale);
				titleText2.setTextColor(Color.argb((int) alpha, 66, 66, 66));// 42 黑色
				titleLayout.setBackgroundColor(Color.argb((int) alpha, 251,251, 251));
				divider.setBackgroundColor(Color.argb((int) alpha, 0xd9, 0xd9,0xd9));
			} else {// 非透明区
				backButton.setImageResource(R.drawable.zeno_titlebarbtn_back_red);
                if(collectionItem!=null){
                	collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_red_solid);
                }else
				    collectButton.setImageResource(R.drawable.zeno_ic_collect_heart_red);
				titleText2.setTextColor(Color.argb(255, 66, 66, 66));
				titleLayout.setBackgroundColor(Color.argb(255, 251, 251, 251));
				divider.setBackgroundColor(Color.argb(255, 0xd9, 0xd9,0xd9));
			}
		}
	}
	
	/**
	 * Returns false when buildInfo is null or when every listed field is zero, empty or
	 * non-positive; an ownerIdentity of "0" counts as empty. Any one set field makes it true.
	 */
	public boolean hasBuildInfo(){
		//无楼盘信息
		if(buildInfo==null||(buildInfo.propertyCatNum==0&&buildInfo.propertyOutArea==0
				&&buildInfo.parentProperty==0&&TextUtils.isEmpty(buildInfo.parentPropertyName)
				&&TextUtils.isEmpty(buildInfo.suitIndustry)&&TextUtils.isEmpty(buildInfo.unsuitIndustry)
				&&(buildInfo.useArea==null||buildInfo.useArea.compareTo(new BigDecimal(0)) <= 0)
				&&(buildInfo.height==null||buildInfo.height.compareTo(new BigDecimal(0)) <= 0)
				&&TextUtils.isEmpty(buildInfo.floor)&&buildInfo.floorNum==0
				&&(buildInfo.width==null||buildInfo.width.compareTo(new BigDecimal(0)) <= 0)
				&&(buildInfo.deep==null||buildInfo.deep.compareTo(new BigDecimal(0)) <= 0)
				&&buildInfo.rent==0&&buildInfo.waterFee==0&&buildInfo.electricityFee==0
				&&buildInfo.propertyFee==0&&buildInfo.gasFee==0&&buildInfo.warmAirFee==0
				&&buildInfo.shape==0&&buildInfo.propertyRight==0&&buildInfo.risk==0
                &&TextUtils.isEmpty(buildInfo.riskDescription)&&(TextUtils.isEmpty(buildInfo.ownerIdentity)||"0".equals(buildInfo.ownerIdentity))
				)){
			return false;
		}	
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		resetTitleBar();
		refreshView();
	}
	
	
	/**
	 * Label/value pair rendered by every row adapter below; label is the display caption and value
	 * the formatted text.
	 */
	private class FieldRow{
		String label;
		String value;
		public FieldRow(String label,String value){
			this.label=label;
			this.value=value;
		}
	}
	
	/**
	 * Same convert logic as the field adapters, but it uses the record-dialog item layout.
	 */
	public class RecordAdapter extends MutableItemAdapter<FieldRow>{

		public RecordAdapter(Context context) {
			super(context, null,
					R.layout.zeno_layout_shop_detail_record_list_item);
		}

		@Override
		public void convert(ViewHolder holder, FieldRow item) {
			TextView label = holder.findView(R.id.tv_label);
			TextView content = holder.findView(R.id.tv_content);
			// An empty label hides its TextView, so only the value shows in that row.
			if (TextUtils.isEmpty(item.label)) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			label.setText(item.label);
			content.setText(item.value);
		}
	}
	
	/**
	 * Shows each service's icon and text resource in the service dialog grid.
	 */
	public class ServiceAdapter
    extends MutableItemAdapter<ShopServiceType> {

		public ServiceAdapter(Context context) {
			super(context, null, R.layout.zeno_layout_shop_ser_grid_item);
		}

		@Override
		public void convert(ViewHolder holder, ShopServiceType item) {
			ImageView iconView = holder.findView(R.id.iv);
			TextView titleView = holder.findView(R.id.tv);
			iconView.setImageResource(item.getIconResId());
			titleView.setText(item.getTextResId());
		}
    }
	
	/**
	 * Facility grid cells; only the More cell is tagged and clickable, so the other cells ignore
	 * taps.
	 */
	public class FacilityAdapter
    extends MutableItemAdapter<FacilityType> {

        public FacilityAdapter(Context context) {
            super(context, null, R.layout.zeno_layout_shop_mating_grid_item);
        }

        @Override
        public void convert(ViewHolder holder, FacilityType item) {
            ImageView iconView = holder.findView(R.id.iv);
            TextView titleView = holder.findView(R.id.tv);
            iconView.setImageResource(item.getIconResId());
            titleView.setText(item.getNameResId());
            if (item.equals(FacilityType.More)) {
                titleView.setTag(R.id.xw_data_item, item);
                iconView.setTag(R.id.xw_data_item, item);
                titleView.setOnClickListener(facilityClickListener);
                iconView.setOnClickListener(facilityClickListener);
            }
        }

    }
	
	/**
	 * Building rows; the same convert as the other field adapters on the shared field item layout.
	 */
	public class BuildFieldAdapter extends MutableItemAdapter<FieldRow>{

		public BuildFieldAdapter(Context context) {
			super(context, null,
					R.layout.zeno_layout_shop_detail_field_item);
		}

		@Override
		public void convert(ViewHolder holder, FieldRow item) {
			TextView label = holder.findView(R.id.tv_label);
			TextView content = holder.findView(R.id.tv_content);
			if (TextUtils.isEmpty(item.label)) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			label.setText(item.label);
			content.setText(item.value);
		}
	}
	
	/**
	 * Transfer rows; the same convert as the other field adapters.
	 */
	public class TransferFieldAdapter extends MutableItemAdapter<FieldRow>{

		public TransferFieldAdapter(Context context) {
			super(context, null,
					R.layout.zeno_layout_shop_detail_field_item);
		}

		@Override
		public void convert(ViewHolder holder, FieldRow item) {
			TextView label = holder.findView(R.id.tv_label);
			TextView content = holder.findView(R.id.tv_content);
			if (TextUtils.isEmpty(item.label)) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			label.setText(item.label);
			content.setText(item.value);
		}
	}
	
	/**
	 * Business data rows; the same convert as the other field adapters.
	 */
	public class OperateFieldAdapter extends MutableItemAdapter<FieldRow>{

		public OperateFieldAdapter(Context context) {
			super(context, null,
					R.layout.zeno_layout_shop_detail_field_item);
		}

		@Override
		public void convert(ViewHolder holder, FieldRow item) {
			TextView label = holder.findView(R.id.tv_label);
			TextView content = holder.findView(R.id.tv_content);
			if (TextUtils.isEmpty(item.label)) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			label.setText(item.label);
			content.setText(item.value);
		}
	}
	
	/**
	 * Rent rows; the same convert as the other field adapters.
	 */
	public class RentFieldAdapter extends MutableItemAdapter<FieldRow>{

		public RentFieldAdapter(Context context) {
			super(context, null,
					R.layout.zeno_layout_shop_detail_field_item);
		}

		@Override
		public void convert(ViewHolder holder, FieldRow item) {
			TextView label = holder.findView(R.id.tv_label);
			TextView content = holder.findView(R.id.tv_content);
			if (TextUtils.isEmpty(item.label)) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			label.setText(item.label);
			content.setText(item.value);
		}
	}
	
	/**
	 * Basic information rows; the same convert as the other field adapters.
	 */
	public class BasicFieldAdapter extends MutableItemAdapter<FieldRow>{

		public BasicFieldAdapter(Context context) {
			super(context, null,
					R.layout.zeno_layout_shop_detail_field_item);
		}

		@Override
		public void convert(ViewHolder holder, FieldRow item) {
			TextView label = holder.findView(R.id.tv_label);
			TextView content = holder.findView(R.id.tv_content);
			if (TextUtils.isEmpty(item.label)) {
				label.setVisibility(View.GONE);
			} else {
				label.setVisibility(View.VISIBLE);
			}
			label.setText(item.label);
			content.setText(item.value);
		}
	}
	
}
