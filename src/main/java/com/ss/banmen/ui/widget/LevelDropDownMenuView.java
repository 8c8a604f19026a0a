/*
 * Two-level picker: the left list shows the groups (the keys of the given map, ordered by id) and
 * the right list shows the children of the chosen group. init builds the group list and an
 * index-keyed child map, finds the default group and child by matching the titles of tag and
 * flagTag, then builds both adapters. Tapping a group refills the right list, or reports the group
 * at once when it has no children. Tapping a child reports its title and the group/child pair
 * through OnSelectListener. showString holds the text to display for the current child.
 */
package com.ss.banmen.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.ui.adapter.TextAdapter;
import com.ss.banmen.ui.widget.impl.ViewBaseAction;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelDropDownMenuView extends LinearLayout implements ViewBaseAction{
	private OnSelectListener mOnSelectListener;
	
	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private List<Tag> groups = new ArrayList<Tag>();
	/**
	 * childrenItem is the list the right-hand adapter was built on, so it is cleared and refilled
	 * in place rather than replaced.
	 */
	private List<Tag> childrenItem = new ArrayList<Tag>();
	/**
	 * Children are keyed by the group's index in groups, not by the Tag, so list positions can be
	 * used directly as keys.
	 */
	private Map<Integer, List<Tag>> children = new HashMap<Integer, List<Tag>>();
	private ListView regionListView;
	private ListView plateListView;
	private Map<Tag,List<Tag>> mapData = new HashMap<Tag, List<Tag>>();
	private Tag tag ;
	private Tag flagTag;
	/**
	 * Selected indices in the left and right lists; setDefaultSelect scrolls the lists to them.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private int displayWidth;
    private String showString = "不限";
	
	public LevelDropDownMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LevelDropDownMenuView(Context context, Map<Tag, List<Tag>> mapData,Tag tag,Tag flagTag){
		super(context);
		this.mapData = mapData;
		this.tag = tag;
		this.flagTag = flagTag;
		displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		init(context);
	}

	/**
	 * Does nothing if either argument is null. It first selects the group matching showArea and
	 * reloads childrenItem from it, then searches those children for the title matching showBlock,
	 * so the second loop depends on the first having refilled childrenItem.
	 */
	public void updateShowText(String showArea,String showBlock){
		if (showArea == null || showBlock == null) {
			return;
		}
		
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				if (i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				break;
			}
		}
		for (int i = 0; i < childrenItem.size(); i++) {
			String showTagStr = childrenItem.get(i).getTitle();
			// "不限" is removed before comparing and showBlock is trimmed, so a child titled "不限"
			// becomes "" and matches a showBlock of "  ".
			if(showTagStr.replace("不限", "").equals(showBlock.trim())){
				plateListViewAdapter.setSelectedPosition(i);
				tBlockPosition = i;
				break;
			}
		}
		setDefaultSelect();
	}
	
	private void init(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_region, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		// The region list takes a third of the screen width, e.g. 1080 px gives 360 px.
		regionListView.getLayoutParams().width = 1 * (displayWidth / 3);
		plateListView = (ListView) findViewById(R.id.listView2);
		
		//布局二级数组的数据；
		ArrayList<Tag> tags = new ArrayList<Tag>(mapData.keySet());
		// Sorting by id fixes the group order, which HashMap key order alone would not give.
		tags = sortArray(tags);
		groups.clear();
		groups.addAll(tags);
		for(int i = 0; i < groups.size(); i++){
			// mapData.get can return null for a group with no children; such entries are checked
			// for null further down.
			children.put(i, mapData.get(groups.get(i)));
		}
		
		//默认选择
		for (int i = 0; i < groups.size(); i++) {
			Tag tagTem = groups.get(i);
			// There is no break, so when several groups share the title the last one is selected.
			if (tag != null && tagTem.getTitle().equals(tag.getTitle())) {
				tEaraPosition = i;
			}
		}
		// A group without a child list (e.g. none was picked, so "全部服务") leaves tBlockPosition 0.
		for (int i = 0; children.get(tEaraPosition) != null && i < children.get(tEaraPosition).size(); i++) {
			Tag tagTem = children.get(tEaraPosition).get(i);
			// flagTag is read whenever the chosen group has children, so it must be non-null in
			// that case.
			if (tagTem.getTitle().equals(flagTag.getTitle())) {
				tBlockPosition = i;
			}
		}
		
		//初始化列表：
		earaListViewAdapter = new TextAdapter(context,groups, 
				R.color.choose_eara_item_press_color,
				R.drawable.choose_eara_item_selector,
				R.layout.choose_item_first);
		earaListViewAdapter.setTextSize(16);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				tag = (Tag) earaListViewAdapter.getItem(position);
				if (position < children.size()) {
					childrenItem.clear();
					// A group with no children is reported as both first and second, and the right
					// list is left empty.
					if (children.get(position) == null) {
						mOnSelectListener.selectObj(tag,tag);
					}else{
						childrenItem.addAll(children.get(position));
					}
					plateListViewAdapter.notifyDataSetChanged();
				}
			}
		});
		if(children.get(tEaraPosition) != null && tEaraPosition < children.size()) {
			childrenItem.addAll(0,children.get(tEaraPosition));
		}
		plateListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector,
				R.layout.choose_item
				);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The title is stored as is and passed to getValue before selectObj receives the
				// group and child.
				showString = childrenItem.get(position).getTitle();
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(showString);
					mOnSelectListener.selectObj(tag, childrenItem.get(position));
				}
			}
		});
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition).getTitle();
		}
		// Only the initial value is stripped, e.g. a default child titled "不限" yields an empty
		// showString.
		if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}
		setDefaultSelect();
	}
	
	public void setDefaultSelect(){
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}
	
	public String getShowText(){
		return showString;
	}
	
	public interface OnSelectListener{
		void getValue(String showText);
		void selectObj(Tag first,Tag second);
	}
	
	public void setOnSelectListener(OnSelectListener mOnSelectListener){
		this.mOnSelectListener = mOnSelectListener;
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}
	
	/**
	 * 按id对传入的tag进行重新排序；
	 */
	private ArrayList<Tag> sortArray(ArrayList<Tag> tList){
		// Collects the ids, sorts them ascending, then for each sorted id appends every tag with
		// that id. Tags sharing an id are therefore added once per occurrence of the id: two tags
		// with id 5 give 5 twice in the array, and each pass adds both tags, so each appears
		// twice.
		ArrayList<Tag> tagReturnList = new ArrayList<Tag>();
		int[] intArray = new int[tList.size()];
		for (int i = 0; i < tList.size(); i++) {
			Tag tagTem = tList.get(i);
			intArray[i] = tagTem.getId();
		}
		intArray = sort(intArray);
		for (int i = 0; i < sort(intArray).length; i++) {
			int id = sort(intArray)[i];
			for (Tag tagTem1 : tList) {
				if (id == tagTem1.getId()) {
					tagReturnList.add(tagTem1);
				}
			}
		}
		return tagReturnList;
	}
	
	/**
	 * 排序方法；返回int类型的数组;
	 */
	private int[] sort(int[] b){
		// Ascending bubble sort that works in place and returns its argument. After pass i the
		// largest i+1 values are at the end, so the inner loop stops at length-i-1; e.g. [3,1,2]
		// becomes [1,3,2] and then [1,2,3] in the first pass.
		for(int i=0;i<b.length;i++){
            for(int j=0;j<b.length-i-1;j++){
                if(b[j]>b[j+1]){
                    int temp=b[j];
                    b[j]=b[j+1];
                    b[j+1]=temp;
                }
            }
        }
		return b;
	}
	
}
