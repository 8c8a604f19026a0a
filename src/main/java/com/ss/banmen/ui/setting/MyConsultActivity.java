/*
 * Shows the signed-in user's own consultations in a list with pull-to-refresh and
 * pull-to-load-more, and opens a detail screen for a tapped entry. Every load goes through
 * getData, which posts to the my_con_list endpoint with this activity as the callback.
 * onRequestSuccess then replaces or extends mConsultList according to mFlag and passes the result
 * to setAdapter. onResume and onRefresh reset to page 1 with mFlag 0, onLoadMore sets mFlag 1 and
 * advances page, and onRequestError steps that page back. The title-bar button opens
 * EditConsultActivity to write a new consultation.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ConsultParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.activity.EditConsultActivity;
import com.ss.banmen.ui.adapter.MyConsultAdapter;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 查看我的咨询
 * 
 *
 */
public class MyConsultActivity extends TitleActivity implements AdapterView.OnItemClickListener , IRequestCallback, XListView.IXListViewListener{
	
	private XListView mXListView;
	
	/**
	 * 我的咨询列表
	 */
	private List<Consult> mConsultList = new ArrayList<Consult>();
	
	/**
	 *  本次请求返回的咨询列表
	 */
	private List<Consult> mPageConsultList = new ArrayList<Consult>();
	
	/**
	 * Project id read in setupView from the user info under pro_id, with 0 if it is absent. It is
	 * sent with every list request.
	 */
	private int proId = 0;
	
	/**
	 * 每页返回大小
	 */
	private int limit = 10;
	
	/**
	 * 页数
	 */
	private int page = 1;
	
	/**
	 *  0 表示刷新 1表示加载更多
	 */
	private int mFlag = 0;
	
	/**
	 * Main-thread handler that holds refresh and load-more requests back by 2000 ms.
	 */
	private Handler handler;
	
	private Button mCreateConsultBtn;
	
	private RelativeLayout noData;
	
	private Context mContext;
	
	private MyConsultAdapter myConsultAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consult_layout);
		mContext = this;
		setupView();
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
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the first page and replaces the shown list.
		mFlag = 0;
		page = 1;
		getData(proId, limit, getOffset(page));
	}
	
	private void setupView(){
		setTitle(R.string.text_setting_my_consult);
		showBackwardView(true);
		// The shared title-bar button is reused here as the create-consultation button.
		mCreateConsultBtn = (Button) findViewById(R.id.main_titlebar_button);
		mCreateConsultBtn.setVisibility(View.VISIBLE);
		mCreateConsultBtn.setText(R.string.text_consult_title_consult);
		mCreateConsultBtn.setOnClickListener(consultClikListener);
		noData = (RelativeLayout)findViewById(R.id.no_data);
		mXListView = (XListView)findViewById(R.id.my_consult_xlistview);
		mXListView.setOnItemClickListener(this);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(this);
		handler = new Handler();
		// onCreate always runs before onResume, so proId is set before the first request in
		// onResume.
		proId = BanmenApplication.mUserInfo.getInt("pro_id", 0);
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
	}

	
	
	/**
	 * 获取数据
	 * @param proId
	 * @param limit
	 * @param offset
	 */
	private void getData(int proId,int limit,int offset){
		final GenericDataManager mDataManager = GenericDataManager.getInstance();
		// limit and offset pick the page. For example, page 2 with limit 10 asks for offset 10.
		RequestParams mParams =  RequestParameterFactory.getInstance().loadMyConsultList(proId, limit, offset);
		String url = "project_api/user_center/my_con_list";
		// Request id 0 is passed. The callbacks below do not check the id, so every reply is
		// treated as a list reply.
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is shifted down by one before indexing the adapter, so list position
		// 1 gives the first consultation. Its id is passed under banmen.extra.int, the key
		// MyConsultDetailActivity reads back.
		Consult consult= myConsultAdapter.getItem(position-1);
		Intent in = new Intent(this,MyConsultDetailActivity.class);
		in.putExtra("banmen.extra.int", consult.getId());
		startActivity(in);
	}

	@Override
	public void onRequestStart(int requetId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage()+"--"+result.getCode()+"--"+result.getData());
		// Only result code 5001 updates the list. The loading dialog and the pull indicators are
		// stopped for every code.
		if(result.getCode() == 5001){
			Object obj = result.getData();
			if(obj!=null){
				if (obj instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) obj;
					ConsultParser parser = new ConsultParser();
					// mPageConsultList holds just this reply's page. setAdapter uses its size to
					// detect a load-more that came back empty.
					mPageConsultList = parser.parseData(jsonArray);
					// With mFlag 0 (refresh) the new page replaces the list. With mFlag 1 (load
					// more) it is appended to what is already shown.
					if(mFlag==0){
						mConsultList.clear();
						mConsultList = parser.parseData(jsonArray);
					}else{
						List<Consult> list = parser.parseData(jsonArray);
						mConsultList.addAll(list);
					}
					setAdapter(mFlag);
				}
			}
		}
		onload();
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}
	
	/**
	 * 
	 * @param isClear 0 表示重建适配器，否则刷新现有适配器
	 */
	private void setAdapter(int isClear){
		if(mConsultList.size()>0){
			mXListView.setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			if(page>1){
				//加载更多
				mXListView.setFocusable(true);
				// For example, if page 3 returns zero rows while pages 1 and 2 are shown, the
				// no-more-data toast appears and the list stays.
				if(mPageConsultList.size()==0){
					DialogUtils.showToast(mContext, R.string.no_more_data);
				}
			}
			if(isClear==0){
				myConsultAdapter = new MyConsultAdapter(mContext, mConsultList,R.layout.item_myconsult_list_view);
				mXListView.setAdapter(myConsultAdapter);
			}else{
				myConsultAdapter.notifyDataSetChanged();
			}
		}else{
			mXListView.setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
		}
		onload();
	}
	
	@Override
	public void onRequestError(int requestId, Throwable error) {
		// A failed load more gives its page back, so the next one asks for the same page again.
		if(mFlag==1){
			page = page - 1;
		}
		onload();
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	@Override
	public void onRefresh() {
		//下拉刷新	
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 2000 ms after the pull. It resets to the first page, so the reply replaces
				// the list.
				mFlag = 0;
				page = 1;
				getData(proId, limit, getOffset(page));
			}
		}, 2000);	
	}
	
	private int getOffset(int page){
		// Page 1 gives offset 0 and page 3 gives offset 20.
		return (page-1)*10;
	}
	
	@Override
	public void onLoadMore() {
		//加载更多
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mFlag = 1;
				// page only advances when the delayed task runs, so onRequestError can step it
				// back by one.
				page = page + 1;
				getData(proId, limit, getOffset(page));
			}
		}, 2000);
	}
	
	/**
	 * 停止刷新
	 */
	public void onload(){
		// Called after every reply and every error, so neither pull indicator keeps spinning.
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
	}
	
	/**
	 * Listener for the title-bar button. Only main_titlebar_button opens the editor, and other ids
	 * are ignored.
	 */
	View.OnClickListener consultClikListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_titlebar_button:
				startActivity(new Intent(MyConsultActivity.this,EditConsultActivity.class));
				break;
			default:
				break;
			}
		}
	};
	
}
