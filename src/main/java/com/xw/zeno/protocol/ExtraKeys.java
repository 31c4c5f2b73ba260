/*
 * Holds string keys shared between the screens that write and read the same extras.
 */
package com.xw.zeno.protocol;

public class ExtraKeys {

	public static String showKey = "isshow";
	public static String showConfirmKey = "isshowconfrim";
	public static String titleKey = "title";
	public static String hintKey = "hint";
	public static String maxLengthKey = "max_length";
	public static String idKey = "ID";
	public static String shopIdKey = "shopId";
	public static String couldEmptyKey = "could_empty";
	public static String descriptionKey = "description";
	// 写入方使用的名字，与上面读取方的键相同
	public static String TITLE = titleKey, HINT = hintKey, CONTENT = descriptionKey, MAX_LENGTH = maxLengthKey, SHOP_ID = shopIdKey;
	// 无读取方；MUST_INPUT 与 couldEmptyKey 含义相反，不共用一个键
	public static String TYPE = "type", MUST_INPUT = "must_input";

}
