/*
 * Shows a completion report for a bid and lets the user confirm it. initView reads the bid id and
 * a mode extra (1 for confirming, 2 for editing), sets the title and visible sections, and
 * requests the report. The reply fills every field in setView and stores the report id. Tapping
 * the confirm button and agreeing in the dialog posts that id along with the contract id. Both
 * requests use one callback and the same request id, so the flag field decides whether a success
 * reply is a report to show or the answer to a confirmation.
 */
package com.ss.banmen.ui.activity.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;

import org.json.JSONObject;

/**
 * 类说明：完结报告
 */
public class CompletionReportActivity extends TitleActivity implements IRequestCallback{
	private Context mContext;
	private TextView mProName;//雇主姓名
	private TextView mStuName;//工作室名称
	private TextView mNeedName;//需求名称
	private TextView mServiceName;//服务内容
	private TextView mCost;//费用
	private TextView mStartDate;//项目起始日期
	private TextView mStopDate;//项目中断日期
	private TextView mCompleteReq;//项目完结要求
	
	private TextView mProSureName;//雇主同意人员
	private TextView mProSureDate;//雇主同意时间
	private TextView mStuSureName;//工作室同意人员
	private TextView mStuSureDate;//工作室同意时间
	
	/**
	 * 竞标ID
	 */
	private int mBidId = 0;
	/**
	 * 合同ID
	 */
	private int mContractId = 0;
	/**
	 * 报告编号
	 */
	private int mStopReportId = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completion_report_layout);
		this.mContext = this;
		initView();
	}

	private void initView() {
		showBackwardView(true);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		// Defaults to 0 when the extra is missing, and is sent as is to fetch the report.
		mBidId = getIntent().getIntExtra("banmen.bundle.bid", 0);
		findViewById(R.id.setting_cancel_app_btn).setOnClickListener(stopReportClickListener);
		// Any mode other than 1 or 2 keeps the layout's default title and sections.
		if(getIntent().getIntExtra("banmen.extra.int", 0) == 1){
			setTitle(R.string.text_ok_complete_report);
			// This value only lasts until the report loads, because setView replaces it with the
			// report's own id.
			mStopReportId = getIntent().getIntExtra("banmen.kg.id", 0);
			mContractId = getIntent().getIntExtra("banmen.contract.tag", 0);
			TextView contractComplete = (TextView) findViewById(R.id.complete_condition_tv);
			contractComplete.setText(R.string.text_contract_complete_condition);
			findViewById(R.id.complete_layout).setVisibility(View.GONE);
		}else if(getIntent().getIntExtra("banmen.extra.int", 0) == 2){
			setTitle(R.string.text_edit_complete_report);
			findViewById(R.id.agree_btn_layout).setVisibility(View.GONE);
		}
		// The report is requested in every mode, after mLoadingDialog exists, because
		// onRequestStart shows it without a null check.
		lookStopReport(mBidId);
	}
	/**
	 * True while replies carry report data. It is cleared when the confirm button is tapped,
	 * before the dialog is answered, so from then on any success with code 3001 is handled as a
	 * confirmation reply.
	 */
	private boolean flag = true;
	/**
	 * 监听
	 */
	View.OnClickListener stopReportClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.setting_cancel_app_btn:
				flag = false;
				DialogUtils.createTwoDialog(mContext, mContext.getResources().getString(R.string.text_stop_report_sure_title), mContext.getResources().getString(R.string.text_stop_report_sure_msg),
						mContext.getResources().getString(R.string.dialog_negbtn_default), null, 
						mContext.getResources().getString(R.string.text_button_sure), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Runs only from the dialog's confirm button; the other button is given no
						// listener here.
						sureStopReport(mStopReportId);
					}
				});
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 确定项目完结
	 * @param mStopId
	 */
	private void sureStopReport(int mStopId){
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		// Sends both the report id and the contract id. The contract id stays 0 unless the screen
		// was opened in mode 1.
		RequestParams mParams = RequestParameterFactory.getInstance().sureStopReport(mStopId,mContractId);
		String url = "project_api/user_center/report_jg_confirm";
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}
	/**
	 * 查看完结报告
	 * @param mBidId
	 */
	private void lookStopReport(int mBidId){
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().loadResonseStudio(mBidId);
		String url = "project_api/user_center/report_look_jg";
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}
	
	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}
	@Override
	public void onRequestSuccess(int requestId, int statusCode,Result<?> result) {
		Logger.getLogger().d(result.getMessage()+"--"+result.getCode()+"--"+result.getData());
		// Replies with any code other than 3001 change nothing on screen except closing the
		// loading dialog.
		if(result.getCode() == 3001){
			if(flag){
				Object data = result.getData();
				if(data != null){
					JSONObject obj = (JSONObject) data;
					JSONObject stopReportObj = JsonUtils.getJsonObject(obj, "jg_mes");
					setView(stopReportObj);
				}
			}else{
				// After a confirmed completion, the agree buttons are hidden and the employer's
				// confirmed icon is shown.
				findViewById(R.id.agree_btn_layout).setVisibility(View.GONE);
				findViewById(R.id.complete_report_detail_employers_icon).setVisibility(View.VISIBLE);
			}
		}
		if(mLoadingDialog != null) mLoadingDialog.dismiss();
	}
	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog != null) mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}
	/**
	 * 设置View
	 * @param stopReportObj
	 */
	private void setView(JSONObject stopReportObj) {
		// The report id taken from the reply is what sureStopReport sends later, replacing any id
		// from the intent.
		mStopReportId = JsonUtils.getInt(stopReportObj, "jg_id");
		TextView tv = (TextView) findViewById(R.id.contract_employers_tv);
		tv.setText(JsonUtils.getString(stopReportObj, "pro_name"));//雇主姓名
		
		tv = (TextView) findViewById(R.id.contract_studio_name_tv);
		tv.setText(JsonUtils.getString(stopReportObj, "studio_name"));//工作室姓名
		
		tv = (TextView) findViewById(R.id.contract_project_name_tv);
		tv.setText(JsonUtils.getString(stopReportObj, "needs_title"));//需求名称
		
		tv = (TextView) findViewById(R.id.contract_service_content_tv);
		tv.setText(JsonUtils.getString(stopReportObj, "service_names"));//服务内容
		
		tv = (TextView) findViewById(R.id.contract_cost_tv);
		tv.setText(JsonUtils.getString(stopReportObj, "jianan_price"));//服务费用
		
		tv = (TextView) findViewById(R.id.contract_start_date_tv);
		// Times arrive as longs and are formatted by DateFormat.getDate before display.
		tv.setText(DateFormat.getDate(JsonUtils.getLong(stopReportObj, "k_stime")));//项目开始时间
		
		tv = (TextView) findViewById(R.id.contract_complete_date_tv);
		tv.setText(DateFormat.getDate(JsonUtils.getLong(stopReportObj, "j_etime")));//项目完结时间
		
		tv = (TextView) findViewById(R.id.contract_complete_condition_tv1);
		tv.setText(JsonUtils.getString(stopReportObj, "j_content"));//项目完结要求
		
		tv = (TextView) findViewById(R.id.complete_report_detail_employers_name);
		tv.setText(JsonUtils.getString(stopReportObj, "pro_name"));//雇主姓名
		
		tv = (TextView) findViewById(R.id.complete_report_detail_studio_name);
		tv.setText(JsonUtils.getString(stopReportObj, "studio_name"));//工作室姓名
		
		// A j_is_pqr of 1 means the employer has confirmed, so the confirmation time is shown. Any
		// other value shows the not-confirmed text and hides the employer icon.
		if(JsonUtils.getInt(stopReportObj, "j_is_pqr") == 1){
			tv = (TextView) findViewById(R.id.complete_report_detail_employers_time);
			tv.setText(DateFormat.getDate(JsonUtils.getLong(stopReportObj, "j_pqrtime")));//结束人时间
		}else{
			tv = (TextView) findViewById(R.id.complete_report_detail_employers_time);
			tv.setText(R.string.text_no_sure);
			findViewById(R.id.complete_report_detail_employers_icon).setVisibility(View.GONE);
		}
		
		// The studio side uses the same test, but when unconfirmed only the icon is hidden and the
		// time text is left as in the layout.
		if(JsonUtils.getInt(stopReportObj, "j_is_sqr") == 1){
			tv = (TextView) findViewById(R.id.complete_report_detail_studio_time);
			tv.setText(DateFormat.getDate(JsonUtils.getLong(stopReportObj, "j_sqrtime")));
		}else{
			findViewById(R.id.complete_report_detail_studio_icon).setVisibility(View.GONE);
		}
	}
}
