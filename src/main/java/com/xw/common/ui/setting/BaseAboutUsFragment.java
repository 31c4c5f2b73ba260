/*
 * Switches between a guest view and a member view according to the session manager's login state,
 * and hides the hint view on every refresh. A broadcast receiver triggers that refresh on its
 * owner fragment. onDestroyView unregisters the receiver from the activity.
 */
package com.xw.common.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.CommonManager;

public abstract class BaseAboutUsFragment extends BaseFragment implements View.OnClickListener {
    private StateReceiver stateReceiver = null;

    protected View guestView;
    protected View memberView;
    private TextView hintView;

    private long[] clickTimestamps = new long[3];

    @Override
    public void onDestroyView() {
        // Nulling the field after unregistering makes a repeated onDestroyView skip the call.
        if (stateReceiver != null) {
            getActivity().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        super.onDestroyView();
    }

    private class StateReceiver extends BroadcastReceiver {
        /**
         * onReceive dereferences this, so it must be set before any broadcast arrives.
         */
        BaseAboutUsFragment owner;
        @Override
        public void onReceive(Context context, Intent intent) {
            owner.refreshViewsByLoginState();
        }
    }

    private void updateVisibility(boolean isMember) {
        hintView.setVisibility(View.GONE);
        guestView.setVisibility(isMember ? View.GONE : View.VISIBLE);
        memberView.setVisibility(isMember ? View.VISIBLE : View.GONE);
    }

    private void refreshViewsByLoginState() {
        boolean isMember=CommonManager.getInstance().getSessionManager().isLoggedIn();

        updateVisibility(isMember);
    }
}
