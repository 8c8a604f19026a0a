/*
 * Shows the signed-in user's messages in two tabs: system (type 1) and service (type 2). Each load
 * posts the user id and the current mType to "project_api/user_center/my_message". A response with
 * code 5001 replaces messageList with the parsed "usermess" array, and setAdapter shows either the
 * list or the empty view. onResume and the system tab reset to type 1, the service tab picks type
 * 2, and pull-to-refresh reloads the current type after 2 s.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Message;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.MsgParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.adapter.MessageAdapter;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class MsgActivity extends TitleActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, IRequestCallback {

	private Context mContext;

	private XListView mListView;
	private RelativeLayout mSystemRe;

	private RelativeLayout mServiceRe;

	private MessageAdapter messageAdapter;

	/**
	 * Used only to delay the pull-to-refresh reload.
	 */
	private Handler mHandler = new Handler();
	private List<Message> messageList = new ArrayList<Message>();
	private int isClear = 1;
	/**
	 * Sent with every request and changed only by onResume and the tab clicks.
	 */
	private int mType = 1;// 消息的类型（1：系统消息；2：服务消息)

	/**
	 * Read once in initView; 0 when no "user_id" is stored.
	 */
	private int mUserId = 0;

	private View mBottomSystem, mBottomService;

	private TextView mSystemTv, mServiceTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_layout);

		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume returns to the system tab, dropping any earlier service tab choice.
		isClear = 1;
		mType = 1;
		loadMsg();
		setBackColor(R.id.msg_tab_system);
	}

	/**
	 * 加载Message
	 */
	private void loadMsg() {
		GenericDataManager dataManager = GenericDataManager.getInstance();
		RequestParams params = RequestParameterFactory.getInstance().loadMsg(mUserId, mType);
		Logger.getLogger().d("\ufffd\ufffd\ufffd\ufffd " + params);
		dataManager.dataRequest(0, "post", "project_api/user_center/my_message", params, new ResultParser(), this);
	}

	private void initView() {
		setTitle(R.string.text_msg_title);
		showBackwardView(true);

		// Read before any load, since loadMsg sends this id.
		mUserId = BanmenApplication.mUserInfo.getInt("user_id", 0);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

		mListView = (XListView) findViewById(R.id.msg_list);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		mBottomSystem = findViewById(R.id.tab_system);
		mBottomService = findViewById(R.id.tab_service);

		mSystemTv = (TextView) findViewById(R.id.msg_tab_system);
		// Highlights the system tab at first, matching the type onResume loads.
		mSystemTv.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));

		mServiceTv = (TextView) findViewById(R.id.msg_tab_service);

		mSystemRe = (RelativeLayout) findViewById(R.id.system_msg_lay);
		mServiceRe = (RelativeLayout) findViewById(R.id.service_msg_lay);

		mSystemRe.setOnClickListener(clickListener);
		mServiceRe.setOnClickListener(clickListener);
	}

	/**
	 * The chosen tab gets the accent colour and a visible underline view, while the other is
	 * greyed and its underline hidden. Any id other than the two tab ids changes nothing.
	 */
	private void setBackColor(int id) {
		switch (id) {
		case R.id.msg_tab_system:
			mSystemTv.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
			mServiceTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			mBottomSystem.setVisibility(View.VISIBLE);
			mBottomService.setVisibility(View.GONE);
			break;
		case R.id.msg_tab_service:
			mSystemTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			mServiceTv.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
			mBottomSystem.setVisibility(View.GONE);
			mBottomService.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Tapping a tab, even the one already shown, sets the type and reloads.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.system_msg_lay: // 系统消息
				isClear = 1;
				mType = 1;
				loadMsg();

				setBackColor(R.id.msg_tab_system);
				break;

			case R.id.service_msg_lay: // 服务消息
				isClear = 1;
				mType = 2;
				loadMsg();

				setBackColor(R.id.msg_tab_service);
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Reloads the current type after 2 s; the refresh indicator is stopped in the response
		// callbacks.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMsg();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// Only 5001 leads to parsing; any other code leaves the list as it was.
		if (result.getCode() == 5001) {// 5001:获取用户消息列表成功
			Object data = result.getData();
			if (data != null) {
				JSONArray msgArray = JsonUtils.getJsonArray((JSONObject) data, "usermess");

				MsgParser msgParser = new MsgParser();
				messageList.clear();
				// Each response replaces the list instead of appending, since load-more is off.
				messageList = msgParser.parseData(msgArray);

				setAdapter();
			}
		}
		// Stops the refresh indicator for any code; onRequestError stops it too.
		mListView.stopRefresh();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		mListView.stopRefresh();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	private void setAdapter() {
		// A new adapter is built on every load; an empty result hides the list and shows the
		// no_data view.
		if (messageList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			messageAdapter = new MessageAdapter(mContext, messageList, R.layout.item_message_layout);
			mListView.setAdapter(messageAdapter);
		} else {
			mListView.setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
		}
	}
}
