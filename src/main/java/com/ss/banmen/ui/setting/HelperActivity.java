/*
 * Loads the common-questions list from the server once on creation and shows it in a list.
 * setupView creates the loading dialog before starting the request, because onRequestStart shows
 * it. When the result code is GET_HELP_LIST_OK, the data is parsed as a JSON array into Help items
 * and a new adapter is set. Errors dismiss the dialog and show a toast.
 */
package com.ss.banmen.ui.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.model.Help;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.HelperParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.adapter.HelperExpandableListViewAdapter;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

import org.json.JSONArray;

/**
 * 常见问题
 */
public class HelperActivity extends TitleActivity implements IRequestCallback {

	private ListView mListView;
	private HelperExpandableListViewAdapter mAdapter;
	private List<Help> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper_layout);
		setupView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_helper, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings menu item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestStart(int requestId) {
	    this.mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,
			Result<?> result) {
		Logger.getLogger().d(
				result.getMessage() + "--" + result.getCode() + "--"
						+ result.getData());
		if (mLoadingDialog != null) {
		    this.mLoadingDialog.dismiss();
		}
		// Any other code leaves the list as it was with no message; the payload is treated as a
		// JSON array and handed to HelperParser.
		if (result.getCode() == Constants.CODE.GET_HELP_LIST_OK) {
			Object data = result.getData();
			if (data != null) {
				JSONArray array = (JSONArray) data;
				HelperParser parser = new HelperParser();
				mList = parser.parseData(array);
				System.out.println("帮助" + mList);
				setAdapter();
			}
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null) {
		    this.mLoadingDialog.dismiss();
		}
		DialogUtils.showToast(this, getString(R.string.text_login_error));
	}

	/**
	 * 界面初始化
	 */
	private void setupView() {
		setTitle(R.string.text_setting_help);
		showBackwardView(true);
		// Created before startLoadHelpData so that onRequestStart has a dialog to show.
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
		mListView = (ListView) findViewById(R.id.help_list);
		startLoadHelpData();
	}

	/**
	 * 发起网络请求加载列表数据
	 */
	private void startLoadHelpData() {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		// Posts with null parameters; request id 0 is the only id this page uses.
		mDataManager.dataRequest(0, "post",
				"project_api/user_center/help_list", null, new ResultParser(), this);
	}

	private void setAdapter() {
		// A fresh adapter is built on each successful load instead of updating an existing one.
		mAdapter = new HelperExpandableListViewAdapter(this, mList,
				R.layout.item_helper_center);
		mListView.setAdapter(mAdapter);
	}

}
