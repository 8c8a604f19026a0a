/*
 * A filter panel with three tag groups filled from the map keys "specialty", "trades" and
 * "service", plus a clear button and a confirm button. Tag taps are routed by the tag's type (0, 1
 * or 2) into a list of selected tags and a list of touched TagViews for that group. Confirm turns
 * the three selected lists into strings with StringUtils.tagListToString and passes them to the
 * ListSortPopupListener. Clear unchecks every recorded tag and view and then tells the listener.
 * Only the one-argument constructor inflates the layout and wires the views, and the listener must
 * be set before either button is pressed.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.impl.ListSortPopupListener;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.ui.widget.tag.TagView;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListSortPopupWindow extends LinearLayout {

	private LinearLayout mView;
	private TagListView mListView1, mListView2, mListView3;
	
	private Button mClearBtn, mConfirmBtn;
	private ListSortPopupListener mListSortPopupListener;

	private List<Tag> mListContent1 = new ArrayList<Tag>(),
			mListContent2 = new ArrayList<Tag>(), mListContent3 = new ArrayList<Tag>();

	private List<TagView> mTagViews1 = new ArrayList<TagView>(), mTagViews2 = new ArrayList<TagView>(), mTagViews3 = new ArrayList<TagView>();

	private Context mContext;

	public ListSortPopupWindow(Context context) {
		super(context);
		mContext = context;
		
		inflate(context, R.layout.list_sort_popup_window, this);
		initView();
	}

	public ListSortPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListSortPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 设置标签选中监听的接口对象
	 * @param listener
	 */
	public void setListSortPopupListener(ListSortPopupListener listener) {
		mListSortPopupListener = listener;
	}
	
	/**
	 * viewHeight sets the inner layout height in pixels. Each TagListView gets a minimum tag width
	 * of a quarter of the screen width, for example 270 on a 1080-pixel-wide display. A key
	 * missing from the map leaves that group's field as it was.
	 */
	public void setPopupContent(Map<String, List<Tag>> content, int viewHeight) {
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, viewHeight);
		mView.setLayoutParams(mLayoutParams);

		if (content.containsKey("specialty")) {
			if (mListContent1 != null) {
				this.mListContent1 = content.get("specialty");
			}
		}
		if (content.containsKey("trades")) {
			if (mListContent2 != null) {
				this.mListContent2 = content.get("trades");
			}
		}
		if (content.containsKey("service")) {
			if (mListContent3 != null) {
				this.mListContent3 = content.get("service");
			}
		}

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int minSpace = wm.getDefaultDisplay().getWidth() / 4;

		mListView1.setTagViewBackgroundRes(R.drawable.tag_sort_bg);
		mListView1.addTags(mListContent1, true, minSpace);

		mListView2.setTagViewBackgroundRes(R.drawable.tag_sort_bg);
		mListView2.addTags(mListContent2, true, minSpace);

		mListView3.setTagViewBackgroundRes(R.drawable.tag_sort_bg);
		mListView3.addTags(mListContent3, true, minSpace);

		// 清空list
		mListContent1.clear();
		// After the tags are handed to the views, the three fields are emptied so they collect
		// only tags selected from now on. The fields point at the lists taken from the map, so
		// those lists are emptied too.
		mListContent2.clear();
		mListContent3.clear();
	}

	/**
	 * Shared by both buttons and told apart by view id.
	 */
	OnClickListener onBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.list_sort_popupwindow_clear:
					setAllTagUnchecked();
					// The local tags and views are reset before the listener is told, so the panel
					// is already cleared when the callback runs.
					mListSortPopupListener.clearAllSelected();
					break;
				case R.id.list_sort_popupwindow_confirm:
					// Confirm only reports the current selections; it neither clears them nor
					// closes anything.
					if (mListContent1 != null && mListContent2 != null && mListContent3 != null) {
						// 将选中的标签返回给监听者
						mListSortPopupListener.confirmSelected(StringUtils.tagListToString(mListContent1),
								StringUtils.tagListToString(mListContent2),
								StringUtils.tagListToString(mListContent3));
					}
					break;
				default:
					break;
			}
		}
	};
	
	TagListView.OnTagClickListener mOnTagClickListener = new TagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView tagView, Tag tag) {
			System.out.println("选择  " + tag);
			// The tag's type, not the view it came from, picks the group. Any type other than 0, 1
			// or 2 is ignored.
			switch (tag.getType()) {
			case 0:
				startClickTag(mTagViews1, mListContent1, tagView, tag);
				break;
			case 1:
				startClickTag(mTagViews2, mListContent2, tagView, tag);
				break;
			case 2:
				startClickTag(mTagViews3, mListContent3, tagView, tag);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Does nothing, and is attached only to the first tag list.
	 */
	TagListView.OnTagCheckedChangedListener mOnTagCheckListener = new TagListView.OnTagCheckedChangedListener() {

		@Override
		public void onTagCheckedChanged(TagView view, Tag tag) {

		}
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void initView() {
		mView = (LinearLayout) findViewById(R.id.list_sort_popup_layout);
		mListView1 = (TagListView) findViewById(R.id.listtag_popupwindow_content1);
		mListView2 = (TagListView) findViewById(R.id.listtag_popupwindow_content2);
		mListView3 = (TagListView) findViewById(R.id.listtag_popupwindow_content3);

		mClearBtn = (Button) findViewById(R.id.list_sort_popupwindow_clear);
		mConfirmBtn = (Button) findViewById(R.id.list_sort_popupwindow_confirm);

		// Listeners are wired only outside the layout editor preview.
		if (!isInEditMode()) {
			mListView1.setOnTagClickListener(mOnTagClickListener);
			mListView2.setOnTagClickListener(mOnTagClickListener);
			mListView3.setOnTagClickListener(mOnTagClickListener);
			mListView1.setOnTagCheckedChangedListener(mOnTagCheckListener);

			mClearBtn.setOnClickListener(onBtnClickListener);
			mConfirmBtn.setOnClickListener(onBtnClickListener);
		}
	}

	/**
	 * 处理标签点击事件
	 * @param tagViews
	 * @param content
	 * @param tagView
	 * @param tag
	 */
	private void startClickTag(List<TagView> tagViews, List<Tag> content, TagView tagView, Tag tag) {
		// 将点击过的TagView放入集合，用作重置时设置背景和字体颜色
		tagViews.add(tagView);

		// 如果已选中
		if (tagView.isChecked()) {
			// The TagView's checked state at callback time decides the branch, and the Tag model
			// is made to match it. Every tapped view was already recorded above, even when it is
			// tapped more than once.
			tag.setChecked(true);
			content.add(tag);
		} else {
			tag.setChecked(false);  // 设置标签是未选中
			// Removes the first element that equals tag, so a tag that was added twice would need
			// two uncheck taps to leave the list.
			content.remove(tag);    // 将标签去除
		}
	}

	/**
	 *  设置所有标签为未选中并移除保存内容
	 */
	private void setAllTagUnchecked() {
		// Model tags are reset first, then the views. Each helper also empties its list, so the
		// next clear touches only what was tapped after this one.
		uncheckTagList(mListContent1);
		uncheckTagList(mListContent2);
		uncheckTagList(mListContent3);

		uncheckViewList(mTagViews1);
		uncheckViewList(mTagViews2);
		uncheckViewList(mTagViews3);
	}

	private void uncheckViewList(List<TagView> mTagViews) {
		for (TagView tagView : mTagViews) {
			// 设置标签未选中
			tagView.setChecked(false);

			// 设置标签背景和字体颜色
			tagView.setBackgroundResource(R.drawable.consult_tag_bg);
			// Restores the unselected look: the consult_tag_bg background and color_666666 text.
			tagView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
		}
		mTagViews.clear();
	}

	private void uncheckTagList(List<Tag> list) {
		// A null or empty list is skipped; otherwise every tag is unchecked and the list is
		// cleared.
		if (list != null && list.size() > 0) {
			int size = list.size();

			for (int i = 0; i < size; i++) {
				Tag tag = list.get(i);
				tag.setChecked(false); // 设置未选中
			}
			list.clear();
		}
	}
}
