/*
 * Shows a paged list of consultations from one endpoint, with tabs that choose the order and a
 * popup of categories that filters the list. Tab clicks, resume, pull-to-refresh, load-more and
 * category picks all set the shared paging state (page, mFlag, order, mTypeId) and then call
 * getData or getFilterData. Both post to the same URL with this fragment as the callback. The
 * first successful reply builds the category tags once; each reply then replaces or extends the
 * shown list through setAdapter. The title buttons open search, or open the editor or login
 * depending on a stored user id.
 */
package com.ss.banmen.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ConsultParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.activity.ConsultDetailActivity;
import com.ss.banmen.ui.activity.ConsultSearchActivity;
import com.ss.banmen.ui.activity.EditConsultActivity;
import com.ss.banmen.ui.adapter.ConsultListAdapter;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.widget.ListClassifyPopupWindow;
import com.ss.banmen.ui.widget.ScrollTopTabView;
import com.ss.banmen.ui.widget.impl.ListClassifySelectListener;
import com.ss.banmen.ui.widget.impl.ScrollTabSelectedListener;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagView;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.PixelFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainConsultFragment extends BaseFragment implements
		ScrollTabSelectedListener, IRequestCallback,
		XListView.IXListViewListener, ListClassifySelectListener, PopupWindow.OnDismissListener {
	private RelativeLayout noData;
	private ScrollTopTabView mScrollTabView;
	private List<Consult> mConsultList = new ArrayList<Consult>();
	/**
	 * Holds only the consultations parsed from the latest reply, so setAdapter can tell when a
	 * later page came back empty.
	 */
	private List<Consult> mLastPageList = new ArrayList<Consult>();
	/**
	 * Category tags: an "all" tag with id -1 first, then one tag per question_type entry, filled
	 * from the first successful reply.
	 */
	private List<Tag> mClassifyList = new ArrayList<Tag>();
	private ListClassifyPopupWindow mListClassifyPopupWindowView;
	private Button mSearchButton;
	private Button mConsultButton;
	private ImageView mShadow;
	private PopupWindow mPopupWindow;
	private View mPopupParentView;
	private XListView mXListView;
	private Context mContext;
	private ConsultListAdapter mAdapter;
	private Dialog mLoadingDialog;
	private SharedPreferences mUserInfoPref;
	private static final int TAG_HOT = 1;
	private static final int TAG_NEW = 2;
	private static final int TAG_NO_SLOVE = 3;
	private Handler handler;
	/**
	 * Page size for every request; getOffset also uses it to turn a page number into an offset.
	 */
	private int limit = 10;
	private int page = 1;
	/**
	 * 0 makes the next reply replace the list and 1 makes it append; onLoadMore sets 1, and
	 * setAdapter receives it as isClear.
	 */
	private int mFlag = 0;
	/**
	 * Order sent with unfiltered requests; it starts at 2, the value tab 0 also sets.
	 */
	private int order = 2;
	// The picked category's type_id (-1 all); 0 while a hot/new/unsolved tab lists without one.
	private int mTypeId = 0;
	/**
	 * Set after the first code-3000 reply with a JSON payload, even if that reply had no
	 * question_type, so categories are parsed at most once.
	 */
	private boolean isClassifyLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept because showPopupWindow uses its height to place the popup.
		mPopupParentView = inflater.inflate(R.layout.fragment_consult,
				container, false);

		return mPopupParentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		// Runs before onResume, so the views, the dialog and the handler exist when the first
		// request starts.
		initView(view);
	}

	private void initView(View view) {
		noData = (RelativeLayout) view.findViewById(R.id.no_data);
		mShadow = (ImageView) view.findViewById(R.id.shadow_consult);
		mShadow.setOnClickListener(onConsultClickListener);
		mShadow.setVisibility(View.GONE);

		mSearchButton = (Button) view
				.findViewById(R.id.fragment_consult_title_search);
		mSearchButton.setOnClickListener(onConsultClickListener);

		mConsultButton = (Button) view
				.findViewById(R.id.fragment_consult_title_consult);
		mConsultButton.setOnClickListener(onConsultClickListener);

		mScrollTabView = (ScrollTopTabView) view
				.findViewById(R.id.scroll_tab_view_layout);
		mScrollTabView.setTabViewContent(R.string.text_consult_tab_title_hot,
				R.string.text_consult_tab_title_new,
				R.string.text_consult_tab_title_not_solve,
				R.string.text_consult_tab_title_classify);
		mScrollTabView.setScrollTabSelectedListener(this);

		mXListView = (XListView) view.findViewById(R.id.consult_xlistview);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(itemClickListener);

		// Only the popup's content view is made here; the PopupWindow itself waits until
		// categories have arrived.
		mListClassifyPopupWindowView = new ListClassifyPopupWindow(mContext);
		mListClassifyPopupWindowView.setListClassifySelectListener(this);

		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

		mUserInfoPref = mContext.getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// Created on the main thread; refresh and load-more post delayed work to it, and onDestroy
		// clears that work.
		handler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the first page with the current order or category and replaces the
		// shown list.
		mFlag = 0;
		page = 1;
		getData(limit, getOffset(page), order);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			// position is shifted by one because of the list header
			Consult consult = (Consult) mAdapter.getItem(position - 1);
			Intent intent = new Intent(mContext, ConsultDetailActivity.class);
			intent.putExtra("banmen.extra.int", consult.getId());
			mContext.startActivity(intent);
		}
	};

	View.OnClickListener onConsultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_consult_title_search:
				Intent intent = new Intent(mContext, ConsultSearchActivity.class);
				mContext.startActivity(intent);
				break;

			case R.id.fragment_consult_title_consult:
				// A missing id reads as 0 and counts as logged out; any positive id opens the
				// editor.
				int userId = mUserInfoPref.getInt("user_id", 0);
				if (userId > 0) {
					Intent intent1 = new Intent(mContext, EditConsultActivity.class);
					mContext.startActivity(intent1);
				} else {
					Intent intent2 = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent2);
				}
				break;

			// Tapping the shadow only hides it; the popup closes through its own outside-touch
			// handling.
			case R.id.shadow_consult:
				mShadow.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Tabs 0, 1 and 2 map to order 2, 1 and 3, drop a picked category, and each restarts from the
	 * first page. Tab 3 resets paging and opens the category popup without sending a request.
	 */
	@Override
	public void clickCurrentTab(int position) {
		// Tab 3 keeps the current category so that reopening the popup leaves the filter in place.
		if (position != 3) {
			mTypeId = 0;
		}
		switch (position) {
		
		case 0:
			order = 2;
			mLastPageList.clear();
			mFlag = 0;
			page = 1;
			getData(limit, getOffset(page), order);
			break;
			
		case 1:
			order = 1;
			mLastPageList.clear();
			mFlag = 0;
			page = 1;
			getData(limit, getOffset(page), order);
			break;
			
		case 2:
			order = 3;
			mLastPageList.clear();
			mFlag = 0;
			page = 1;
			getData(limit, getOffset(page), order);
			break;

		case 3:
			mLastPageList.clear();
			mFlag = 0;
			page = 1;	
			// Paging is reset here so that the category picked next is fetched from offset 0.
			showPopupWindow();
			break;

		default:
			break;
		}
	}

	private void getData(int limit, int offset, int order) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();

		// Any nonzero mTypeId, including -1 for all, sends the filter request without an order, so
		// refresh and load-more keep a picked category; 0 sends the ordered request.
		RequestParams mParams = mTypeId != 0 ? RequestParameterFactory.getInstance()
				.loadFilterConsultList(mTypeId, limit, offset) : RequestParameterFactory.getInstance()
				.loadConsultList(limit, offset, order);
		Logger.getLogger().d("参数：" + mParams);
		String url = "project_api/consultation/con_list";
		// Request id 0 is the only id onRequestSuccess handles; ResultParser turns the reply into
		// the Result passed back.
		mDataManager.dataRequest(0, "post",
				url, mParams, new ResultParser(), this);
	}

	/**
	 * Uses the typeId argument rather than mTypeId; itemClickClassify calls it right after storing
	 * the same id.
	 */
	private void getFilterData(int typeId, int limit, int offset) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();

		RequestParams mParams = RequestParameterFactory.getInstance()
				.loadFilterConsultList(typeId, limit, offset);
		String url = "project_api/consultation/con_list";
		System.out.println("参数 ->" + mParams);
		mDataManager.dataRequest(0, "post",
				url, mParams, new ResultParser(), this);
	}

	/**
	 * Page size is limit, so with limit 10 page 1 gives offset 0 and page 3 gives offset 20.
	 */
	private int getOffset(int page) {
		return (page - 1) * limit;
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(
				result.getMessage() + "--" + result.getCode() + "--"
						+ result.getData());
		if (requestId == 0) {
			// Only code 3000 with a JSONObject payload updates the categories and the list; any
			// other code only stops the indicators below.
			if (result.getCode() == 3000) {
				Object data = result.getData();
				if (data != null && data instanceof JSONObject) {
					JSONObject object = (JSONObject) data;
					if (!isClassifyLoaded) {
						JSONArray classify = JsonUtils.getJsonArray(object,
								"question_type");
						if (classify != null) {
							mClassifyList.clear();
							// With four question_type entries the list ends up with five tags, the
							// "all" tag first.
							Tag tag = new Tag();
							tag.setChecked(false);
							tag.setId(-1);
							tag.setTitle(mContext.getResources().getString(
									R.string.text_consult_tab_classify_all));
							mClassifyList.add(tag);
							for (int i = 0; i < classify.length(); i++) {
								JSONObject cObj = JsonUtils.getJSONObject(
										classify, i);
								mClassifyList.add(getTagFromJson(cObj,
										"id", "name"));
							}
						}

						// The first popup is built here with content width; showPopupWindow needs
						// it to be non-null, and it rebuilds it at full width each time it opens.
						if (mClassifyList != null && mClassifyList.size() > 0) {
							mListClassifyPopupWindowView
									.setPopupContent(mClassifyList);
							mPopupWindow = new PopupWindow(
									mListClassifyPopupWindowView,
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, true);
							mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
							mPopupWindow.setFocusable(true);
							mPopupWindow.setOutsideTouchable(true);
						}
						isClassifyLoaded = true;
					}
					
					JSONArray consultArray = JsonUtils.getJsonArray(object,
							"con_mes");
					ConsultParser consultParser = new ConsultParser();
					// Parsed apart from the shown list so that an empty later page can be
					// detected; with limit 10 and 15 results, page 2 returns 5.
					mLastPageList = consultParser.parseData(consultArray);
					// mFlag 0 clears first, so a refresh shows just page 1; mFlag 1 appends page
					// after page.
					if (mFlag == 0) {
						mConsultList.clear();
						
						mConsultList.addAll(consultParser.parseData(consultArray));
					} else {

						List<Consult> list = consultParser.parseData(consultArray);
						mConsultList.addAll(list);
					}
					setAdapter(mFlag);
				}
			}

			// Every reply dismisses the loading dialog shown in onRequestStart and stops the list's
			// indicators, whatever its code.
			onLoad();
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}

			if (result != null && result.getCode() == 5000) {
				Object data = result.getData();
				if (data != null && data instanceof JSONObject) {
					JSONObject object = (JSONObject) data;
				}
			}
		}
	}

	/**
	 * isClear 0, or no adapter yet, creates a new adapter over mConsultList; any other value only
	 * notifies mAdapter, which holds the same list. An empty list notifies the current adapter,
	 * whose list the reply has just cleared. The refresh and load indicators are stopped even when
	 * the list is empty.
	 */
	private void setAdapter(int isClear) {
		if (mConsultList.size() > 0) {
			// The no-more-data toast appears only after load-more has advanced past page 1 and the
			// list still has items.
			if (page > 1) {
				mXListView.setFocusable(true);
				if (mLastPageList.size() == 0) {
					DialogUtils.showToast(mContext, R.string.no_more_data);
				}
			}
			// Rebuilding on a replace also resets the list to its top; appending only notifies so
			// the scroll position stays.
			if (isClear == 0 || mAdapter == null) {
				mAdapter = new ConsultListAdapter(mContext, mConsultList,
						R.layout.item_consult_list_view);
				mXListView.setAdapter(mAdapter);
			} else {

				mAdapter.notifyDataSetChanged();
			}
		} else if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		onLoad();
		// A failed load-more gives its page back, so the next one asks for it again.
		if (mFlag == 1) {
			// If page 3 fails it drops back to 2, so the next load-more asks for offset 20 again.
			page -= 1;
		}
		DialogUtils.showToast(mContext, R.string.text_login_error);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A refresh or load-more still waiting must not send its request from a destroyed screen.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before reloading page 1; posting to the handler lets onDestroy cancel it.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mFlag = 0;
				page = 1;
				getData(limit, getOffset(page), order);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Page advances before the request, so page 1 becomes 2 and the offset becomes 10;
				// the reply is appended because mFlag is 1.
				mFlag = 1;
				page += 1;
				
				getData(limit, getOffset(page), order);
			}
		}, 2000);
	}

	/**
	 * Called from setAdapter, from every id-0 reply and from errors, so neither pull indicator is
	 * left running.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
	}

	@Override
	public void itemClickClassify(TagView tagView, Tag classify) {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mShadow.setVisibility(View.GONE);
		}
		// Marks the tapped category before mTypeId changes, so later refreshes and load-mores use
		// this filter.
		uncheckTagList(tagView, classify);
		mTypeId = classify.getId();

		Logger.getLogger().d("CLICK CLASSIFY" + classify.getId());
		// Tab 3 has just reset page to 1 and mFlag to 0, so this asks for offset 0 and the reply
		// replaces the list.
		getFilterData(classify.getId(), limit, getOffset(page));
	}

	private void showPopupWindow() {
		// Tapping the category tab while the popup is showing closes it instead of reopening it.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mShadow.setVisibility(View.GONE);
		} else {
			// Until the categories have arrived mPopupWindow is null, and tapping the tab shows
			// nothing.
			if (null != mPopupWindow) {
				mListClassifyPopupWindowView.setPopupContent(mClassifyList);
				mPopupWindow = new PopupWindow(mListClassifyPopupWindowView,
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				// Hides the shadow however the popup is closed, by a pick or by an outside touch.
				mPopupWindow.setOnDismissListener(this);
				// y is the display height minus the fragment height plus 5dp, plus the tab height:
				// 1920 - (1700 + 15) + 120 = 325 px.
				int height = ((WindowManager) mContext
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getHeight();
				int y = height
						- (mPopupParentView.getHeight() + PixelFormatUtils
								.formatDipToPx(mContext, 5))
						+ mScrollTabView.getHeight();
				mPopupWindow.showAtLocation(mScrollTabView, Gravity.TOP, 0, y);
				mShadow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds an unchecked tag from one category object, reading the id and the title through
	 * JsonUtils under the given keys.
	 */
	private Tag getTagFromJson(JSONObject object, String keyId, String keyName) {
		Tag tag = new Tag();
		tag.setChecked(false);
		tag.setId(JsonUtils.getInt(object, keyId));
		tag.setTitle(JsonUtils.getString(object, keyName));
		return tag;
	}

	/**
	 * Checks only the tag whose id matches the pick and unchecks the rest; only the tapped view's
	 * text color is changed here.
	 */
	private void uncheckTagList(TagView tagView, Tag tag) {
		if (null != mClassifyList && mClassifyList.size() > 0) {
			int size = mClassifyList.size();
			for (int i = 0; i < size; i++) {
				if (tag.getId() != mClassifyList.get(i).getId()) {
					mClassifyList.get(i).setChecked(false);
				} else {
					mClassifyList.get(i).setChecked(true);
					tagView.setTextColor(this.getResources().getColor(
							R.color.color_0f8afd));
				}
			}
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every popup dismissal, including the dismiss done in itemClickClassify.
		mShadow.setVisibility(View.GONE);
	}
}
