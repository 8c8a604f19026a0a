/*
 * Shows one of the user's needs together with its progress nodes. The need id comes from an int
 * intent extra read in initView, and every onResume posts it to the needs-detail endpoint.
 * onRequestSuccess splits the reply: the need object fills the header text views and sets the bid
 * id, then the node list is rebuilt and handed to a new ProgressAdapter. Tapping the header opens
 * NeedsInfoActivity with the last parsed need.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Node;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.NeedsParser;
import com.ss.banmen.parser.impl.NodeParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.adapter.ProgressAdapter;
import com.ss.banmen.ui.setting.NeedsInfoActivity;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.ui.widget.WidgetUtil;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailActivity extends TitleActivity implements IRequestCallback, XListView.IXListViewListener{

	private Context mContext;
	private XListView mXListView;
	private Handler handler = new Handler();
	
	/**
	 * 需求标题
	 */
	private TextView mTitleTv;
	/**
	 * 需求价格
	 */
	private TextView mPriceTv;
	/**
	 * 需求状态
	 */
	private TextView mStatusTv;
	private TextView mStuName;
	/**
	 * 进度适配器
	 */
	private ProgressAdapter progressAdapter;
	private Button assginBtn;
	private LinearLayout mBtnSure;

	/**
	 * Last need parsed from the server. It stays null until a reply with code 3001 and non-null
	 * data arrives, and it is passed as is to NeedsInfoActivity when the header is tapped.
	 */
	private Needs needs;
	/**
	 * Bid id of the need, copied in setNeedData and passed to each new ProgressAdapter. It stays 0
	 * if no reply has carried a need.
	 */
	private int mBidId = 0;
	
	/**
	 * 进度列表
	 */
	private List<Node> nodeList = new ArrayList<Node>() ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail_layout);
		this.mContext = this;
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already run, so needId is already read from the intent. Reloading here
		// refreshes the page each time the screen returns to the front, for example after coming
		// back from NeedsInfoActivity.
		getProgressInfo(needId);
	}
	/**
	 * 获取进度
	 * @param needId
	 */
	private void getProgressInfo(int needId) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams  mParams = RequestParameterFactory.getInstance().loadMyNeedsDelete(needId);
		String url = "project_api/user_center/my_needs_detail";
		Logger.getLogger().d("参数-->"+mParams);
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}
	/**
	 * Need id from the intent extra. A value of 0 or below is ignored and the field keeps 0, which
	 * is still sent in the request.
	 */
	private int needId = 0;
	private void initView() {
		showBackwardView(true);//显示返回键
		setTitle(R.string.text_setting_needs_info);
		if(getIntent().getIntExtra("banmen.extra.int", 0) > 0){
			needId = getIntent().getIntExtra("banmen.extra.int", 0);
		}
		mBtnSure = (LinearLayout) findViewById(R.id.btn);
		
		// onRequestStart shows this dialog without a null check, so it must be created before the
		// first request in onResume.
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mXListView = (XListView) findViewById(R.id.task_detail_list_view);
		mXListView.setPullLoadEnable(true);//设置允许上拉加载
		// The later call wins, so pull-up loading is left off, and onRefresh and onLoadMore do
		// nothing.
		mXListView.setPullLoadEnable(false);
		mXListView.setXListViewListener(this);//设置监听
		mXListView.setFocusable(false);
		
		mStuName = (TextView) findViewById(R.id.need_stu_bid);
		//标题
		mTitleTv = (TextView) findViewById(R.id.task_detail_title);
		//价格
		mPriceTv = (TextView) findViewById(R.id.task_detail_money);
		//进度
		mStatusTv = (TextView) findViewById(R.id.task_detail_status);
		studioNameTv = (TextView) findViewById(R.id.task_detail_studio_name);
		studioLogoIv = (ImageView) findViewById(R.id.task_detail_studio_logo);
		
		findViewById(R.id.task_detail_top).setOnClickListener(taskDetailOnclickListener);
	}
	
	/**
	 * 类说明：item点击事件
	 */
	View.OnClickListener taskDetailOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 将要跳转到详情页面
			switch (v.getId()) {
			case R.id.task_detail_top:
				Intent in = new Intent(mContext, NeedsInfoActivity.class);
				in.putExtra("banmen.bundle.need", needs);
				startActivity(in);
				break;
			default:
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
		Logger.getLogger().i(result.getMessage()+"--"+result.getCode()+"--"+result.getData());
		// Only code 3001 counts as success. Any other code, or null data, leaves the screen as it
		// was and only closes the loading dialog.
		if(result.getCode() == 3001){
			Object data = result.getData();
			if(data != null){
				JSONObject obj = (JSONObject) data;
				JSONObject needMes = JsonUtils.getJsonObject(obj,"needs_mes");
				NeedsParser needsParser = new NeedsParser();
				needs = needsParser.getNeedWithBid(needMes);
				// This runs before setAdapter below, so mBidId is already updated when the adapter
				// is built.
				setNeedData(needs);
				
				
				JSONObject nodeMes = JsonUtils.getJsonObject(obj,"jiedian_mes");
				// Clearing the list keeps a reload from adding to nodes left over from an earlier
				// reply.
				nodeList.clear();
				// When the reply has no node object, a single placeholder node is shown, with
				// isContract set to 1 and isSureContractPro set to 2.
				if(nodeMes == null){
					Node node = new Node();
					node.setIsContract(1);
					node.setIsSureContractPro(2);
					nodeList.add(node);
				}else{
					NodeParser nodeParser = new NodeParser();
					// The list is replaced with the parser's result rather than filling the
					// cleared list.
					nodeList = nodeParser.parseData(nodeMes);
				}
				setAdapter();
			}
		}
		if(mLoadingDialog != null) mLoadingDialog.dismiss();
	}
	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog != null) mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	/**
	 * 进度适配
	 */
	private void setAdapter(){
		// An empty list leaves the list view and the no-data view as they were, and no new adapter
		// is built.
		if(nodeList.size() > 0){
			mXListView.setVisibility(View.VISIBLE);
			findViewById(R.id.no_data).setVisibility(View.GONE);
			progressAdapter = new ProgressAdapter(mContext,nodeList,R.layout.item_progress_info_layout,mBidId,mBtnSure) ;
			mXListView.setAdapter(progressAdapter);
			WidgetUtil.setListViewHeightBasedOnChildren(mXListView);
		}
	}
	
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new CircleBitmapDisplayer(0, 0))
	.build();
	private ImageView studioLogoIv;
	private TextView studioNameTv;
	/**
	 * 设置需求数据
	 * @param need
	 */
	private void setNeedData(Needs need){
		if(need !=null){
			mBidId = need.getBidId();
			mTitleTv.setText(need.getTitle());
			mPriceTv.setText(need.getBidPrice());
			mStuName.setText(need.getStudioName());
			/**
			 * 进度
			 */
			switch (need.getStage()) {
			case 1:
				mStatusTv.setText(R.string.text_need_progress_1);
				break;
			case 2:
				mStatusTv.setText(R.string.text_need_progress_2);
				break;
			case 3:
				mStatusTv.setText(R.string.text_need_progress_3);
				break;
			case 4:
				mStatusTv.setText(R.string.text_need_progress_4);
				break;
			case 5:
				mStatusTv.setText(R.string.text_need_progress_5);
				break;
			case 6:
				mStatusTv.setText(R.string.text_need_progress_6);
				break;
			default:
				break;
			}
		}
	}
}
