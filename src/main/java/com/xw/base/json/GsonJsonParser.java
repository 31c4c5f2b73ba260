package com.xw.base.json;

import com.lib.json.convert.JsonConverter;

import java.util.ArrayList;

/**
 * Package-private JsonParser backed by JsonConverter; only JsonManager creates it.
 */
class GsonJsonParser implements JsonParser {
	private JsonConverter	gson	= new JsonConverter();

	public GsonJsonParser() {
	}
	
	@Override
	public <T> T fromJson(String text, Class<T> type) {
		return gson.parseObject(text, type);
	}

	@Override
	public <T> ArrayList<T> fromJsonList(String text, Class<T> type) {
		return gson.parseList(text, type);
	}

}
