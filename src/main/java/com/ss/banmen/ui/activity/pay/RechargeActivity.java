/*
 * Lets the user either top up the balance or pay for a contract node, asks the server for an
 * order, and passes the order reply to OrderInfoActivity. The "banmen.extra.int" extra picks the
 * mode in initView, which fills mBankList with the selectable pay ways and sets mType, mPayIncome
 * and mPayWay. selectBank changes mPayWay, and mPayIncome in node mode, when the user picks a way
 * from the bottom dialog. The confirm button runs checkNum and then getOrderNum, which picks the
 * endpoint and request id from mPayWay. onRequestSuccess branches on the result code and the
 * request id to build the next screen's extras.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.setting.AccountBalanceInfoActivity;
import com.ss.banmen.ui.widget.BottomListViewDialog;
import com.ss.banmen.ui.widget.impl.BottomListenerSelectListenerMyCard;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值/支付
 */
public class RechargeActivity extends TitleActivity implements IRequestCallback,BottomListenerSelectListenerMyCard {
	/** 可选支付方式列表 */
	private List<Bank> mBankList = new ArrayList<Bank>();
	private EditText mMoneyNum;
	private Button mNextBtn;
	private ImageView mSelectIcon;
	private TextView mSelectTitle;
	private Context mContext;
	private String mThirdOrder = "";
	/**
	 * True only when the activity is opened with extra 3. It makes selectBank also set mPayIncome,
	 * makes order requests carry the contract, bid and node ids, and is forwarded as
	 * "banmen.pay.way".
	 */
	private boolean isNodePay = false;
	private int mUserId = 0;
	private int mStatus = 0;
	private int mPayWay = 2;// 支付方式 1：余额 2：支付宝 3：银联 4：微信
	private int mPayIncome = 0;// 1网络支付 2余额支付
	private int mType = 0;// 1充值 6节点支付
	private Button mChargerLog;// 查看充值记录

