/*
 * A settings row with the shared label from SettingItemView.addLabel and a CheckBox at the right
 * edge that acts as the switch.
 */
package com.xw.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带开关的设置项：左边为名称（布局中的android:text），右边为开关
 */
public class SwitchItemView extends LinearLayout {

    private TextView text;
    private CheckBox switchButton;

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = SettingItemView.addLabel(this, attrs);

        switchButton = new CheckBox(context);
        addView(switchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CompoundButton getSwitchButton() {
        return switchButton;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Sets the listener directly on the CheckBox, replacing any earlier one. It also fires
        // when the checked state is changed from code.
        switchButton.setOnCheckedChangeListener(listener);
    }
}
