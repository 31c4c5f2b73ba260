/*
 * Edits one text value through a single input field and a Save button in the title bar. Saving
 * trims the input and rejects empty text with a toast. Otherwise it hands the value to the
 * subclass's saveNickname when an operation is set, or returns it straight to the calling
 * activity. With an operation set, onLoadBean for that same operation counts as success and
 * finishes with the result, while onLoad for it shows the returned message. createView inflates
 * the layout and binds the field that the save path reads.
 */
package com.xw.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.base.util.InputUtils;
import com.xw.base.view.CustomToast;
import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.fwcore.view.AbsXwViewFragment;

public abstract class EditTextFragment extends AbsXwViewFragment {

    /**
     * The request this screen waits on. Null means the value is returned locally and both load
     * callbacks ignore everything.
     */
    protected IOperationInfo operation;
    protected EditText inputView;
    private String nickname;
    protected int maxLength=12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleRes(AppResources.StringRes.xw_modify_nickname);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), AppResources.StringRes.xw_save);
        titleBarInfo.title(getTitle());
        return titleBarInfo;
    }

    @Override
    protected boolean onNavigationClick(View view, int id) {
        // Only right-button clicks are consumed and routed to saving. Every other id returns
        // false.
        if (TitleBarItem.ID_RIGHT_BUTTON == id) {
            saveInput();
            return true;
        }
        return false;
    }

    private void saveInput() {
        // Trimmed first, so "  Tom " saves as "Tom" and whitespace-only input counts as empty.
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            CustomToast.getInstance().showShort(AppResources.StringRes.xw_input_nickname);
        } else {
            // Stored before either branch because finishWithResult does nothing while nickname is
            // null.
            nickname = text;
            if (operation != null) {
                saveNickname(nickname);
            } else {
                finishWithResult();
            }
        }
    }

    /**
     * Called only when operation is set. Closing the screen then depends on onLoadBean receiving
     * that same operation.
     */
    protected abstract void saveNickname(String nickname);

    private void initExtras() {


    }

    private void addInputWatcher() {
        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void bindViews(View view) {
        inputView = (EditText) view
                .findViewById(AppResources.IdResources.xw_profile_input);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutResources.xw_frag_my_profile_setting, null);
        bindViews(view);
        addInputWatcher();
        initExtras();
        return view;
    }

    @Override
    public void onLoadBean(IMarker marker, IOperationInfo operation, IDataFillable datas, Bundle extraData) {
        // The incoming operation must be non-null, since equals is called on it.
        if (this.operation != null && operation.equals(this.operation)) {
            super.hideLoading();
            CustomToast.getInstance().showShort(AppResources.StringRes.xw_modify_success);
            finishWithResult();
        }
    }

    @Override
    public void onLoad(IMarker marker, IOperationInfo operation, ModelOperationBean op, Bundle extraData) {
        if (this.operation != null && operation.equals(this.operation)) {
            super.hideLoading();
            // Shows the message from op.getValue() and keeps the screen open.
            CustomToast.getInstance().showShort(op.getValue());
        }
    }

    private final void finishWithResult() {
        if (nickname != null) {
            // The keyboard is hidden before the activity finishes. The caller reads the value
            // under EXTRA_RESULT_STRING with RESULT_OK.
            InputUtils.hideSoftInput(getActivity(), inputView);
            Intent i = new Intent();
            i.putExtra("EXTRA_RESULT_STRING", nickname);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }
}
