/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), compiled into the app: the real SDK hands
 * requests to the WeChat app, which this machine lacks. It holds only what the app calls. As a
 * billing service it charges nothing: a pay request is answered unpaid (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** The extra of the intent to the app's entry activity that carries the answer's errCode. */
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			/**
			 * There is no WeChat app to pay in, so nothing is charged: as WeChat does, it starts the
			 * app's wxapi.WXPayEntryActivity with the answer, which is the user's cancel (-2). Only an
			 * intent that a test starts itself carries another errCode.
			 */
			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, -2);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				// Always a PayResp, whatever was sent, with no errStr; the real SDK builds the
				// response class that the intent's command type names.
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
