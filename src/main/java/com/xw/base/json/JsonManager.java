/*
 * Holds one process-wide JSON parser behind a lazily built singleton and forwards each call to it.
 * init or initInstance must run before getInstance, which returns null until then.
 */
package com.xw.base.json;

import android.content.Context;

import java.util.ArrayList;

/**
 * Json 解析器管理，使用示例：
 * 1,Model > Bean, String > JsonObject,<code>User user=JsonManager.getInstance().fromJson(jsonObjectText, User.class);</code><br>
 * 2,Model > List, String > JsonArray,<code>ArrayList<User> users=JsonManager.getInstance().fromJsonList(jsonArrayText, User.class);</code><br>
 */
public class JsonManager implements JsonParser {
	private static volatile JsonManager	instance	= null;
	private JsonParser parser;

	public static void init(Context context) {
		initInstance(context);
	}

	/**
	 * Double-checked locking on the volatile field means repeat calls find the instance and return
	 * without locking.
	 */
	public static void initInstance(Context context) {
		if (instance == null) {
			synchronized (JsonManager.class) {
				if (instance == null) {
					instance = new JsonManager();
					instance.parser = new GsonJsonParser();
				}
			}
		}
	}

	public static JsonManager getInstance() {
		return instance;
	}


	@Override
	public <T> T fromJson(String text, Class<T> type) {
		return parser.fromJson(text, type);

	}

	@Override
	public <T> ArrayList<T> fromJsonList(String text, Class<T> type) {
		return parser.fromJsonList(text, type);

	}

}
