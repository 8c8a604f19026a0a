/*
 * A LinearLayout that lists tags in a ListView and reports the tapped tag to an
 * OnSelectListPopListener. setContentView(list) must be called before the first tap, because it
 * creates the adapter that onItemClick reads from. setOnSelectListener must also be called before
 * then.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.ArrayList;
import java.util.List;

public class ListSelectView extends LinearLayout implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private Context mContext;
	private View mView;
	private List<Tag> mTagList = new ArrayList<Tag>();
	private ListSelectPopAdapter mListSelectPopAdapter;
	private OnSelectListPopListener mOnSelectListPopListener;

	/**
	 * Each call makes a new adapter, so the list shows only the most recent tag list.
	 */
	public void setContentView(List<Tag> tagList) {
		this.mTagList = tagList;
		mListSelectPopAdapter = new ListSelectPopAdapter(mContext, tagList);
		mListView.setAdapter(mListSelectPopAdapter);
	}

	public ListSelectView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		// Because this view is passed as the root, the layout is attached to it and mView is this
		// view itself.
		mView = inflate(mContext, R.layout.select_transaction_layout, this);
		mListView = (ListView) mView.findViewById(R.id.title_list);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Gives this view match-parent width and wrap-content height.
	 */
	public void setContent(List<Tag> content) {
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(mLayoutParams);
	}

	public void setOnSelectListener(OnSelectListPopListener onSelectListPopListener) {
		mOnSelectListPopListener = onSelectListPopListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position maps directly to the adapter item at that position, and that item
		// is passed to the listener.
		mOnSelectListPopListener.selectTag(mListSelectPopAdapter
				.getItem(position));
	}

	public interface OnSelectListPopListener {
		void selectTag(Tag tag);
	}
}
