/*
 * Shows one member's profile and a paged list of their cases grouped under year headings. The
 * member arrives as a Parcelable intent extra. setupViews renders it at once, then requests page 1
 * from "project_api/studio/member_case". onRequestSuccess overwrites some member fields from
 * "member_mes", parses "case_mes", and rebuilds the grouped display list with getTimeContentList.
 * mFlag is shared by onRequestSuccess and setAdapter and picks between replacing the list (0, set
 * by refresh) and appending to it (1, set by load-more); both gestures wait 1.5 s before
 * requesting.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Case;
import com.ss.banmen.model.Member;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.CasesParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.adapter.StudioAllCasesAdapter;
import com.ss.banmen.ui.widget.StickyScrollView;
import com.ss.banmen.ui.widget.WidgetUtil;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作室详情-成员
 */
public class MembersDetailActivity extends TitleActivity implements IRequestCallback,
		StickyScrollView.IXScrollViewListener {

	private Context mContext;

	private Handler mHandler;
	private StickyScrollView mStickyScrollView;
	private XListView mListView;

	private TextView studioNameTv;
	private ImageView photoIv;
	private TextView nameTv;
	private TextView qualicationTv;
	private TextView experienceTv;
	private TextView skillTv;
	private TagListView listview;
	private RelativeLayout studioView;

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private StudioAllCasesAdapter mAdapter;

	/**
	 * The rows the adapter shows, including heading rows. This list is only cleared and refilled,
	 * never reassigned, so the instance handed to the adapter at creation is the one that gets
	 * updated.
	 */
	private List<Case> mCaseList = new ArrayList<Case>();
	/**
	 * The parsed cases from every page loaded so far, without headings; it is regrouped in full
	 * after each response.
	 */
	private List<Case> mBindCaseList = new ArrayList<Case>(); // 取得的案列List

	private Member mMember;

	/*
	 * 请求的页面数和每页数量
	 */
	private int mFlag = 0;
	private int mLimit = 10; // 每页显示的条目数

	private int mPageNum = 1; // 页码

	/**
	 * Set from the "banmen.member.tag" extra; when true, tapping the studio row does nothing.
	 */
	private boolean isStudio = false; /* 是否是本工作室 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_members_detail_layout);
		// The intent is read on restore too, since the recreated activity keeps it.
		if (initActivityState(getIntent())) {
			setupViews();
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the case detail only for real case rows; heading rows built by getTimeContentList
	 * carry a nonzero tag year and are ignored.
	 */
	AdapterView.OnItemClickListener itemMemberCaseListListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Case c = (Case) mAdapter.getItem(position - 1); // 位置减1以跳过列表头部
			if (c.getTagYear() == 0) {// 0表示不是标题
				Intent intent = new Intent(mContext, CasesDetailActivity.class);
				Bundle b = new Bundle();
				b.putParcelable("banmen.extra.obj", c);
				intent.putExtras(b);
				// The service list goes as a separate Serializable extra, so the cast fails at
				// runtime if the list's class is not Serializable.
				intent.putExtra("banmen.bundle.list", (Serializable) c.getServiceList());
				startActivity(intent);
			}
		}
	};

	View.OnClickListener detailOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.studio_detail_member_studio_view:
				// Only a positive studio id opens the studio page, and only when this is not the
				// member's own studio.
				if (mMember.getStudioId() > 0) {
					if (isStudio == false) { // 本工作室不需要跳转
						Intent intent = new Intent(mContext, StudioDetailActivity.class);
						intent.putExtra("banmen.extra.int", mMember.getStudioId());
						startActivity(intent);
					}
				}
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
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Any other code skips parsing and only closes the loading dialog below.
		if (result.getCode() == Constants.CODE.STATUS_GET_MEMBER_CASES_DATA_OK) {
			Object data = result.getData();
			if (data != null && data instanceof JSONObject) {
				JSONObject caseObj = (JSONObject) data;

				JSONObject infoObj = JsonUtils.getJsonObject(caseObj, "member_mes");
				if (infoObj != null) { // 会员信息
					mMember.setTrades(JsonUtils.getString(infoObj, "trades_names"));// 擅长行业
					mMember.setSpecialty(JsonUtils.getString(infoObj, "specialty_names"));// 专业技能描述
					mMember.setStudioName(JsonUtils.getString(infoObj, "studio_name"));// 所属工作室
					mMember.setStudioId(JsonUtils.getInt(infoObj, "studio_id")); // 工作室id
					mMember.setNickName(JsonUtils.getString(infoObj, "member_nickname")); // 会员昵称

					setMemberInfo();
				}

				JSONArray jsonCase = JsonUtils.getJsonArray(caseObj, "case_mes");// 案例列表
				// A missing or empty "case_mes" leaves both lists unchanged, but setAdapter still
				// runs.
				if (jsonCase != null && jsonCase.length() > 0) {
					CasesParser parser = new CasesParser();
					// mFlag 0 means refresh, so the first page replaces everything; mFlag 1 means
					// load-more, so the page is appended. Example: page 1 gives 10 cases, then
					// page 2 gives 10 more, leaving 20 in mBindCaseList.
					if (mFlag == 0) {
						mBindCaseList.clear();
						mBindCaseList = parser.parseData(jsonCase);
					} else {
						List<Case> list = parser.parseData(jsonCase);
						mBindCaseList.addAll(list);
					}

					mCaseList.clear();

					// Regrouping the whole accumulated list keeps one heading per year even when a
					// year spans two pages.
					mCaseList.addAll(getTimeContentList(mBindCaseList)); // 把List装在cases里面
				}
				setAdapter();
			}
		}

		// Reached for every result code, so the dialog from onRequestStart is always closed on
		// success.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	/**
	 * 读取传入的会员信息
	 */
	private boolean initActivityState(final Intent intent) {
		// mMember is null when the extra is absent; setupViews then skips both rendering and
		// loading.
		mMember = intent.getParcelableExtra("banmen.extra.obj"); // 获取会员

		if (intent.getIntExtra("banmen.member.tag", 0) == 1) {
			isStudio = true; // 本工作室
		}

		// Always true here, so the finish() branch in onCreate is never taken.
		return true;
	}

	private void setupViews() {
		mHandler = new Handler();

		setTitle(R.string.text_member_detail_title);
		showBackwardView(true);
		showForwardView(true);

		mStickyScrollView = (StickyScrollView) findViewById(R.id.activity_members_detail_scrollview);
		mStickyScrollView.setPullRefreshEnable(true);
		mStickyScrollView.setPullLoadEnable(true);
		mStickyScrollView.setAutoLoadEnable(false);
		mStickyScrollView.setIXScrollViewListener(this);
		// The refresh label starts at the current time and is updated again in onLoad.
		mStickyScrollView.setRefreshTime(getTime());

		View content = LayoutInflater.from(this).inflate(R.layout.activity_members_detail_content_layout, null);
		mStickyScrollView.setView(content);
		mStickyScrollView.setPullLoadEnable(false);

		mListView = (XListView) content.findViewById(R.id.member_detail_cases_listview);
		mListView.setPullLoadEnable(false);
		mListView.setFocusable(false);

		/* 成员头部分 */
		photoIv = (ImageView) content.findViewById(R.id.studio_detail_member_photo);
		nameTv = (TextView) content.findViewById(R.id.studio_detail_member_name);
		qualicationTv = (TextView) content.findViewById(R.id.studio_detail_member_honor);
		experienceTv = (TextView) content.findViewById(R.id.studio_detail_member_experience);
		skillTv = (TextView) content.findViewById(R.id.studio_detail_member_skill);
		studioNameTv = (TextView) content.findViewById(R.id.studio_detail_member_studio_tv);
		studioView = (RelativeLayout) content.findViewById(R.id.studio_detail_member_studio_view);

		studioView.setOnClickListener(detailOnClickListener);

		/* 服务分类 */
		listview = (TagListView) content.findViewById(R.id.studio_detail_member_tag_list);

		// Created before startLoadData, because onRequestStart shows this dialog.
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

		/* 加载数据 */
		if (mMember != null) {
			setMemberInfo();
			startLoadData(mLimit, mPageNum);
		}
	}

	/**
	 * A refresh (mFlag 0) builds a new adapter over mCaseList. A load-more only notifies the
	 * existing adapter, since mCaseList was refilled in place.
	 */
	private void setAdapter() {
		if (mFlag == 0) {
			mAdapter = new StudioAllCasesAdapter(mContext, mCaseList, R.layout.item_studio_detail_all_cases_list);
			mListView.setAdapter(mAdapter);
		} else {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

		WidgetUtil.setListViewHeightBasedOnChildren(mListView);

		// The click listener is set again after each response; it reads rows from mAdapter.
		mListView.setOnItemClickListener(itemMemberCaseListListener);
	}

	/**
	 * Called twice: once with the intent data, then again after the server fields are merged in.
	 * getNotNull guards each text that may be null, and the skill line joins specialty and trades
	 * with a space.
	 */
	private void setMemberInfo() {
		mImageLoader.displayImage(mMember.getPhoto(), photoIv);
		nameTv.setText(StringUtils.getNotNull(mMember.getNickName()));
		qualicationTv.setText(StringUtils.getNotNull(mMember.getMemberQualcation()));
		experienceTv.setText(mContext.getString(R.string.text_homepage_engineer_level, mMember.getExperience()));
		skillTv.setText(StringUtils.getNotNull(mMember.getSpecialty()) + " "
				+ StringUtils.getNotNull(mMember.getTrades()));
		studioNameTv.setText(StringUtils.getNotNull(mMember.getStudioName()));

		listview.setTags(mMember.getServicesList());
	}

	private int getPageOffset(int page) {
		// The row offset for a 1-based page, e.g. page 3 with limit 10 gives 20.
		return (page - 1) * mLimit;
	}

	/**
	 * Request id 0 is the only one used. The page number becomes a row offset, for example page 2
	 * gives offset 10.
	 */
	private void startLoadData(int limit, int num) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams param = RequestParameterFactory.getInstance()
				.loadMemberCasesList(mMember.getId(), limit, getPageOffset(num));
		mDataManager.dataRequest(0, "post", "project_api/studio/member_case", param, new ResultParser(), this);
	}

	/**
	 * 按年份倒序排列案例，并在每个年份前插入一条年份标题项
	 */
	private List<Case> getTimeContentList(List<Case> list) {
		// Sorts the caller's list in place in reverse of Case's natural order, so mBindCaseList
		// itself is reordered.
		Collections.sort(list, Collections.reverseOrder());// 排序反序

		List<Case> contentList = new ArrayList<Case>();
		if (list != null && list.size() > 0) {
			// The first heading uses the first case's year, so an empty list gets no heading at
			// all.
			int now = list.get(0).getTimeYear();
			Case caseFirst = new Case();
			caseFirst.setTagYear(now);
			contentList.add(caseFirst);
			for (int i = 0; i < list.size(); i++) {
				int year = list.get(i).getTimeYear();
				// For int years this test holds only when year equals now. A case from a new year
				// first gets its own heading row. Example: case years 5, 5, 4 give heading 5,
				// case, case, heading 4, case.
				if (year < now + 1 && year > now - 1) {
					contentList.add(list.get(i));
				} else {
					Case caseNow = new Case();
					caseNow.setTagYear(year);
					contentList.add(caseNow);
					now = year;
					contentList.add(list.get(i));
				}
			}
		}

		return contentList;
	}

	@Override
	public void onRefresh() {
		// After 1.5 s this resets to page 1 in replace mode. onLoad stops the indicators right
		// after the request is sent, not when the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPageNum = 1;
				mFlag = 0;

				startLoadData(mLimit, mPageNum);
				onLoad();
			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page and switches to append mode, so the response is added to
				// mBindCaseList.
				mPageNum = mPageNum + 1;
				mFlag = 1;

				startLoadData(mLimit, mPageNum);
				onLoad();
			}
		}, 1500);
	}

	private void onLoad() {
		mStickyScrollView.stopRefresh();
		mStickyScrollView.stopLoadMore();
		mStickyScrollView.setRefreshTime(getTime());
	}

	private String getTime() {
		// Formats the refresh label as month-day hour:minute.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}
