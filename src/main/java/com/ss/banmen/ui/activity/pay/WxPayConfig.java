/*
 * Holds the WeChat app id and a shared order number.
 */
package com.ss.banmen.ui.activity.pay;

/**
 * 微信支付配置: the app id registered with WeChat (WXPayEntryActivity uses the same) and the number of
 * the order being paid, set by OrderInfoActivity before it sends the pay request, which
 * WXPayEntryActivity then checks with the server.
 */
public class WxPayConfig {
	public static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Holds "" until OrderInfoActivity starts a WeChat payment; each later payment overwrites it.
	 */
	public static String ORDER_NUM = "";
}
