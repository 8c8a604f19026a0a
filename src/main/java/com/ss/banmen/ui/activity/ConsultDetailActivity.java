/*
 * Shows one consultation question and its answers in a pull-to-refresh list. Each resume posts a
 * detail request with the stored user id, a login flag derived from it, and the consultation id
 * read from the starting intent. onRequestSuccess rebuilds mConsultDetailList in a fixed order
 * (question, then an optional best answer, then the other answers), sets the title from the asker
 * and binds a new adapter. Pull-to-refresh re-sends the same request after two seconds, using the
 * values cached by the last onResume. The loading dialog opens on request start and closes with
 * the refresh indicator on success or error.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ConsultParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.adapter.ConsultDeatilAdapter;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @detail 问题详情
 */
public class ConsultDetailActivity extends TitleActivity implements IRequestCallback, XListView.IXListViewListener {

	private Context mContext;
	private RelativeLayout queImg;
	private TextView mTitle;
	private TextView mAttr;// 用户属性
	private TextView mLookNum;// 浏览次数/
	private TextView mAnswerNum;// 回答数
	private TextView mName;
	private TextView mTime;
	private XListView mXListView;
	private int consultId;
	private ConsultDeatilAdapter mDetailAdapter;
	private int userId;
	/**
	 * Holds 1 when userId is positive and 0 otherwise, as set in onResume.
	 */
	private int isLogin;
	private List<Consult> mConsultDetailList = new ArrayList<Consult>();
	private List<String> imgList = new ArrayList<String>();
	private Handler mHandler = new Handler();
	private int bestId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_detail_layout);
		mContext = this;
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		setTitle(R.string.text_consult_detail_title);
		showBackwardView(true);
		mAnswerNum = (TextView) findViewById(R.id.detail_consult_answer_num_tv);
		mTitle = (TextView) findViewById(R.id.detail_consult_title_tv);
		mAttr = (TextView) findViewById(R.id.detail_consult_attr);
		mLookNum = (TextView) findViewById(R.id.detail_consult_browse);
		mName = (TextView) findViewById(R.id.detail_consult_bottom_name_tv);
		mTime = (TextView) findViewById(R.id.detail_consult_bottom_time_tv);
		queImg = (RelativeLayout) findViewById(R.id.consult_detail_img);
		mXListView = (XListView) findViewById(R.id.consult_detail_list);
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		// The launching intent must carry the consultation id as an Integer under
		// "banmen.extra.int"; ConsultSearchActivity puts Consult.getId() there.
		consultId = (Integer) this.getIntent().getExtras().get("banmen.extra.int");
		// Created here because onCreate runs before onResume sends the first request, and
		// onRequestStart shows this dialog.
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login made mid-way (from a like) counts on the return.
		// A user_id of 0, the default when nothing is stored, counts as not logged in. Any
		// positive id sets isLogin to 1.
		userId = getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("user_id", 0);
		if (userId > 0) {
			isLogin = 1;
		} else {
			isLogin = 0;
		}
		// consultId is already set by initView at this point, because onCreate always runs before
		// the first onResume.
		getData(userId, consultId, isLogin);
	}

	/**
	 * 获取咨询详情
	 * 
	 * @param userId
	 * @param consultId
	 * @param isLogin
	 */
	private void getData(int userId, int consultId, int isLogin) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().loadConsultDetail(userId, consultId, isLogin);
		String url = "project_api/consultation/con_detail";
		// The reply is parsed by ResultParser into a Result, and this activity reads the Result's
		// data as a JSONObject.
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Code 2001 carries the detail and 2000 means a parameter error. For any other code the
		// handler only stops the refresh indicator and closes the dialog.
		if (result.getCode() == 2001) {
			Object data = result.getData();
			if (data != null && data instanceof JSONObject) {
				JSONObject con = (JSONObject) data;
				ConsultParser consultParser = new ConsultParser();
				// Cleared first so that a refresh replaces the list instead of appending a second
				// copy.
				mConsultDetailList.clear();
				// 问题详情
				JSONObject conObj = JsonUtils.getJsonObject(con, "con_mes");
				// Only the first Consult parsed from con_mes is used. It sits at index 0 as the
				// question row.
				mConsultDetailList.add(0, consultParser.parseData(conObj).get(0));
				Consult consult = mConsultDetailList.get(0);
				// Anonymous 1 gives a fixed anonymous title. Anonymous 0 uses the user name, or
				// the phone masked by hideFourNum when the name is blank or null. Any other value
				// keeps the title set in initView.
				if (consult.getAnonymous() == 1) {
					setTitle(mContext.getResources().getString(R.string.text_consult_detail_title1)
							+ mContext.getResources().getString(R.string.text_consult));
				} else if (consult.getAnonymous() == 0) {
					if (StringUtils.isBlank(consult.getUserName()) || StringUtils.isNull(consult.getUserName())) {
						setTitle(StringUtils.hideFourNum(consult.getUserPhone())
								+ mContext.getResources().getString(R.string.text_consult));
					} else {
						setTitle(consult.getUserName() + mContext.getResources().getString(R.string.text_consult));
					}
				}

				JSONObject adoptObj = JsonUtils.getJsonObject(con, "best_mes");
				// The best answer is inserted at index 1 only when its content is not blank. After
				// this step the list size is 2 with a best answer and 1 without one.
				if (!StringUtils.isBlank(consultParser.parseAnswerData(adoptObj, 1).get(0).getContent())) {
					mConsultDetailList.add(1, consultParser.parseAnswerData(adoptObj, 1).get(0));// 最佳答案
				}
				JSONArray ansArray = JsonUtils.getJsonArray(con, "an_mes");
				// The size decides how an_mes is parsed: flag -1 when a best answer exists, flag 0
				// when none does.
				if (mConsultDetailList.size() == 2) {
					mConsultDetailList.addAll(consultParser.parseAnswerData(ansArray, -1));// 全部回答
				} else if (mConsultDetailList.size() == 1) {
					List<Consult> list = consultParser.parseAnswerData(ansArray, 0);
					mConsultDetailList.addAll(list);// 全部回答
					// 修改状态码
					if (mConsultDetailList.get(0).getIsMyConsult() == 1) {
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setIsMyConsult(1);
						}
					}
				}
				// A new adapter is bound on every successful reply rather than notifying the old
				// one.
				setAdapter(mConsultDetailList);
			}
		} else if (result.getCode() == 2000) {
			// 参数错误
			DialogUtils.showToast(mContext, R.string.text_params_error);
		}
		// Reached for every reply code, so the spinner and the dialog never stay open after a
		// response.
		stopAnimLoad();
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	private void stopAnimLoad() {
		mXListView.stopRefresh();
	}

	/**
	 * 设置 xlistview 的适配器
	 * 
	 * @param mConsultDetailList
	 */
	private void setAdapter(List<Consult> mConsultDetailList) {
		mDetailAdapter = new ConsultDeatilAdapter(this, mConsultDetailList, R.layout.item_consult_detail_layout);
		mXListView.setAdapter(mDetailAdapter);
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		stopAnimLoad();
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	/**
	 * 最佳答案的数据
	 * 
	 * @param bestObj
	 */
	public void setBestData(JSONObject bestObj) {
		// Expects the whole reply object, not best_mes itself, because it looks up best_mes inside
		// it and shows its an_num.
		JSONObject obj = JsonUtils.getJsonObject(bestObj, "best_mes");
		mAnswerNum.setText(JsonUtils.getInt(obj, "an_num") + "");
	}

	@Override
	public void onRefresh() {
		// Re-requests after 2000 ms with the userId, consultId and isLogin cached by the most
		// recent onResume.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData(userId, consultId, isLogin);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
	}

}
