package com.xw.common.widget;

public interface ActionCallback {

	void onStart();
	
	void onStop();
	
}
