/*
 * A four-tab sort bar. Tabs 0–2 toggle descending and ascending sorting for their position, and
 * tab 3 opens a sort popup through ListSortSelectedListener. Two fields carry the state:
 * mOrderPosition holds the current tab, or -1 for none, and mCollection holds the direction the
 * next tap on the current tab will apply. onFinishInflate works out a quarter-screen width for the
 * selection indicator and wires the views, and ScrollTagLayout calls back isFinished to re-enable
 * tab clicks. The listener must be set before any tab is tapped.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.impl.ListSortSelectedListener;
import com.ss.banmen.ui.widget.impl.SortSelectedScrolledListener;
import com.ss.banmen.ui.widget.model.SortTag;

public class ListSortTabView extends RelativeLayout implements
		SortSelectedScrolledListener {

	private RelativeLayout mSortReLayout1, mSortReLayout2, mSortReLayout3,
						   mSortReLayout4;

	private TextView mTv1, mTv2, mTv3, mTv4;
	private TextView[] mTvs = new TextView[4];

	private ImageView mSortSelectedTag, mSortTabSelected1, mSortTabSelected2,
			mSortTabSelected3, mSortTabSelected4;
	/**
	 * Holds the arrows for the three sortable tabs only. Tab 3's icon is handled through
	 * mSortTabSelected4, so mIvs is never indexed with 3.
	 */
	private ImageView[] mIvs = new ImageView[3];

	private static final int SORT_TAG_NONE_TV = R.color.color_333333;
	private static final int SORT_TAG_SELECTED_TV = R.color.color_0f8afd;
	private static final int SORT_TAG_UP_IV = R.drawable.list_sort_tag_up;
	private static final int SORT_TAG_DOWN_IV = R.drawable.list_sort_tag_down;
	private static final int SORT_TAG_NONE_IV = R.drawable.list_sort_tag_none;

	private ScrollTagLayout mScrollTagLayout;

	private int mOrderPosition = -1;// 点击tag的position 初始值 没有被点击
	/**
	 * 1 means the next tap on the current tab sorts descending and 0 means ascending; choosing a
	 * new sortable tab resets it to 1.
	 */
	private int mCollection = 1;// 管理 点击的顺序 默认值是1
	private int mSpace = 0; // 排序Tag间隔

	private ListSortSelectedListener mListSortSelectedListener;

	public ListSortTabView(Context context) {
		super(context);
	}

	public ListSortTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListSortTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置列表排序点击接口对象
	 * @param listener
	 */
	public void setListSortSelectedListener(ListSortSelectedListener listener) {
		mListSortSelectedListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 水平滚动视图 间隔计算公式: 屏幕宽度 / 4 (4代表4个View 的个数)
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The indicator width is a quarter of the screen, for example 1080 / 4 = 270 px.
		mSpace = wm.getDefaultDisplay().getWidth() / 4;

		if (!isInEditMode()) {
			initView();
		}
	}
	
	/**
	 * Called by ScrollTagLayout through the listener registered in initView.
	 */
	@Override
	public void isFinished() { // 启用点击事件
		setTagEnable();
	}

	/**
	 * 更新Tab项
	 * @param sortTag
	 */
	public void refreshTabView(SortTag sortTag) {
		// Only the four labels change; highlight, arrows and sort state stay as they are.
		mTv1.setText(sortTag.getCollection1());
		mTv2.setText(sortTag.getCollection2());
		mTv3.setText(sortTag.getCollection3());
		mTv4.setText(sortTag.getCollection4());
	}

	/** 初始化方法 */
	private void initView() {

		mTv1 = (TextView) findViewById(R.id.sort_tab_tv1);
		mTv2 = (TextView) findViewById(R.id.sort_tab_tv2);
		mTv3 = (TextView) findViewById(R.id.sort_tab_tv3);
		mTv4 = (TextView) findViewById(R.id.sort_tab_tv4);

		mSortTabSelected1 = (ImageView) findViewById(R.id.sort_tab_tag_iv1);
		mSortTabSelected2 = (ImageView) findViewById(R.id.sort_tab_tag_iv2);
		mSortTabSelected3 = (ImageView) findViewById(R.id.sort_tab_tag_iv3);
		mSortTabSelected4 = (ImageView) findViewById(R.id.sort_tab_tag_iv4);

		mSortTabSelected4
				.setImageResource(R.drawable.ic_sort_list_selected_normal);

		mTvs[0] = mTv1;
		mTvs[1] = mTv2;
		mTvs[2] = mTv3;
		mTvs[3] = mTv4; // 更多

		mIvs[0] = mSortTabSelected1;
		mIvs[1] = mSortTabSelected2;
		mIvs[2] = mSortTabSelected3;

		// 共用控件 如果值不为-1则说明该TabView之间的相切换,设置颜色
		if (mOrderPosition != -1) {
			mTvs[mOrderPosition].setTextColor(getContext().getResources()
					.getColor(SORT_TAG_SELECTED_TV));
			// 如果不是更多TabView 设置TabView UpDown标示符
			if (mOrderPosition != 3) {
				mIvs[mOrderPosition].setImageResource(SORT_TAG_UP_IV);
			}
		}

		// 对应4个Textview
		mSortReLayout1 = (RelativeLayout) findViewById(R.id.sort_tab_view1);
		mSortReLayout2 = (RelativeLayout) findViewById(R.id.sort_tab_view2);
		mSortReLayout3 = (RelativeLayout) findViewById(R.id.sort_tab_view3);
		mSortReLayout4 = (RelativeLayout) findViewById(R.id.sort_tab_view4);

		mSortSelectedTag = (ImageView) findViewById(R.id.list_sort_selected_iv);
		mScrollTagLayout = (ScrollTagLayout) findViewById(R.id.list_sort_selected_layout);
		mScrollTagLayout.setSortSelectedScrolledListener(this);
		// The indicator strip is mSpace wide and 8 px high.
		mSortSelectedTag.setLayoutParams(new LinearLayout.LayoutParams(mSpace,
				8));

		mSortReLayout1.setOnClickListener(onTagClickListener);
		mSortReLayout2.setOnClickListener(onTagClickListener);
		mSortReLayout3.setOnClickListener(onTagClickListener);
		mSortReLayout4.setOnClickListener(onTagClickListener);
	}

	private void setTagDisable() { // 屏蔽点击事件
		mSortReLayout1.setClickable(false);
		mSortReLayout2.setClickable(false);
		mSortReLayout3.setClickable(false);
		mSortReLayout4.setClickable(false);
	}

	private void setTagEnable() { // 启用点击事件
		mSortReLayout1.setClickable(true);
		mSortReLayout2.setClickable(true);
		mSortReLayout3.setClickable(true);
		mSortReLayout4.setClickable(true);
	}

	/** 设置tag选中 */
	private void setClickView(int posi) {

		// A different tab: highlight it and reset the old one. The same tab: only "more" reacts
		// here, and sortable tabs go straight to the toggle below.
		if (mOrderPosition != posi) { // 切换选中的对象, 则设置先前对象改变颜色
			// 设置当前选中TabView字体 选中颜色
			mTvs[posi].setTextColor(getContext().getResources().getColor(
					SORT_TAG_SELECTED_TV));
			if (mOrderPosition != -1) { // 前一个对象字体颜色恢复
				mTvs[mOrderPosition].setTextColor(getContext().getResources()
						.getColor(SORT_TAG_NONE_TV));
			}

			// Choosing "more" shows its pressed icon, clears the previous tab's arrow and opens
			// the popup. mCollection is left unchanged.
			if (posi == 3) { // 如果是更多对象,恢复先前对象图标
				mSortTabSelected4
						.setImageResource(R.drawable.ic_sort_list_selected_press);

				// 恢复上一选中对象图标
				if (mOrderPosition != -1) {
					mIvs[mOrderPosition].setImageResource(SORT_TAG_NONE_IV);
				}

				mListSortSelectedListener.clickSortPopupWindow();
			} else {

				// 如果上一次点击了更多对象
				if (mOrderPosition == 3) { // 更多，恢复图标
					mSortTabSelected4
							.setImageResource(R.drawable.ic_sort_list_selected_normal);
				} else { // 点击其他对象
					// 恢复上一选中对象图标
					if (mOrderPosition != -1) {
						mIvs[mOrderPosition].setImageResource(SORT_TAG_NONE_IV);
					}
				}

				// Reset so that the first tap on a newly chosen sortable tab always sorts
				// descending.
				mCollection = 1; // 重置排序状态
			}

			mOrderPosition = posi; // 把选择项 指向 标识直接指向当前对象
		} else { // 同一项, 只响应更多按钮
			// 响应更多按钮
			if (posi == 3) {
				// Each repeated tap on "more" opens the popup again.
				mListSortSelectedListener.clickSortPopupWindow();
			}
		}

		// 更改箭头图标，同时循环升降序
		if (posi != 3) {
			if (mCollection == 0) {
				mIvs[posi].setImageResource(SORT_TAG_UP_IV);
				mCollection = 1; // 改变升降序

				// 升序 排序
				mListSortSelectedListener.sortByOrderAsc(posi);
			} else { // mCollection == 1
				mIvs[posi].setImageResource(SORT_TAG_DOWN_IV);
				mCollection = 0;// 改变升降序

				// 降序排列
				mListSortSelectedListener.sortByOrderDesc(posi);
			}
		}
	}

	/** Tag选项点击事件 */
	OnClickListener onTagClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps the four tab container ids to positions 0–3; any other id is ignored.
			switch (v.getId()) {
				case R.id.sort_tab_view1:
					setClickView(0);
					break;

				case R.id.sort_tab_view2:
					setClickView(1);
					break;

				case R.id.sort_tab_view3:
					setClickView(2);
					break;

				case R.id.sort_tab_view4:
					setClickView(3);
					break;

				default:
					break;
			}
		}
	};
}
