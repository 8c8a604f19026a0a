/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), compiled into the app: the real SDK hands
 * requests to the WeChat app, which this machine lacks. It holds only what the app calls. As a
 * billing service it charges nothing: a pay request is answered unpaid (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq. */
public class PayResp extends BaseResp {
	/** The SDK's type of a pay answer. */
	public static final int TYPE = 5;

	/**
	 * This stub lacks the real PayResp's prepayId and extData.
	 */
	@Override
	public int getType() {
		return TYPE;
	}

	@Override
	public boolean checkArgs() {
		return true;
	}
}
