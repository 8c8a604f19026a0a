/*
 * Shows one bank card's details, taken from a Parcelable intent extra, and lets the user delete
 * that card. Tapping the cancel button opens a confirm dialog. Confirming posts a delete request
 * that names this activity as its callback. The callbacks then show or dismiss the shared loading
 * dialog, report the result with a toast, and close the screen on success.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

public class MyCardInfoActivity extends TitleActivity implements IRequestCallback {
	private Context mContext;
	private Bank bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_info_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		setTitle(R.string.text_card_info_title);
		showBackwardView(true);
		// The bank is set and the views filled only when the extra is present. Otherwise the
		// fields keep their layout defaults and bank stays null.
		if (getIntent().getParcelableExtra("banmen.extra.obj") != null) {
			bank = getIntent().getParcelableExtra("banmen.extra.obj");
			setViewContent();
		}

		// The loading dialog must exist before any request can start, because onRequestStart shows
		// it and both completion callbacks dismiss it.
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		findViewById(R.id.setting_cancel_app_btn).setOnClickListener(cardInfoClickListener);
	}

	private void deleteBank(int id) {
		GenericDataManager dataManager = GenericDataManager.getInstance();
		RequestParams params = RequestParameterFactory.getInstance().deleteBank(id);
		// Request id 0 is handed back to the callbacks below, since this activity is passed as the
		// receiver.
		dataManager.dataRequest(0, "post", "project_api/assets/bank_del", params, new ResultParser(),
				this);
	}

	private void setViewContent() {
		if (bank != null) {
			((TextView) findViewById(R.id.bank_info_account_name_et)).setText(bank.getBankUserName());
			((TextView) findViewById(R.id.bank_info_account)).setText(Constants.BankConfig.get(bank.getmBankCardId()).getName());
			((TextView) findViewById(R.id.bank_info_branch)).setText(bank.getBranchBank());
			((TextView) findViewById(R.id.bank_info_location_et)).setText(bank.getLocation());
			((TextView) findViewById(R.id.card_info_num)).setText(bank.getAccountNum());
		}

	}

	OnClickListener cardInfoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_cancel_app_btn:
				DialogUtils.createTwoDialog(
						mContext,
						"", // 此处加载标题
						mContext.getResources().getString(R.string.text_dialog_bank_delet_title), // 此处加载message
						mContext.getResources().getString(R.string.dialog_negbtn_default), // 此处加载negTitle
						null, // 此处加载negListener
						mContext.getResources().getString(R.string.dialog_posbtn_default), // 此处加载posTitle
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// This runs only on the positive button, and it needs bank to have
								// been set from the intent.
								deleteBank(bank.getId());
							}
						// 此处加载posListener
						});
				break;
			}
		}
	};

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();

	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// A code of 2001 toasts success and closes the screen, and 2002 toasts failure and stays
		// open. Any other code shows no toast, but the loading dialog is still dismissed.
		if (result.getCode() == 2001) {
			DialogUtils.showToast(mContext, R.string.toast_delete_success);
			finish();
		} else if (result.getCode() == 2002) {
			DialogUtils.showToast(mContext, R.string.toast_delete_fail);
		}

		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// Every request error ends the same way: the dialog is dismissed and a generic error
		// string is shown.
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}
}
