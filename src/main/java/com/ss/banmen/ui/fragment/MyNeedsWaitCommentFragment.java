/*
 * Lists the current user's needs that are waiting for a comment, using the same needs_list
 * endpoint with type 2 and the user_id. onResume, and pull-to-refresh after a 2-second delay, call
 * startLoadNeeds. Its callbacks show a loading dialog, parse a JSONArray payload when the code is
 * 5001, and either fill the list or show no_data. Every tapped row opens TaskDetailActivity with
 * the need's id, whatever its status. initView must run before a request, since the callbacks use
 * the fields it sets.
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
import com.ss.banmen.ui.adapter.NeedWaitAdapter;
import com.ss.banmen.ui.widget.ListSortTabView;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

import org.json.JSONArray;

/**
 * 
 * <p>Title:待评论的需求 </p>
 */
public class MyNeedsWaitCommentFragment extends Fragment implements IRequestCallback,XListView.IXListViewListener,AdapterView.OnItemClickListener{

	private Dialog mLoadingDialog;
	private XListView mXListView;
	/**
	 * Cached so onCreateView inflates the layout only once per instance and returns the same view
	 * afterwards.
	 */
	private View rootView;
	private List<Needs> listNeeds;
	/**
	 * Created in initView; it delays refresh requests and is cleared in onDestroy.
	 */
	private Handler handler;
	private NeedWaitAdapter mAdapter;
	private RelativeLayout noData;
	private ListSortTabView mTabLayout;
	private Context mContext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_need_wait,
					container, false);
		}
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needed before initView, because the loading dialog is built from this context.
		mContext=getActivity();
		initView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Type 2 selects the user's needs waiting for a comment, by user_id as MyNeedsCompleteFragment does; 0 when absent.
		startLoadNeeds(BanmenApplication.mUserInfo.getInt("user_id", 0), 2);
	}
	
	private void initView(View view) {
	
		mXListView = (XListView)view.findViewById(R.id.need_wait_lv);
		// Only pull-to-refresh is active; onLoadMore is empty.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		mXListView.setOnItemClickListener(this);
		
		handler = new Handler();
		noData=(RelativeLayout)view.findViewById(R.id.no_data);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
	}

	/**
	 * typeId goes to loadMyNeedsWait with the user id; the response comes back to this fragment's
	 * callbacks under request id 0.
	 */
	private void startLoadNeeds(int userId,int typeId) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance()
				.loadMyNeedsWait(userId,typeId);
		final String url = "project_api/user_center/needs_list";
		mDataManager.dataRequest(0, "post", url, mParams,
				new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
			// Dismissed by either onRequestSuccess or onRequestError.
			mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,Result<?> result) {
		Logger.getLogger().i(result.getMessage()+"--"+result.getCode()+"--"+result.getData());

		// Any code other than 5001, or data that is not a JSONArray, leaves the list and refresh
		// header untouched; only the dialog is dismissed.
		if(result.getCode()==5001){
			Object obj=result.getData();
			if(obj!=null&&obj instanceof JSONArray){
			JSONArray data=(JSONArray)obj;
			
			NeedsParser mParser=new NeedsParser();

			List<Needs>mList=mParser.parseDataWithBid(data);
			// Rows show the list again; when there are none, the list is hidden and no_data is shown
			// instead. Both stop the refresh.
			if(mList.size()>0){
			
			 // Rebuilt on every load, so mAdapter matches the rows on screen when onItemClick
			 // reads from it.
			 mAdapter=new NeedWaitAdapter(mContext,mList,R.layout.item_wait_need_listview);
			
			mXListView.setAdapter(mAdapter);
			mXListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			finishLoad();
			}else{
				mXListView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
				finishLoad();
			}

			}
		}
		if(mLoadingDialog!=null)
			mLoadingDialog.dismiss();
	}
	
	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog!=null)
			mLoadingDialog.dismiss();
		finishLoad();
		// Each failure shows the same text_login_error toast.
		DialogUtils.showToast(mContext, R.string.text_login_error);
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then repeats the onResume request with user_id and type 2. The header
		// stays visible until finishLoad runs.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startLoadNeeds(BanmenApplication.mUserInfo.getInt("user_id", 0), 2);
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
	 * Clears both list indicators; it runs on filled results, empty results and errors.
	 */
	private void finishLoad(){
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one: position 1 maps to adapter item 0.
		Needs needs=mAdapter.getItem(position-1);
		// Unlike MyNeedsInFragment, no status check is made here; every row goes to
		// TaskDetailActivity with its id under banmen.extra.int.
		Intent intent=new Intent(mContext,TaskDetailActivity.class);
		intent.putExtra("banmen.extra.int",needs.getId());
		startActivity(intent);
	}

}
