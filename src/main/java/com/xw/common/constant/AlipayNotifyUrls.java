/*
 * Holds three reassignable public static strings for asynchronous payment-notification callbacks:
 * a main, a backup and a public address.
 */
package com.xw.common.constant;

/**
 * 支付宝异步通知回调地址
 * 
 */
public class AlipayNotifyUrls {

	public static String alipayNotifyUrl = "http://203.0.113.1:81/xw/AlipayNotify";
	public static String alipayNotifyBackupUrl = "http://203.0.113.1:8088/xwPayBack/alipayNotifyService";

	public static String alipayNotifyPublicUrl = "http://www.shop-platform.example/xwPayBack/alipayNotifyService";
}
