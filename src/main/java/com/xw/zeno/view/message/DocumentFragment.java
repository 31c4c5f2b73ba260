package com.xw.zeno.view.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.util.DisplayUtil;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.common.util.StatusBarUtils;
import com.xw.common.widget.ExpandableTextView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.controller.EditHistoryController;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocolbean.shop.CertificatesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only detail screen for one certificate; every row is filled from the bean passed in, and no
 * data is requested.
 */
public class DocumentFragment extends BaseViewFragment implements View.OnClickListener {
    private FragmentActivity activity;

    @InjectView(id = R.id.tv_document_msg_type)
    private TextView typeView;
    @InjectView(id = R.id.tv_document_msg_number)
    private TextView numberView;
    @InjectView(id = R.id.tv_document_msg_topic_name)
    private TextView topicNameView;
    @InjectView(id = R.id.tv_document_msg_address)
    private TextView addressView;
    @InjectView(id = R.id.tv_document_msg_per_range)
    private TextView perRangeView;
    @InjectView(id = R.id.extv_document_other_content)
    private ExpandableTextView otherContentView;

    @InjectView(id = R.id.ll_document_msg_img)
    private LinearLayout imageLayout;
    @InjectView(id = R.id.ll_document_msg_img_list)
    private LinearLayout imageListLayout;
    @InjectView(id = R.id.ll_document_msg_type)
    private LinearLayout typeLayout;
    @InjectView(id = R.id.ll_document_msg_number)
    private LinearLayout numberLayout;
    @InjectView(id = R.id.ll_document_msg_topic_name)
    private LinearLayout topicNameLayout;
    @InjectView(id = R.id.ll_document_msg_address)
    private LinearLayout addressLayout;
    @InjectView(id = R.id.ll_document_msg_per_range)
    private LinearLayout perRangeLayout;
    @InjectView(id = R.id.ll_document_msg_other_content)
    private LinearLayout otherContentLayout;



    private List<String> imageUrls = new ArrayList<>();

    private CertificatesBean certificate;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.zeno_document_msg, null);
        if (getActivityIntent() != null) {
            Bundle bundle = getActivityIntent().getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                // The certificate is read from the launching intent's common bundle under
                // "document_msg_key".
                certificate = (CertificatesBean) bundle.getSerializable("document_msg_key");
            }
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("document_msg_key")) {
            // This runs after the intent read, so a saved state that holds the key wins over the
            // intent extra.
            certificate = (CertificatesBean) savedInstanceState.getSerializable("document_msg_key");
        }
        // initViews ends by binding the certificate, so certificate has to be set before this
        // call.
        initViews(res);
        initData();
        return res;
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createBackTitleBar(getActivity());
        info.title(getString(R.string.document_details));
        return info;
    }

    @Override
    public void onViewInitialized(View root, Bundle savedInstanceState, Object initArgument) {
        // No controller action is registered on this screen, which is why the load callbacks below
        // are empty.
        super.showContent();
    }


    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operationInfo, IDataFillable dataFillable,
                           Bundle requestInfo) {
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operationInfo,
                       ModelOperationBean operationBean, Bundle requestInfo) {
    }

    @Override
    protected void registerActions() {
    }


    /**
     * 初始化相关数据
     */
    private void initData() {

    }

    /**
     * 初始化相关控件
     */
    private void initViews(View root) {
        ViewInjector.inject(this, root);

        activity = getActivity();
        StatusBarUtils.setStatusBarColor(activity, R.color.color_fbfbfb);
        otherContentView.setCollapseMaxLine(2);
        otherContentView.getContentTextView().setTextColor(getResources().getColor(R.color.color_424242));
        otherContentView.getContentTextView().setTextSize(16);
        otherContentView.getContentTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        otherContentView.setExpandString(R.string.xw_expand_all);
        otherContentView.getChangeButton().setTextSize(16);
        otherContentView.getChangeButton().setTextColor(getResources().getColor(R.color.color_1976d2));
        otherContentView.getChangeButton().setBackgroundColor(getResources().getColor(R.color.transparent));
        otherContentView.setShouldCollapse(false);

        bindDocumentInfo();
    }

    private void bindDocumentInfo() {
        // With no certificate, every row keeps its layout default and the image list stays empty.
        if (certificate != null) {
            // Each photo gets one 85x64 dp thumbnail, added in list order. A null or empty list
            // hides the whole image block instead.
            if (certificate.photoList!=null&&certificate.photoList.size()>0){
                for (int i = 0; i < certificate.photoList.size(); i++) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(DisplayUtil.dpToPx(85.0F),DisplayUtil.dpToPx(64.0F));
                    // The first thumbnail has no margin. Each later one gets a right margin.
                    if (i!=0){
                        layoutParams.setMargins(0,0,DisplayUtil.dpToPx(15.0F),0);
                    }
                    iv.setLayoutParams(layoutParams);
                    // The url is captured per iteration, so each click handler previews its own
                    // photo.
                    final String url=certificate.photoList.get(i).getUrl();
                    CommonManager.getInstance().getImageLoader().displayImage(iv,url);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImagePreview(url);
                        }
                    });
                    imageListLayout.addView(iv);
                }
            }else {
                imageLayout.setVisibility(View.GONE);
            }

            // Each row shows only when its field is non-null and non-empty. The text is set either
            // way, so a hidden row may hold null text.
            typeLayout.setVisibility(!TextUtils.isEmpty(certificate.name)&&!certificate.name.equals("")?View.VISIBLE:View.GONE);
            typeView.setText(certificate.name);

            numberLayout.setVisibility(!TextUtils.isEmpty(certificate.code)&&!certificate.code.equals("")?View.VISIBLE:View.GONE);
            numberView.setText(certificate.code);

            topicNameLayout.setVisibility(!TextUtils.isEmpty(certificate.mainName)&&!certificate.mainName.equals("")?View.VISIBLE:View.GONE);
            topicNameView.setText(certificate.mainName);

            addressLayout.setVisibility(!TextUtils.isEmpty(certificate.address)&&!certificate.address.equals("")?View.VISIBLE:View.GONE);
            addressView.setText(certificate.address);

            perRangeLayout.setVisibility(!TextUtils.isEmpty(certificate.allowRange)&&!certificate.allowRange.equals("")?View.VISIBLE:View.GONE);
            perRangeView.setText(certificate.allowRange);

            otherContentLayout.setVisibility(!TextUtils.isEmpty(certificate.otherContent)&&!certificate.otherContent.equals("")?View.VISIBLE:View.GONE);
            otherContentView.setContentText(certificate.otherContent);

        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The viewer always gets a one-element list with just the tapped photo. The list is reused
     * across taps and cleared first so earlier taps don't pile up.
     */
    private void showImagePreview(String url) {
        imageUrls.clear();
        imageUrls.add(url);
        EditHistoryController.getInstance().openPhotoViewer(getActivity(), imageUrls); //跳转到相册
    }
}
