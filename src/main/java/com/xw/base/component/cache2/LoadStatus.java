/*
 * Status values a BitmapTask is created with; BitmapCache uses Localoaded.
 */
package com.xw.base.component.cache2;

public enum LoadStatus {
	Localoaded,
	Failed
}
