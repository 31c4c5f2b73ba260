package com.xw.zeno.view.splash;

import android.app.Activity;

import com.xw.common.fragment.BaseGuideFragment;

public class GuideFragmentForZeno extends BaseGuideFragment{

	@Override
	public int[] getImageResIds() {
		return new int[] {};
	}

	@Override
	public void onGuideButtonClick() {
		super.getActivity().setResult(Activity.RESULT_OK);
		exitPage();
	}

	@Override
	public void resolvePageName() {
		
	}
	
	@Override
    public boolean handleBack() {
    	onGuideButtonClick();
        return super.handleBack();  
    }

}
