/*
 * Builds a labelled form row that holds several mobile-number fields: one fixed field from the
 * main layout plus rows the user adds by tapping an add area and removes with each row's delete
 * button, up to a configured count. Every field accepts at most 11 digits and passes through a
 * shared watcher that strips leading characters other than '1'. setMobiles fills the fields from a
 * list and getMobiles reads the non-blank trimmed values back from the rows in mobileContainer.
 * Instance state is saved per row, so rows added at runtime are recreated on restore before their
 * text is put back.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.AppResources;

import java.util.ArrayList;
import java.util.List;

public class LeftLabelMultiMobileView extends FrameLayout implements View.OnClickListener {
    /**
     * Upper bound on rows in mobileContainer; once the count reaches it, the add area is hidden.
     */
    private int maxLines;
    private TextView labelView;
    private LinearLayout mobileContainer;
    private EditTextClear firstMobileEdit;
    private ImageView addIcon;
    private View separateLine;
    private LinearLayout addLayout;

    public LeftLabelMultiMobileView(Context context) {
        this(context, null);
    }

    public LeftLabelMultiMobileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftLabelMultiMobileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes come from the theme with defStyleAttr as default style; each value read below
        // has a fallback, so an absent attribute never fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.StyleableIds.LeftLabelMultiMobileView, defStyleAttr, 0);

        String labelString = typedArray.hasValue(AppResources.StyleableIds.LeftLabelMultiMobileView_label) ? typedArray.getString(AppResources.StyleableIds.LeftLabelMultiMobileView_label) : "";
        String hintString = typedArray.hasValue(AppResources.StyleableIds.LeftLabelMultiMobileView_hint) ? typedArray.getString(AppResources.StyleableIds.LeftLabelMultiMobileView_hint) : "";
        boolean showSeparate = typedArray.getBoolean(AppResources.StyleableIds.LeftLabelMultiMobileView_showSeparate, true);
        // With no maxLine attribute, four rows are allowed before the add area hides.
        maxLines = typedArray.getInteger(AppResources.StyleableIds.LeftLabelMultiMobileView_maxLine, 4);

        typedArray.recycle();

        // Inflated with no parent and attached only at the end with addView, so the layout's own
        // root params are not applied.
        View rootView = View.inflate(context, AppResources.LayoutResources.zeno_view_left_label_multi_mobile, null);
        mobileContainer = (LinearLayout) rootView.findViewById(AppResources.IdResources.ll_container);
        labelView = (TextView) rootView.findViewById(AppResources.IdResources.tv_label);
        firstMobileEdit = (EditTextClear) rootView.findViewById(AppResources.IdResources.et);
        addIcon = (ImageView) rootView.findViewById(AppResources.IdResources.iv_add);
        addLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ll_add);
        separateLine = rootView.findViewById(AppResources.IdResources.line);
        // The add area routes to onClick, which matches it by identity before adding a row.
        addLayout.setOnClickListener(this);

        // These three settings are repeated for each added row in addMobileLine, so every field
        // keeps the same 11-digit, number-only rules.
        firstMobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        firstMobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        firstMobileEdit.addTextChangedListener(mobileWatcher);

        labelView.setText(labelString);
        firstMobileEdit.setHint(hintString);
        separateLine.setVisibility(showSeparate ? VISIBLE : GONE);

        this.addView(rootView);
    }

    public void setHint(String hint) {
        firstMobileEdit.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        if (v == addLayout) {
            addMobileLine(null);
        }
    }

    /**
     * Inflates one row, applies the field rules, optionally pre-fills it, wires its delete button
     * and appends it to mobileContainer, then updates the add area's visibility from the new row
     * count.
     */
    private void addMobileLine(String mobile) {
        View itemView = View.inflate(getContext(), AppResources.LayoutResources.zeno_view_mobile_line, null);
        EditTextClear editText = (EditTextClear) itemView.findViewById(AppResources.IdResources.et);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(mobileWatcher);
        // setText passes through the length filter and mobileWatcher, so a pre-filled value is cut
        // to 11 characters and loses leading non-'1' characters.
        editText.setText(TextUtils.isEmpty(mobile) ? "" : mobile);

        View deleteButton = itemView.findViewById(AppResources.IdResources.ll_delete);
        // The row view is stored as the tag so the shared click handler knows which row to remove.
        deleteButton.setTag(itemView);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View parent = (View) v.getTag();
                mobileContainer.removeView(parent);
                // Recomputed after removal: with maxLines 4 and four rows, deleting one leaves 3,
                // so the add area becomes VISIBLE again.
                if (mobileContainer.getChildCount() >= maxLines) {
                    addLayout.setVisibility(INVISIBLE);
                } else {
                    addLayout.setVisibility(VISIBLE);
                }
            }
        });
        mobileContainer.addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // INVISIBLE keeps the add area's space in the layout; e.g. maxLines 4 and a fourth row
        // just added gives 4 >= 4, so it hides.
        if (mobileContainer.getChildCount() >= maxLines) {
            addLayout.setVisibility(INVISIBLE);
        } else {
            addLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty list returns without touching any field; otherwise entry 0 goes to the fixed
     * field and each later entry is appended as a new row after the rows already present.
     */
    public void setMobiles(List<String> mobiles) {
        if (mobiles == null || mobiles.isEmpty()) return;
        firstMobileEdit.setText(mobiles.get(0));

        if (mobiles.size() > 1) {
            for (int i = 1; i < mobiles.size(); i++) {
                addMobileLine(mobiles.get(i));
            }
        }
    }

    /**
     * Looks up the field with id et in each container child, so only views that carry that id
     * inside mobileContainer are read; blank entries are skipped, so the list can be shorter than
     * the row count.
     */
    public List<String> getMobiles() {
        List<String> mobiles = new ArrayList<String>();
        for (int i = 0; i < mobileContainer.getChildCount(); i++) {
            View parent = mobileContainer.getChildAt(i);
            EditTextClear editText = (EditTextClear) parent.findViewById(AppResources.IdResources.et);
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                mobiles.add(editText.getText().toString().trim());
            }
        }
        return mobiles;
    }

    // Drops the first character while it is not the digit 1
    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Only index 0 is checked because the delete fires afterTextChanged again on the
            // shorter text, e.g. "251" becomes "51" and then "1"; empty text is left alone.
            if (s != null && s.length() >= 1) {
                if (s.charAt(0) != '1') {
                    s.delete(0, 1);
                }
            }
        }
    };

    @Override
    public Parcelable onSaveInstanceState() {
        // Each row's child states go into its own SparseArray, keyed by row index, rather than the
        // window-wide container. Otherwise the shared view ids of this widget's rows, or of two
        // instances on one screen, would collide there.
        Parcelable superState = super.onSaveInstanceState();
        LeftLabelMultiMobileView.SavedState ss = new LeftLabelMultiMobileView.SavedState(superState);
        ss.viewStates = new SparseArray();
        for (int i = 0; i < mobileContainer.getChildCount(); i++) {
            SparseArray rowStates = new SparseArray();
            mobileContainer.getChildAt(i).saveHierarchyState(rowStates);
            ss.viewStates.put(i, rowStates);
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above. Missing rows are
        // recreated with addMobileLine, then each row gets its own saved state back.
        LeftLabelMultiMobileView.SavedState ss = (LeftLabelMultiMobileView.SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Saved with three rows while the container now has one, two rows are added here before
        // any state is applied.
        while (mobileContainer.getChildCount() < ss.viewStates.size()) {
            addMobileLine(null);
        }
        for (int i = 0; i < mobileContainer.getChildCount() && i < ss.viewStates.size(); i++) {
            mobileContainer.getChildAt(i).restoreHierarchyState((SparseArray) ss.viewStates.get(i));
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children are not frozen into the window-wide container; their state travels only inside
        // the SavedState built by onSaveInstanceState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the freeze: children get their state back only through onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    /**
     * Carries the base view state plus a SparseArray that maps a row index to that row's own
     * SparseArray of child states.
     */
    static class SavedState extends BaseSavedState {
        SparseArray viewStates;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            // Written after the base state, which is the order the loader constructor reads it
            // back in.
            parcel.writeSparseArray(this.viewStates);
        }

        private SavedState(Parcel source, ClassLoader loader) {
            super(source);
            // The loader given by the framework is passed on so the nested per-row states can be
            // rebuilt.
            this.viewStates = source.readSparseArray(loader);
        }

        public SavedState(Parcel source) {
            super(source);
        }

        /**
         * Static CREATOR field that the Parcelable machinery looks up; built through createCreator
         * so a class loader can be passed through.
         */
        public static final ClassLoaderCreator<LeftLabelMultiMobileView.SavedState> CREATOR = createCreator();

        /**
         * ClassLoaderCreator exists from API level 13, hence the annotation.
         */
        @TargetApi(13)
        private static ClassLoaderCreator<LeftLabelMultiMobileView.SavedState> createCreator() {
            return new ClassLoaderCreator<LeftLabelMultiMobileView.SavedState>() {
                public LeftLabelMultiMobileView.SavedState createFromParcel(Parcel parcel) {
                    return (LeftLabelMultiMobileView.SavedState)newSavedState(parcel);
                }

                public LeftLabelMultiMobileView.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                    return (LeftLabelMultiMobileView.SavedState)newSavedState(parcel, loader);
                }

                public LeftLabelMultiMobileView.SavedState newSavedState(Parcel parcel, ClassLoader loader) {
                    return new LeftLabelMultiMobileView.SavedState(parcel, loader);
                }

                public LeftLabelMultiMobileView.SavedState newSavedState(Parcel parcel) {
                    return new LeftLabelMultiMobileView.SavedState(parcel);
                }

                public LeftLabelMultiMobileView.SavedState[] newSavedStateArray(int i) {
                    return new LeftLabelMultiMobileView.SavedState[i];
                }

                public LeftLabelMultiMobileView.SavedState[] newArray(int i) {
                    return (LeftLabelMultiMobileView.SavedState[])newSavedStateArray(i);
                }
            };
        }
    }
}
