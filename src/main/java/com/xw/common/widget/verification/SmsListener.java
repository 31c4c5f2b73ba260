/*
 * Receives CountDownButton's click notice and the code extracted from an incoming SMS.
 */
package com.xw.common.widget.verification;

public interface SmsListener {
	
	void onCodeReceived(String code);
	void onSendClicked();

}
