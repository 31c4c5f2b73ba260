/*
 * Turns a radio group of two radio buttons, inflated from a layout, into an on/off switch. The
 * right button means on and the left button means off. XML attributes set the starting state and
 * both labels. Each change in the group is passed to one optional listener as a boolean plus the
 * button now checked. Child view state is saved into this widget's own SavedState rather than the
 * window-wide container, so two instances whose inflated children share ids do not overwrite each
 * other's state.
 */
package com.xw.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.common.AppResources.StyleableIds;

public class CheckOffOnButton extends FrameLayout {
	private RadioButton onButton;
	private RadioButton offButton;
	private RadioGroup radioGroup;
	private CheckListener listener;
	
	public CheckOffOnButton(Context context) {
		this(context, null);
	}

	public CheckOffOnButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckOffOnButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.CheckOffOnButton, defStyle, 0);
		// Missing attributes fall back to off and empty labels, so a bare XML tag gives an
		// unlabelled switch in the off position.
		boolean defaultChecked = typedArray.hasValue(StyleableIds.CheckOffOnButton_check) ? typedArray.getBoolean(StyleableIds.CheckOffOnButton_check, false) : false;
		String offTextValue = typedArray.hasValue(StyleableIds.CheckOffOnButton_offText) ? typedArray.getString(StyleableIds.CheckOffOnButton_offText) : "";
		String onTextValue = typedArray.hasValue(StyleableIds.CheckOffOnButton_onText) ? typedArray.getString(StyleableIds.CheckOffOnButton_onText) : "";
		typedArray.recycle();
		
		// The layout is inflated with no parent, so its own layout params are dropped; they are
		// set explicitly before the view is added.
		View rootView = View.inflate(context, LayoutResources.xw_view_check_on_off, null);
		rootView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
				android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
		
		radioGroup = (RadioGroup) rootView.findViewById(IdResources.rg);
		offButton = (RadioButton) rootView.findViewById(IdResources.rb_left);
		onButton = (RadioButton) rootView.findViewById(IdResources.rb_right);
		
		offButton.setText(offTextValue);
		onButton.setText(onTextValue);
		// The starting state is set before the group listener is attached, so building the widget
		// never reports a change.
		radioGroup.check(defaultChecked ? IdResources.rb_right : IdResources.rb_left);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener is optional and may be replaced or cleared at any time through
				// setOnCheckedChangeListener.
				if (null != CheckOffOnButton.this.listener) {
					CheckOffOnButton.this.listener.onChecked(checkedId == IdResources.rb_right,
							checkedId == IdResources.rb_right ? onButton : offButton);
				}
			}
		});
		
		addView(rootView);
	}
	
	public void setOffText(String offText) {
		offButton.setText(offText);
	}
	
	public void setOnText(String onText) {
		onButton.setText(onText);
	}
	
	/**
	 * Compares against the on button's id, so a group with nothing checked reads as off.
	 */
	public boolean isChecked() {
		return radioGroup.getCheckedRadioButtonId() == onButton.getId();
	}
	
	/**
	 * The change is reported to the registered listener through the group's callback.
	 */
	public void setCheck(boolean check) {
		if (check) {
			radioGroup.check(onButton.getId());
		} else {
			radioGroup.check(offButton.getId());
		}
	}
	
	/**
	 * Only one listener is held; a new one replaces the old, and null stops notifications.
	 */
	public void setOnCheckedChangeListener(CheckListener listener) {
		this.listener = listener;
	}
	
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        // The parent's state is wrapped, and every child writes its hierarchy into a private
        // sparse array keyed by view id.
        SavedState state = new SavedState(parcelable);
        state.childStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(state.childStates);
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Parcelable that onSaveInstanceState produced for this view.
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(savedState.childStates);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container)
    {
        // Children are kept out of the shared container; their state travels inside SavedState
        // instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container)
    {
        // Matches dispatchSaveInstanceState, so children are restored only from SavedState in
        // onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

    static class SavedState extends BaseSavedState
    {
        SparseArray childStates;
 
        SavedState(Parcelable parcelable)
        {
            super(parcelable);
        }
 
        @Override
		public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(childStates);
        }

        /**
         * A ClassLoaderCreator is used so that the child states in the sparse array can be read
         * with the class loader supplied by the framework.
         */
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR =
                createCreator();

        @TargetApi(13)
		private static Parcelable.ClassLoaderCreator<SavedState> createCreator() {
            return new Parcelable.ClassLoaderCreator<SavedState>() {
				@Override
                public SavedState createFromParcel(Parcel in, ClassLoader classLoader) {
                    return new SavedState(in, classLoader);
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
        
        
        /**
         * Reads fields in the same order writeToParcel writes them: parent state first, then the
         * child sparse array.
         */
        private SavedState(Parcel in,  ClassLoader classLoader) {
            super(in);
            childStates = in.readSparseArray(classLoader);
        }
        
        public SavedState(Parcel in) {
            super(in);
        }
    }

    
    public interface CheckListener {
    	void onChecked(boolean isChecked, RadioButton checkedView);
    }
}
