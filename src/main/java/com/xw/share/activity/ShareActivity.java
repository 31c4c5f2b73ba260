/*
 * Hosts a ShareFragment in the container view of the shared share layout.
 */
package com.xw.share.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.xw.common.AppResources.IdResources;
import com.xw.common.AppResources.LayoutResources;
import com.xw.share.fragment.ShareFragment;

public class ShareActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.xwshare_act_share);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                       .add(IdResources.xwshare_container, new ShareFragment())
                                       .commit();
        }
    }
}
