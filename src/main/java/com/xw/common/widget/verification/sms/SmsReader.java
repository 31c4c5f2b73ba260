/*
 * Queries an SMS URI newest first and reads only the first row into an SmsInfo. Each row is
 * appended to a list that this reader keeps for its lifetime and returns on every call. A failed
 * query is logged, and the list comes back unchanged.
 */
package com.xw.common.widget.verification.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.xw.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SmsReader {
	/**
	 * Never cleared, so it grows by at most one entry per readSms call; callers get this same list
	 * each time.
	 */
	List<SmsInfo> list = new ArrayList<SmsInfo>();
	private final Activity activity;
	private final Uri uri;

	public SmsReader(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	public List<SmsInfo> readSms() {
		try {
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type", };
			// managedQuery ties the cursor's lifecycle to the activity; sorting by date descending
			// puts the newest message first.
			Cursor cursor = activity.managedQuery(uri, projection, null, null,
					"date desc");
			int numberColumn = cursor.getColumnIndex("person");// 联系人
			int numberAddress = cursor.getColumnIndex("address");// 手机号
			int bodyColumn = cursor.getColumnIndex("body");// 短信内容
			int dateColumn = cursor.getColumnIndex("date");// 短信时间
			int typeColumn = cursor.getColumnIndex("type");// 短信类型
			// Only the first row, the newest message, is read.
			if (cursor != null && cursor.moveToFirst()) {// 只获取第一条信息
				SmsInfo smsinfo = new SmsInfo();
				smsinfo.setPerson(cursor.getString(numberColumn));// 联系人
				smsinfo.setDate(cursor.getString(dateColumn));// 信息时间
				smsinfo.setAddress(cursor.getString(numberAddress));// 手机号
				smsinfo.setBody(cursor.getString(bodyColumn));// 短信内容
				smsinfo.setType(cursor.getString(typeColumn));
				list.add(smsinfo);
			}
		} catch (Exception e) {
			Logger.errorWithTag("ppw", "*************sms fail************/n" + e);
		}
		return list;
	}
}
