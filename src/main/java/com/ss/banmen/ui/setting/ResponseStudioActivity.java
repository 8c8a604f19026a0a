/*
 * Lists the studios that answered a bid and opens a studio's detail page on tap. initView reads
 * the bid id, need id and need status from the launching intent. onResume requests the list for
 * mBidId every time the screen comes back. onRequestSuccess replaces mStudioList and sets a new
 * ResponseStudioAdapter, telling it whether a studio is already hired and whether the buttons are
 * hidden.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.RequestURL;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.parser.impl.StudioParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.adapter.ResponseStudioAdapter;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 响应工作室: the studios that answered a need, each with its invite and hire buttons
 * (ResponseStudioAdapter); a row opens the studio, where it can be invited too.
 */
public class ResponseStudioActivity extends TitleActivity implements IRequestCallback, AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView mListView;
	private List<Studio> mStudioList = new ArrayList<Studio>();
	/**
	 * Read from the intent and sent as the key of the list request; 0 when the extra is absent.
	 */
	private int mBidId = 0;
	/** 需求ID */
	private int mNeedId = 0;
	/** The need's status; 3 is closed. */
	private int mNeedStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_response_studio_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		setTitle(R.string.title_activity_response);
		showBackwardView(true);
		// Created here, before onResume's first request shows it in onRequestStart.
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mBidId = getIntent().getIntExtra("banmen.bundle.bid", 0);
		mNeedId = getIntent().getIntExtra("banmen.extra.int", 0);
		mNeedStatus = getIntent().getIntExtra("banmen.bundle.need.status", 0);
		mListView = (ListView) findViewById(R.id.response_studio_listview);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loaded on every resume, so an invitation sent from the studio's page shows on return.
		RequestParams params = RequestParameterFactory.getInstance().loadResonseStudio(mBidId);
		GenericDataManager.getInstance().dataRequest(0, "post", RequestURL.URL_RESPONSE_STUDIO, params, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Only code 3001 with an object payload replaces the list. Otherwise the previous rows and
		// adapter stay.
		if (result.getCode() == 3001 && result.getData() instanceof JSONObject) {
			// This is a new list object, and onItemClick reads it, so clicks index the same list
			// the new adapter was built with.
			mStudioList = new StudioParser().parserResponseStudio((JSONObject) result.getData());
			// Every row has isShow 1 once a studio is hired. A need opened from a studio's comments
			// (verify tag 1) is another client's, so like a closed one it offers no buttons.
			boolean isBid = !mStudioList.isEmpty() && mStudioList.get(0).getIsShow() == 1;
			boolean close = mNeedStatus == 3 || getIntent().getIntExtra("banmen.verify.tag", 0) == 1;
			mListView.setAdapter(new ResponseStudioAdapter(mContext, mStudioList, R.layout.item_response_studio, mNeedId, isBid, close));
		}
		// The dialog is dismissed whatever the code, so a rejected reply does not leave it up.
		mLoadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list from the last successful reply. Before the first reply the
		// list is empty and no rows exist to tap.
		Studio studio = mStudioList.get(position);
		Intent intent = new Intent(mContext, StudioDetailActivity.class);
		intent.putExtra("banmen.bundle.bid", studio.getBidId());
		intent.putExtra("banmen.extra.int", studio.getId());
		// From a need's answers: the studio's button invites it, unless invited or the need is closed.
		intent.putExtra("banmen.tag.resp.stu", 1);
		// These values are as of the last load; onResume reloads the list when the detail page
		// returns.
		intent.putExtra("banmen.meet.tag", studio.getIsMeet());
		intent.putExtra("banmen.bundle.need", mNeedStatus);
		startActivity(intent);
	}
}
