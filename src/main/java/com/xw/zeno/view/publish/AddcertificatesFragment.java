/*
 * Edits a single certificate record. onCreate restores a CertificatesBean from the intent extras
 * or the saved state. createContentView injects the views, copies the bean's fields into them and
 * wires the clicks. The title bar's confirm button writes the widgets back into the bean and
 * passes it to PublishNavigator to be added or updated. The type comes from a lazily built
 * InputSelectDialog offering fixed options or free text, and is held in selectedType. Permission
 * scope and other content are edited on a separate description screen; its result returns through
 * onActivityResult and is matched by the title string sent from onClick.
 */
package com.xw.zeno.view.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.util.InputUtils;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.constant.CertificateType;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.ItemInfo;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.InputSelectDialog;
import com.xw.common.widget.dialog.OnItemSelectListener;
import com.xw.common.widget.photochooser.versionfour.PhotoGalleryFlowLayout;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.PublishNavigator;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;
import com.xw.zeno.protocolbean.shop.CertificatesBean;

import java.util.ArrayList;
import java.util.List;

public class AddcertificatesFragment extends BaseViewFragment implements View.OnClickListener {
    @InjectView(id = R.id.pgf)
    PhotoGalleryFlowLayout photoGallery;

    @InjectView(id = R.id.lltv_certificates_type)
    LeftLabelTextView certificatesType;

    @InjectView(id = R.id.llet_certificates_num)
    LeftLabelEditText certificatesNum;

    @InjectView(id = R.id.llet_principal_name)
    LeftLabelEditText principalName;

    @InjectView(id = R.id.llet_address)
    LeftLabelEditText address;

    @InjectView(id = R.id.lltv_permission_scope)
    LeftLabelTextView permissionScope;

    @InjectView(id = R.id.lltv_other_info)
    LeftLabelTextView otherInfo;

