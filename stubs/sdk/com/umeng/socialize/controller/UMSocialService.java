/*
 * Stand-in for the Umeng social SDK's UMSocialService: third-party sign-in (OAuth) and the
 * signed-in account's profile. Only what the app calls.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The real service has many more methods, like deleteOauth.
 */
public interface UMSocialService {

	void doOauthVerify(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMAuthListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA platform,
			SocializeListeners.UMDataListener listener);
}
