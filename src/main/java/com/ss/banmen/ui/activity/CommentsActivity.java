/*
 * Shows a studio's comment scores and a paged, filterable comment list loaded from the
 * "project_api/studio/list_comment" endpoint. setupViews builds the sticky scroll view and tabs,
 * then requests the first page. Tab clicks, pull-to-refresh and load-more each set mType, mFlag
 * and mPageNum and then call startLoadData. The response arrives in onRequestSuccess, which parses
 * it with CommentsParser and either replaces commentsList (mFlag 0) or appends to it (mFlag 1)
 * before setAdapter refreshes the scores and the list. mFlag must be set before each request,
 * since the success callback reads it to choose between replace and append.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Comments;
import com.ss.banmen.model.CommentsItem;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.CommentsParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.adapter.CommentsListAdapter;
import com.ss.banmen.ui.widget.ListViewForScrollView;
import com.ss.banmen.ui.widget.ScrollTopTabView;
import com.ss.banmen.ui.widget.StickyScrollView;
import com.ss.banmen.ui.widget.impl.ScrollTabSelectedListener;
import com.ss.banmen.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CommentsActivity extends TitleActivity implements IRequestCallback, ScrollTabSelectedListener,
		StickyScrollView.IXScrollViewListener {
	private Handler mHandler;
	private Context mContext;
	/**
	 * Studio whose comments are loaded, read from the "banmen.extra.int" extra with a default of
	 * 0.
	 */
	private int mStudioId;
	private StickyScrollView mStickyScrollView;
	private TextView mQualityScore;
	private ImageView mQualityCompareFlag;
	private TextView mQualityCompare;
	private TextView mAttitudeScore;
	private ImageView mAttitudeCompareFlag;
	private TextView mAttitudeCompare;
	private TextView mSpeedScore;
	private ImageView mSpeedCompareFlag;
	private TextView mSpeedCompare;
	private ScrollTopTabView mScrollTabView;
	private ListViewForScrollView mListView;
	private CommentsListAdapter mAdapter;
	private List<CommentsItem> commentsList = new ArrayList<CommentsItem>();
	/**
	 * 0 means the next response replaces the list and a new adapter is created; 1 means the page
	 * is appended and the existing adapter is notified.
	 */
	private int mFlag = 0;
	/**
	 * Page size, which is also the step used by getPageOffset.
	 */
	private int  mLimit= 10;
	/**
	 * Page number counted from 1.
	 */
	private int mPageNum = 1;
	/**
	 * Comment type filter sent with each request: -1 for the first tab, otherwise the tab position
	 * minus one.
	 */
	private int mType = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_comments_layout);

		if (savedInstanceState == null && !initActivityState(getIntent())) {
			finish();
		} else {
			setupViews();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 请求成功的回调函数
	 * 
	 * @param requestId
	 *            请求Id
	 * @param statusCode
	 *            请求响应码
	 * @param result
	 *            请求结果
	 */
	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Responses with any other code, and data that is not a JSONObject, are ignored with no
		// change to the UI.
		if (result.getCode() == Constants.CODE.STATUS_GET_COMMENTS_DATA_OK) {
			Object data = result.getData();
			if (data != null && data instanceof JSONObject) {
				JSONObject commentObj = (JSONObject) data;
				CommentsParser parser = new CommentsParser();
				Comments comment = parser.parseData(commentObj);
				// A refresh or tab change swaps in the freshly parsed list, while load-more adds
				// the new page to the end of the current one.
				if (mFlag == 0) {
					commentsList.clear();
					commentsList = comment.getCommentsContentList();
				} else {
					List<CommentsItem> list = comment.getCommentsContentList();
					commentsList.addAll(list);
				}
				setAdapter(comment);
			}
		}
	}

	/**
	 * 点击ScrollTabView某个tab的回调函数
	 * 
	 * @param position
	 */
	@Override
	public void clickCurrentTab(int position) {
		// Positions outside 0 to 3 leave mType unchanged but still reload page 1.
		switch (position) {
		case 0:
			mType = -1;
			break;
		case 1:
			mType = 0;
			break;
		case 2:
			mType = 1;
			break;
		case 3:
			mType = 2;
			break;
		}
		// Switching tabs always restarts at page 1 in replace mode.
		mFlag = 0;
		mPageNum = 1;
		startLoadData(mType, mLimit, mPageNum);
	}
	

	private boolean initActivityState(Intent intent) {
		mStudioId = intent.getIntExtra("banmen.extra.int", 0);
		return true;
	}

	private void setupViews() {
		mHandler = new Handler();
		setTitle(R.string.text_studio_comments_title);
		showBackwardView(true);
		mStickyScrollView = (StickyScrollView) findViewById(R.id.activity_comments_scrollview);
		// Pull-to-refresh and pull-to-load are both enabled but loading is not automatic; the
		// gestures arrive as onRefresh and onLoadMore.
		mStickyScrollView.setPullRefreshEnable(true);
		mStickyScrollView.setPullLoadEnable(true);
		mStickyScrollView.setAutoLoadEnable(false);
		mStickyScrollView.setIXScrollViewListener(this);
		mStickyScrollView.setRefreshTime(getTime());
		// The content view is inflated without a parent and handed to the sticky scroll view, so
		// every score, tab and list view is looked up inside it rather than in the activity
		// layout.
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_comments_content_layout, null);
		mStickyScrollView.setView(contentView);
		mQualityScore = (TextView) contentView.findViewById(R.id.text_studio_comments_quality_score);
		mQualityCompareFlag = (ImageView) contentView.findViewById(R.id.image_studio_comments_quality);
		mQualityCompare = (TextView) contentView.findViewById(R.id.text_studio_comments_quality_compare);
		mAttitudeScore = (TextView) contentView.findViewById(R.id.text_studio_comments_attitude_score);
		mAttitudeCompareFlag = (ImageView) contentView.findViewById(R.id.image_studio_comments_attitude);
		mAttitudeCompare = (TextView) contentView.findViewById(R.id.text_studio_comments_attitude_compare);
		mSpeedScore = (TextView) contentView.findViewById(R.id.text_studio_comments_speed_score);
		mSpeedCompareFlag = (ImageView) contentView.findViewById(R.id.image_studio_comments_speed);
		mSpeedCompare = (TextView) contentView.findViewById(R.id.text_studio_comments_speed_compare);
		mScrollTabView = (ScrollTopTabView) contentView.findViewById(R.id.scroll_tab_view_layout);
		mScrollTabView.setTabViewContent(R.string.text_studio_comments_tab_all, R.string.text_studio_comments_tab_good,
				R.string.text_studio_comments_tab_middle, R.string.text_studio_comments_tab_bad);
		mScrollTabView.setScrollTabSelectedListener(this);
		mListView = (ListViewForScrollView) contentView.findViewById(R.id.studio_detail_comments_listview);
		mListView.setSelector(R.color.color_ffffff);
		// The first load uses type -1, 10 per page and page 1, which is offset 0.
		startLoadData(mType, mLimit, mPageNum);
	}

	private void setAdapter(Comments comment) {
		mQualityScore.setText(Double.toString(comment.getQualityScore()));
		mAttitudeScore.setText(Double.toString(comment.getAttitudeScore()));
		mSpeedScore.setText(Double.toString(comment.getSpeedScore()));
		setCompareView(mQualityCompareFlag, mQualityCompare, comment.getQualityCompareType(),
				comment.getQualityCompareValue());
		setCompareView(mAttitudeCompareFlag, mAttitudeCompare, comment.getAttitudeCompareType(),
				comment.getAttitudeCompareValue());
		setCompareView(mSpeedCompareFlag, mSpeedCompare, comment.getSpeedCompareType(),
				comment.getSpeedCompareValue());
		mScrollTabView.setTabViewBelowContent(comment.getTotalNum(), comment.getGoodNum(), comment.getMiddleNum(),
				comment.getBadNum());
		// In replace mode a new adapter is built around the new commentsList object; in append
		// mode the list was extended in place, so a notify is enough.
		if (mFlag == 0) {
			mAdapter = new CommentsListAdapter(mContext, commentsList, R.layout.item_comments_listview);
			mListView.setAdapter(mAdapter);
		} else {
			if(mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setCompareView(ImageView iv, TextView tv, int type, double value) {

		// Type 0 shows the high icon and text and type 1 the low ones; any other type leaves both
		// views unchanged. For example, type 1 with value 12.5 shows the low string followed by
		// "12.5%".
		switch (type) {
		case 0:
			iv.setBackgroundResource(R.drawable.ic_studio_comments_high);
			tv.setText(mContext.getString(R.string.text_studio_comments_high) + Double.toString(value) + "%");
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.ic_studio_comments_low);
			tv.setText(mContext.getString(R.string.text_studio_comments_low) + Double.toString(value) + "%");
			break;
		}
	}

	private void startLoadData(int type, int limit, int num) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		// The server receives an item offset rather than a page number.
		RequestParams param = RequestParameterFactory.getInstance().loadStudioCommentList(mStudioId, type, limit,
				getPageOffset(num));
		mDataManager.dataRequest(0, "post", "project_api/studio/list_comment", param,
				new ResultParser(), this);
	}
	
	/**
	 * For example, page 3 with mLimit 10 gives offset 20, and page 1 gives 0.
	 */
	private int getPageOffset(int page) {
		return (page - 1) * mLimit;
	}
	
	private String getTime() {
		// Month-day and 24-hour time, shown as the last refresh time.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
		return format.format (new Date());
	}
	/**
	 * 请求失败的回调函数
	 *
	 * @param requestId
	 *            请求Id
	 * @param error
	 *            失败的原因信息
	 */
	@Override
	public void onRequestError(int requestId, Throwable error) {

	}

	/**
	 * 请求开始的回调函数
	 *
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onRequestStart(int requestId) {

	}
	
	@Override
	public void onRefresh() {
		// Runs on the main thread after 1500 ms. It resets to page 1 in replace mode, sends the
		// request, then stops the indicators without waiting for the response.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				mFlag = 0;
				mPageNum = 1;
				startLoadData(mType, mLimit, mPageNum);
				onLoad();
			}}, 1500);
	}

	@Override
	public void onLoadMore() {
		// Moves one page forward in append mode. For example, after page 2 the next request uses
		// page 3, which is offset 20.
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				mFlag = 1;
				mPageNum = mPageNum+1;
				startLoadData(mType, mLimit, mPageNum);
				onLoad();
			}}, 1500);
		
	}
	
	/**
	 * Stops both indicators, since either gesture may have started one, and records the current
	 * time as the last refresh.
	 */
	private void onLoad() {
		mStickyScrollView.stopRefresh();
		mStickyScrollView.stopLoadMore();
		mStickyScrollView.setRefreshTime(getTime());
	}

}
