/*
 * Shows the logged-in user's balance records, filtered by one of six categories. The filter can be
 * picked from two places. One is the title popup, a ListSelectView that calls selectTag. The other
 * is the expand-tab dropdown, a SortDropDownMenuView that calls selectObj. Both set mType and call
 * loadAccountBalanceDetail, which posts a request with this activity as the IRequestCallback.
 * onRequestStart shows the loading dialog. onRequestSuccess parses "order_list" into Records and
 * rebinds the list, and onRequestError shows a toast; both stop the pull-refresh animation. Every
 * onResume reloads with the stored user id and type, so the list is fetched again after returning
 * from a record's detail screen.
 */
package com.ss.banmen.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Record;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.RecordParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.pay.MarginInfoActivity;
import com.ss.banmen.ui.adapter.RecordAdapter;
import com.ss.banmen.ui.widget.ExpandTabView;
import com.ss.banmen.ui.widget.ListSelectView;
import com.ss.banmen.ui.widget.SortDropDownMenuView;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBalanceInfoActivity extends Activity implements ListSelectView.OnSelectListPopListener,IRequestCallback,AdapterView.OnItemClickListener,XListView.IXListViewListener,SortDropDownMenuView.OnSelectListener{
	
	private Context mContext;
	private Dialog mLoadingDialog;
	private View view;
	/**顶部筛选控件**/
    private ExpandTabView mExpandTabView;
    private SortDropDownMenuView sortDropDownMenuView;
    /**
     * Created with the activity and used only to delay the pull-to-refresh reload by two seconds.
     */
    private Handler mHandler=new Handler();
    /**
     * Kept parallel to mTextArray: the view at index i is shown under the title at index i, and
     * getPositon looks up that index.
     */
    private ArrayList<View> mViewArray= new ArrayList<View>();
    private ArrayList<String> mTextArray= new ArrayList<String>();
	/**
	 * Stays 0 until initView reads "user_id"; 0 is also the fallback when no id is stored.
	 */
	private int mUserId=0;
	private PopupWindow mPopupWindow;
	private TextView mTitleName;
	private ListSelectView mListSelectView;
	private RecordAdapter mRecordAdapter;
	private List<Tag> mTagList;
	private XListView mXListView;
	private LinearLayout mTitleLayout;
	/**
	 * Id of the selected filter tag, which counts from 1, so the starting value matches the first
	 * title shown.
	 */
	private int mType=1;
	private String[] FilterBalance=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_info_layout);
		mContext=this;
		initView();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already run initView, so mUserId is loaded before this first request.
		loadAccountBalanceDetail(mUserId, mType);
	}
	
	
	private void loadAccountBalanceDetail(int uid,int type){
		GenericDataManager dataManager=GenericDataManager.getInstance();
		RequestParams params=RequestParameterFactory.getInstance().loadBalanceList(uid, type);
		Logger.getLogger().d(" 请求参数 "+params);
		// Every load uses request id 0, and the callbacks do not look at it.
		dataManager.dataRequest(0, "post", "project_api/assets/order_list", params, new ResultParser(),this);
	}
	
	
	
	private void initView() {
		// The order of these six titles sets the tag ids built below, so reordering them changes
		// the type sent to the server.
		FilterBalance=new String[]{mContext.getResources().getString(R.string.filter_balance_title1),
		mContext.getResources().getString(R.string.filter_balance_title2),
		mContext.getResources().getString(R.string.filter_balance_title3),
		mContext.getResources().getString(R.string.filter_balance_title4),
		mContext.getResources().getString(R.string.filter_balance_title5),
		mContext.getResources().getString(R.string.filter_balance_title6)};
		mTagList=new ArrayList<Tag>();
		for(int i=0;i<FilterBalance.length;i++){
			Tag mTag=new Tag();
			// Ids count from 1: the third title gets id 3, and that id is what loadBalanceList
			// receives as type.
			mTag.setId(i+1);
			mTag.setTitle(FilterBalance[i]);
			mTagList.add(mTag);
		}
		ImageView mShadow=(ImageView) findViewById(R.id.shadow_money);
		findViewById(R.id.main_titlebar_backward_button).setOnClickListener(accountBalanceClickListener);
		sortDropDownMenuView = new SortDropDownMenuView(mContext, mTagList);
		sortDropDownMenuView.setOnSelectListener(this);
        mExpandTabView=(ExpandTabView) findViewById(R.id.expandtab_view);
        mExpandTabView.setTitleColor(getResources().getColor(R.color.color_333333));
        mExpandTabView.setTitleSize(20);
        mExpandTabView.setShadow(mShadow);
        // Only one tab is registered, so the dropdown always sits at position 0 for refresh.
        mViewArray.add(sortDropDownMenuView);
        mTextArray.add(FilterBalance[0]);
        mExpandTabView.setValue(mTextArray, mViewArray);
        
        mLoadingDialog=DialogUtils.createLoadingDialog(mContext);
        mUserId=BanmenApplication.mUserInfo.getInt("user_id", 0);
        mXListView=(XListView) findViewById(R.id.record_list);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
    	mXListView.setOnItemClickListener(this);
    	mXListView.setXListViewListener(this);
    	mTitleName=(TextView) findViewById(R.id.main_titlebar_title);
    	mTitleName.setText(FilterBalance[0]);
    	mTitleLayout=(LinearLayout) findViewById(R.id.btn_title);
    	mTitleLayout.setOnClickListener(accountBalanceClickListener);
    	mListSelectView=new ListSelectView(mContext);
    	mListSelectView.setContentView(mTagList);
    	mListSelectView.setOnSelectListener(this);
    	// A background drawable is set so that touches outside the popup can dismiss it along with
    	// setOutsideTouchable.
    	mPopupWindow=new PopupWindow(mListSelectView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
    	mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    	mPopupWindow.setFocusable(true);
    	mPopupWindow.setTouchable(true);
    	mPopupWindow.setOutsideTouchable(true);
	}
	
	
	/**
	 * Toggles the popup: a second tap on the title closes it instead of opening it again.
	 */
	private void showPopWindows(PopupWindow pop){
		if (pop!=null){
			if (pop.isShowing()){
				pop.dismiss();
			}else{
				pop.showAsDropDown(mTitleLayout);
			}
		}
	}
	
	
	View.OnClickListener accountBalanceClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_titlebar_backward_button:
				finish();
				break;
			case R.id.btn_title:
				showPopWindows(mPopupWindow);
				break;
			}
		}
	};



	@Override
	public void selectTag(Tag tag) {
		// Closes the popup and shows the chosen title before the reload starts.
		mPopupWindow.dismiss();
		Logger.getLogger().d("选中对象-->"+tag);
		mTitleName.setText(tag.getTitle());
		mType=tag.getId();
		loadAccountBalanceDetail(mUserId,tag.getId());
	}



	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}



	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage()+"--"+result.getCode()+"--"+result.getData());
		// The list is rebound only for code 2001; any other code leaves the old rows in place but
		// still ends the refresh and the dialog.
		if(result.getCode()==2001){
			Object data=result.getData();
			if(data!=null){
				// The payload is assumed to be a JSONObject whose "order_list" array holds the
				// records.
				JSONArray orderArray=JsonUtils.getJsonArray((JSONObject)data, "order_list");
				RecordParser recordParser=new RecordParser();
				setAdapter(recordParser.parseData(orderArray));
			}
		}
		stopAnimLoad();
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}
	
	
	private void stopAnimLoad(){
		mXListView.stopRefresh();
	}
	
	/**
	 * Builds a new adapter on every load rather than updating the old one; an empty result hides
	 * the list and shows the no_data view.
	 */
	private void setAdapter(List<Record> mList){
		if(mList.size()>0){
			mXListView.setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			mRecordAdapter=new RecordAdapter(mContext, mList, R.layout.item_faith_margin_layout);
			mXListView.setAdapter(mRecordAdapter);
		}else{
			mXListView.setVisibility(View.GONE);
			findViewById(R.id.no_data).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onRequestError(int requestId, Throwable error) {
		stopAnimLoad();
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the click position down by one, assuming one header row ahead of the records:
		// position 1 maps to adapter item 0.
		Record item=mRecordAdapter.getItem(position-1);
		Intent detailIntent=new Intent(mContext, MarginInfoActivity.class);
		detailIntent.putExtra("banmen.verify.tag", 1);
		detailIntent.putExtra("banmen.extra.obj", item);
		startActivity(detailIntent);
	}


	@Override
	public void onRefresh() {
		// The reload runs two seconds after the pull, with the filter current at that moment.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadAccountBalanceDetail(mUserId, mType);
			}
		}, 2000);
	}


	@Override
	public void onLoadMore() {
		
	}


	@Override
	public void selectObj(Tag tag) {
		// Unlike selectTag, this updates only the tab title, not mTitleName.
		mType=tag.getId();
		refresh(sortDropDownMenuView, tag.getTitle());
		loadAccountBalanceDetail(mUserId, mType);
	}
	
	
	private void refresh(View view,String showText) {
        // Closes the open dropdown before the tab title is changed.
        mExpandTabView.onPressBack();
        int position = getPositon(view);
        // A position of -1 means the view was never registered; the title is rewritten only when
        // it differs.
        if (position >= 0 && !mExpandTabView.getTitle(position).equals(showText)) {
            mExpandTabView.setTitle(showText, position);
        }
    }

    /**
     * Matches by reference, so only the exact view instance added in initView is found.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
}
