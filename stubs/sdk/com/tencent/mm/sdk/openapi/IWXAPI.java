/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), compiled into the app: the real SDK hands
 * requests to the WeChat app, which this machine lacks. It holds only what the app calls. As a
 * billing service it charges nothing: a pay request is answered unpaid (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks many real IWXAPI methods, such as isWXAppInstalled and openWXApp.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** Sends a request to WeChat; its answer comes back to the app's wxapi entry activity. */
	boolean sendReq(BaseReq req);

	/** Hands the answer carried by an intent that WeChat started to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
