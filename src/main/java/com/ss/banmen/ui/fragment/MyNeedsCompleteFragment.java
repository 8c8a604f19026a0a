/*
 * Lists the current user's completed needs and opens a task's detail screen when a row is tapped.
 * The list is fetched again on every onResume and after a pull-to-refresh, and each load is a
 * single request for type 3. Each successful response either replaces the adapter with the new
 * rows or, when there are none, swaps the list out for a no-data view.
 */
package com.ss.banmen.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.NeedsParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.TaskDetailActivity;
import com.ss.banmen.ui.adapter.NeedsCompleteAdapter;
import com.ss.banmen.ui.widget.ListSortTabView;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

import org.json.JSONArray;

/**
 * 需求---已完成
 *
 */
public class MyNeedsCompleteFragment extends Fragment implements IRequestCallback,AdapterView.OnItemClickListener,XListView.IXListViewListener{

	private Context mContext;
	private View rootView;
	private XListView mXListView;
	private Handler mHandler;
	private NeedsCompleteAdapter mAdapter;
	private ListSortTabView mTabLayout;
	private Dialog mLoadingDialog;
	private RelativeLayout noData;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflates only once. Later view creations return the same root view.
        if(rootView == null){
        	rootView = inflater.inflate(R.layout.fragment_need_complete, container, false);
        	
        }

        return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mContext = getActivity();
		initView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		/** 加载已完成的需求 */
		startLoadNeeds(BanmenApplication.mUserInfo.getInt("user_id", 0),3);
	}
	
	private void initView(View v) {
		mHandler = new Handler();

		mXListView = (XListView) v.findViewById(R.id.need_complete_lv);
		mXListView.setOnItemClickListener(this);
		// Only pull-to-refresh is enabled, which is why onLoadMore has nothing to do.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		
		noData = (RelativeLayout) v.findViewById(R.id.no_data);
		
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
	}
	

	/** 加载已完成的需求 */
	private void startLoadNeeds(int userId,int typeId) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		// The type id the caller passes selects which group of needs the server returns; both
		// callers here pass 3.
		RequestParams mParams = RequestParameterFactory.getInstance().loadMyNeedsWait(userId,typeId);
		String url = "project_api/user_center/needs_list";
		mDataManager.dataRequest(0, "post", url, mParams,new ResultParser(), MyNeedsCompleteFragment.this);
	}


	
	@Override
	public void onRequestStart(int requestId) {
		if(mLoadingDialog != null){
			mLoadingDialog.show();
		}
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,Result<?> result) {
		Logger.getLogger().i(result.getMessage()+ "--" + result.getCode() + "--" + result.getData());

		// Only code 5001 with a JSONArray changes the screen. Any other response only closes the
		// dialog.
		if(result.getCode() == 5001){
			// 数据
			Object data = result.getData();
			if ((null != data) && (data instanceof JSONArray)) {
				JSONArray needsArray = (JSONArray) data;
				NeedsParser needsParser = new NeedsParser();
				List<Needs> needsList = needsParser.parseDataWithBid(needsArray);
				// A non-empty result replaces the adapter and shows the list again. An empty result
				// hides the list and shows the no-data view.
				if(needsList.size() > 0){
					mAdapter = new NeedsCompleteAdapter(mContext, needsList, R.layout.item_needs_complete);
					mXListView.setAdapter(mAdapter);
					mXListView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					 finishLoad();
				}else{
					//数据为空显示图片
					mXListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
					finishLoad();
				}
				
			}
		
		}
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
		finishLoad();
		DialogUtils.showToast(mContext, R.string.text_login_error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view's position is one ahead of the adapter index here, so position 1 reads
		// item 0.
		Needs needs = mAdapter.getItem(position - 1);
		Intent intent = new Intent(mContext, TaskDetailActivity.class);
		intent.putExtra("banmen.extra.int", needs.getId());
		startActivity(intent);
	}
	
	
	@Override
	public void onRefresh() {
		// The reload is sent 2 seconds after the pull, with the same user and type as onResume.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				startLoadNeeds(BanmenApplication.mUserInfo.getInt("user_id", 0),3);

			}

		}, 2000);
	}
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A refresh still waiting must not send its request from a destroyed screen.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	
	/**
	 * 停止刷新，停止加载更多
	 */
	private void finishLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
	}

}
