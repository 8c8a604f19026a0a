/*
 * Stand-in for the Umeng social SDK's UMServiceFactory. The sign-in service is plain: no
 * third-party account is signed in on this device, so a sign-in ends in the listener's onError
 * and a profile request gives no profile. Only a test's own call to signIn makes an account
 * signed in (signIn(null, null) signs it out again).
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class UMServiceFactory {

	private static String sUid;
	private static Map<String, Object> sInfo;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			@Override
			public void doOauthVerify(Context context, SHARE_MEDIA platform,
					SocializeListeners.UMAuthListener listener) {
				listener.onStart(platform);
				// Unlike the real service, which signs in through the platform's app or web page,
				// this never calls onCancel, as no user can back out.
				if (sUid == null) {
					listener.onError(new SocializeException("no account is signed in on this device"),
							platform);
				} else {
					Bundle value = new Bundle();
					value.putString("uid", sUid);
					listener.onComplete(value, platform);
				}
			}

			@Override
			public void getPlatformInfo(Context context, SHARE_MEDIA platform,
					SocializeListeners.UMDataListener listener) {
				listener.onStart();
				listener.onComplete(sUid == null ? -1 : 200, sUid == null ? null : sInfo);
			}
		};
	}

	/** For tests only: the account that the device has signed in. */
	public static void signIn(String uid, Map<String, Object> info) {
		sUid = uid;
		sInfo = info;
	}
}
