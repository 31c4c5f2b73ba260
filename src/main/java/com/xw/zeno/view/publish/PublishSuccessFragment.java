/*
 * Shows the screen that follows a successful publish and lets the user open the published shop's
 * detail page. The shop id is read in onCreate from the intent bundle, or from the saved state
 * when the fragment is recreated, and onSaveInstanceState writes it back under the same key. The
 * title bar carries only a right-side close item, and pressing close finishes the activity.
 * Tapping the detail view opens the shop detail for the stored id and then also finishes the
 * activity.
 */
package com.xw.zeno.view.publish;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.round.RoundTextView;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.controller.ShopNavigator;

public class PublishSuccessFragment extends BaseViewFragment implements View.OnClickListener {
    private FragmentActivity activity;

    @InjectView(id = R.id.tv_detail)
    RoundTextView detailView;

    /**
     * Stays 0 when neither bundle has the key, because Bundle.getInt returns 0 for a missing key,
     * so the detail page would then be opened with id 0.
     */
    private int shopId;

    /*---------------------------------基类方法 begin-------------------------------------*/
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
    public void onViewInitialized(View view, Bundle savedInstanceState, Object extra) {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // The intent bundle is read first and the saved state second, so on recreation the saved
        // value overwrites the intent value. A fresh start has a null savedInstanceState and keeps
        // the intent value.
        Bundle extra = getIntentBundle();
        if (extra != null) {
            shopId = extra.getInt(ExtraKeys.shopIdKey);
        }
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getInt(ExtraKeys.shopIdKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the ExtraKeys.shopIdKey read in onCreate, or the id is lost on recreation.
        outState.putInt(ExtraKeys.shopIdKey, shopId);
    }
    /*---------------------------------基类方法 end---------------------------------------*/


    /**************************************************************************************
     * 初始化titleBar
     **************************************************************************************/
    @Override
    public TitleBarInfo createTitleBarInfo() {
        // The factory builds a bar whose right item is a text item labelled with the close string.
        // The title is blanked, and the left item is set to null so the bar shows no back item.
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string.zeno_close);
        titleBarInfo.setTitle("");
        titleBarInfo.leftItem = null;
        return titleBarInfo;
    }



    /**************************************************************************************
     * 内容区域布局
     **************************************************************************************/
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container. The base class decides where the returned view is placed.
        View rootView = inflater.inflate(R.layout.zeno_frag_publish_success, null);
        // Views must be injected before initViews and setListeners run, because setListeners
        // dereferences detailView.
        injectViews(rootView);

        initViews();
        setListeners();

        return rootView;
    }

    private void injectViews(View rootView) {
        ViewInjector.inject(this, rootView);
    }

    private void initViews() {

    }

    private void setListeners() {
        detailView.setOnClickListener(this);
    }


    @Override
    protected boolean onNavigationClick(View view, int navigationId) {
        boolean result = true;

        // The close id is consumed here and the method reports true. Any other id falls through to
        // the base class, and its result is returned unchanged.
        if (TitleBarItem.ID_CLOSE == navigationId) {
            finishActivity();
        }
        else {
            result = super.onNavigationClick(view, navigationId);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == detailView) {
            // The detail page is opened before this activity is finished, so the success screen
            // does not remain under the detail page when the user navigates back.
            ShopNavigator.getInstance().openShopDetail(this, shopId);
            finishActivity();
        }

    }
}
