/*
 * Guide screen with no images whose button, and the back key too, sets the activity result to
 * RESULT_OK and finishes the activity.
 */
package com.xw.zeno.view.splash;

import android.app.Activity;

import com.xw.common.fragment.BaseGuideFragment;

public class GuideFragmentForZeno extends BaseGuideFragment{

	@Override
	public int[] getGuideImageIds() {
		return new int[] {};
	}

	@Override
	public void onGuideButtonClick() {
		super.getActivity().setResult(Activity.RESULT_OK);
		finishActivity();
	}

	public void reinitView() {
		
	}
	
	@Override
    public boolean handleBack() {
    	onGuideButtonClick();
        return super.handleBack();  
    }

}
