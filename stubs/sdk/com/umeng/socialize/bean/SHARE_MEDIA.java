/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA (com.umeng.socialize.bean): the platforms that
 * LoginActivity signs in with. Only what the app calls.
 */
package com.umeng.socialize.bean;

/**
 * The real enum holds many more platforms, such as QZONE.
 */
public enum SHARE_MEDIA {
	WEIXIN, QQ, SINA
}
