/*
 * Groups the third-party platform app key and app id constants as public static final strings.
 */
package com.ss.banmen.util;

public class ThirdUtil {
	/** sina微博微博appkey */
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	/** qq空间appkey */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
