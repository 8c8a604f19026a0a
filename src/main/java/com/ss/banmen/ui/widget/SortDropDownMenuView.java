package com.ss.banmen.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.ui.adapter.TextAdapter;
import com.ss.banmen.ui.widget.impl.ViewBaseAction;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

/**
 * One-level drop-down list of tags; a tap marks the row and hands its Tag to the listener.
 */
public class SortDropDownMenuView extends LinearLayout implements ViewBaseAction {
	private TextAdapter mAdapter;
	private OnSelectListener mOnSelectListener;

	public SortDropDownMenuView(Context context, List<Tag> tags) {
		super(context);
		inflate(context, R.layout.view_distance, this);
		ListView listView = (ListView) findViewById(R.id.listView);
		mAdapter = new TextAdapter(context, tags, R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector, R.layout.choose_item);
		listView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				mOnSelectListener.selectObj((Tag) mAdapter.getItem(position));
			}
		});
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	public interface OnSelectListener {
		void selectObj(Tag tag);
	}
}
