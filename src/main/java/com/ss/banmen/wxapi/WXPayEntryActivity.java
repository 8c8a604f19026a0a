/*
 * Receives WeChat payment results through the Tencent SDK and confirms them with the app's server.
 * onCreate and onNewIntent hand each incoming intent to the IWXAPI, which calls back onResp. A
 * success code there triggers checkServer, which posts the order number held in
 * WxPayConfig.ORDER_NUM and gets the answer in onRequestSuccess. Error and cancel codes show a
 * toast and finish at once, while a confirmed trade state closes this screen and every activity
 * the application tracks.
 */
package com.ss.banmen.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.pay.WxPayConfig;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, IRequestCallback{
	
    
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
	 * first.
	 */
	private IWXAPI api;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent() return the newest intent when the existing instance is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	/**
	 * 微信支付回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("平台订单"+WxPayConfig.ORDER_NUM);
		Logger.getLogger().d("回调状态码： " + resp.errCode);
		Logger.getLogger().d("transaction： " + resp.transaction);
		Logger.getLogger().d("openid： " + resp.openId);
		Logger.getLogger().d("getType： " + resp.getType());
		Logger.getLogger().d( "checkArgs： " + resp.checkArgs());
		Logger.getLogger().d( "resp： " + resp);
		// 5: 微信支付的回调类型
		if(resp.getType() == 5){
			// The dialog reports the raw errCode for every payment response, on top of the toast
			// chosen below.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			builder.show();
		}
		// 0 is checked with the server before anything closes. -1 (error) and -2 (user cancel)
		// finish right away. Any other code leaves the screen open with no toast.
		if (resp.errCode == 0) {
			DialogUtils.showToast(WXPayEntryActivity.this, getResources().getString(R.string.toast_wxpay_success));
			checkServer();
		} else if (resp.errCode == -1) {
			DialogUtils.showToast(WXPayEntryActivity.this, getResources().getString(R.string.toast_wxpay_error));
			finish();
		} else if (resp.errCode == -2) {
			DialogUtils.showToast(WXPayEntryActivity.this, getResources().getString(R.string.toast_wxpay_cancel));
			finish();
		}
	}
	
	
	private void checkServer(){
		GenericDataManager manager = GenericDataManager.getInstance();
		// The server check is keyed on the static ORDER_NUM, so that field must still hold the
		// order this payment was made for.
		RequestParams params = RequestParameterFactory.getInstance().checkServer(WxPayConfig.ORDER_NUM);
		Logger.getLogger().d("请求参数：" + params);
		// Uses request id 0 and a ResultParser; the answer arrives in onRequestSuccess or
		// onRequestError on this activity.
		manager.dataRequest(0, "post", 
				"project_api/Wxpay/AppCallBack", params, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int id) {
	}
	@Override
	public void onRequestSuccess(int id, int code, Result<?> result) {
		Logger.getLogger().d(result.getMessage() +"--"+ result.getCode() +"--"+ result.getData());
		// Only code 200 with a trade_state of SUCCESS closes anything. Any other state leaves the
		// screen open without a toast, and codes 202 and others only show a toast.
		if(result.getCode() == 200){
			Object obj = result.getData();
			if(obj != null){
				JSONObject json = (JSONObject) obj;
				String state = JsonUtils.getString(json, "trade_state");
				if(state.equalsIgnoreCase("SUCCESS")){
					DialogUtils.showToast(this, R.string.toast_wxpay_success);
					// Finishes this screen first, then has the application finish and clear its
					// tracked activities.
					finish();
					// 释放所有activity
					BanmenApplication.finishActivity();
					BanmenApplication.clearActivity();
				}
			}
		} else if(result.getCode() == 202){
			DialogUtils.showToast(this, R.string.text_params_error);
		} else {
			DialogUtils.showToast(this, R.string.text_wxpay_no);
		}
	}
	@Override
	public void onRequestError(int id, Throwable e) {
	}
}
