/*
 * Checked cache error; wrapping a cause makes the cause's toString the message, or null when the
 * cause is null.
 */
package com.xw.base.component.cache;

@SuppressWarnings("serial")
public class CacheException extends Exception {
	public CacheException() {
		super();
	}

	public CacheException(Throwable cause) {
		super(cause == null ? null : cause.toString(), cause);
	}
}
