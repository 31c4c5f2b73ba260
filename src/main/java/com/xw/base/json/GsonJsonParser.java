/*
 * Implements JsonParser with one shared Gson instance, mapping JSON text onto a class or onto a
 * list of it.
 */
package com.xw.base.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Package-private JsonParser backed by Gson; only JsonManager creates it.
 */
class GsonJsonParser implements JsonParser {
	private Gson	gson	= new Gson();

	public GsonJsonParser() {
	}
	
	@Override
	public <T> T fromJson(String text, Class<T> type) {
		return gson.fromJson(text, type);
	}

	@Override
	public <T> ArrayList<T> fromJsonList(String text, Class<T> type) {
		// Builds the ArrayList<type> type at run time so that Gson creates elements of the given
		// class rather than generic maps.
		return gson.fromJson(text, TypeToken.getParameterized(ArrayList.class, type).getType());
	}

}
