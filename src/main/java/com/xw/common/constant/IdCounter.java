/*
 * Two independent counters each start at 4096, so firstCode and secondCode both equal 4096.
 */
package com.xw.common.constant;

public class IdCounter {

	public static int firstCounter = 1 << 12;
	public final static int firstCode = firstCounter++;

	public static int secondCounter = 1 << 12;
	public final static int secondCode = secondCounter++;

}