    private FragmentActivity activity;
    private InputSelectDialog typeDialog;
    /**
     * Current type choice: the tag holds the numeric type code, and free-text entries use tag 0;
     * null means nothing has been chosen, which blocks confirm.
     */
    private ItemInfo selectedType;
    /**
     * Null when adding a new certificate; onNavigationClick creates it on confirm.
     */
    private CertificatesBean certificatesBean;
    /**
     * Full permission-scope text; confirm reads this field rather than the label, which is limited
     * to one line.
     */
    private String allowRange;
    private String otherContent;

    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker iMarker, IOperationInfo iOperationInfo, IDataFillable iDataFillable, Bundle bundle) {

    }

    @Override
    public void onLoad(IMarker iMarker, IOperationInfo iOperationInfo, ModelOperationBean modelOperationBean, Bundle bundle) {

    }

    @Override
    public void onViewInitialized(View view, Bundle bundle, Object o) {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getIntentBundle();
        if (bundle != null) {
            // Intent extras are read first and saved state second, so after recreation the saved
            // bean replaces the one passed in.
            certificatesBean = (CertificatesBean) bundle.getSerializable("certificates_bean");
        }
        if (savedInstanceState != null) {
            certificatesBean = (CertificatesBean) savedInstanceState.getSerializable("certificates_bean");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads, so the working bean survives recreation.
        outState.putSerializable("certificates_bean", certificatesBean);
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo info = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_confirm);
        info.title("添加证件");
        info.leftItem.leftIconRes = R.drawable.zeno_ic_close;
        return info;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the base class decides where the view is attached.
        View view = inflater.inflate(R.layout.zeno_frag_add_certificates, null);
        initViews(view);
        // Must run after initViews, because it needs the injected fields and replaces the empty
        // photo list set there.
        fillFromBean();
        bindClickListeners();
        return view;
    }

    private void initViews(View view) {
        ViewInjector.inject(this, view);

        // The gallery accepts at most 3 photos.
        photoGallery.setMaxCount(3);
        photoGallery.setPrivate(true);
        photoGallery.setFirstButtonVisibility(View.GONE);
        // Starts the gallery with an empty list so it has one even when the bean carries no
        // photos.
        photoGallery.setUploadedItems(new ArrayList<ImgUploadItemImpl>());

        certificatesNum.setMaxLength(30);
        principalName.setMaxLength(30);
        address.setMaxLength(50);

        permissionScope.setMaxLines(1);
        otherInfo.setMaxLines(1);
    }

    private void fillFromBean() {
        if (certificatesBean != null) {
            // A positive type is a known code whose name is looked up in CertificateType;
            // otherwise a non-empty name is treated as a custom type with tag 0; if neither holds,
            // selectedType stays null and confirm will ask for a type.
            if (certificatesBean.type > 0) {
                selectedType = new ItemInfo(CertificateType.getName(activity, certificatesBean.type), true, certificatesBean.type);
                certificatesType.setContentText(CertificateType.getName(activity, certificatesBean.type));
            } else if (!TextUtils.isEmpty(certificatesBean.name)) {
                selectedType = new ItemInfo(certificatesBean.name, 0);
                certificatesType.setContentText(certificatesBean.name);
            }

            if (!TextUtils.isEmpty(certificatesBean.code)) {
                certificatesNum.setContentText(certificatesBean.code);
            }

            if (!TextUtils.isEmpty(certificatesBean.mainName)) {
                principalName.setContentText(certificatesBean.mainName);
            }

            if (!TextUtils.isEmpty(certificatesBean.address)) {
                address.setContentText(certificatesBean.address);
            }

            if (!TextUtils.isEmpty(certificatesBean.allowRange)) {
                allowRange = certificatesBean.allowRange;
                permissionScope.setContentText(allowRange);
            }

            if (!TextUtils.isEmpty(certificatesBean.otherContent)) {
                otherContent = certificatesBean.otherContent;
                otherInfo.setContentText(otherContent);
            }

            // Each stored photo is turned into an upload item from its URL and file id so the
            // gallery shows it among its uploaded items.
            if (certificatesBean.photoList != null && !certificatesBean.photoList.isEmpty()) {
                ArrayList<ImgUploadItemImpl> items = new ArrayList<>();
                ImgUploadItemImpl item;
                for (PhotoInfo p : certificatesBean.photoList) {
                    item = new ImgUploadItemImpl(p.getUrl(), p.getFileId());
                    items.add(item);
                }
                photoGallery.setUploadedItems(items);
            }
        }

    }

    private void bindClickListeners() {
        certificatesType.setOnClickListener(this);
        permissionScope.setOnClickListener(this);
        otherInfo.setOnClickListener(this);
    }

    @Override
    protected boolean onNavigationClick(View v, int source) {
        boolean result;
        if (TitleBarItem.ID_12 == source) {// 确定
            // The type is the only required field; the text fields may be left empty.
            if (selectedType == null) {
                showTip("请选择证件类型");
                result = false;
            } else {
                if (certificatesBean == null) {
                    certificatesBean = new CertificatesBean();
                }
                // Custom types carry tag 0, so they are saved as type 0, and their typed text is
                // kept only in name.
                certificatesBean.type = ((Integer) selectedType.tag);
                // The name is read from the label, so for a known type it is the localized option
                // name.
                certificatesBean.name = certificatesType.getContent().trim();
                certificatesBean.code = certificatesNum.getContent().trim();
                certificatesBean.mainName = principalName.getContent().trim();
                certificatesBean.address = address.getContent().trim();

                // Null or empty text is stored as "", so these two fields are never null after
                // confirm.
                if (!TextUtils.isEmpty(allowRange)) {
                    certificatesBean.allowRange = allowRange;
                } else {
                    certificatesBean.allowRange = "";
                }

                if (!TextUtils.isEmpty(otherContent)) {
                    certificatesBean.otherContent = otherContent;
                } else {
                    certificatesBean.otherContent = "";
                }

                // Only the gallery's successful items are stored, replacing the bean's previous
                // photos.
                certificatesBean.setPhotos(photoGallery.getSuccessItems());
                // A positive id marks an existing record, which is updated; any other id means a
                // new record is added.
                if (certificatesBean.id > 0) {
                    PublishNavigator.getInstance().updateCertificates(certificatesBean);
                } else {
                    PublishNavigator.getInstance().addCertificates(certificatesBean);
                }

                // The keyboard is hidden before the page closes.
                InputUtils.hideKeyboard(getActivity(), certificatesNum);
                finishPage();
                result = true;
            }
        } else {
            result = super.onNavigationClick(v, source);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == certificatesType) {
            showTypePicker();
        } else if (v == permissionScope) {
            // The title passed here is the string onActivityResult compares to decide which field
            // the returned text belongs to.
            PublishNavigator
                    .getInstance()
                    .openEditDesc(
                            this,
                            "许可范围",
                            "请填写许可范围",
                            allowRange,
                            300,
                            0,
                            true);
        } else if (v == otherInfo) {
            PublishNavigator
                    .getInstance()
                    .openEditDesc(
                            this,
                            "其他内容",
                            "请填写其他内容",
                            otherContent,
                            100,
                            0,
                            true);
        }
    }


    private void showTypePicker() {
        if (typeDialog == null) {
            // Created once and reused; its listeners and option list are set only on this first
            // call.
            typeDialog = CommonManager.getInstance().getDialogFactory().createAlertDialog(activity, true, true);
            typeDialog.setOnItemSelectListener(new OnItemSelectListener() {

                @Override
                public void onItemSelected(DialogInterface dialog, int which, long id, ItemInfo item) {
                    // Picking a listed option keeps that option's ItemInfo, so its tag carries the
                    // type code.
                    selectedType = item;
                    certificatesType.setContentText(item.name);
                }
            });
            typeDialog.setOnConfirmListener(new InputSelectDialog.InputConfirmListener() {

                @Override
                public void onConfirm(DialogInterface dialog, String content) {
                    // Confirming empty custom text keeps the previous selection.
                    if (TextUtils.isEmpty(content))
                        return;

                    // A custom type gets tag 0, which fillFromBean later recognises through the
                    // name branch.
                    selectedType = new ItemInfo(content, 0);
                    certificatesType.setContentText(content);
                }
            });
            typeDialog.setHint("自定义");
            typeDialog.setMaxLength(20);
            List<ItemInfo> items = buildTypeOptions();
            typeDialog.setItems(items);
        }
        // The dialog is opened with the current choice preselected every time.
        typeDialog.showWithSelection(selectedType);
    }

    /**
     * Builds the eight fixed options, each with its localized name and its CertificateType code as
     * the tag.
     */
    private List<ItemInfo> buildTypeOptions() {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        items.add(new ItemInfo(getActivity().getString(CertificateType.Business.getNameResId()), CertificateType.Business.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Tax.getNameResId()), CertificateType.Tax.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Organization.getNameResId()), CertificateType.Organization.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Hygiene.getNameResId()), CertificateType.Hygiene.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Safety.getNameResId()), CertificateType.Safety.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Catering.getNameResId()), CertificateType.Catering.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Food.getNameResId()), CertificateType.Food.getCode()));
        items.add(new ItemInfo(getActivity().getString(CertificateType.Liquor.getNameResId()), CertificateType.Liquor.getCode()));
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode.REQUEST_EDIT_ITEM == requestCode) {
            // Results other than an OK carrying data leave both fields unchanged.
            if (RequestCode.RESULT_EDIT_OK == resultCode && data != null) {
                String title = data.getStringExtra(ExtraKeys.titleKey);
                String desc = data.getStringExtra(ExtraKeys.descriptionKey);
                // Both description editors share one request code, so the returned title decides
                // the target; any other title is ignored.
                if ("许可范围".equals(title)) {
                    allowRange = desc;
                    permissionScope.setContentText(allowRange);
                } else if ("其他内容".equals(title)) {
                    otherContent = desc;
                    otherInfo.setContentText(otherContent);
                }
            }
        }
    }
}
