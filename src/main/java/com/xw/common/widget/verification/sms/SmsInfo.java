/*
 * Holds one SMS row that SmsReader fills from the inbox columns; only the body has a getter, and
 * SmsObserver reads it to extract the code.
 */
package com.xw.common.widget.verification.sms;

public class SmsInfo {
	private String address;
	private String person;// 联系人
	private String body;// 短信内容
	private String date;// 时间
	private String type;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public void setType(String type) {
		this.type = type;
	}

}
