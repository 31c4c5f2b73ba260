/*
 * Contract for objects that record and report visibility and view-ready flags.
 */
package com.xw.fwcore.view;

public interface ViewStateHolder {
	public void setStateFlags(boolean isVisible, boolean isViewReady);
	public boolean isReady();
	public boolean isShown();
}
