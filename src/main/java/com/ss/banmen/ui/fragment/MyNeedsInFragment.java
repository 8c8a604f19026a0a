/*
 * Shows the current user's needs, fetched from project_api/user_center/needs_list, and opens a
 * detail screen when a row is tapped. onResume and pull-to-refresh both call startLoadNeeds.
 * Pull-to-refresh waits 2 seconds first. The request's callbacks show a loading dialog, parse a
 * JSONArray payload when the code is 5001, and switch between the list and the no_data view.
 * Tapped rows with status 2 or more open TaskDetailActivity by id; any other status opens
 * NeedsInfoActivity with the whole Needs parcel. initView must run before any request, because the
 * callbacks use the dialog, list and no_data fields it sets.
 */
package com.ss.banmen.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.ss.banmen.ui.adapter.NeedsInListAdapter;
import com.ss.banmen.ui.setting.NeedsInfoActivity;
import com.ss.banmen.ui.widget.ListSortTabView;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

import org.json.JSONArray;

/**
 * 
 * <p>Title:我的需求(我的需求) </p>
 */
public class MyNeedsInFragment extends Fragment implements IRequestCallback,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/**
	 * Set from getActivity in onViewCreated; the loading dialog, the adapter and the intents all
	 * use it.
	 */
	private Context mContext;

	private Dialog mLoadingDialog;
	private XListView mListVew;
	private NeedsInListAdapter myAdapter;
	private ListSortTabView mTabLayout;
	/**
	 * Cached so the layout is inflated only once per fragment instance; later onCreateView calls
	 * return the same view.
	 */
	private View rootView;
	private RelativeLayout noData;
	/**
	 * Created in initView and used only to delay refresh requests; its pending callbacks are
	 * cleared in onDestroy.
	 */
	private Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_needs_in,
					container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be set before initView, because createLoadingDialog there receives this context.
		mContext = getActivity();
		initView(view);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads after returning from a detail screen. Sends
		// pro_id (0 when absent) as the user id, with type 1.
		startLoadNeeds(BanmenApplication.mUserInfo.getInt("pro_id", 0), 1);
	}

	private void initView(View view) {
		
		
		noData=(RelativeLayout) view.findViewById(R.id.no_data);
		mListVew = (XListView) view.findViewById(R.id.need_in_istview);
		mListVew.setOnItemClickListener(this);
		// Only pull-to-refresh is enabled; onLoadMore does nothing.
		mListVew.setPullLoadEnable(false);
		mListVew.setPullRefreshEnable(true);
		mListVew.setXListViewListener(this);
		
		 handler = new Handler();
		
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

	}

	/**
	 * Uses request id 0 and a ResultParser, and passes this fragment as the callback, so the
	 * IRequestCallback methods below receive the outcome.
	 */
	private void startLoadNeeds(int userId,int type) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance()
				.loadMyNeedsIn(userId,type);
		final String url = "project_api/user_center/needs_list";
		mDataManager.dataRequest(0, "post", url, mParams,
				new ResultParser(), this);
	}
	
	@Override
	public void onRequestStart(int requestId) {
		// Shown once per request; onRequestSuccess and onRequestError both dismiss it.
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,Result<?> result) {
		Logger.getLogger().i(result.getMessage()+"--"+result.getCode()+"--"+result.getData());

		// Only code 5001 with JSONArray data updates the list. For any other code or payload, the
		// rows and the refresh header are left as they were, and only the dialog is dismissed.
		if(result.getCode()==5001){
			Object obj=result.getData();
			if(obj!=null&&obj instanceof JSONArray){
			JSONArray data=(JSONArray)obj;
			
			NeedsParser mParser=new NeedsParser();

			List<Needs> mList=mParser.parseDataWithBid(data);
			setAdapter(mList);

			}
		}
		if(mLoadingDialog!=null)
			mLoadingDialog.dismiss();
	}
	private void setAdapter(List<Needs> list){
		// Rows show the list again; an empty result hides the list and shows no_data. Both stop
		// the refresh.
		if(list.size()>0){
		// A new adapter replaces the old one on each load, so myAdapter always holds the rows
		// currently shown, which onItemClick relies on.
		myAdapter = new NeedsInListAdapter(mContext, list,
				R.layout.item_needs_in_layout);
		mListVew.setAdapter(myAdapter);
		mListVew.setVisibility(View.VISIBLE);
		noData.setVisibility(View.GONE);
		finishLoad();
		}else{
			noData.setVisibility(View.VISIBLE);
			mListVew.setVisibility(View.GONE);
			finishLoad();
		}
	}
	
	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog!=null)
			mLoadingDialog.dismiss();
		finishLoad();
		// Every request failure shows this same text_login_error toast.
		DialogUtils.showToast(mContext, R.string.text_login_error);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one before indexing the adapter: tapping position 1 reads item
		// 0.
		Needs needs=myAdapter.getItem(position-1);
		// For example, status 3 opens TaskDetailActivity with only the id under banmen.extra.int,
		// while status 1 opens NeedsInfoActivity with the whole Needs under banmen.bundle.need.
		if(needs.getStatus()>=2){
			Intent intent=new Intent(mContext,TaskDetailActivity.class);
			intent.putExtra("banmen.extra.int",needs.getId());
			startActivity(intent);
		}else{
		Intent intent=new Intent(mContext,NeedsInfoActivity.class);
			Bundle bundle=new Bundle();
			bundle.putParcelable("banmen.bundle.need",needs );
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the pull. The refresh header stays until finishLoad runs
		// in setAdapter or onRequestError.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startLoadNeeds(BanmenApplication.mUserInfo.getInt("pro_id", 0), 1);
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
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Stops both the refresh and the load-more indicators. It is called for non-empty results,
	 * empty results and errors.
	 */
	public void finishLoad(){
		mListVew.stopRefresh();
		mListVew.stopLoadMore();
	}

}