	/**
	 * Node-mode labels. Index i becomes Bank id i + 1, which selectBank matches, so pay[0] gets id
	 * 1, the balance way.
	 */
	private String[] pay = new String[4];
	private String mOrderName = "";
	private String mOrderMoney = "";
	/**
	 * Top-up labels, without balance. Index i becomes id i + 2, so charge[0] gets id 2 and the
	 * Alipay branch of selectBank.
	 */
	private String[] charge = new String[3];

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_layout);
		// mContext must be set before initView, because initView reads every string and creates
		// the loading dialog through it.
		mContext = this;
		initView();
	}

	private void initView() {
		showBackwardView(true);
		BanmenApplication.addActivity(this);
		

		pay = new String[] { mContext.getResources().getString(R.string.text_select_way1),
				mContext.getResources().getString(R.string.text_select_way2),
				mContext.getResources().getString(R.string.text_select_way3),
				mContext.getResources().getString(R.string.text_select_way4) };

		charge = new String[] {
				mContext.getResources().getString(R.string.text_select_way2),
				mContext.getResources().getString(R.string.text_select_way3),
				mContext.getResources().getString(R.string.text_select_way4) };

		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

		// Falls back to 0 when no user_id is stored; this id is sent with every order.
		mUserId = BanmenApplication.mUserInfo.getInt("user_id", 0);

		mSelectIcon = (ImageView) findViewById(R.id.icon1);
		mSelectTitle = (TextView) findViewById(R.id.select_title);
		mMoneyNum = (EditText) findViewById(R.id.input_money_num);
		mNextBtn = (Button) findViewById(R.id.setting_cancel_app_btn);
		mNextBtn.setText(mContext.getResources().getString(R.string.sure_pay));
		mNextBtn.setOnClickListener(moneyRechargeClickListener);
		findViewById(R.id.select_pay_way).setOnClickListener(
				moneyRechargeClickListener);

		// Mode 1 is top-up and 3 is node pay. Any other value, including a missing extra read as
		// 0, leaves mBankList empty, so the dialog offers no choices. It also leaves mType 0,
		// mPayIncome 0 and mPayWay 2, so a confirm still goes to the Alipay order endpoint.
		if (getIntent().getIntExtra("banmen.extra.int",0) == 1) {
			for (int i = 0; i < charge.length; i++) {
				Bank bank = new Bank();
				bank.setFlag(1);
				bank.setId(i + 2);
				bank.setBankUserName(charge[i]);
				mBankList.add(bank);
			}

			// Re-adding after clearActivity keeps this activity registered whatever the clear
			// removed.
			BanmenApplication.clearActivity();
			BanmenApplication.addActivity(this);
			setTitle(R.string.text_money_title);

			mSelectIcon.setBackgroundResource(R.drawable.ic_alipay_logo); //支付宝logo
			mSelectTitle.setText(R.string.text_select_way2);
			// Top-up defaults are type 1, network payment 1 and Alipay way 2, matching the icon
			// and title set just above.
			mType = 1;
			mPayIncome = 1;
			mPayWay = 2;

			// The title-bar button appears only in top-up mode. Its clicks go to the shared
			// listener, which opens AccountBalanceInfoActivity.
			mChargerLog = (Button) findViewById(R.id.main_titlebar_button);
			mChargerLog.setVisibility(View.VISIBLE);
			mChargerLog.setText(R.string.text_charger_log);
			mChargerLog.setOnClickListener(moneyRechargeClickListener);
		} else if (getIntent().getIntExtra("banmen.extra.int",0) == 3) {
			for (int i = 0; i < pay.length; i++) {
				Bank bank = new Bank();
				bank.setFlag(1);
				bank.setBankUserName(pay[i]);
				bank.setId(i + 1);
				mBankList.add(bank);
			}
			// Node pay starts on balance: way 1 with balance payment 2 and type 6.
			isNodePay = true;
			mPayIncome = 2;
			mPayWay = 1;
			mType = 6;
			mSelectIcon.setBackgroundResource(R.drawable.ic_balance_logo); //默认余额
			setTitle(R.string.title_node_pay);
			BanmenApplication.clearActivity();
			BanmenApplication.addActivity(this);

			mNextBtn.setText(mContext.getResources()
					.getString(R.string.sure_pay));
			// The amount comes from the caller, and the field is made non-focusable and
			// non-clickable so it cannot be typed into. A missing extra gives null, which setText
			// shows as empty, so checkNum then stops the order.
			mOrderMoney = getIntent().getStringExtra("banmen.order.money");
			mMoneyNum.setText(mOrderMoney);
			mMoneyNum.setFocusable(false);
			mMoneyNum.setClickable(false);
		}

	}
	
	View.OnClickListener moneyRechargeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_cancel_app_btn:
				// 提交订单号
				if (checkNum() && mNextBtn.getText().toString()
						.equals(mContext.getResources().getString(R.string.sure_pay))) {
					getOrderNum();
				}
				break;
			case R.id.select_pay_way:
				showSelectDialog(getString(R.string.text_charger_way));// 弹出选项框
				break;
			case R.id.main_titlebar_button:
				startActivity(new Intent(mContext,
						AccountBalanceInfoActivity.class));
				break;
			default:
				break;
			}
		}
	};

	/** 获取到展示列表 */
	private void showSelectDialog(String title) {
		// The dialog lists mBankList, and with this activity set as listener the pick comes back
		// through selectBank.
		BottomListViewDialog bottomListViewDialog = new BottomListViewDialog(
				mContext, mBankList, true);
		bottomListViewDialog.setOnSelectListener(this);
		bottomListViewDialog.builder().setTitle(title)
				.setCancelOnTouchOutSide(true).show();

	}

	/** 获取到订单号 */
	private void getOrderNum() {
		GenericDataManager dataManager = GenericDataManager.getInstance();
		RequestParams params = null;
		// mPayWay picks the endpoint and request id. Way 2 goes to alipay/order_add with id 1, way
		// 4 to Wxpay/getPayInfo with id 1, way 3 to chinapay with id 2, and way 1 to
		// alipay/order_add with id 3. In node mode the params add the contract, bid and node ids
		// from the intent, each defaulting to 0.
		if (mPayWay == 2) {
			if(isNodePay){
				int conId =getIntent().getIntExtra("banmen.contract.tag", 0);
				int bidId =getIntent().getIntExtra("banmen.bundle.bid", 0);
				int nodeKey = getIntent().getIntExtra("banmen.node.key", 0);
				mOrderName = "节点支付";
				params = RequestParameterFactory.getInstance()
						.productOrder(mUserId, mPayIncome, mMoneyNum
								.getEditableText().toString(), mOrderName, mType, mPayWay, conId, bidId, nodeKey);
			}else{
				mOrderName = "充值";
				params = RequestParameterFactory.getInstance()
						.productOrder(mUserId, mPayIncome, mMoneyNum
								.getEditableText().toString(), mOrderName, mType, mPayWay);
			}
			dataManager.dataRequest(1, "post", "project_api/alipay/order_add", params,
					new ResultParser(), this);
		}else if (mPayWay == 4) {
			if(isNodePay){
				int conId =getIntent().getIntExtra("banmen.contract.tag", 0);
				int bidId =getIntent().getIntExtra("banmen.bundle.bid", 0);
				int nodeKey = getIntent().getIntExtra("banmen.node.key", 0);
				mOrderName = "节点支付";
				params = RequestParameterFactory.getInstance()
						.productOrder(mUserId, mPayIncome, mMoneyNum
								.getEditableText().toString(), mOrderName, mType, mPayWay, conId, bidId, nodeKey);
			}else{
				mOrderName = "充值";
				params = RequestParameterFactory.getInstance()
						.productOrder(mUserId, mPayIncome, mMoneyNum
								.getEditableText().toString(), mOrderName, mType, mPayWay);
			}
			dataManager.dataRequest(1, "post", "project_api/Wxpay/getPayInfo", params,
					new ResultParser(), this);
		} else if (mPayWay == 3) {
			if(isNodePay){
				int conId = getIntent().getIntExtra("banmen.contract.tag", 0);
				int bidId = getIntent().getIntExtra("banmen.bundle.bid", 0);
				int nodeKey = getIntent().getIntExtra("banmen.node.key", 0);
				mOrderName = "节点支付";
				params = RequestParameterFactory.getInstance()
						.productOrder(mUserId, mPayIncome, mMoneyNum
								.getEditableText().toString(), mOrderName, mType, mPayWay, conId, bidId, nodeKey);
			}else{
				mOrderName = "充值";
				params = RequestParameterFactory.getInstance()
						.productOrder(mUserId, mPayIncome, mMoneyNum
								.getEditableText().toString(), mOrderName, mType, mPayWay);
			}
			dataManager.dataRequest(2, "post", "project_api/chinapay/chinapay_order", params,
					new ResultParser(), this);
		}else if (mPayWay == 1) {
			int conId = getIntent().getIntExtra("banmen.contract.tag", 0);
			int bidId = getIntent().getIntExtra("banmen.bundle.bid", 0);
			int nodeKey = getIntent().getIntExtra("banmen.node.key", 0);
			mOrderName = "节点支付";
			params = RequestParameterFactory.getInstance()
					.productOrder(mUserId, mPayIncome, mMoneyNum
							.getEditableText().toString(), mOrderName, mType, mPayWay, conId, bidId, nodeKey);
			dataManager.dataRequest(3, "post", "project_api/alipay/order_add", params,
					new ResultParser(), this);
		}
		// params stays null when mPayWay is outside 1 to 4, and then no request is sent.
		Logger.getLogger().d("参数 "+params);
	}

	/** 检查输入 */
	private boolean checkNum() {
		// Rejects blank input and input whose first character is a dot, showing a different toast
		// for each. For example ".5" returns false, while "0.5" and "0" return true.
		if (StringUtils.isBlank(mMoneyNum.getEditableText().toString())) {
			DialogUtils.showToast(mContext, R.string.toast_input_money);
		} else if (!StringUtils.isBlank(mMoneyNum.getEditableText().toString())
				&& mMoneyNum.getEditableText().toString().substring(0, 1)
						.equals(".")) {
			DialogUtils.showToast(mContext, R.string.toast_input_money_no_use);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onRequestStart(int requestId) {
		// mLoadingDialog is created in initView, which runs before any request can start.
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode()+"--"+result.getData());
		mLoadingDialog.dismiss();
		// Code 2001 is handled only for ids 1 and 3; id 0 does nothing. The order number, money
		// and way (order_fang) come from the reply, and the bid, contract and node extras are
		// copied from this activity's intent, defaulting to 0.
		if (result.getCode() == 2001) {
			if (requestId == 0) {

			} else if (requestId == 1) {
				Object object = result.getData();
				if (object != null) {
					// The reply data is cast to JSONObject, so data of any other type throws
					// ClassCastException here.
					JSONObject jsonObject = (JSONObject) object;
					Intent intent = new Intent(mContext,
							OrderInfoActivity.class);
					intent.putExtra("banmen.pay.way", isNodePay);
					intent.putExtra("banmen.order.tag", JsonUtils
							.getString(jsonObject, "order_number"));
					intent.putExtra("banmen.order.money", JsonUtils
							.getString(jsonObject, "order_money"));
					intent.putExtra("banmen.order.way", JsonUtils.getInt(
							jsonObject, "order_fang"));
					intent.putExtra("banmen.bundle.bid", getIntent().getIntExtra("banmen.bundle.bid", 0));
					intent.putExtra("banmen.contract.tag", getIntent().getIntExtra("banmen.contract.tag",0));
					intent.putExtra("banmen.node.key", getIntent().getIntExtra("banmen.node.key", 0));
					startActivity(intent);
				}
			} else if (requestId == 3) {
				Object object = result.getData();
				if (object != null) {
					JSONObject jsonObject = (JSONObject) object;
					Intent intent = new Intent(mContext,
							OrderInfoActivity.class);
					intent.putExtra("banmen.pay.way", isNodePay);
					intent.putExtra("banmen.order.tag", JsonUtils
							.getString(jsonObject, "order_number"));
					intent.putExtra("banmen.order.money", JsonUtils
							.getString(jsonObject, "order_money"));
					intent.putExtra("banmen.order.way", JsonUtils.getInt(
							jsonObject, "order_fang"));
					intent.putExtra("banmen.bundle.bid", getIntent().getIntExtra("banmen.bundle.bid", 0));
					intent.putExtra("banmen.contract.tag", getIntent().getIntExtra("banmen.contract.tag",0));
					intent.putExtra("banmen.node.key", getIntent().getIntExtra("banmen.node.key", 0));
					startActivity(intent);
				}
			}

		}else if (result.getCode() == 200) { //表示支付请求成功
			// For code 200, id 2 is UnionPay and forwards transnum as the serial number, and any
			// other id is treated as WeChat and forwards sign and prepay_id. Both take the amount
			// from the input field and a fixed order way of 3 or 4, and they pass no contract
			// extras. Any other result code only dismisses the dialog.
			Object obj = result.getData();
			if (obj != null) {
				if (requestId == 2) { //表示银联支付
					JSONObject jsonObject = (JSONObject) obj;
					Intent intent = new Intent(mContext,
							OrderInfoActivity.class);
					intent.putExtra("banmen.pay.way", isNodePay);
					intent.putExtra("banmen.order.way", 3);
					intent.putExtra("banmen.order.money", mMoneyNum
							.getEditableText().toString());
					intent.putExtra("banmen.order.tag", JsonUtils
							.getString(jsonObject, "order_number"));
					intent.putExtra("banmen.serial.number", JsonUtils
							.getString(jsonObject, "transnum"));
					startActivity(intent);
				}else { //表示微信支付
					JSONObject jsonObject = (JSONObject) obj;
					Intent intent = new Intent(mContext,
							OrderInfoActivity.class);
					intent.putExtra("banmen.pay.way", isNodePay);
					intent.putExtra("banmen.order.tag", JsonUtils
							.getString(jsonObject, "order_number"));
					intent.putExtra("banmen.order.money", mMoneyNum
							.getEditableText().toString());
					intent.putExtra("banmen.order.way", 4);
					intent.putExtra("banmen.wxpay.sign", JsonUtils
							.getString(jsonObject, "sign"));
					intent.putExtra("banmen.wxpay.prepay.id", JsonUtils
							.getString(jsonObject, "prepay_id"));
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		// Every failure, whatever its request id or cause, shows the same text_login_error toast.
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	@Override
	public void selectBank(Bank bank) {
		System.out.println("选中-》" + bank);
		// Maps Bank id 1 to 4 onto mPayWay and sets the matching title and icon. In node mode
		// mPayIncome becomes 2 for balance and 1 for the other ways, while in top-up mode it keeps
		// its initial 1. An id outside 1 to 4 changes nothing.
		if (bank.getId() == 1) {
			mPayWay = 1;
			if(isNodePay){
				mPayIncome = 2;
			}
			mSelectTitle.setText(bank.getBankUserName());
			mSelectIcon.setBackgroundResource(R.drawable.ic_balance_logo);//余额
		} else if (bank.getId() == 2) {
			mPayWay = 2;
			if(isNodePay){
				mPayIncome = 1;
			}
			mSelectTitle.setText(bank.getBankUserName());
			mSelectIcon.setBackgroundResource(R.drawable.ic_alipay_logo);//支付宝
		} else if (bank.getId() == 3) {
			mPayWay = 3;
			if(isNodePay){
				mPayIncome = 1;
			}
			mSelectTitle.setText(bank.getBankUserName());
			mSelectIcon.setBackgroundResource(R.drawable.ic_unionpay_logo); //银联
		} else if (bank.getId() == 4){
			mPayWay = 4;
			if(isNodePay){
				mPayIncome = 1;
			}
			mSelectTitle.setText(bank.getBankUserName());
			mSelectIcon.setBackgroundResource(R.drawable.ic_wxpay_logo);//微信
		}
	}

}
