/*
 * Shows a labelled row with a flow of removable tags, where each tag view is mapped to a data
 * value of type T in insertion order. Tags arrive through addTag or setTags. A click on a tag is
 * forwarded to TagClickListener. A tag's delete request opens a confirm dialog; its negative
 * button removes the tag and then notifies TagDeleteListener. The add button, and the middle area
 * when enabled, call AddClickListener. Once the tag count reaches maxTagCount, the add controls
 * are hidden and disabled until a removal drops the count below the limit. Child view state is
 * saved inside this view's own SavedState.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.common.AppResources;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.dialog.MerchantConfirmDialog;
import com.xw.common.widget.dialog.OnButtonClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class LeftLabelAddTagView<T> extends FrameLayout implements
        View.OnClickListener {

    public interface TagClickListener {
        void onTagClick(LeftLabelAddTagView view, TagView tagView, Object data);
    }

    public interface AddClickListener {
        void onAddClick(LeftLabelAddTagView view);
    }

    public interface TagDeleteListener {
        void onTagDelete(LeftLabelAddTagView view, TagView tagView, Object data);
    }

    private TextView labelView;
    private TextView hintView;
    private FlowLayout tagFlowLayout;
    private ImageView addIconView;
    private View addButton;
    private FrameLayout addFrameLayout;
    private View separateLine;

    /**
     * Insertion-ordered map from each tag view to its data. getTagDatas returns the values in this
     * order, and its size drives the max-count checks.
     */
    private LinkedHashMap<TagView, T> tagDatas = new LinkedHashMap<>();
    /**
     * Comes from the maxTagCount attribute. The default of Integer.MAX_VALUE means there is
     * effectively no limit.
     */
    private int maxTagCount;
    /**
     * Off by default, so onClick ignores taps on addFrameLayout until setMiddleClickEnable(true)
     * is called, even while that frame is enabled.
     */
    private boolean middleClickEnabled = false;

    private AddClickListener addClickListener;
    private TagClickListener tagClickListener;
    private TagDeleteListener tagDeleteListener;

    /**
     * Passes the clicked tag view and its data to tagClickListener when one is set; the tag name
     * argument is not forwarded.
     */
    private TagView.OnTagClickListener tagClickHandler = new TagView.OnTagClickListener<T>() {
        @Override
        public void onTagClick(TagView tagView, String country, T cityIndex) {
            if (tagClickListener != null) {
                tagClickListener.onTagClick(
                        LeftLabelAddTagView.this, tagView, cityIndex);
            }
        }
    };

    /**
     * Removal happens only when the dialog reports BUTTON_NEGATIVE, so that button is the one that
     * confirms the delete. Any other button leaves the tag in place.
     */
    private TagView.OnTagDeleteListener tagDeleteHandler = new TagView.OnTagDeleteListener<T>() {
        @Override
        public void onTagDelete(final TagView tagView, String tagName,
                                T cityIndex) {
            MerchantConfirmDialog merchantConfirmDialog =
                    CommonManager.getInstance().getDialogFactory().createConfirmDialog(getContext());
            merchantConfirmDialog.setMessage("确定删除" + tagName + "？");
            merchantConfirmDialog.setListener(
                    new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                removeTag(tagView);
                            }
                        }
                    });

            merchantConfirmDialog.show();
        }
    };

    public LeftLabelAddTagView(Context context) {
        this(context, null);
    }

    public LeftLabelAddTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftLabelAddTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes missing from XML fall back to an empty label and hint, no tag limit, a
        // visible separator and the default round add icon.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AppResources.StyleableIds.LeftLabelAddTagView,
                defStyleAttr, 0);
        String label = attributes.hasValue(AppResources.StyleableIds.LeftLabelAddTagView_label)
                ? attributes
                .getString(AppResources.StyleableIds.LeftLabelAddTagView_label) : "";
        String hint = attributes.hasValue(AppResources.StyleableIds.LeftLabelAddTagView_hint)
                ? attributes
                .getString(AppResources.StyleableIds.LeftLabelAddTagView_hint) : "";
        maxTagCount = attributes.getInt(AppResources.StyleableIds.LeftLabelAddTagView_maxTagCount, Integer.MAX_VALUE);
        boolean showSeparate = attributes.getBoolean(AppResources.StyleableIds.LeftLabelAddTagView_showSeparate
                , true);
        int addIconRes = attributes.getResourceId(AppResources.StyleableIds.LeftLabelAddTagView_addIcon,
                AppResources.DrawableRes.xw_ic_round_add);
        // All reads must come before recycle, because the TypedArray must not be used after it is
        // returned.
        attributes.recycle();
        // The layout is inflated without a parent and then added to this frame as a child, so the
        // save and restore loops below reach it through getChildAt.
        View view = View.inflate(context, AppResources.LayoutResources.xw_view_left_label_add_tag, null);
        labelView = (TextView) view.findViewById(AppResources.IdResources.tv_label);
        hintView = (TextView) view.findViewById(AppResources.IdResources.tv_hint);
        tagFlowLayout = (FlowLayout) view.findViewById(AppResources.IdResources.fl_tags);
        addIconView = (ImageView) view.findViewById(AppResources.IdResources.iv_add);
        addButton = view.findViewById(AppResources.IdResources.ll_add);
        addFrameLayout = (FrameLayout) view.findViewById(AppResources.IdResources.fl_add);
        separateLine = view.findViewById(AppResources.IdResources.line);
        // Both controls report to onClick, which decides whether the add callback fires.
        addButton.setOnClickListener(this);
        addFrameLayout.setOnClickListener(this);
        labelView.setText(label);
        hintView.setHint(hint);

        if (!showSeparate) {
            separateLine.setVisibility(GONE);
        } else {
            separateLine.setVisibility(VISIBLE);
        }

        addIconView.setImageResource(addIconRes);
        this.addView(view);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * With an existing tagView, only its name and data are set and its map entry is put. That view
     * is not added to the layout, not wired to the click or delete handlers, and skips the
     * max-count check. With null, a new view is created, wired, appended and hidden-hint, and is
     * counted against the limit.
     */
    public void addTag(String tagName, TagView tagView, T t) {
        if (tagView != null) {
            tagView.setName(tagName);
            tagView.setTagData(t);
            this.tagDatas.put(tagView, t);
        } else {
            TagView newTagView = new TagView<T>(this.getContext());
            newTagView.setTagData(t);
            newTagView.setName(tagName);
            newTagView.setOnTagClickListener(tagClickHandler);
            newTagView.setOnTagDeleteListener(tagDeleteHandler);
            tagFlowLayout.addView(newTagView);
            hintView.setVisibility(GONE);
            this.tagDatas.put(newTagView, t);

            // With maxTagCount 3, the third tag added brings the size to 3 and turns off the add
            // icon, the add button and the middle frame.
            if (this.tagDatas.size() >= maxTagCount) {
                this.addIconView.setVisibility(INVISIBLE);
                this.addButton.setEnabled(false);
                this.addFrameLayout.setEnabled(false); // 中部的点击也消失
            }
        }
    }

    /**
     * Replaces all tags. It clears the map and layout, re-enables the add controls, shows the
     * hint, and then adds each pair through addTag with a null view so the limit and the hint are
     * applied again. Both lists are read by index up to ts.size(), so tagNames needs at least that
     * many entries.
     */
    public void setTags(List<String> tagNames, List<T> ts) {
        this.tagDatas.clear();
        tagFlowLayout.removeAllViews();
        this.addIconView.setVisibility(VISIBLE);
        this.addButton.setEnabled(true);
        this.addFrameLayout.setEnabled(true);
        hintView.setVisibility(VISIBLE);
        for (int i = 0; i < ts.size(); i++) {
            this.addTag(tagNames.get(i), null, ts.get(i));
        }
    }

    /**
     * Builds a new list on each call, so changing the result does not affect the view's tags.
     */
    public List<T> getTagDatas() {
        ArrayList<T> tagDatas = new ArrayList<>();
        Set<TagView> tagViews = this.tagDatas.keySet();

        for (TagView tagView : tagViews) {
            tagDatas.add(this.tagDatas.get(tagView));
        }

        return tagDatas;
    }

    public void removeTag(TagView tagView) {
        // The data is read before removal so that the listener can still receive it.
        Object tData = tagDatas.get(tagView);

        // A null or unknown view changes nothing here, but the listener below is still called,
        // with null data.
        if (tagView != null && tagDatas.containsKey(tagView)) {
            tagFlowLayout.removeView(tagView);
            tagDatas.remove(tagView);

            // Any removal that leaves fewer than maxTagCount tags re-enables the add controls; for
            // example, going from 3 to 2 tags with a limit of 3.
            if (tagDatas.size() < maxTagCount) {
                this.addIconView.setVisibility(VISIBLE);
                this.addButton.setEnabled(true);
                // 添加中部的点击事件
                this.addFrameLayout.setEnabled(true);
            }

            if (tagDatas.size() == 0) {
                hintView.setVisibility(VISIBLE);
            }
        }

        if (tagDeleteListener != null) {
            tagDeleteListener.onTagDelete(this, tagView, tData);
        }
    }

    /**
     * 设置中部的label是否可以点击
     */
    public void setMiddleClickEnable(boolean isEnable) {
        this.middleClickEnabled = isEnable;
    }

    /**
     * addButton always fires the add callback, while addFrameLayout fires it only when
     * middleClickEnabled is set. At the tag limit, the disabled state of both views is what stops
     * these clicks, because no count check happens here.
     */
    @Override
    public void onClick(View view) {
        if (view == addButton) {
            if (addClickListener != null) {
                addClickListener.onAddClick(this);
            }
        } else {
            if (middleClickEnabled && view == addFrameLayout) {
                if (addClickListener != null) {
                    addClickListener.onAddClick(this);
                }
            }
        }
    }

    public void setOnAddClickListener(AddClickListener l) {
        addClickListener = l;
    }

    public void setOnTagClickListener(TagClickListener l) {
        tagClickListener = l;
    }

    public void setOnTagDeleteListener(TagDeleteListener l) {
        tagDeleteListener = l;
    }

    // 子View的状态由本View统一保存和恢复

    @Override
    public Parcelable onSaveInstanceState() {
        // The children's states are collected into a private SparseArray carried by SavedState,
        // rather than into the window-wide container.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.sparseStates = new SparseArray<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).saveHierarchyState(ss.sparseStates);
        }

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Each child looks up its own entries in the saved array by view id.
            getChildAt(i).restoreHierarchyState(ss.sparseStates);
        }
    }

    /**
     * Freezing only this view keeps the children's ids out of the shared container. Two instances
     * whose inflated children share ids therefore do not overwrite each other.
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
     * Carries the children's states through a Parcel alongside the base view state.
     */
    static class SavedState extends BaseSavedState {
        SparseArray sparseStates;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Used by the ClassLoaderCreator so that the children's Parcelables are read with the
         * supplied class loader.
         */
        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            sparseStates = in.readSparseArray(loader);
        }

        /**
         * Reads only the base state and leaves sparseStates null.
         */
        public SavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the base state, which matches the read order in the class-loader
            // constructor.
            dest.writeSparseArray(sparseStates);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = createCreator();

        /**
         * ClassLoaderCreator exists from API 13, hence the annotation.
         */
        @TargetApi(13)
        private static ClassLoaderCreator<SavedState> createCreator() {
            return new ClassLoaderCreator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new SavedState(in, loader);
                }

                @Override
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
        }
    }
}
