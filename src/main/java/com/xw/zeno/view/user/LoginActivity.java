/*
 * Hosts UserLoginFragment in a window without a title bar; the back key simply finishes the
 * activity.
 */
package com.xw.zeno.view.user;

import android.os.Bundle;
import android.view.Window;

import com.xw.common.activity.BaseActivity;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Requested before super.onCreate because Android accepts window features only before
    	// content is added.
    	LoginActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public String getFragmentClassName() {
        return UserLoginFragment.class.getName();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    
}
