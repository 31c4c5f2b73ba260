/*
 * Turns JSON text into one object, or an ArrayList, of a class.
 */
package com.xw.base.json;

import java.util.ArrayList;

public interface JsonParser {
	public <T> T fromJson(String text, Class<T> type);

	public <T> ArrayList<T> fromJsonList(String text, Class<T> type);
}
