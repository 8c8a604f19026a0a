/*
 * Lays out a list of tags in a TagListView at a quarter of the screen width each, and keeps at
 * most one tag highlighted. Only the single-argument constructor inflates the layout and finds the
 * views, so setPopupContent and tag clicks rely on it. A tap on a type-0 tag goes to
 * startClickTag, which resets the previous tag's style, styles the new one by its checked state
 * and then notifies the ListClassifySelectListener.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.impl.ListClassifySelectListener;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.ui.widget.tag.TagView;

import java.util.ArrayList;
import java.util.List;

public class ListClassifyPopupWindow extends LinearLayout {
	private Context mContext;
	private TagListView mListView;
	private int mWidth;
	private LinearLayout mView;
	/**
	 * The last tapped tag and its view, kept so their checked state and style can be reset when
	 * another tag is tapped.
	 */
	private TagView firsTagView = null;
	private Tag firstTag = null;
	private List<Tag> mListContent = new ArrayList<Tag>();
	
	
	private ListClassifySelectListener mListClassifySelectListener;
	
	public ListClassifyPopupWindow(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
	}
	
	public ListClassifyPopupWindow(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	public ListClassifyPopupWindow(Context context){
		super(context);
		this.mContext = context;
		inflate(context,R.layout.list_classify_popup_window,this);
		initView();
	}
	
	public void setListClassifySelectListener(ListClassifySelectListener mListener){
		this.mListClassifySelectListener = mListener;
	}
	
	public void setPopupContent(List<Tag> listTag){
		mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Old tags are removed before the new list is added, so repeated calls replace the content
		// rather than append to it.
		mListView.removeAllTag();
		if(mListContent != null){
			mListContent = listTag;
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);// 窗口的管理器
		int screenWidth = wm.getDefaultDisplay().getWidth();// 窗口宽度
		//初始化tag标签的长度
		mWidth = screenWidth/4;
		mListView.setTagViewBackgroundRes(R.drawable.consult_tag_bg);
		mListView.addTags(mListContent, true, mWidth);
	}
	
	private void initView(){
		mView = (LinearLayout) findViewById(R.id.list_sort_popup_layout);
		mListView = (TagListView) findViewById(R.id.list_classify_popupwindow_content);
		// The click listener is only set at run time, not in the layout editor.
		if (!isInEditMode()){
			mListView.setOnTagClickListener(mOnTagClickListener);
		}
	}
	
	TagListView.OnTagClickListener mOnTagClickListener = new TagListView.OnTagClickListener (){

		@Override
		public void onTagClick(TagView view, Tag tag) {
			// Only tags of type 0 react; other types are ignored and the listener is not called.
			switch(tag.getType()){
			case 0:
				startClickTag(view, tag);
				break;
			default:
				break;
			}
		}
	};
	
	private void startClickTag(TagView view,Tag tag){
		// This is a reference comparison, so a different Tag object with the same content counts
		// as a new selection.
		if (firstTag != tag) {
			if (firstTag != null) {
				firstTag.setChecked(false);
				firsTagView.setChecked(false);
				firsTagView.setBackgroundResource(R.drawable.consult_tag_bg);
				firsTagView.setTextColor(getResources().getColor(R.color.color_666666));
			}
			//改变背景色
			if (view.isChecked()) {
				tag.setChecked(true);
				view.setBackgroundResource(R.drawable.consult_tag_checked_normal);
				view.setTextColor(getResources().getColor(R.color.color_0f8afd));
			}else {
				tag.setChecked(false);
				view.setBackgroundResource(R.drawable.consult_tag_bg);
				view.setTextColor(getResources().getColor(R.color.color_666666));
			}
			
			firstTag = tag;
			firsTagView = view;
		}else{
			// Tapping the same tag again keeps it checked with the highlight text color but the
			// plain background.
			tag.setChecked(true);
			view.setChecked(true);
			view.setTextColor(getResources().getColor(R.color.color_0f8afd));
			view.setBackgroundResource(R.drawable.consult_tag_bg);
		}
		// Called for every type-0 tap, so the listener must be set before the content is shown.
		mListClassifySelectListener.itemClickClassify(view,tag);
	}
}
