/*
 * Shows a paged list of studios that the user can narrow by service, by a filter popup and by sort
 * order, and opens a studio's detail screen when a row is tapped. Every criterion lives in the one
 * SortTag mSortTag: each selection callback edits it and then calls startLoadFirstPage, while
 * pulling to load more moves to the next page and keeps the same criteria. All requests answer
 * through onRequestSuccess, which tells responses apart by result code rather than by request id.
 * One code carries studio rows; the other codes carry filter data that build the drop-down views
 * for ExpandTabView. mFlag says whether arriving rows replace the list (0) or are appended to it
 * (1), and mPageNum with mLimit gives the offset that is sent.
 */
package com.ss.banmen.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.impl.FilterParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.parser.impl.StudioFilterParser;
import com.ss.banmen.parser.impl.StudioParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.adapter.StudioListAdapter;
import com.ss.banmen.ui.widget.ExpandTabView;
import com.ss.banmen.ui.widget.LevelDropDownMenuView;
import com.ss.banmen.ui.widget.ListSortPopupWindow;
import com.ss.banmen.ui.widget.ListSortTabView;
import com.ss.banmen.ui.widget.SortDropDownMenuView;
import com.ss.banmen.ui.widget.impl.ListSortPopupListener;
import com.ss.banmen.ui.widget.impl.ListSortSelectedListener;
import com.ss.banmen.ui.widget.model.SortTag;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.PixelFormatUtils;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainStudioFragment extends BaseFragment implements ListSortSelectedListener,LevelDropDownMenuView.OnSelectListener,
	SortDropDownMenuView.OnSelectListener ,XListView.IXListViewListener,IRequestCallback,ListSortPopupListener{
	
	private XListView mXListView;
	private Handler mHandler;
	private StudioListAdapter mAdapter;
	/**
	 * Rows shown by mAdapter. In replace mode this reference is swapped for a newly parsed list,
	 * so the adapter has to be rebuilt around it.
	 */
	private List<Studio> mStudioList = new ArrayList<Studio>();
	
	private View mPopupParentView;	
	private ExpandTabView mExpandTabView;
	private ListSortTabView mListSortTabView;
	private ListSortPopupWindow mListSortPopupWindowView;
	private LevelDropDownMenuView viewLevelDropMenu;
	private SortDropDownMenuView sortDropDownMenuView;
	/**
	 * Drop-down views in tab order, filled when the code 2000 response arrives. Positions 0 to 2
	 * line up with the titles in mTextArray.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<String> mTextArray = new ArrayList<String>();
	
	private Tag tag,tagParent;
	private Context mContext;
	private RelativeLayout noData;
	/**
	 * 0 means the next studio response replaces the list; 1 means it is appended. Every load path
	 * sets it before sending its request.
	 */
	private int mFlag = 0;
	private int mLimit = 10;
	/**
	 * One-based page number. getPageOffset turns it into the offset held in mSortTag.
	 */
	private int mPageNum = 1;
	/**
	 * Service chosen by the caller through the fragment arguments. It pre-fills content1, is
	 * passed once to the FilterParser for code 10000, and is then cleared.
	 */
	private String mService = "";
	private SortTag mSortTag;
	/**
	 * Display texts of the three sort options, filled in initUi. The sort menu is built from them,
	 * and selectObj(Tag) compares titles against them.
	 */
	private String[] mSort = new String[3];
	private Dialog mLoadingDialog;
	/**
	 * Stays null until a code 10000 response with a non-empty filter creates it.
	 * clickSortPopupWindow does nothing until then.
	 */
	private PopupWindow mPopupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mPopupParentView = inflater.inflate(R.layout.fragment_studio, container, false);
		return mPopupParentView;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mContext = getActivity();
		
		// Without arguments, tag and tagParent stay null and are passed that way to
		// LevelDropDownMenuView.
		if(getArguments()!=null){
			mService = getArguments().getString("banmen.bundle.service");
			tag = new Tag();
			tag.setTitle(mService);
			
			tagParent = new Tag();
			tagParent.setTitle(getArguments().getString("banmen.bundle.url"));
		}
		
		initUi(view);
	}
	

	
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
			// The list view's position is one ahead of the adapter index here, so a tap at
			// position 1 reads item 0.
			Studio studio = (Studio) mAdapter.getItem(position-1);
			Intent intent = new Intent(mContext, StudioDetailActivity.class);
			intent.putExtra("banmen.extra.int", studio.getId());
			startActivity(intent);
		}
    	
    };
	
	/**
	 * 清除所有筛选条件并重新加载
	 * */
	@Override
	public void clearAllSelected() {
    	mExpandTabView.onPressBack();
		if (mPopupWindow!=null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		
    	// Clearing all three contents keeps the current order and sort direction, so only the
    	// filter is dropped.
    	mSortTag.setContent1("");
    	mSortTag.setContent2("");
    	mSortTag.setContent3("");
    	
    	startLoadFirstPage();
	}
	
	@Override
	public void confirmSelected(String service, String specialty, String trades) {
		
    	mExpandTabView.onPressBack();
		if (mPopupWindow!=null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	
    	mSortTag.setContent1(service);
    	mSortTag.setContent2(specialty);
    	mSortTag.setContent3(trades);
    	
    	startLoadFirstPage();
	}
	
	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,Result<?> result) {
		// Logs message, code and data of every response before the code checks.
		Logger.getLogger().i(result.getMessage()+ "--" + result.getCode() + "--" + result.getData());

		if(result != null){
			
			
			// Code 6000 with a JSONArray is a page of studios. Any other data type for this code
			// leaves the list and the loading indicators as they are.
			if(result.getCode() == 6000){
				//数据
				Object data = result.getData();
				if ((null != data) && (data instanceof JSONArray)) {
					JSONArray studioArray = (JSONArray) data;
					StudioParser parser = new StudioParser();
					// Replace mode swaps in the parsed list. Append mode adds the new rows to the
					// existing ones, for example page 2 with limit 10 adds rows 11 to 20 after the
					// first 10.
					if(mFlag == 0){
						mStudioList.clear();
						mStudioList = parser.parseData(studioArray);
					}else{
						List<Studio> studioList = parser.parseData(studioArray);
						mStudioList.addAll(studioList);
					}
					
					setAdapter(mFlag);
				}
			}
			
			// Code 2000 carries the full filter set. From it the service menu, the filter view and
			// the sort menu are built, in the same order as the tab titles.
			if(result.getCode() == 2000){
				Object data = result.getData();
				if((null != data)){
					// This assumes a non-null payload for this code is a JSONObject; any other
					// type makes the cast throw.
					JSONObject jsonObject = (JSONObject) data;
					StudioFilterParser studioFilterParser = new StudioFilterParser();
					Map<Tag, List<Tag>> mapLevelDropDown = new HashMap<Tag, List<Tag>>();
					//二级服务
					mapLevelDropDown = studioFilterParser.parseData(JsonUtils.getObject(jsonObject, "service"));
					// The two-level service menu gets tagParent and tag so it can start from the
					// service and url passed in the arguments.
					viewLevelDropMenu = new LevelDropDownMenuView(mContext, mapLevelDropDown,tagParent,this.tag);

					viewLevelDropMenu.setOnSelectListener(this);
					
					FilterParser filterParser = new FilterParser("");
					Map<String, List<Tag>> filter = filterParser.parseData(data);
					if(filter!=null && filter.size()>0){
						// The popup is sized to the fragment's current height plus 5 dp converted
						// to pixels, so this height is only right once the view has been laid out.
						int footerHeight = mPopupParentView.getHeight() + PixelFormatUtils.formatDipToPx(mContext, 5);
						mListSortPopupWindowView = new ListSortPopupWindow(mContext);
						mListSortPopupWindowView.setPopupContent(filter,footerHeight);
						mListSortPopupWindowView.setListSortPopupListener(this);
					}
					
					List<Tag> tagList = new ArrayList<Tag>();
					// The sort menu has one entry for each text in mSort, with the title as the
					// only data on each Tag.
					for (int i = 0; i < mSort.length; i++) {
						Tag sortOption = new Tag();
						sortOption.setTitle(mSort[i]);
						tagList.add(sortOption);
					}
					sortDropDownMenuView = new SortDropDownMenuView(mContext, tagList);
					sortDropDownMenuView.setOnSelectListener(this);
			}
			
				// These three adds run for every code 2000 response. The views are added in tab
				// order, so getPositon can map a view back to its title slot.
				mViewArray.add(viewLevelDropMenu);
				mViewArray.add(mListSortPopupWindowView);
				mViewArray.add(sortDropDownMenuView);
				mExpandTabView.setValue(mTextArray, mViewArray);
		}

			// Code 10000 builds the filter view again, this time with mService, and wraps it in a
			// focusable popup. The non-null background together with outside-touchable lets a tap
			// outside close it.
			if(result.getCode() == 10000){
				Object data = result.getData();
				if ((null != data) && (data instanceof JSONObject)) {
					FilterParser filterParser = new FilterParser(mService);
					Map<String, List<Tag>> filter = filterParser.parseData(data);
					if(filter!=null && filter.size()>0){
						int footerHeight = mPopupParentView.getHeight() + PixelFormatUtils.formatDipToPx(mContext, 5);
						mListSortPopupWindowView = new ListSortPopupWindow(mContext);
						mListSortPopupWindowView.setPopupContent(filter,footerHeight);
						mListSortPopupWindowView.setListSortPopupListener(this);
						
						mPopupWindow = new PopupWindow(mListSortPopupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, footerHeight,true);
						// 点击其他地方消失
						mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
						mPopupWindow.setFocusable(true);
						mPopupWindow.setOutsideTouchable(true);
						// Clearing mService after the first build means later filter data is
						// parsed without it.
						mService = "";
					}
				}
			}
		
		}
		
		// Runs for every response code, including codes that change nothing, so the loading dialog
		// does not stay on screen.
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		onLoad();
		// A failed load-more gives its page back, so the next one asks for it again.
		if (mFlag == 1) {
			mPageNum = mPageNum - 1;
		}
		DialogUtils.showToast(mContext, R.string.text_login_error);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A load-more still waiting must not send its request from a destroyed screen.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public void onRefresh() {
		// The reload starts 2 seconds after the gesture. It resets to page 1 in replace mode and
		// keeps the current criteria.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mFlag = 0;
				mPageNum = 1;
				mSortTag.setOffset(getPageOffset(mPageNum));
				startLoadData(mSortTag);

			}

		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// Load-more waits 2 seconds, then asks for the next page in append mode. For example, page
		// 2 becomes page 3, which is offset 20 with limit 10.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mFlag = 1;
				mPageNum = mPageNum + 1;
				mSortTag.setOffset(getPageOffset(mPageNum));
				startLoadData(mSortTag);

			}

		}, 2000);

	}
	
	@Override
	public void sortByOrderAsc(int order) {
		mFlag = 0;
		// An id outside 0 to 3 gives a null order.
		String orderstr = getOrderById(order);
		mSortTag.setSort("asc");
		mSortTag.setOrder(orderstr);
		
		mSortTag.setContent1("");
        mSortTag.setContent2("");
        mSortTag.setContent3("");
		
		startLoadFirstPage();
	}
	@Override
	public void sortByOrderDesc(int order) {
		mFlag = 0;
		String orderstr = getOrderById(order);
		mSortTag.setSort("desc");
		mSortTag.setOrder(orderstr);
		
		mSortTag.setContent1("");
        mSortTag.setContent2("");
        mSortTag.setContent3("");
		
		startLoadFirstPage();
	}
	@Override
	public void clickSortPopupWindow() {
		// A second click closes an open popup. Otherwise a new full-width window is built around
		// the same filter view and shown at the bottom of the fragment.
		if (mPopupWindow!=null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}else{
			if(mPopupWindow != null){
				mPopupWindow = new PopupWindow(mListSortPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
				// 点击其他地方消失
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.showAtLocation(mPopupParentView, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	
	
	private void initUi(View v){
		
		// Must run before the code 2000 response arrives, because the sort menu is built from
		// these texts.
		mSort = new String[]{
				mContext.getResources().getString(R.string.text_sort_1),
				mContext.getResources().getString(R.string.text_sort_2),
				mContext.getResources().getString(R.string.text_sort_3),
		};
		
		ImageView shadowView = (ImageView) v.findViewById(R.id.shadow);
		
		mTextArray.add("服务");
		mTextArray.add("筛选");
		mTextArray.add("排序");
		mExpandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);
		mExpandTabView.setTitleSize(17);
		mExpandTabView.setShadow(shadowView);
		mExpandTabView.setTitleColor(getResources().getColor(R.color.color_666666));
		// Tab i gets title i, matching the order in which mViewArray is filled later.
		for (int i = 0; i < mTextArray.size(); i++) {
			mExpandTabView.setTitle(mTextArray.get(i), i);
		}
		
		mSortTag = new SortTag();
		mSortTag.setLimit(mLimit);
		mSortTag.setOffset(getPageOffset(mPageNum));
		mSortTag.setCollection1(getResources().getString(R.string.text_studio_list_tag_hot));
		mSortTag.setCollection2(getResources().getString(R.string.text_studio_list_tag_level));
		mSortTag.setCollection3(getResources().getString(R.string.text_studio_list_tag_scale));
		mSortTag.setCollection4(getResources().getString(R.string.text_studio_list_tag_screen));
		
		// A service passed in the arguments becomes the first content filter of the opening
		// request.
		if(!StringUtils.isBlank(mService)){
			mSortTag.setContent1(mService);
		}
		
		noData = (RelativeLayout) v.findViewById(R.id.no_data);
	    mListSortTabView = (ListSortTabView) v.findViewById(R.id.list_sort_tabview_layout);
	    mListSortTabView.refreshTabView(mSortTag);
	    mListSortTabView.setListSortSelectedListener(this);
	    
	    mXListView = (XListView) v.findViewById(R.id.sort_xlistview);
	    mXListView.setPullLoadEnable(true);
	    // Only load-more is enabled here, so onRefresh runs only if something else calls it.
	    mXListView.setPullRefreshEnable(false);
	    mXListView.setXListViewListener(this);
	    mXListView.setOnItemClickListener(itemClickListener);
   
	    // Attaches an empty adapter at once, so the list exists before any response.
	    setAdapter(0);
		
	    // Created before any request, because the load callbacks post their work to this handler.
	    mHandler = new Handler();
	    
	    //根据条件搜索
	    startLoadData(mSortTag);
	    //所有参数
	    startLoadFilter();
	    startLoadFilter_1_2();
	    mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
	}
	
	
	/** 加载所有 */
	private void startLoadFilter() {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		String url = "project_api/studio/list_filter";
		mDataManager.dataRequest(0, "post", url, null,new ResultParser(), MainStudioFragment.this);
	}
	
	/** 加载所有 */
	private void startLoadFilter_1_2() {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		String url = "project_api/needs/list_filter_1_2";
		mDataManager.dataRequest(1, "post", url, null,new ResultParser(), MainStudioFragment.this);
	}

	
	/** New criteria: reloads from page 1 in replace mode. */
	private void startLoadFirstPage() {
		mFlag = 0;
		mPageNum = 1;
		mSortTag.setOffset(getPageOffset(mPageNum));
		startLoadData(mSortTag);
	}

	/**
	 * Every studio request goes through here. Limit, offset, sort, order and the content filters
	 * all come from tag through RequestParameterFactory.
	 */
	private  void startLoadData(final SortTag tag){
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().loadStudioList(tag);
		String url = "project_api/studio/studio";
		
		System.out.println("参数："+mParams);
		
		mDataManager.dataRequest(0, "post", url, mParams,new ResultParser(),this);
		
		
	}
	
	@Override
	public void getValue(String showText) {
	}

	@Override
	public void selectObj(Tag firstTag, Tag secondTag) {
		
    	// Closes the open drop-down before the list reloads.
    	mExpandTabView.onPressBack();
    	System.out.println("服务"+ firstTag + "->" + secondTag);
    	
    	// The choice is kept in mSortTag, so the next page and a later sort go on from it.
    	SortTag sortTag = mSortTag;
    	//清除选中
    	if (firstTag.getTitle().equals("全部服务")) {
			sortTag.setContent1("");
		}else {
			sortTag.setContent1(secondTag.getTitle());
		}
    	sortTag.setContent2("");
    	sortTag.setContent3("");
    	
    	startLoadFirstPage();
	}
	
	@Override
	public void selectObj(Tag tag) {
		
    	mExpandTabView.onPressBack();
    	System.out.println("排序"+ tag);
    	
    	// This is the same object as mSortTag, not a copy, so the edits below change the shared
    	// criteria.
    	SortTag sortTag = mSortTag;
    	//清除选中
    	sortTag.setContent1("");
    	sortTag.setContent2("");
    	sortTag.setContent3("");
    	
    	// Matches on display text against mSort. A title that matches none keeps the order as it was.
    	if (tag.getTitle().equals(mSort[0])) {
			sortTag.setOrder("studio_num");
		}else if (tag.getTitle().equals(mSort[1])) {
			sortTag.setOrder("studio_level");
		}else if (tag.getTitle().equals(mSort[2])) {
			sortTag.setOrder("studio_hot");
		}

    	startLoadFirstPage();
	}
	
	private void refresh(View view,String showText){
		mExpandTabView.onPressBack();
		int position = getPositon(view);
		// Only changes the tab title when the view is one of the tab views and its text differs.
		if (position >= 0 && !mExpandTabView.getTitle(position).equals(showText)) {
			mExpandTabView.setTitle(showText, position);
		}
	}

	/**
	 * Compares by identity, not equals, and returns -1 when the view is not one of the tab views.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	
	private String getOrderById(int id){
		String order = null;
		// Maps a tab index to the field used for ordering. Index 3 uses the localized screen text.
		switch (id) {
		case 0:
			order = "studio_hot";
			break;
		case 1:
			order = "studio_level";
			break;
		case 2:
			order = "studio_num";
			break;
		case 3:
			order = getResources().getString(R.string.text_studio_list_tag_screen);
			break;
		}
		return order;
	}
	
	/**
	 * 0 builds a new adapter on the current mStudioList, which replace mode needs because the list
	 * object was swapped. Any other value only notifies the existing adapter.
	 */
	private void setAdapter(int isclear) {
		if(isclear == 0){
			mAdapter = new StudioListAdapter(mContext, mStudioList, R.layout.item_studio_listview);
			mXListView.setAdapter(mAdapter);
			
		}else{
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		
		onLoad();
	}
	
	/**
	 * Stops both the refresh and the load-more indicators, since either gesture may have started
	 * the request.
	 */
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();

		// getResources throws on a fragment that is not attached, so the refresh time is skipped
		// after a late response.
		if(isAdded()){
			mXListView.setRefreshTime(getResources().getString(R.string.xlistview_header_right_now));
		}
	}
	
	private int getPageOffset(int page) {
		// Pages start at 1, so page 1 gives offset 0 and page 3 with limit 10 gives 20.
		return (page - 1) * mLimit;
	}

	

}
