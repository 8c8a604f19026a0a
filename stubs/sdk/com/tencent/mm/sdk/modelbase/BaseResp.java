/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), compiled into the app: the real SDK hands
 * requests to the WeChat app, which this machine lacks. It holds only what the app calls. As a
 * billing service it charges nothing: a pay request is answered unpaid (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -1 error, -2 cancelled by the user. */
public abstract class BaseResp {
	/**
	 * This stub lacks the real BaseResp's errStr field.
	 */
	public int errCode;
	public String transaction;
	public String openId;

	public abstract int getType();

	public abstract boolean checkArgs();
}
