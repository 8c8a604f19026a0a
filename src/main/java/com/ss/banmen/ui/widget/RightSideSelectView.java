/*
 * A list panel with a title, a back button and a forward button, used to pick tags in the mode
 * held in mClickType: single choice, multiple choice, or a drill-down from the given provinces to
 * cities and districts loaded through DbHelper. The adapter reports taps to mOnRightSideItemClick,
 * which updates checked flags in mTagList and then either reports to the listener at once or, in
 * drill-down mode, replaces mTagList's contents with the next level. The back button restores a
 * saved copy of the previous level, and the forward button sends the multi-select list. mTagList
 * is the list passed to the constructor, so these replacements change the caller's list too.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.db.DbHelper;
import com.ss.banmen.ui.adapter.RightSideSelectListAdapter;
import com.ss.banmen.ui.widget.impl.RightSideSelectViewListener;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightSideSelectView extends LinearLayout {
	private ListView mListView;
	private TextView mTitle;
	private Button mBackwardButton;
	private Button mForwardButton;
	private RightSideSelectListAdapter mAdapter;
	private Context mContext;
	private List<Tag> mTagList = new ArrayList<Tag>();
	/**
	 * Tags checked in multiple-choice mode, in tap order; the forward button sends this list as it
	 * stands.
	 */
	private List<Tag> mSelectedTagList = new ArrayList<Tag>();
	/**
	 * Copies of the province and city levels taken just before drilling down, with their checked
	 * flags, so the back button can restore them.
	 */
	private List<Tag> mProvinceList = new ArrayList<Tag>();
	private List<Tag> mCityList = new ArrayList<Tag>();
	/**
	 * Picked drill-down tags under the keys province, city and district; a new pick at a level
	 * replaces that key.
	 */
	private HashMap<String, Tag> mAreaSelected = new HashMap<String, Tag>();

	private RightSideSelectViewListener mRightSideViewListener;
	private int mViewId;
	// 0-单选，1-多选，2-三级联动
	private int mClickType = 0;
	/**
	 * Current drill-down depth: 0 provinces, 1 cities, 2 districts.
	 */
	private int mLevelSelectFlag = 0;
	/**
	 * Id of the last tag picked in single-choice mode, -1 before any, used to uncheck that tag
	 * when another is picked.
	 */
	private int mSingleClick = -1;
	
	
	public RightSideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	public RightSideSelectView(Context context, List<Tag> datalist, int viewId){
		super(context);
		mContext = context;
		mTagList = datalist;
		mViewId = viewId;
		initView();
	}
	
	public void setRightSideSelectedViewListener(RightSideSelectViewListener l){
		mRightSideViewListener = l;
	}
	
	private void initView(){
		
		LayoutInflater linflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		linflater.inflate(R.layout.right_side_select_popup_window_layout, this, true);
		mListView = (ListView)findViewById(R.id.right_side_popup_window_list);
		mTitle = (TextView) findViewById(R.id.right_side_select_popup_title);
		mBackwardButton = (Button) findViewById(R.id.right_side_select_popup_backward_button);
		mForwardButton = (Button) findViewById(R.id.right_side_select_popup_forward_button);
		mBackwardButton.setOnClickListener(onViewClickListener);
		mForwardButton.setOnClickListener(onViewClickListener);

		mAdapter = new RightSideSelectListAdapter(mContext, mTagList, R.layout.item_right_side_popup_window_list, mOnRightSideItemClick);
		mListView.setAdapter(mAdapter);
		
		// Only the location view switches to drill-down mode; the other listed ids and any other
		// id, including the unset id left by the AttributeSet constructor, keep single choice.
		switch (mViewId) {
		case R.id.edit_consult_specialty_view:
			mTitle.setText(R.string.text_edit_consult_content_specialty_title);
			mClickType = 0;
			break;
		case R.id.edit_consult_trades_view:
			mTitle.setText(R.string.text_edit_consult_content_trades_title);
			mClickType = 0;
			break;
		case R.id.edit_consult_type_view:
			mTitle.setText(R.string.text_edit_consult_content_type_title);
			mClickType = 0;
			break;
		case R.id.edit_release_specialty_view:
			mTitle.setText(R.string.text_edit_release_specialty_tv);
			mClickType = 0;
			break;
		case R.id.edit_release_location_view:
			mTitle.setText(R.string.text_edit_release_location_tv);
			mClickType = 2;//三级联动
			mLevelSelectFlag = 0;//三级联动初始化
			break;
		case R.id.edit_release_function_view:
			mTitle.setText(R.string.text_edit_release_function_tv);
			mClickType = 0;
			break;
		case R.id.edit_release_structure_view:
			mTitle.setText(R.string.text_edit_release_structure_tv);
			mClickType = 0;
			break;

		default:
			break;
		}
	}
	
	View.OnClickListener onViewClickListener = new OnClickListener() {
    	@Override  
        public void onClick(View v) {
    		switch (v.getId()) {
			case R.id.right_side_select_popup_backward_button:
				if (mClickType == 2) {
					// Going back from cities restores the provinces and depth 0, going back from
					// districts restores the cities and depth 1, and at depth 0 nothing happens.
					switch (mLevelSelectFlag) {
					case 1:
						mTagList.clear();
						mTagList.addAll(mProvinceList);
						mAdapter.notifyDataSetChanged();
						mLevelSelectFlag = 0;
						break;
					case 2:
						mTagList.clear();
						mTagList.addAll(mCityList);
						mAdapter.notifyDataSetChanged();
						mLevelSelectFlag = 1;
						break;
					default:
						break;
					}
				}
				break;
			case R.id.right_side_select_popup_forward_button:
				if (mClickType == 1  && null != mRightSideViewListener) {
					mRightSideViewListener.getMultiSelected(mSelectedTagList, mViewId);
				}
				break;
			default:
				break;
			}
		}
	};
	
	RightSideSelectListAdapter.OnRightSideItemClick mOnRightSideItemClick = new RightSideSelectListAdapter.OnRightSideItemClick() {
		@Override
		public void OnItemClick(View item, final int position, CheckBox ck, Tag tagItem) {
			// ck still holds the state from before this click, so checked means the user is
			// unchecking. In location mode a checked item (restored by backward) is drilled into
			// again like any other.
			if(ck.isChecked() && mClickType != 2){
				// Tapping the already-checked item in single choice sends it to the listener again
				// without touching the other items.
				if(mClickType == 0){
					mTagList.get(position).setChecked(true);
					mSingleClick = tagItem.getId();
					if (null != mRightSideViewListener) {
						mRightSideViewListener.getSingleSelected(mTagList.get(position), mViewId);
					}
				}
				if(mClickType == 1){
					// Unchecking removes the same Tag object from the selection and clears its
					// flag.
					mSelectedTagList.remove(mTagList.get(position));
					mTagList.get(position).setChecked(false);
					mAdapter.notifyDataSetChanged();
				}
				if(mClickType == 2){
					if (mLevelSelectFlag == 0) {
					}
				}
			}
			else {
				if(mClickType == 0){
					mTagList.get(position).setChecked(true);
					
					// Unchecks whichever item matches the previous pick; e.g. with mSingleClick 5
					// and a tap on id 8, item 8 ends checked, item 5 unchecked, and mSingleClick
					// becomes 8.
					for(int i = 0; i < mTagList.size(); i++){
						if(mSingleClick == mTagList.get(i).getId()){
							mTagList.get(i).setChecked(false);
						}
					}
					
					mSingleClick = tagItem.getId();
					mAdapter.notifyDataSetChanged();
					if (null != mRightSideViewListener) {
						mRightSideViewListener.getSingleSelected(mTagList.get(position), mViewId);
					}
				}
				if(mClickType == 1){
					mSelectedTagList.add(mTagList.get(position));
					mTagList.get(position).setChecked(true);
					mAdapter.notifyDataSetChanged();
				}
				if(mClickType == 2){
					mTagList.get(position).setChecked(true);
					// Only the tapped item stays checked, so the saved copy of this level shows
					// that single pick when the user comes back.
					for(int i = 0; i < mTagList.size(); i++){
						if(tagItem.getId() != mTagList.get(i).getId()){
							mTagList.get(i).setChecked(false);
						}
					}
					DbHelper dbHelper = new DbHelper(mContext);
					int typeId = mTagList.get(position).getId();
					switch (mLevelSelectFlag) {
					case 0:
						// The province level is copied into new Tag objects before mTagList is
						// cleared, since the clear would otherwise lose it.
						mProvinceList.clear();
						for (int i = 0; i < mTagList.size(); i++) {
							Tag t = new Tag();
							t.setTitle(mTagList.get(i).getTitle());
							t.setId(mTagList.get(i).getId());
							t.setChecked(mTagList.get(i).isChecked());
							Logger.getLogger().d(t.toString());
							mProvinceList.add(t);
						}
						mAreaSelected.put("province", mTagList.get(position));
						mTagList.clear();
						mTagList.addAll(dbHelper.getCity(typeId));
						mAdapter.notifyDataSetChanged();
						mLevelSelectFlag = 1;
						mBackwardButton.setVisibility(VISIBLE);
						break;
					case 1:
						// Same as the province step one level down: save the cities, record the
						// city and load the districts for its id.
						mCityList.clear();
						for (int i = 0; i < mTagList.size(); i++) {
							Tag t = new Tag();
							t.setTitle(mTagList.get(i).getTitle());
							t.setId(mTagList.get(i).getId());
							t.setChecked(mTagList.get(i).isChecked());
							Logger.getLogger().d(t.toString());
							mCityList.add(t);
						}
						mAreaSelected.put("city", mTagList.get(position));
						mTagList.clear();
						mTagList.addAll(dbHelper.getDistrict(typeId));
						mAdapter.notifyDataSetChanged();
						mLevelSelectFlag = 2;
						mBackwardButton.setVisibility(VISIBLE);
						break;
					case 2:
						// The district is the last level, so the list stays as it is and the whole
						// map goes to the listener; tapping another district replaces that key and
						// reports again.
						mAreaSelected.put("district", mTagList.get(position));
						mAdapter.notifyDataSetChanged();
						if (null != mRightSideViewListener) {
							mRightSideViewListener.getLevelSelected(mAreaSelected, mViewId);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	};
	
}
