/*
 * Builds a settings row in code: a name label that takes the spare width, then a value text, a
 * hidden round avatar and a text with a right arrow. addLabel holds the row setup shared with
 * SwitchItemView. Getters expose each part for the caller to fill.
 */
package com.xw.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.common.R;

/**
 * 设置项：左边为名称（布局中的android:text），右边依次为内容、头像和箭头
 */
public class SettingItemView extends LinearLayout {

    private TextView text;
    private TextView secondaryEndPart;
    private CircleImageView circleImageView;
    private TextView endPart;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = addLabel(this, attrs);
        int padding = (int) (getResources().getDisplayMetrics().density * 15);

        secondaryEndPart = new TextView(context);
        addView(secondaryEndPart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Three times the padding, i.e. 45dp, e.g. 135px at density 3.
        int avatarSize = padding * 3;
        circleImageView = new CircleImageView(context);
        circleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        circleImageView.setVisibility(GONE);
        addView(circleImageView, new LayoutParams(avatarSize, avatarSize));

        endPart = new TextView(context);
        endPart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xw_ic_goto_arrow, 0);
        // One third of the padding, i.e. 5dp, between the arrow text and the arrow.
        endPart.setCompoundDrawablePadding(padding / 3);
        addView(endPart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置项的公共部分：横向居中，默认内边距，左边为名称（布局中的android:text）
     */
    static TextView addLabel(LinearLayout row, AttributeSet attrs) {
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (row.getResources().getDisplayMetrics().density * 15);
        // The default 15dp padding applies only when the layout gave no left or right padding, so
        // padding set in XML takes precedence.
        if (row.getPaddingLeft() == 0 && row.getPaddingRight() == 0) {
            row.setPadding(padding, padding, padding, padding);
        }
        TextView label = new TextView(row.getContext());
        // Only android:text is read from the layout attributes, and the array is recycled right
        // after that single read.
        TypedArray ta = row.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(ta.getText(0));
        ta.recycle();
        // Zero width with weight 1 lets the label fill the leftover space, pushing the later
        // children to the right edge.
        row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return label;
    }

    /**
     * 名称
     */
    public TextView getText() {
        return text;
    }

    /**
     * 内容（位于箭头左侧）
     */
    public TextView getSecondaryEndPart() {
        return secondaryEndPart;
    }

    /**
     * 头像，默认隐藏
     */
    public ImageView getCircleImageView() {
        return circleImageView;
    }

    /**
     * 箭头
     */
    public TextView getEndPart() {
        return endPart;
    }

    /**
     * 在文字左侧显示图片（例如"新"标记）
     */
    public static void setImage(TextView target, int drawableRes) {
        // Sets only the left drawable and clears the other three. Used on the arrow view, it
        // removes the arrow.
        target.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }
}
