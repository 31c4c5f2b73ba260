/*
 * Provides a general text-editing screen whose title, initial text, hint, length limit, close icon
 * and empty-allowed flag all come from the bundle in the activity intent. A character counter
 * shows "count/max" and controls whether the title bar's confirm button is enabled and which color
 * it uses. On confirm, the title and the trimmed text go back to the calling activity under
 * RequestCode.EDIT_DESC, and that activity finishes. readArguments changes titleBarConfig, so
 * createTitleBarInfo must have run before createContentView.
 */
package com.xw.zeno.view.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.InputUtils;
import com.xw.base.util.Logger;
import com.xw.common.constant.CommonConstants;
import com.xw.common.manager.CommonManager;
import com.xw.base.view.TitleBarView;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;
import com.xw.zeno.protocol.ExtraKeys;
import com.xw.zeno.protocol.RequestCode;

/**
 * 编辑描述信息
 */
public class EditDescFragment extends BaseViewFragment {

    /**
     * Both views are filled by ViewInjector.inject in bindViews.
     */
    @InjectView(id = R.id.et_desc)
    private EditText descEdit;
    @InjectView(id = R.id.tv_count)
    private TextView countView;

    private FragmentActivity activity;
    private String title;
    private String hint;
    private TitleBarInfo titleBarConfig;
    /**
     * Default close icon, replaced by a positive resource id passed under idKey.
     */
    int closeIconRes = R.drawable.zeno_ic_close;
    /**
     * Read from couldEmptyKey; when true, the confirm button stays enabled even when the text is
     * empty or too long.
     */
    private boolean editable = false;


    /**
     * Recomputes the counter and the confirm state after every change, including the setText in
     * readArguments.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCount();
        }
    };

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
    public void onViewInitialized(View view, Bundle savedInstanceState, Object codeOrReason) {
        showContent();
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        titleBarConfig = CommonManager.getInstance().getTitleBarFactory().createConfirmTitleBar(getActivity());
        // The dimmed color marks a disabled confirm; the counter switches to color_1976d2 when
        // confirm is enabled.
        titleBarConfig.rightItem.textColorRes = R.color.color_881976d2;
        titleBarConfig.leftItem.leftIconRes = closeIconRes;
        // The title bar may not exist yet at this point, in which case this call does nothing;
        // readArguments sets the real state later.
        setConfirmEnabled(false);

        return titleBarConfig;
    }

    @Override
    protected boolean onNavigationClick(View v, int id) {
        if (id == TitleBarItem.ID_RIGHT_BUTTON) {
            Logger.error("确定");
            Intent intent = new Intent();
            intent.putExtra(ExtraKeys.titleKey, title);
            // Returns the title it was opened with, together with the trimmed text.
            intent.putExtra(ExtraKeys.descriptionKey, descEdit.getText().toString().trim());
            getActivity().setResult(RequestCode.EDIT_DESC, intent);
            InputUtils.hideKeyboard(getActivity(), descEdit);
            finishActivity();
            return true;
        }
        return super.onNavigationClick(v, id);
    }

    /**
     * Does nothing when getTitleBar returns null.
     */
    private void setConfirmEnabled(boolean enabled) {
        TitleBarView titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.getRightButton().setEnabled(enabled);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zeno_frag_edit_desc, container, false);
        bindViews(view);
        bindListeners();
        // Arguments are read last because they write into injected views, and their setText must
        // reach the watcher attached in bindListeners.
        readArguments();
        return view;
    }

    private void bindViews(View view) {
        ViewInjector.inject(this, view);
        activity = getActivity();
    }

    private void bindListeners() {
        descEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Default cap of 1000 characters, replaced only by a positive maxLengthKey value.
     */
    private int maxLength = 1000;

    private void readArguments() {
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(CommonConstants.commonActivityBundleKey);
            if (bundle != null) {
                title = bundle.getString(ExtraKeys.titleKey);
                String description = bundle.getString(ExtraKeys.descriptionKey);
                // Bundle.getInt returns 0 for a missing key, so absent values fail the "> 0"
                // checks below and the defaults stay.
                int _maxLength = bundle.getInt(ExtraKeys.maxLengthKey);
                int _closeIconRes = bundle.getInt(ExtraKeys.idKey);
                if (_closeIconRes > 0) {
                    //如果有其他的图标需要显示。
                    this.closeIconRes = _closeIconRes;
                    titleBarConfig.leftItem.leftIconRes = closeIconRes;
                    applyTitleBarInfo(titleBarConfig);
                }
                this.editable = bundle.getBoolean(ExtraKeys.couldEmptyKey, false);
                if (_maxLength > 0) {
                    // maxLength is updated before setText, so the watcher already counts against
                    // the new cap.
                    this.maxLength = _maxLength;
                }
                hint = bundle.getString(ExtraKeys.hintKey);
                if (!TextUtils.isEmpty(title)) {
                    titleBarConfig.title(title);
                    applyTitleBarInfo(titleBarConfig);
                }
                if (!TextUtils.isEmpty(hint)) {
                    descEdit.setHint(hint);
                }

                if (!TextUtils.isEmpty(description)) {
                    descEdit.setText(description);
                }
            }
        }
        // The filter is installed after the initial text is set, so that text is not cut to the
        // cap. For example, 1200 characters with a cap of 1000 shows "1200/1000" and leaves
        // confirm disabled unless editable is true.
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        countView.setText(descEdit.getText().length() + "/" + maxLength);
        int initialCount = descEdit.getText().length();
        // With editable false, empty text gives a disabled confirm; with editable true, confirm is
        // enabled whatever the length.
        boolean confirmEnabled = editable || (initialCount > 0 && initialCount <= maxLength);
        setConfirmEnabled(confirmEnabled);
        titleBarConfig.rightItem.textColorRes = confirmEnabled ? R.color.color_1976d2 : R.color.color_881976d2;
        applyTitleBarInfo(titleBarConfig);
    }

    /**
     * Enables confirm for 1 to maxLength characters; outside that range the editable flag decides.
     * The color and the counter are refreshed on each call.
     */
    private void updateCount() {
        int count = descEdit.getText().length();
        if (count > 0 && count <= maxLength) {
            setConfirmEnabled(true);
            titleBarConfig.rightItem.textColorRes = R.color.color_1976d2;
            applyTitleBarInfo(titleBarConfig);
        } else {
            setConfirmEnabled(editable);
            titleBarConfig.rightItem.textColorRes = editable ? R.color.color_1976d2 : R.color.color_881976d2;
            applyTitleBarInfo(titleBarConfig);
        }

        countView.setText(count + "/" + maxLength);

    }

}
