/*
 * Loads the start report for the bid id as soon as the screen opens and fills the fields from the
 * reply's kg_mes object, keeping the report's kg_id for a later confirmation. Both requests report
 * back to this activity, which shows the shared loading dialog when each starts and dismisses it
 * on every outcome. For either request, only code 3001 counts as success. The confirm button opens
 * a two-button dialog first, and only its sure button sends the confirmation, using the stored
 * report id and contract id.
 */
package com.ss.banmen.ui.activity.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.RequestURL;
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
 * 开工报告: the studio's start report of a task. Mode 2 (the employer has not confirmed it) offers
 * the confirmation; mode 1 only shows it. Request 0 loads the report, 1 confirms it.
 */
public class StartReportDetailActivity extends TitleActivity implements IRequestCallback {
	private Context mContext;
	/**
	 * 竞标ID
	 */
	private int mBidId = 0;
	/**
	 * 合同ID, passed only in mode 2
	 */
	private int mContractId = 0;
	/**
	 * 报告编号, read from the report shown
	 */
	private int mStartReportId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_report_layout);
		this.mContext = this;
		initView();
	}

	private void initView() {
		showBackwardView(true);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mBidId = getIntent().getIntExtra("banmen.bundle.bid", 0);
		findViewById(R.id.setting_cancel_app_btn).setOnClickListener(startReportClickListener);
		// Any mode other than 2, a missing extra (0) included, gets the read-only title and hides
		// the agree buttons; mContractId then stays 0.
		if (getIntent().getIntExtra("banmen.extra.int", 0) == 2) {
			setTitle(R.string.text_ok_start_report_title);
			mContractId = getIntent().getIntExtra("banmen.contract.tag", 0);
		} else {
			setTitle(R.string.text_start_report_title);
			findViewById(R.id.agree_btn_layout).setVisibility(View.GONE);
		}
		lookStartReport(mBidId);
	}

	View.OnClickListener startReportClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogUtils.createTwoDialog(mContext, getString(R.string.text_start_report_sure_title), getString(R.string.text_start_report_sure_msg),
					getString(R.string.dialog_negbtn_default), null,
					getString(R.string.text_button_sure), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sureStartReport();
				}
			});
		}
	};

	/**
	 * 确认开工报告
	 */
	private void sureStartReport() {
		// mStartReportId is 0 until request 0 has filled the view. The confirmation therefore
		// carries the right report id only after the report has loaded.
		RequestParams mParams = RequestParameterFactory.getInstance().sureStartReport(mStartReportId, mContractId);
		GenericDataManager.getInstance().dataRequest(1, "post", RequestURL.URL_SURE_START_REPORT_LOOK, mParams, new ResultParser(), this);
	}

	/**
	 * 查看开工报告
	 */
	private void lookStartReport(int bidId) {
		RequestParams mParams = RequestParameterFactory.getInstance().loadResonseStudio(bidId);
		GenericDataManager.getInstance().dataRequest(0, "post", RequestURL.URL_START_REPORT_LOOK, mParams, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Any code other than 3001 leaves the view unchanged and shows no message; only a
		// transport failure toasts.
		if (result.getCode() == 3001) {
			if (requestId == 0) {
				// When the data is not a JSONObject, no field is filled and mStartReportId stays
				// as it was.
				if (result.getData() instanceof JSONObject) {
					setView(JsonUtils.getJsonObject((JSONObject) result.getData(), "kg_mes"));
				}
			} else {
				// Confirmed: the agree buttons go and the employer's mark shows, with no reload.
				findViewById(R.id.agree_btn_layout).setVisibility(View.GONE);
				findViewById(R.id.start_report_detail_employers_icon).setVisibility(View.VISIBLE);
			}
		}
		mLoadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	/**
	 * The id must name a TextView in this layout; any other view type throws ClassCastException.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * 设置View
	 */
	private void setView(JSONObject report) {
		// sureStartReport sends the report id read here, so this call must happen before a
		// confirmation.
		mStartReportId = JsonUtils.getInt(report, "kg_id");
		setText(R.id.contract_employers_tv, JsonUtils.getString(report, "pro_name"));//雇主姓名
		setText(R.id.contract_studio_name_tv, JsonUtils.getString(report, "studio_name"));//工作室名称
		setText(R.id.contract_project_name_tv, JsonUtils.getString(report, "needs_title"));//需求名称
		setText(R.id.contract_service_content_tv, JsonUtils.getString(report, "service_names"));//服务内容
		setText(R.id.contract_cost_tv, JsonUtils.getString(report, "jianan_price"));//服务费用
		setText(R.id.start_date_tv, DateFormat.getDate(JsonUtils.getLong(report, "k_stime")));//开工日期
		setText(R.id.complete_date_tv, DateFormat.getDate(JsonUtils.getLong(report, "k_etime")));//计划完工日期
		setText(R.id.contract_start_condition_tv1, JsonUtils.getString(report, "k_content"));//开工条件
		setText(R.id.start_report_detail_employers_name, JsonUtils.getString(report, "pro_name"));
		setText(R.id.start_report_detail_studio_name, JsonUtils.getString(report, "studio_name"));
		// 1: confirmed, shown with its time and mark; otherwise not yet confirmed.
		if (JsonUtils.getInt(report, "k_is_pqr") == 1) {
			setText(R.id.start_report_detail_employers_time, DateFormat.getDate(JsonUtils.getLong(report, "k_pqrtime")));
		} else {
			((TextView) findViewById(R.id.start_report_detail_employers_time)).setText(R.string.text_no_sure);
			findViewById(R.id.start_report_detail_employers_icon).setVisibility(View.GONE);
		}
		// The studio side follows the same rule as the employer side, using k_is_sqr and
		// k_sqrtime. Any value other than 1 shows the "not confirmed" text and removes the
		// studio's mark.
		if (JsonUtils.getInt(report, "k_is_sqr") == 1) {
			setText(R.id.start_report_detail_studio_time, DateFormat.getDate(JsonUtils.getLong(report, "k_sqrtime")));
		} else {
			((TextView) findViewById(R.id.start_report_detail_studio_time)).setText(R.string.text_no_sure);
			findViewById(R.id.start_report_detail_studio_icon).setVisibility(View.GONE);
		}
	}
}
