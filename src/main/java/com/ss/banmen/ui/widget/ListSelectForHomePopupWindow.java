/*
 * A full-width popup window whose content is a grid of tags, inflated from home_studio_select and
 * filled by a HomeServiceSelectAdapter with the list passed to the constructor. All setup happens
 * in the constructor, so the window is ready to show once it is built; height and position are
 * left to whoever shows it.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ss.banmen.R;
import com.ss.banmen.ui.adapter.HomeServiceSelectAdapter;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

public class ListSelectForHomePopupWindow extends PopupWindow implements
		PopupWindow.OnDismissListener {
	private LayoutInflater inflater;
	private GridView mGridView;
	private View view;
	private List<Tag> mTagList;
	private HomeServiceSelectAdapter mAdapter;
	private Context mContext;

	public ListSelectForHomePopupWindow(Context context, List<Tag> list) {
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTagList = list;
		initView();
	}

	private void initView() {
		view = inflater.inflate(R.layout.home_studio_select, null);
		mGridView = (GridView) view.findViewById(R.id.grid_content);

		mAdapter = new HomeServiceSelectAdapter(mContext, mTagList,
				R.layout.item_home_select);
		mGridView.setAdapter(mAdapter);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Empty, so a dismiss does no extra work here.
	 */
	@Override
	public void onDismiss() {

	}

}
