/*
 * Lists the studios the user has saved and opens a studio's detail screen when one is tapped.
 * Every onResume, and every pull-to-refresh after a 2000 ms delay, calls LoadData, which posts the
 * stored pro_id to the studio_collection endpoint with this activity as the callback.
 * onRequestSuccess parses the studios and either shows them through a new StudioListAdapter or
 * shows the no_data view. Only pull-to-refresh is offered, and the sort tabs are hidden.
 */
package com.ss.banmen.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.parser.impl.StudioParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.adapter.StudioListAdapter;
import com.ss.banmen.ui.widget.ListSortTabView;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

import org.json.JSONArray;

/**
 * 我的收藏activity
 * 
 */
public class MyFavorActivity extends TitleActivity implements
		AdapterView.OnItemClickListener, IRequestCallback,View.OnClickListener,XListView.IXListViewListener {
	
	/**
	 * 我的收藏Listview
	 */
	private XListView mXListView;
	
	/**
	 * Sort tab bar from the layout. setupView hides it.
	 */
	private ListSortTabView mTabLayout;
	
	/**
	 * 画室适配器
	 */
	private StudioListAdapter msStudioListAdapter;
	
	/**
	 * Read in setupView from the user_info preferences under pro_id, with 0 if it is absent.
	 */
	private int proId = 0;
	
	private RelativeLayout noData;

	/**
	 * 弹出框
	 */
	private Dialog mLoadingDialog;
	
	/**
	 * Holds refresh requests back by 2000 ms on the main thread.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favor_layout);
		setupView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LoadData(proId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupView() {
		mTabLayout = (ListSortTabView) findViewById(R.id.list_sort_tabview_layout);
		mTabLayout.setVisibility(View.GONE);
		noData = (RelativeLayout)findViewById(R.id.no_data);
		mXListView = (XListView) findViewById(R.id.my_favor_lv);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		// Pulling up to load more is off, and onLoadMore is empty. The request carries no paging
		// values, so the whole list comes in one reply.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		setTitle(R.string.text_setting_my_favor);
		showBackwardView(true);
		showForwardView(true);
		mHandler = new Handler();
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
		SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
		// onCreate always runs before onResume, so proId is set before the first LoadData.
		proId = sp.getInt("pro_id",0);
	}
	
	/**
	 * 加载画室收藏数据
	 * @param proId
	 */
	private void LoadData(int proId){
		final GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().loadFavorStudioList(proId);
		String url = "project_api/user_center/studio_collection";
		// Request id 0 is passed. The callbacks below do not tell request ids apart.
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}
	
	/**
	 * 停止下拉刷新和加载更多
	 */
	private void onFinishLoad(){
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is shifted down by one before indexing the adapter. The studio id is
		// passed to StudioDetailActivity under banmen.extra.int.
		Studio studio = msStudioListAdapter.getItem(position-1);
		Intent intent = new Intent(this, StudioDetailActivity.class);
		intent.putExtra("banmen.extra.int", studio.getId());
		startActivity(intent);
	}

	@Override
	public void onRequestStart(int requetId) {
		if(mLoadingDialog!=null){
			mLoadingDialog.show();
		}
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage()+"--"+result.getCode()+"--"+result.getData());
		// Only result code 5000 touches the list. The pull indicators are stopped and the dialog
		// below is dismissed for any code.
		if(result.getCode() == 5000){
			Object obj = result.getData();
			if(obj != null ){
				if(obj instanceof JSONArray){
					JSONArray jsonArray = (JSONArray)obj;
					StudioParser parser = new StudioParser();
					List<Studio> list = parser.parseData(jsonArray);
					// A non-empty reply shows the list with a new adapter; an empty reply hides the
					// list and shows no_data.
					if(list.size()>0){
						mXListView.setVisibility(View.VISIBLE);
						noData.setVisibility(View.GONE);
						msStudioListAdapter = new StudioListAdapter(this, list,R.layout.item_studio_listview);
						mXListView.setAdapter(msStudioListAdapter);
					}else{
						mXListView.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		onFinishLoad();
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		// On failure the list already shown stays. Only the indicators and the dialog are reset,
		// and a generic error toast appears.
		onFinishLoad();
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
		DialogUtils.showToast(this, getString(R.string.text_login_error));
	}

	@Override
	public void onRefresh() {
		/**
		 * 下拉刷新
		 */
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Each refresh reloads the whole list, so the reply replaces the adapter and does
				// not add to it.
				LoadData(proId);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		
	}
}
