/*
 * Builds an input row with a label on the left, an EditTextClear in the middle and an optional
 * unit text on the right, inflated from one layout and filled from XML attributes. Most setters
 * and getters forward directly to these inner views, mapping null or empty strings to "" or to a
 * hidden unit. Unit clicks and focus changes are relayed to callbacks that can be set at any time
 * after construction. The child views' state, including the typed text, is saved inside this
 * view's own SavedState instead of the window-wide container.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.AppResources;

/**
 * 左侧有lable, 右侧有unit, 中间有用户输入框的view
 *
 */
public class LeftLabelEditText extends FrameLayout {
    /**
     * Adds no methods to OnFocusChangeListener; it is the type accepted by
     * setMyOnFocusChangeListener.
     */
    public static interface FocusChangeCallback extends OnFocusChangeListener {

    }

    public static interface UnitClickListener {
        void onUnitClick();
    }

    private TextView labelView;
    private EditTextClear contentEditText;

    private View separateLine;

    private FocusChangeCallback focusListener;
    private boolean required;
    private RelativeLayout container;
    private TextView unitView;
    /**
     * Relays a focus change to focusListener at event time; while that listener is null, the event
     * is dropped.
     */
    private final OnFocusChangeListener focusChangeHandler = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (focusListener != null) {
                focusListener.onFocusChange(v, hasFocus);
            }
        }
    };
    private UnitClickListener unitClickListener;

    public LeftLabelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftLabelEditText(Context context) {
        this(context, null);
    }

    /**
     * Missing attributes become empty strings and a visible separator. The unit view starts GONE
     * and is shown only for a non-empty unit.
     */
    @SuppressLint("NewApi")
    public LeftLabelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AppResources.StyleableIds.LeftLabelEditText,
                defStyle, 0);
        String label = attributes.hasValue(AppResources.StyleableIds.LeftLabelEditText_label)
                ? attributes
                .getString(AppResources.StyleableIds.LeftLabelEditText_label) : "";
        String content = attributes
                .hasValue(AppResources.StyleableIds.LeftLabelEditText_content)
                ? attributes
                .getString(AppResources.StyleableIds.LeftLabelEditText_content)
                : "";
        String unit = attributes.hasValue(AppResources.StyleableIds.LeftLabelEditText_unit)
                ? attributes
                .getString(AppResources.StyleableIds.LeftLabelEditText_unit) : "";
        String hint = attributes.hasValue(AppResources.StyleableIds.LeftLabelEditText_hint)
                ? attributes
                .getString(AppResources.StyleableIds.LeftLabelEditText_hint) : "";
        boolean separateLineVisibility = attributes
                .getBoolean(
                        AppResources.StyleableIds.LeftLabelEditText_separateLineVisibility,
                        true);
        attributes.recycle();
        // The container is inflated without a parent, so wrap-content layout params are set by
        // hand before it is added as this frame's child.
        container = (RelativeLayout) View.inflate(context,
                AppResources.LayoutResources.xwc_view_left_label_edittext, null);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView = (TextView) container.findViewById(AppResources.IdResources.xwc_mTVLabel);
        contentEditText = (EditTextClear) container.findViewById(AppResources.IdResources.xwc_mET);
        unitView = (TextView) container.findViewById(AppResources.IdResources.xwc_mTVUnit);
        unitView.setVisibility(GONE);
        separateLine = container.findViewById(AppResources.IdResources.xwc_line);

        labelView.setText(label);
        contentEditText.setText(content);
        contentEditText.setHint(hint);
        // A null or empty unit keeps the unit view GONE so that it takes up no space in the row.
        if (!TextUtils.isEmpty(unit)) {
            unitView.setText(unit);
            unitView.setVisibility(VISIBLE);
        } else {
            unitView.setText(unit);
            unitView.setVisibility(GONE);
        }
        // The listener is installed once and reads unitClickListener at click time, so the
        // callback can be set or replaced later through setUnitOnClickCallBack.
        unitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitClickListener != null) {
                    unitClickListener.onUnitClick();
                }
            }
        });
        addView(container);
        setSaveEnabled(true);
        // This runs after separateLine is looked up above, because it dereferences that view.
        setSeparateLineVisibility(separateLineVisibility);
    }

    public void setMyOnFocusChangeListener(FocusChangeCallback listener) {
        focusListener = listener;
    }

    public void setLabel(String label) {
        if (label == null) {
            label = "";
        }
        labelView.setText(label);
    }

    /**
     * A null content clears the field instead of being passed on to setText.
     */
    public void setContentText(String content) {
        if (content == null) {
            content = "";
        }
        contentEditText.setText(content);
    }

    public String getContent() {
        return contentEditText.getText().toString();
    }

    /**
     * Empty text both hides and clears the unit. A later setUnitVisibility(true) would then show
     * an empty unit view.
     */
    public void setUnit(String unit) {
        if (TextUtils.isEmpty(unit)) {
            unitView.setVisibility(GONE);
            unitView.setText("");
        } else {
            unitView.setVisibility(VISIBLE);
            unitView.setText(unit);
        }
    }

    public void setUnitVisibility(boolean isShow) {
        if (isShow) {
            unitView.setVisibility(VISIBLE);
        } else {
            unitView.setVisibility(GONE);
        }
    }

    /**
     * Puts the drawable on the unit's left side and clears the other three sides; a res of 0
     * removes the left drawable.
     */
    public void setUnitDrawable(int res) {
        unitView.setCompoundDrawablesWithIntrinsicBounds(
                res,
                0, 0, 0);
    }

    public void setUnitOnClickCallBack(UnitClickListener listener) {
        unitClickListener = listener;
    }

    public void setSeparateLineVisibility(boolean visibility) {
        separateLine.setVisibility(visibility ? VISIBLE : GONE);
    }

    public View getLine() {
        return separateLine;
    }

    public EditTextClear getContentEditText() {
        return contentEditText;
    }

    public TextView getTVLabel() {
        return labelView;
    }

    public void setInputType(int type) {
        contentEditText.setInputType(type);

    }

    /**
     * Replaces every input filter on the field with a single length filter; for example, 11 caps
     * input at 11 characters.
     */
    public void setMaxLength(int maxlength) {
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
    }

    /**
     * index must lie between 0 and the current text length, because EditText.setSelection throws
     * outside that range.
     */
    public void setContentSelection(int index) {
        contentEditText.setSelection(index);
    }

    /**
     * The star is placed on the label's right side. Because all four sides are set, this also
     * clears any left, top or bottom drawable on the label, whether required is true or false.
     */
    public void setRequired(boolean required) {
        this.required = required;
        labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, required ? AppResources.DrawableRes.xw_ic_star_required_field : 0, 0);
    }

    public void addContentTextWatcher(TextWatcher watcher) {
        contentEditText.addTextChangedListener(watcher);

    }

    public void setKeyListener(NumberKeyListener listener) {
        contentEditText.setKeyListener(listener);
    }

    public void setHint(String hint) {
        String v = TextUtils.isEmpty(hint) ? "" : hint;
        contentEditText.setHint(v);

    }

    public TextView getUnit() {
        return unitView;
    }

    public TextView getLabel() {
        return labelView;
    }

    /**
     * The width is in pixels. If the label has no layout params yet, new RelativeLayout params
     * with wrap-content height are created.
     */
    public void setLabelWidth(int width) {
        ViewGroup.LayoutParams params = labelView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(width,
                    LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        labelView.setLayoutParams(params);
    }

    /******************************* 保存和恢复子View的状态 ****************************************/
    @Override
    public Parcelable onSaveInstanceState() {
        // The children's states, such as the EditTextClear's text, go into viewStates inside
        // SavedState, rather than into the shared container.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.viewStates = new SparseArray();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).saveHierarchyState(ss.viewStates);
        }

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Each child restores its entries from viewStates by its view id.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).restoreHierarchyState(ss.viewStates);
        }
    }

    /**
     * Together with its restore counterpart, this keeps child ids out of the window container.
     * Several rows built from the same layout therefore each get back their own text.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Holds the children's saved states next to the base view state in a Parcel.
     */
    static class SavedState extends BaseSavedState {
        SparseArray viewStates;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Used by the ClassLoaderCreator so that the children's Parcelables are read with the
         * supplied class loader.
         */
        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            viewStates = in.readSparseArray(loader);
        }

        /**
         * Reads only the base state and leaves viewStates null.
         */
        public SavedState(Parcel in) {
            super(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the base state, which matches the read order in the class-loader
            // constructor.
            out.writeSparseArray(viewStates);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = createCreator();

        /**
         * ClassLoaderCreator exists from API 13, hence the annotation.
         */
        @TargetApi(13)
        private static ClassLoaderCreator<SavedState> createCreator() {
            return new ClassLoaderCreator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                    return new SavedState(source, loader);
                }

                @Override
                public SavedState createFromParcel(Parcel source) {
                    return new SavedState(source);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
        }
    }
}
