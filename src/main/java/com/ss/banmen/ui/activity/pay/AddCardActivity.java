/*
 * Collects a bank card in five fields and posts it once all of them are filled. The bank comes
 * from a bottom list dialog that calls back selectBankConfig, and each small delete button clears
 * one text field. Submitting validates in field order and toasts only the first missing item, so
 * one press reports one problem. A reply of 2001 closes the screen with a success toast; any other
 * code keeps the entries for another try.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.RequestURL;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.BankConfig;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.widget.BottomListViewDialog;
import com.ss.banmen.ui.widget.impl.BottomListSelectListener;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;

/**
 * 添加银行卡: holder, bank (one of the bank configs that MyMoneyActivity loaded), branch, area and
 * card number, sent to bank_add. Its callers reload their card lists when it closes.
 */
public class AddCardActivity extends TitleActivity implements IRequestCallback, BottomListSelectListener {
	private Context mContext;
	private EditText mNameEt, mBranchEt, mLocationEt, mNumEt;
	private TextView mBankTv;
	/** The chosen bank; null until one is picked. */
	private BankConfig mBankConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		setTitle(R.string.add_bank_title);
		showBackwardView(true);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mNameEt = (EditText) findViewById(R.id.add_bank_account_name_et);
		mBankTv = (TextView) findViewById(R.id.add_bank_account);
		mBranchEt = (EditText) findViewById(R.id.add_bank_branch);
		mLocationEt = (EditText) findViewById(R.id.add_bank_location_et);
		mNumEt = (EditText) findViewById(R.id.account_num_et);
		// Every id listed here is handled in onClick below; any other click goes on to
		// TitleActivity's handler.
		int[] clickIds = { R.id.btn_name_del, R.id.bank_name_lay, R.id.btn_branch_del, R.id.btn_bank_location_del,
				R.id.btn_num_del, R.id.setting_cancel_app_btn };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_name_lay:
			// A new dialog is built on every tap, each time with a fresh ArrayList of the bank
			// configs.
			BottomListViewDialog dialog = new BottomListViewDialog(mContext);
			// setData must come before builder(), which hands the list to the adapter.
			dialog.setData(new ArrayList<BankConfig>(Constants.BankConfig.values()));
			dialog.setOnSelectListener(this);
			dialog.builder().setTitle(getString(R.string.text_select_bank_way)).setCancelOnTouchOutSide(true).show();
			break;
		case R.id.btn_name_del:
			mNameEt.getText().clear();
			break;
		case R.id.btn_branch_del:
			mBranchEt.getText().clear();
			break;
		case R.id.btn_bank_location_del:
			mLocationEt.getText().clear();
			break;
		case R.id.btn_num_del:
			mNumEt.getText().clear();
			break;
		case R.id.setting_cancel_app_btn:
			addCard();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void selectBankConfig(BankConfig bankConfig) {
		// Replaces any earlier pick. The text view shows the bank's name, while mBankConfig keeps
		// the id that is sent on submit.
		mBankConfig = bankConfig;
		mBankTv.setText(bankConfig.getName());
	}

	private void addCard() {
		String name = mNameEt.getText().toString();
		String branch = mBranchEt.getText().toString();
		String location = mLocationEt.getText().toString();
		String num = mNumEt.getText().toString();
		// Example: with the holder filled in but no bank picked, only the "select bank" toast
		// shows, even if branch and number are blank as well.
		if (StringUtils.isBlank(name)) {
			DialogUtils.showToast(mContext, R.string.toast_bank_name_no);
		} else if (mBankConfig == null) {
			DialogUtils.showToast(mContext, R.string.text_select_bank_way);
		} else if (StringUtils.isBlank(branch)) {
			DialogUtils.showToast(mContext, R.string.toast_branch_name_no);
		} else if (StringUtils.isBlank(location)) {
			DialogUtils.showToast(mContext, R.string.toast_bank_location_no);
		} else if (StringUtils.isBlank(num)) {
			DialogUtils.showToast(mContext, R.string.toast_bank_num_no);
		} else {
			Bank bank = new Bank();
			bank.setBankUserName(name);
			// addBankCard sends the card's id as bank_account, which BankParser reads back as the
			// card's bank config id.
			bank.setId(mBankConfig.getId());
			bank.setBranchBank(branch);
			bank.setLocation(location);
			bank.setAccountNum(num);
			RequestParams params = RequestParameterFactory.getInstance().addBankCard(
					BanmenApplication.mUserInfo.getInt("user_id", 0), bank);
			GenericDataManager.getInstance().dataRequest(0, "post", RequestURL.URL_ADD_BANK, params, new ResultParser(), this);
		}
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// The dialog is dismissed before the toast and finish, so it is already gone when the
		// activity closes.
		mLoadingDialog.dismiss();
		if (result.getCode() == 2001) {
			DialogUtils.showToast(mContext, R.string.toast_add_success);
			finish();
		} else {
			DialogUtils.showToast(mContext, R.string.toast_add_fail);
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		// A transport failure shows the shared error text and leaves the form filled in as it was.
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}
}
