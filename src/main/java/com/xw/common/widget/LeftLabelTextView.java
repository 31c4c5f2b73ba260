/*
 * Shows a one-line form row of a label, a content text with hint, an optional triangle, an
 * optional goto arrow with a configurable icon, and a separator line, all read from XML attributes
 * in the constructor and changeable later through setters. setRequired puts a star drawable at the
 * end of the label. Instance state of the inflated children is saved into one SparseArray held by
 * this view's SavedState instead of the window-wide container.
 */
package com.xw.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.AppResources;

public class LeftLabelTextView extends RelativeLayout {

    private RelativeLayout rootLayout;

    private TextView labelView;
    private TextView contentView;
    private ImageView triangleView;
    private ImageView gotoArrowView;

    /**
     * Stored by setRequired; only the label's drawable reflects it on screen.
     */
    private boolean required;

    private View lineView;

    public LeftLabelTextView(Context context) {
        this(context, null);
    }

    public LeftLabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
	public LeftLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read against the theme with defStyle as default style; every value has a fallback, so
        // absent attributes leave empty text, no triangle, no arrow and a visible line.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.StyleableIds.LeftLabelTextView, defStyle, 0);

        String labelString = typedArray.hasValue(AppResources.StyleableIds.LeftLabelTextView_label) ? typedArray.getString(AppResources.StyleableIds.LeftLabelTextView_label) : "";
        String contentString = typedArray.hasValue(AppResources.StyleableIds.LeftLabelTextView_content) ? typedArray.getString(AppResources.StyleableIds.LeftLabelTextView_content) : "";
        String hintString = typedArray.hasValue(AppResources.StyleableIds.LeftLabelTextView_hint) ? typedArray.getString(AppResources.StyleableIds.LeftLabelTextView_hint) : "";
        boolean showTriangle = typedArray.getBoolean(AppResources.StyleableIds.LeftLabelTextView_showTriangle, false);
        boolean showGotoArrow = typedArray.getBoolean(AppResources.StyleableIds.LeftLabelTextView_showGotoArrow, false);
        boolean showSeparateLine = typedArray.getBoolean(AppResources.StyleableIds.LeftLabelTextView_separateLineVisibility, true);
        // Falls back to the default arrow drawable when no icon is given.
        int gotoArrowDrawable = typedArray.getResourceId(AppResources.StyleableIds.LeftLabelTextView_gotoArrowIcon , AppResources.DrawableRes.xw_ic_goto_arrow);

        typedArray.recycle();

        // Inflated with no parent, then given WRAP_CONTENT params that addView uses when it
        // attaches the layout.
        rootLayout = (RelativeLayout) View.inflate(context, AppResources.LayoutResources.xwc_view_left_label_textview, null);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = (TextView) rootLayout.findViewById(AppResources.IdResources.xwc_mTVLabel);
        contentView = (TextView) rootLayout.findViewById(AppResources.IdResources.xwc_mTVContent);
        triangleView = (ImageView) rootLayout.findViewById(AppResources.IdResources.xwc_mIVTriangle);
        // Both icons start hidden here; the setters called below then apply the attribute values.
        triangleView.setVisibility(GONE);
        gotoArrowView = (ImageView) rootLayout.findViewById(AppResources.IdResources.xwc_mIVTriangle_holder);
        gotoArrowView.setVisibility(INVISIBLE);

        labelView.setText(labelString);
        contentView.setText(contentString);
        contentView.setHint(hintString);
        lineView = rootLayout.findViewById(AppResources.IdResources.xwc_mLine);

        // The setters are reused so the constructor and later calls share one visibility rule.
        setTriangleVisibility(showTriangle);
        setGotoArrowVisivility(showGotoArrow);
        setGotoArrowIcon(gotoArrowDrawable);
        setSeparateLineVisibility(showSeparateLine);
        addView(rootLayout);

        // Keeps the content view in the hierarchy save pass that onSaveInstanceState runs over the
        // children.
        contentView.setSaveEnabled(true);
    }

    public void setSeparateLineVisibility(boolean visibility) {
        // GONE removes the line's space from the layout, not just its drawing.
        lineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public View getLine() {
        return lineView;
    }

    public void setLabel(String content) {
        // Null and empty both become "", so the label never holds null.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        labelView.setText(content);
    }

    public void setContentText(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        contentView.setText(content);
    }

    public void setMaxLines(int maxLine) {
        contentView.setMaxLines(maxLine);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    /**
     * Returns the shown text only; a hint does not count, so an empty field gives "".
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    public void setTriangleVisibility(boolean visibility) {
        if (visibility) {
            triangleView.setVisibility(VISIBLE);
        } else {
            triangleView.setVisibility(GONE);
        }
    }

    public void setGotoArrowVisivility(boolean visibility) {
        if (visibility) {
            gotoArrowView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, unlike the triangle's GONE, keeps the arrow's space so the content width
            // does not shift when it toggles.
            gotoArrowView.setVisibility(INVISIBLE);
        }
    }

    public void setGotoArrowIcon(int gotoArrowDrawable) {
        gotoArrowView.setImageResource(gotoArrowDrawable);
    }

    public void setRequired(boolean required) {
        this.required = required;
        // A resource id of 0 clears the end drawable, so passing false removes the star.
        labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, required ? AppResources.DrawableRes.xw_ic_star_required_field : 0, 0);
    }

    public void setHint(String hint) {
        // Null or empty clears the hint to "".
        contentView.setHint(TextUtils.isEmpty(hint) ? "" : hint);
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public TextView getLabelTextView() {
        return labelView;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.viewStates = new SparseArray();
        // Every direct child writes its whole subtree into the same SparseArray, keyed by view id,
        // which this instance then owns alone.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.viewStates);
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Each child reads back by its own ids from the shared array, so a child must keep the id
        // it had when saved.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.viewStates);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children are not frozen into the window-wide container; their state is held only in this
        // view's SavedState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Mirrors the freeze: children are restored only through onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    static class SavedState extends BaseSavedState {
        /**
         * Child states keyed by view id, filled during onSaveInstanceState.
         */
        SparseArray viewStates;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            // Written after the base state, matching the read order in the loader constructor.
            parcel.writeSparseArray(this.viewStates);
        }

        private SavedState(Parcel source, ClassLoader loader) {
            super(source);
            this.viewStates = source.readSparseArray(loader);
        }

        public SavedState(Parcel source) {
            super(source);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = createCreator();

        /**
         * ClassLoaderCreator exists from API level 13, hence the annotation.
         */
        @TargetApi(13)
        private static ClassLoaderCreator<SavedState> createCreator() {
            return new ClassLoaderCreator<SavedState>() {
                public SavedState createFromParcel(Parcel parcel) {
                    return (SavedState) newSavedState(parcel);
                }

                public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                    return (SavedState) newSavedState(parcel, loader);
                }

                public SavedState newSavedState(Parcel parcel, ClassLoader loader) {
                    return new SavedState(parcel, loader);
                }

                public SavedState newSavedState(Parcel parcel) {
                    return new SavedState(parcel);
                }

                public SavedState[] newSavedStateArray(int i) {
                    return new SavedState[i];
                }

                public SavedState[] newArray(int i) {
                    return (SavedState[]) newSavedStateArray(i);
                }
            };
        }
    }

}
