package com.xw.zeno.protocol;

/**
 * These values are the key strings shared by whoever writes and reads the extras. Changing a value
 * breaks any side that is not changed with it.
 */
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

}
