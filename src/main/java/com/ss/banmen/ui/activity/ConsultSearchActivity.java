/*
 * Searches consultations by text and pages through the results, while keeping a short search
 * history. The history is stored in the "user_info" preferences under "search_history" as one
 * comma-joined string. A search from the button or from a history tap records the trimmed term,
 * resets to page 1 with mFlag 0 and posts a request. onRequestSuccess replaces the results when
 * mFlag is 0 or appends them when it is 1, then hides the history view and shows the result list.
 * Refresh and load-more re-run the last term after two seconds, either resetting or advancing
 * mPageNum. History is read in initView and written back only in onDestroy.
 */
package com.ss.banmen.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ConsultParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.adapter.ConsultListAdapter;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 咨询搜索界面
 * 
 */
public class ConsultSearchActivity extends Activity implements IRequestCallback, XListView.IXListViewListener {

	// 搜索界面
	private LinearLayout mLogsView;
	// 搜索历史列表
	private ListView mLogsListView;
	/**
	 * Ordered oldest first with the newest term at the end, and bounded by LOG_LIST_SIZE_MAX.
	 */
	private List<String> mLogsList = new ArrayList<String>();
	/**
	 * Mirrors mLogsList as one-key maps for the SimpleAdapter. It is cleared and refilled in
	 * place, because the adapter keeps a reference to this same list.
	 */
	private List<Map<String, String>> mAdapterList = new ArrayList<Map<String, String>>();
	private SimpleAdapter mLogListAdapter;
	// 内容view
	private XListView mResultsXListView;
	private ConsultListAdapter mConsultAdapter;
	// header bar
	private EditText mSearchEt;
	/**
	 * The last submitted term, reused unchanged by refresh and load-more.
	 */
	private String mSearchContent;
	private ImageButton mDelBt;
	private Button mSearchBt;
	private Button mBackBt;
	private Button mClearBt;
	// 页数
	private int limit = 10;
	/**
	 * Page numbers start at 1. getPageOffset turns the page into the request offset.
	 */
	private int mPageNum = 1;
	private List<Consult> mConsultList = new ArrayList<Consult>();
	/** 进入方式 0：点搜索按钮 1：ListView底部 */
	private int mFlag = 0;
	private Context mContext;
	private Handler mHandler;
	// preference
	private SharedPreferences mUserInfoPref;
	/**
	 * The largest number of history entries kept, enforced in changeLogList.
	 */
	private int LOG_LIST_SIZE_MAX = 7;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_search_layout);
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

	@Override
	public void onRequestStart(int requestId) {
		// 不做处理
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Code 3000 marks a list reply. Other codes change no data but still close the dialog
		// below.
		if (result.getCode() == 3000) {
			Object data = result.getData();
			if (data != null && data instanceof JSONObject) {
				JSONObject dataObj = (JSONObject) data;
				JSONArray consultArray = JsonUtils.getJsonArray(dataObj, "con_mes");
				ConsultParser consultParser = new ConsultParser();
				// mFlag 0 (new search or refresh) starts from an empty list. mFlag 1 (load more)
				// appends the new page after the results already shown.
				if (mFlag == 0) {
					mConsultList.clear();
				}
				List<Consult> consultList = consultParser.parseData(consultArray);
				mConsultList.addAll(consultList);
				setConsultResultAdapter();
			}
		}
		// The dialog and the list's indicators stop on every reply, whatever its code.
		mLoadingDialog.dismiss();
		onLoad();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		// 请求失败，回调
		mLoadingDialog.dismiss();
		onLoad();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A refresh returns to page 1 and replaces the results, with offset 0.
				mFlag = 0;
				mPageNum = 1;
				startLoadData(limit, getPageOffset(mPageNum), mSearchContent);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request. For example, going from page 1 to page
				// 2 with limit 10 requests offset 10.
				mFlag = 1;
				mPageNum++;
				startLoadData(limit, getPageOffset(mPageNum), mSearchContent);
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// The history is saved before super.onDestroy(). This is the only place it is written to
		// preferences.
		saveLogToPrefs();
		super.onDestroy();
	}

	/**
	 * 初始化各种View和数据
	 */
	private void initView() {
		mUserInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		// With nothing stored, the "" default goes through StringUtils.stringToList to build the
		// starting history.
		mLogsList = StringUtils.stringToList(mUserInfoPref.getString("search_history", ""), ",");
		mHandler = new Handler();
		// header bar
		mSearchEt = (EditText) findViewById(R.id.input_consult_search_et);
		mSearchEt.addTextChangedListener(searchTextChanged);
		mSearchEt.setOnTouchListener(searchOnTouch);
		mDelBt = (ImageButton) findViewById(R.id.consult_search_del_bt);
		mDelBt.setOnClickListener(onSearchClickListener);
		mSearchBt = (Button) findViewById(R.id.consult_search_title_bar_forward_button);
		mSearchBt.setOnClickListener(onSearchClickListener);
		mBackBt = (Button) findViewById(R.id.consult_search_title_bar_backward_button);
		mBackBt.setOnClickListener(onSearchClickListener);
		mClearBt = (Button) findViewById(R.id.consult_search_clear_button);
		mClearBt.setOnClickListener(onSearchClickListener);
		// 搜索界面
		mLogsView = (LinearLayout) findViewById(R.id.consult_search_content_view);
		mLogsListView = (ListView) findViewById(R.id.consult_search_log_list);
		mLogsListView.setOnItemClickListener(itemLogClickListener);
		// view
		mResultsXListView = (XListView) findViewById(R.id.consult_search_result_xlist);
		mResultsXListView.setOnItemClickListener(itemConsultClickListener);
		// Load-more is turned on here. Refresh is left at the XListView's own default.
		mResultsXListView.setPullLoadEnable(true);
		mResultsXListView.setXListViewListener(this);
		// dialog
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		// Builds the history adapter once at startup and sets the clear button's visibility from
		// the loaded list.
		setLogListAdapter();
	}

	/**
	 * 搜索历史List的item点击事件
	 */
	AdapterView.OnItemClickListener itemLogClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			Map<String, String> item = (Map<String, String>) mLogListAdapter.getItem(position);
			Logger.getLogger().d("" + item);
			mSearchContent = item.get("item_search_log_tv");
			// The history stores the trimmed form passed through StringToString, while the request
			// sends mSearchContent as taken from the map.
			changeLogList(StringUtils.StringToString(StringUtils.trim(mSearchContent)));
			mFlag = 0;
			mPageNum = 1;
			startLoadData(limit, getPageOffset(mPageNum), mSearchContent);
			// The dialog is shown here because onRequestStart does nothing.
			mLoadingDialog.show();
		}
	};
	/**
	 * 搜索结果点击事件
	 */
	AdapterView.OnItemClickListener itemConsultClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// One is subtracted from the clicked position, so position 0 is treated as the list's
			// header row and position 1 maps to the first result.
			Consult consult = (Consult) mConsultAdapter.getItem(position - 1);
			Intent intent = new Intent(mContext, ConsultDetailActivity.class);
			// Uses the same extra key that ConsultDetailActivity reads its consultation id from.
			intent.putExtra("banmen.extra.int", consult.getId());
			mContext.startActivity(intent);
		}
	};
	/**
	 * 搜索模块OnClickListener
	 */
	View.OnClickListener onSearchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.consult_search_del_bt:// 清空搜索栏的内容
				mSearchEt.getEditableText().clear();
				break;
			case R.id.consult_search_title_bar_forward_button:// 点搜索按钮
				// 判断搜索栏是不是空的
				if (!StringUtils.isBlank(mSearchEt.getEditableText().toString())) {
					mSearchContent = mSearchEt.getEditableText().toString();
					changeLogList(StringUtils.StringToString(StringUtils.trim(mSearchContent)));
					mFlag = 0;
					mPageNum = 1;
					startLoadData(limit, getPageOffset(mPageNum), mSearchContent);
					mLoadingDialog.show();
				} else {
					DialogUtils.showToast(mContext, R.string.text_consult_search_not_input);
				}
				break;
			case R.id.consult_search_title_bar_backward_button:// 后退
				finish();
				break;
			case R.id.consult_search_clear_button:// 清空搜索历史
				// Empties the history in memory; onDestroy then stores the empty list.
				mLogsList.clear();
				mAdapterList.clear();
				mLogListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 搜索内容发生变化
	 */
	private TextWatcher searchTextChanged = new TextWatcher() {
		// Records whether the field was empty at the last change, so the drawable call runs only
		// when it switches between empty and non-empty.
		private boolean isnull = true;

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				if (!this.isnull) {
					mSearchEt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					this.isnull = true;
				}
			} else if (this.isnull) {
				mSearchEt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				this.isnull = false;
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// 开始输入，不做处理
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 输入过程中，不做处理
		}
	};
	/**
	 * 搜索栏点击事件处理
	 */
	private View.OnTouchListener searchOnTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean flag = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int curX = (int) event.getX();
				// A touch released within 38 px of the right edge clears a non-empty field. Input
				// is set to TYPE_NULL while the event is forwarded to the EditText's own handler,
				// so the forwarded tap does not open the soft keyboard. The original input type is
				// then restored and true consumes the event. Other touches return false and are
				// handled normally.
				if (curX > v.getWidth() - 38) {
					if (!TextUtils.isEmpty(mSearchEt.getText())) {
						mSearchEt.setText("");
						int cacheInputType = mSearchEt.getInputType();// backup the input type
						mSearchEt.setInputType(InputType.TYPE_NULL);
						mSearchEt.onTouchEvent(event);// call native handler
						mSearchEt.setInputType(cacheInputType); // restore input type
						flag = true;
					}

				} else {
					flag = false;
				}
				break;
			}
			return flag;
		}
	};

	/**
	 * 更新搜索日志列表
	 */
	private void setLogListAdapter() {
		// 如果保存记录列表为空，则不显示clear按钮
		if (mLogsList.size() == 0) {
			mClearBt.setVisibility(View.GONE);
		} else {
			mClearBt.setVisibility(View.VISIBLE);
		}
		String[] key = new String[] { "item_search_log_tv" };
		int[] ids = new int[] { R.id.item_search_log_tv };
		// Refilled from mLogsList each time, so the list view always matches the history order.
		mAdapterList.clear();
		for (int i = 0; i < mLogsList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("item_search_log_tv", mLogsList.get(i));
			mAdapterList.add(map);
		}
		if (mLogListAdapter != null) {
			mLogListAdapter.notifyDataSetChanged();
		} else {
			mLogListAdapter = new SimpleAdapter(mContext, mAdapterList, R.layout.item_search_log_list_view, key, ids);
			mLogsListView.setAdapter(mLogListAdapter);
		}
	}

	/**
	 * 设置结果的Adapter
	 */
	private void setConsultResultAdapter() {
		// Hides the history panel once results arrive and shows the result list in its place.
		mLogsView.setVisibility(View.GONE);
		Logger.getLogger().d(mConsultList + ", mConsultAdapter = " + mConsultAdapter);
		if (mConsultAdapter != null) {
			mConsultAdapter.notifyDataSetChanged();
		} else {
			mConsultAdapter = new ConsultListAdapter(mContext, mConsultList, R.layout.item_consult_list_view);
			mResultsXListView.setAdapter(mConsultAdapter);
		}
		mResultsXListView.setVisibility(View.VISIBLE);
		onLoad();
	}

	/**
	 * XListView停止刷新/加载
	 */
	private void onLoad() {
		mResultsXListView.stopRefresh();
		mResultsXListView.stopLoadMore();
		// Sets the header's last-refresh label to the "right now" string.
		mResultsXListView.setRefreshTime(getResources().getString(R.string.xlistview_header_right_now));
	}

	/**
	 * 搜索结果加载
	 * 
	 * @param limit
	 * @param offset
	 * @param searchContent
	 *            搜索内容
	 */
	private void startLoadData(int limit, int offset, String searchContent) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().loadSearchConsultList(limit, offset,
				searchContent);
		String url = "project_api/consultation/con_list";
		// Request id 0; the reply comes back to this activity's IRequestCallback methods.
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}

	/**
	 * 更新搜索历史列表：去掉重复项后追加到末尾
	 * 
	 * @param str
	 */
	private void changeLogList(String str) {
		// Removes an earlier copy of the term before appending it, so a repeated search moves to
		// the end. For example, [a, b, c] searched with b becomes [a, c, b].
		for (int i = 0; i < mLogsList.size(); i++) {
			if (str.equals(mLogsList.get(i))) {
				mLogsList.remove(i);
			}
		}
		mLogsList.add(str);
		// Keeps the history to at most LOG_LIST_SIZE_MAX (7) entries by dropping the oldest one.
		if (mLogsList.size() > LOG_LIST_SIZE_MAX) {
			mLogsList.remove(0);
		}
		Logger.getLogger().d("changeLogList = " + mLogsList);
		setLogListAdapter();
	}

	/**
	 * 保存至SharedPreferences中
	 */
	private void saveLogToPrefs() {
		SharedPreferences.Editor editor = mUserInfoPref.edit();
		Logger.getLogger().d("saveLogToPrefs = " + mLogsList);
		String log = StringUtils.listToString(mLogsList, ",");
		Logger.getLogger().d("log = " + log);
		editor.putString("search_history", log);
		// commit() writes the history synchronously before the activity finishes being destroyed.
		editor.commit();
	}

	/**
	 * 根据当前的页数获取请求的开始编号
	 * 
	 * @param pageNum
	 * @return
	 */
	private int getPageOffset(int pageNum) {
		// For example, page 1 gives offset 0 and page 3 with limit 10 gives offset 20.
		return (pageNum - 1) * limit;
	}
}
