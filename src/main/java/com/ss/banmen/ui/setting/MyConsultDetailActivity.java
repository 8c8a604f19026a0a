/*
 * Shows one of the user's consultations together with its answers in a list that has both pull
 * gestures turned off. initView reads the user id from the user_info preferences and the
 * consultation id from the banmen.extra.int extra, then sends a single my_con_detail request.
 * onRequestSuccess builds mConsultDetailList in a fixed order: the question, then an adopted
 * answer if it has content, then the remaining answers. It hands that list to a new adapter.
 * setListViewHeightBasedOnChildren sizes a list to its rows, and setQueData fills the header text
 * views from a reply object.
 */
package com.ss.banmen.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ss.banmen.ui.adapter.MyConsultDetailAdapter;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyConsultDetailActivity extends TitleActivity implements IRequestCallback{
    
	/**
	 * 适配器
	 */
	private MyConsultDetailAdapter mDetailAdapter;
	
	/**
	 * Read from the user_info preferences under user_id, with 0 if it is absent.
	 */
	private int userId;
	
	/**
	 * Consultation id sent by the list screen, or 0 when the extra is missing.
	 */
	private int consultId;
	
	private Context mContext;
	
	
	private  TextView mAnswerNum;
	private  TextView mTitle;
	private  TextView mAttr;
	private  TextView mLookNum;
	private  TextView mName;
	private  TextView mTime;
	
	/**
	 * 弹出框
	 */
	private Dialog mLoadingDialog;
	
	private XListView mXListView;
	
	private List<String> imgList = new ArrayList<String>();
	
	/**
	 * Rows for the detail adapter: index 0 is the question, index 1 is the adopted answer if there
	 * is one, and the other answers follow. Only onRequestSuccess adds to it, and nothing clears
	 * it.
	 */
	private List<Consult> mConsultDetailList = new ArrayList<Consult>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail_layout);
        mContext = this;
        initView();
    }
    
    private void initView(){
    	setTitle(getResources().getString(R.string.text_edit_my_consult_detail_title));
		showBackwardView(true);
		mAnswerNum = (TextView)findViewById(R.id.detail_consult_answer_num_tv);
		mTitle = (TextView)findViewById(R.id.detail_consult_title_tv);
		mAttr = (TextView)findViewById(R.id.detail_consult_attr);
		mLookNum = (TextView)findViewById(R.id.detail_consult_browse);
		mName = (TextView)findViewById(R.id.detail_consult_bottom_name_tv);
		mTime = (TextView)findViewById(R.id.detail_consult_bottom_time_tv);
		mXListView = (XListView)findViewById(R.id.consult_detail_list);
		// Both pull gestures are off because the whole detail comes in one request.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(false);
		SharedPreferences sp =  getSharedPreferences("user_info", MODE_PRIVATE);
    	userId = sp.getInt("user_id", 0);
		Intent in = getIntent();
		consultId =   in.getIntExtra("banmen.extra.int", 0);
		// The request is sent before mLoadingDialog is created on the next line, which is why
		// onRequestStart checks the dialog for null.
		getData(userId, consultId);
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
    }
    
    
    private void getData(int userId,int consultId){
    	final GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams =  RequestParameterFactory.getInstance().loadMyConsultDetailList(userId, consultId);
		String url = "project_api/user_center/my_con_detail";
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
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
		// 2001 carries the detail object, and 2000 makes the parameter-error toast appear. Any
		// other code only dismisses the dialog.
		if(result.getCode() == 2001){
			Object obj = result.getData();
			if(obj!=null){
				if(obj instanceof JSONObject){
					JSONObject con= (JSONObject)obj;
					ConsultParser consultParser = new ConsultParser();
					// con_mes holds the question itself, and its first parsed entry becomes row 0.
					JSONObject conObj = JsonUtils.getJsonObject(con, "con_mes");
					consultParser.parseData(conObj);
					mConsultDetailList.add(0, consultParser.parseData(conObj).get(0)); //add con info
					JSONObject adoptObj = JsonUtils.getJsonObject(con, "best_mes"); 
					// best_mes is parsed as an answer with flag 1. Blank content means no answer
					// was adopted, so nothing is inserted at index 1.
					if(!StringUtils.isBlank(consultParser.parseAnswerData(adoptObj,1).get(0).getContent())){
						 //adopt info
						mConsultDetailList.add(1, consultParser.parseAnswerData(adoptObj, 1).get(0));
					}
					JSONArray ansArray = JsonUtils.getJsonArray(con, "an_mes");
					// A size of 2 means an adopted answer sits at index 1. The second argument to
					// parseAnswerData is -1 in that case and 0 without one.
					if(mConsultDetailList.size()==2){//判断是否有采纳答案
						mConsultDetailList.addAll(consultParser.parseAnswerData(ansArray,-1));
					}else if(mConsultDetailList.size()==1){
						mConsultDetailList.addAll(consultParser.parseAnswerData(ansArray,0));
					}
					Logger.getLogger().d("答案列表："+mConsultDetailList.size()+"->"+mConsultDetailList);
					Logger.getLogger().d("咨询："+mConsultDetailList.size()+"->"+mConsultDetailList);
					Logger.getLogger().d("采纳："+mConsultDetailList.size()+"->"+mConsultDetailList);
					setAdapter(mConsultDetailList);
				}
			}
		}else if(result.getCode() == 2000){
			DialogUtils.showToast(mContext, R.string.text_params_error);
		}
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}
	
	
	private void setAdapter(List<Consult> mConsultDetailList){
		// Each call builds a new adapter over the list it is given.
		mDetailAdapter = new MyConsultDetailAdapter(this,mConsultDetailList,R.layout.item_consult_detail_layout);
		mXListView.setAdapter(mDetailAdapter);
	}
	
	
	
	/**
	 * 重新计算listview的显示高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView){
		// Adds up the height of each row, measured with measure(0, 0), plus one divider per row,
		// and sets that total as the list's height. For example, three 100 px rows with a 2 px
		// divider give 306. A list with no adapter is left unchanged.
		if(listView.getAdapter()!=null){
					int totalHeight = 0;
					int len = listView.getAdapter().getCount();
					for(int i =0;i<len;i++){
						View listItem = listView.getAdapter().getView(i, null, listView);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = listView.getLayoutParams();
					params.height = totalHeight+ (listView.getDividerHeight() * (listView.getAdapter().getCount() ));
					listView.setLayoutParams(params);
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
		// A failed request shows the generic error text and leaves the list as it was.
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}
	
	public void setQueData(JSONObject consultObj){
		 JSONObject obj = JsonUtils.getJsonObject(consultObj, "con_mes");
		 mAnswerNum.setText(JsonUtils.getInt(obj, "an_num")+"");
		 mTitle.setText(JsonUtils.getString(obj,"title"));
		 // The attribute line joins the specialty, trade and type names with single spaces.
		 // Further down, add_time is read as an int and formatted by DateFormat.getDate.
		 mAttr.setText(JsonUtils.getString(obj,"specialty_name")+" "+JsonUtils.getString(obj,"trades_name")+" "+JsonUtils.getString(obj,"type_name"));
		 mLookNum.setText(getResources().getString(R.string.text_consult_detail_look_num, JsonUtils.getInt(obj,"look_num")));
		 mName.setText(JsonUtils.getString(obj,"user_name"));
		 mTime.setText(DateFormat.getDate(JsonUtils.getInt(obj,"add_time")));
		 JsonUtils.getJsonArray(obj, "img_mes");

	}
}
