/*
 * Shows a contract as HTML and lets the user confirm it. initView reads the contract id and a tag
 * from the intent: tag 1 is view-only with the button hidden, and any other tag shows the confirm
 * title and button. startLoadContract posts to the view endpoint while flag is 0, and to the
 * confirm endpoint once the dialog's confirm button sets flag to 1. The web content of each
 * successful reply is loaded into the WebView.
 */
package com.ss.banmen.ui.activity.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

/**
 * 类说明：合同查看
 */
public class ContractDetailActivity extends TitleActivity implements IRequestCallback{
	private Context mContext;
	private int mContractTag = -1;
	private WebView mWebView;
	private WebSettings mWebSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_view_layout);
		this.mContext = this;
		initView();
	}

	private void initView() {
		showBackwardView(true);
		// Without a positive contract id, no request is sent and the title and button stay as the
		// layout defines them.
		if(getIntent().getIntExtra("banmen.extra.int", 0) > 0){
			mContractId = getIntent().getIntExtra("banmen.extra.int", 0);
			mContractTag = getIntent().getIntExtra("banmen.contract.tag", -1);
			findViewById(R.id.btn).setVisibility(mContractTag == 1 ? View.GONE : View.VISIBLE);
			findViewById(R.id.setting_cancel_app_btn).setOnClickListener(contractClickListener);
			if(mContractTag == 1){
				setTitle(R.string.text_contract_title);
			}else{
				setTitle(R.string.text_contract_sure);
			}
			startLoadContract(mContractId);
		}
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mWebView = (WebView) findViewById(R.id.contract_content);
		//设置WebView属性，能够执行Javascript脚本
		mWebSettings = mWebView.getSettings();
		// JavaScript and zoom are turned on for the HTML the server returns, and the wide viewport
		// lets the page's own viewport settings apply.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true); 
		mWebSettings.setBuiltInZoomControls(true); 
		mWebSettings.setUseWideViewPort(true); 
	}
	
	View.OnClickListener contractClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.setting_cancel_app_btn:
				DialogUtils.createTwoDialog(mContext, mContext.getResources().getString(R.string.text_contract_sure), mContext.getResources().getString(R.string.text_contract_sure_msg),
						mContext.getResources().getString(R.string.dialog_negbtn_default), null, 
						mContext.getResources().getString(R.string.text_button_sure), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Setting flag before the call makes startLoadContract choose the confirm
						// endpoint. The flag stays 1, so any later load also confirms.
						flag = 1;
						startLoadContract(mContractId);
					}
				});
				break;

			default:
				break;
			}
		}
	};
	private int mContractId = 0;
	/**
	 * 0 selects viewing and 1 confirming. No other value is ever assigned, and any other value
	 * would send nothing.
	 */
	private int flag = 0;
	/**
	 * 查看合同（flag为0）或确认合同（flag为1）
	 * @param id
	 */
	private void startLoadContract(int id){
		GenericDataManager dataManager = GenericDataManager.getInstance();
		RequestParams params = RequestParameterFactory.getInstance().loadContract(id);
		if(flag == 0){
			dataManager.dataRequest(0, "post", "project_api/user_center/contract_look", params, new ResultParser(),ContractDetailActivity.this);
		}else if(flag == 1){
			Logger.getLogger().d("确认合同参数："+params);
			dataManager.dataRequest(0, "post", "project_api/user_center/contract_confirm", params, new ResultParser(),ContractDetailActivity.this);
		}
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,Result<?> result) {
		// The content is loaded for every success whatever its code, with an empty base URL.
		mWebView.loadDataWithBaseURL("", result.getWebContent(), 
				   "text/html", "UTF-8", "");
		// A 3001 code to the confirmation closes the screen; viewing keeps it open.
		if(flag == 1 && result.getCode() == 3001){
			Logger.getLogger().d(" "+result.getData()+" "+result.getMessage());
			finish();
		}
		if(mLoadingDialog != null) mLoadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog != null) mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}
}
