/*
 * Lets a data processor report success, or failure along with itself and a code.
 */
package com.xw.common.basicdata;

public interface ProcessorCallback {
	
	public void onSuccess();
	
	public void onFailure(BaseDataProcessor processor,int errorCode);

}
