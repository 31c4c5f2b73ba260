/*
 * Receives progress from a BasicDataProcessor as numeric codes: a step starting, a step
 * completing, or an error.
 */
package com.xw.common.basicdata;

public interface BasicDataListener {

	public void onStepStart(BasicDataProcessor processor,int step);
	
	public void onStepComplete(BasicDataProcessor processor,int step);
	
	public void onError(BasicDataProcessor processor,int errorCode);

}
