/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), compiled into the app: the real SDK hands
 * requests to the WeChat app, which this machine lacks. It holds only what the app calls. As a
 * billing service it charges nothing: a pay request is answered unpaid (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
