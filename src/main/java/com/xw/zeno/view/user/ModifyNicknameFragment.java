/*
 * Nickname edit screen built on EditTextFragment, prefilled from the current session and limited
 * to 15 characters. Saving sends the text through UserNavigator under the update-profile action,
 * which is the action this fragment registers for.
 */
package com.xw.zeno.view.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.view.EditTextFragment;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocol.ApiAction;
import com.xw.zeno.session.UserSession;

public class ModifyNicknameFragment extends EditTextFragment {
	
	public ModifyNicknameFragment(){
		// Set in the constructor so it is ready before registerActions uses it to subscribe to
		// results.
		operation = ApiAction.User_UpdateProfile;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleRes(R.string.xw_modify_nickname);
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.createView(inflater,container,savedInstanceState);
        // Replaces any filters set by the base view; input stops at 15 characters.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

        UserSession userSession = UserNavigator.getInstance().getUserSession();
        // With no session, the field starts empty.
        if(userSession!=null){
            inputView.setText(userSession.getName());
        }
        return view;
    }

    @Override
	protected void registerActions() {
		super.registerControllerAction(UserNavigator.getInstance(), operation);
	}

	@Override
	protected void saveNickname(String nickname) {
		UserNavigator.getInstance().updateNickname(nickname);
	}

}
