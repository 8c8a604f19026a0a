/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), compiled into the app: the real SDK hands
 * requests to the WeChat app, which this machine lacks. It holds only what the app calls. As a
 * billing service it charges nothing: a pay request is answered unpaid (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Told what WeChat sends back to the app. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
