/*
 * Builds a bottom-sheet style dialog that shows a title over a vertical list of text rows, where
 * each row runs its own callback and then closes the dialog. Calls go in order: construct, then
 * builder() to inflate the layout and create the Dialog, then setTitle and addListSelectItem to
 * configure it, then show(). Items wait in mListSelectItem and only become TextViews inside
 * show(), so addListSelectItem does not depend on builder(). setTitle and show() do need builder()
 * first, because they use views and the Dialog that builder() creates.
 */
package com.ss.banmen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.banmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS的ActionSheet(弹出列表框)
 *
 */

public class ListSelectDialog {

	private Context mContext;
	private Dialog mDialog;
	private TextView mTitleTv;

	private ScrollView mScrollView;
	private LinearLayout mContentLayout, mTitleView;

	private List<ListSelectItem> mListSelectItem;

	public ListSelectDialog(Context context) {
		this.mContext = context;
	}

	/**
	 * Must run before setTitle or show(): until then mTitleTv, mContentLayout and mDialog are
	 * null. The inflated view is set on a new Dialog styled with AlertDialogStyle.
	 */
	public ListSelectDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.list_select_dialog_layout, null);

		// 获取自定义Dialog布局中的控件
		mTitleTv = (TextView) view.findViewById(R.id.list_select_dialog_title);
		mScrollView = (ScrollView) view.findViewById(R.id.list_select_dialog_scrollview);
		mContentLayout = (LinearLayout) view.findViewById(R.id.list_select_dialog_content);

		// 定义Dialog布局和参数
		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		mDialog.setContentView(view);
		return this;
	}

	/**
	 * 设置Title
	 * @param title
	 */
	public ListSelectDialog setTitle(String title) {
		mTitleTv.setText(title);
		return this;
	}

	/**
	 * 在当前的Dialog中添加列表框
	 * @param strItem
	 * @param listener
	 */
	public ListSelectDialog addListSelectItem(String strItem,
			OnListSelectItemClickListener listener) {
		// The list is created on the first add, so a dialog that never gets an item shows only its
		// title, because setListSelectItems returns early.
		if (mListSelectItem == null) {
			mListSelectItem = new ArrayList<ListSelectItem>();
		}
		mListSelectItem.add(new ListSelectItem(strItem, listener));
		return this;
	}

	/**
	 * 设置添加的列表框
	 */
	private void setListSelectItems() {
		if (mListSelectItem == null || mListSelectItem.size() <= 0) {
			return;
		}

		// 列表框个数大于0
		int size = mListSelectItem.size();
		// The loop runs from 1 so that the index handed to the listener is 1-based: with three
		// items, the rows report 1, 2 and 3, never 0.
		for (int i = 1; i <= size; i++) {
			final int index = i;    // 列表框索引
			ListSelectItem item = mListSelectItem.get(i - 1);
			String strItem = item.name;
			final OnListSelectItemClickListener listener = item.itemClickListener;

			TextView textView = new TextView(mContext);
			textView.setText(strItem);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			// 通过判断添加不同背景
			if (size == 1) {
				// 当列表框的个数为1时，该列表框添加包含上下边的背景
				textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_bottom);
			} else {
				// 当列表框个数大于1时，普通列表框和最后一个列表框分开设置
				if (i < size) {
					// 普通列表框
					textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_normal);
				} else {
					// 最后一个列表框
					textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_bottom);
				}
			}

			// 获取屏幕的Density
			float scale = mContext.getResources().getDisplayMetrics().density;
			// 获取ListSelectDialog上的每个Item高度
			int height = (int)(49 * scale + 0.5f);

			// The row height is 49 dp turned into pixels and rounded to the nearest whole number.
			// For example, density 1.5 gives 49 × 1.5 + 0.5 = 74, and density 3.0 gives 147.5,
			// which truncates to 147.
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

			// dialog加载监听
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before the dialog is dismissed. It gets the per-row copy
					// of i captured in index, not the loop variable.
					listener.onClick(index);
					mDialog.dismiss();
				}
			});

			// 添加实现的列表框
			mContentLayout.addView(textView);
		}
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		// 设置添加的列表框
		setListSelectItems();

	 	// Rows are built from the stored items at this point, each time show() is called, and then
	 	// the dialog is displayed.
	 	mDialog.show();
	}

	/**
	 * Pairs a row label with the callback for that row. It is kept in insertion order, and that
	 * order decides the reported index.
	 */
	public class ListSelectItem {
		String name;
		OnListSelectItemClickListener itemClickListener;

		public ListSelectItem(String name, OnListSelectItemClickListener itemClickListener) {
			this.name = name;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * which is the 1-based position of the tapped row, in the order the items were added.
	 */
	public interface OnListSelectItemClickListener {
		void onClick(int which);
	}
}
