/*
 * Text block that collapses to a set number of lines and adds a toggle button below when the text
 * is longer. setContentText shows the full text, then waits for layout to count lines and sets
 * overflow. updateState maps overflow, expanded and shouldCollapse onto maxLines and the button.
 * Clicks either toggle expanded or are handed to an external listener.
 */
package com.xw.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：超过折叠行数时只显示前几行，点击按钮展开全部（可再收起）
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private TextView contentTextView;
    private TextView changeButton;
    /**
     * 折叠时显示的行数
     */
    private int collapseMaxLine = 3;
    /**
     * 展开后能否再收起
     */
    private boolean shouldCollapse = true;
    /**
     * Reset to collapsed by each setContentText call.
     */
    private boolean expanded = false;
    /**
     * 内容是否超过折叠行数
     */
    private boolean overflow = false;
    private String expandString = "展开";
    private String collapseString = "收起";
    /**
     * 内容为空时显示的文字
     */
    private String defualtString;
    private OnIsClickListener onIsClickListener;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The content view is added first and the button second, so the button sits under the text in
     * this vertical layout.
     */
    private void init() {
        setOrientation(VERTICAL);
        contentTextView = new TextView(getContext());
        changeButton = new TextView(getContext());
        changeButton.setVisibility(GONE);
        changeButton.setOnClickListener(this);
        addView(contentTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(changeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public TextView getChangeButton() {
        return changeButton;
    }

    public void setCollapseMaxLine(int collapseMaxLine) {
        this.collapseMaxLine = collapseMaxLine;
        updateState();
    }

    public void setShouldCollapse(boolean shouldCollapse) {
        this.shouldCollapse = shouldCollapse;
        updateState();
    }

    public void setExpandString(int resId) {
        expandString = getContext().getString(resId);
        updateState();
    }

    /**
     * Used only by later setContentText calls; it does not change text that is already shown.
     */
    public void setDefualtString(String defualtString) {
        this.defualtString = defualtString;
    }

    public void setOnIsClickListener(OnIsClickListener onIsClickListener) {
        this.onIsClickListener = onIsClickListener;
    }

    /**
     * 设置内容，恢复为折叠状态
     */
    public void setContentText(String text) {
        // maxLines is lifted first so getLineCount reports the full text's lines rather than an
        // earlier collapsed count.
        expanded = false;
        overflow = false;
        contentTextView.setMaxLines(Integer.MAX_VALUE);
        contentTextView.setText(TextUtils.isEmpty(text) && defualtString != null ? defualtString : text);
        // 布局后才能得到行数
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                // With collapseMaxLine 3, a five-line text sets overflow and collapses to three
                // lines; a three-line text shows no button.
                overflow = contentTextView.getLineCount() > collapseMaxLine;
                updateState();
            }
        });
    }

    /**
     * Text that fits always shows in full with no button, whatever the expanded state.
     */
    private void updateState() {
        if (!overflow) {
            contentTextView.setMaxLines(Integer.MAX_VALUE);
            changeButton.setVisibility(GONE);
        } else if (expanded) {
            contentTextView.setMaxLines(Integer.MAX_VALUE);
            changeButton.setText(collapseString);
            changeButton.setVisibility(shouldCollapse ? VISIBLE : GONE);
        } else {
            contentTextView.setMaxLines(collapseMaxLine);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
            changeButton.setText(expandString);
            changeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * With a listener set, expanded never changes, so the text stays collapsed.
     */
    @Override
    public void onClick(View v) {
        // 设置了点击监听时交由监听处理（例如弹框显示全文）
        if (onIsClickListener != null) {
            onIsClickListener.onIsClick();
            return;
        }
        expanded = !expanded;
        updateState();
    }

    /**
     * 展开按钮点击监听
     */
    public interface OnIsClickListener {
        void onIsClick();
    }
}
