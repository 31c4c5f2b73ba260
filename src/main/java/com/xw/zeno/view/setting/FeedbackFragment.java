/*
 * Feedback form with a type choice, a text box with a live character count, and a submit button on
 * the right of the title bar. createContentView injects the views, checks the opinion type by
 * default and attaches the count watcher. Pressing submit checks that a type is chosen and the
 * text is not blank, then shows the loading state. The activity captured in onCreate is later used
 * by the confirm-dialog listener to open a contact.
 */
package com.xw.zeno.view.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.injection.view.ViewInjector;
import com.injection.view.annotation.field.InjectView;
import com.xw.base.util.ContactUtil;
import com.xw.base.model.TitleBarInfo;
import com.xw.base.model.TitleBarItem;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.XWEditText;
import com.xw.common.widget.dialog.OnButtonClickListener;
import com.xw.fwcore.data.ModelOperationBean;
import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IMarker;
import com.xw.fwcore.interfaces.IOperationInfo;
import com.xw.zeno.R;
import com.xw.zeno.base.BaseViewFragment;

public class FeedbackFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * Set in onCreate; confirmDialog reads it, so it is only valid after onCreate has run.
     */
    private FragmentActivity activity;
    @InjectView(id = R.id.rg_type)
    RadioGroup typeGroup;
    @InjectView(id = R.id.et_feedback)
    XWEditText feedbackInput;
    @InjectView(id = R.id.tv_count)
    TextView countText;
    @InjectView(id = R.id.rb_opinion)
    RadioButton opinionButton;
    @InjectView(id = R.id.rb_accuse)
    RadioButton accuseButton;
    @InjectView(id = R.id.rb_other)
    RadioButton otherButton;
    public final String tag = "FeedbackFragment";
    private String contactInfo;

    @Override
    protected void registerActions() {

    }

    @Override
    public void onLoadBean(IMarker marker,
                           IOperationInfo operationInfo,
                           IDataFillable dataFillable,
                           Bundle arg) {

    }

    @Override
    public void onLoad(IMarker marker,
                       IOperationInfo operationInfo,
                       ModelOperationBean mob,
                       Bundle arg) {
    }

    @Override
    public TitleBarInfo createTitleBarInfo() {
        TitleBarInfo titleBarInfo = CommonManager.getInstance().getTitleBarFactory().createRightTextTitleBar(getActivity(), R.string
                .xw_feedback_submit);
        titleBarInfo.title(R.string.zeno_my_feedback);
        return titleBarInfo;
    }

    @Override
    public void onViewInitialized(View rootView, Bundle savedInstanceState, Object uiControl) {
        showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.zeno_frag_feedback, null);
        bindViews(mainView);
        // Checking the opinion button up front means getSelectedType normally returns 0 rather
        // than -1.
        selectDefaultType();
        bindTextWatcher();
        return mainView;
    }

    private void bindViews(View mainView) {
        ViewInjector.inject(this, mainView);
    }

    private void selectDefaultType() {
        opinionButton.toggle();
    }

    private void bindTextWatcher() {
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are ignored: typing "
                // hi " shows 2.
                countText.setText("" + s.toString().trim().length());
            }
        });
    }

    @Override
    protected boolean onNavigationClick(View v, int id) {
        boolean isDealEvent = false;

        // Only the right title-bar button is handled; it reports the event as consumed whether or
        // not validation passes, while other ids return false so the caller can handle them.
        if (TitleBarItem.RIGHT_BUTTON_ID == id) {
            if(validateInput()) {
                showLoading();
            }
            isDealEvent = true;
        }

        return isDealEvent;
    }

    /**
     * Checks in order and shows a toast for the first problem found: no type, then blank text
     * after trimming. Returns true only when both checks pass.
     */
    private boolean validateInput() {
        int type = getSelectedType();
        if(type == -1) {
            showToast("请选择类型");
        } else if(TextUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            showToast("请填写内容");
        } else {
            return true;
        }
        return false;
    }

    private int getSelectedType() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which leaves the result at
        // -1.
        int checkId = typeGroup.getCheckedRadioButtonId();
        int returnType = -1; //0为意见 1为指控 2为其他
        if(checkId != -1) {
            try {
                // The checked view is matched by reference against the three injected buttons; a
                // checked id belonging to any other view leaves the result at -1.
                View checkView = typeGroup.findViewById(checkId);
                if(checkView == opinionButton) {
                    returnType = 0;
                } else if(checkView == accuseButton) {
                    returnType = 1;
                } else if(checkView == otherButton) {
                    returnType = 2;
                }
            } catch (Exception e) {
                // Any exception while looking up the view is printed and the type stays -1.
                e.printStackTrace();
            }
        }
        return returnType;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dialog button handler: only the negative button acts, passing the stored contact info to
     * ContactUtil.open with the activity captured in onCreate.
     */
    protected OnButtonClickListener confirmDialog =  new OnButtonClickListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_NEGATIVE) {
                ContactUtil.open(activity, contactInfo);
            }
        }
    };
}
