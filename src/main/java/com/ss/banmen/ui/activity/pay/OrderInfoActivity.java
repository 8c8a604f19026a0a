/*
 * Shows the order's number, amount and payment way from the intent, and starts the payment for
 * that way when the pay button is pressed. The balance path goes through CheckPswActivity and
 * onActivityResult. WeChat hands off entirely to the WeChat app. Alipay and UnionPay come back
 * through onPayResult, which reports the outcome to the server. Both kinds of server reply end in
 * onRequestSuccess, whose code decides the toast and whether the payment screens close.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.RequestURL;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stub.payment.PayChannel;

/**
 * 订单信息: the order that RechargeActivity made, paid by its way: 1 balance (the pay password from
 * CheckPswActivity, then accout_kou), 2 Alipay and 3 UnionPay (the payment channel, whose result is
 * reported to the server), 4 WeChat (whose result reaches WXPayEntryActivity). Request 0 is the
 * balance payment, 1 a channel's report; a paid order closes the tracked payment screens.
 */
public class OrderInfoActivity extends TitleActivity implements IRequestCallback, PayChannel.Listener {
	/**
	 * This is the only request this screen starts for a result.
	 */
	private static final int REQUEST_CODE = 1;
	private Context mContext;
	private String mOrderNum;
	/** 支付方式 1：余额 2：支付宝 3：银联 4：微信 */
	private int mPayWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		setTitle(R.string.title_order_info);
		showBackwardView(true);
		// Tracked with RechargeActivity, so a paid order (here or in WXPayEntryActivity) closes both.
		BanmenApplication.addActivity(this);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mOrderNum = getIntent().getStringExtra("banmen.order.tag");
		mPayWay = getIntent().getIntExtra("banmen.order.way", 0);
		// The array is indexed by mPayWay - 1, so way 1 picks text_select_way1 and way 4 picks
		// text_select_way4; the way must lie between 1 and 4 for this lookup.
		int[] ways = { R.string.text_select_way1, R.string.text_select_way2, R.string.text_select_way3, R.string.text_select_way4 };
		((TextView) findViewById(R.id.order_num)).setText(getString(R.string.text_order_num, mOrderNum));
		((TextView) findViewById(R.id.order_money)).setText(getString(R.string.text_order_money, getIntent().getStringExtra("banmen.order.money")));
		((TextView) findViewById(R.id.order_pay_way)).setText(getString(R.string.text_order_pay_way, getString(ways[mPayWay - 1])));
		findViewById(R.id.setting_cancel_app_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.setting_cancel_app_btn) {
			super.onClick(v);
		} else if (mPayWay == 1) {
			// The password comes back in onActivityResult.
			startActivityForResult(new Intent(mContext, CheckPswActivity.class), REQUEST_CODE);
		} else if (mPayWay == 4) {
			// WXPayEntryActivity checks this order with the server when WeChat answers.
			WxPayConfig.ORDER_NUM = mOrderNum;
			// The api is registered with the app id before sendReq. The prepay id and the sign
			// arrive ready-made in the intent, and the package value is the fixed "Sign=WXPay".
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, WxPayConfig.APP_ID);
			api.registerApp(WxPayConfig.APP_ID);
			PayReq req = new PayReq();
			req.appId = WxPayConfig.APP_ID;
			req.prepayId = getIntent().getStringExtra("banmen.wxpay.prepay.id");
			req.packageValue = "Sign=WXPay";
			req.sign = getIntent().getStringExtra("banmen.wxpay.sign");
			api.sendReq(req);
		} else {
			// UnionPay pays the transaction number that its order reply gave, Alipay the order.
			PayChannel.pay(mPayWay == 3 ? getIntent().getStringExtra("banmen.serial.number") : mOrderNum, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CheckPswActivity answers 1 with the pay password; leaving it with back pays nothing.
		if (resultCode == 1) {
			// Only the result code is checked, since REQUEST_CODE is the only request started
			// here. The contract, bid, node and pro ids come from the intent and the user info,
			// each defaulting to 0; the password comes from the returned data.
			RequestParams params = RequestParameterFactory.getInstance().payOrder(mOrderNum,
					BanmenApplication.mUserInfo.getInt("user_id", 0),
					getIntent().getIntExtra("banmen.contract.tag", 0),
					getIntent().getIntExtra("banmen.bundle.bid", 0),
					getIntent().getIntExtra("banmen.node.key", 0),
					BanmenApplication.mUserInfo.getInt("pro_id", 0),
					data.getStringExtra("user_password"));
			GenericDataManager.getInstance().dataRequest(0, "post", RequestURL.URL_SURE_PAY, params, new ResultParser(), this);
		}
	}

	@Override
	public void onPayResult(String tradeNo, String status) {
		RequestParams params;
		String url;
		// UnionPay reports with the order number and status only, while Alipay also sends the
		// channel's trade number. Both use request id 1, so their replies get the same code
		// handling as the balance payment.
		if (mPayWay == 3) {
			params = RequestParameterFactory.getInstance().unPayBack(mOrderNum, status);
			url = RequestURL.URL_UNPAY_BACK;
		} else {
			params = RequestParameterFactory.getInstance().payBack(tradeNo, mOrderNum, status);
			url = RequestURL.URL_PAY_BACK;
		}
		GenericDataManager.getInstance().dataRequest(1, "post", url, params, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// 2001: the order is paid. 2003 and 2004 answer only the balance payment; any other code
		// (a channel's unpaid report too) leaves the order unpaid on this screen.
		if (result.getCode() == 2001) {
			DialogUtils.showToast(mContext, R.string.text_pay_success1);
			// finishActivity closes the tracked screens, this one included because initView added
			// it.
			BanmenApplication.finishActivity();
			BanmenApplication.clearActivity();
		} else if (result.getCode() == 2003) {
			DialogUtils.showToast(mContext, R.string.text_pay_password_error);
		} else if (result.getCode() == 2004) {
			DialogUtils.showToast(mContext, R.string.toast_account_no_more_money);
		} else {
			DialogUtils.showToast(mContext, R.string.pay_error);
		}
		// The loading dialog closes after the toast, whatever the code.
		mLoadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		// A failed request toasts the payment error and leaves the order open for another attempt.
		DialogUtils.showToast(mContext, R.string.pay_error);
	}
}
