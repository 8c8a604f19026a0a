/*
 * Shows the given tags as a full-size overlay grid of at most three columns with a close button,
 * and passes taps on either to a SelectForHomeListener. The constructor keeps the tag list and an
 * inflater, then initView inflates the layout, makes this view the grid's item listener and the
 * close button's click listener, and backs the grid with a HomeServiceSelectAdapter over the same
 * list. setListener must be called before the user can tap, because both callbacks call the
 * listener without a null check.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.ui.adapter.HomeServiceSelectAdapter;
import com.ss.banmen.ui.widget.impl.SelectForHomeListener;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

public class HomeSelectView extends RelativeLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Context mContext;
	private WindowManager wm;
	private HomeServiceSelectAdapter mAdapter;

	private LayoutInflater inflater;
	private SelectForHomeListener onSelectHomeListener;
	private List<Tag> mTagList;

	public HomeSelectView(Context context, List<Tag> tagList) {
		super(context);
		this.mContext = context;
		this.mTagList = tagList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
		initView();
	}
	
	private void initView() {
		View view = inflater.inflate(R.layout.home_studio_select, null);
		addView(view);
		this.setGravity(Gravity.CENTER);
		this.setAlpha(0.95f);
		this.setBackgroundColor(mContext.getResources().getColor(
				R.color.color_f1f1f1));
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(mContext.getResources().getColor(
				R.color.color_00000000));
		
		GridView gridView = (GridView)view.findViewById(R.id.grid_content);
		// A null list keeps the layout's own column count; otherwise a list shorter than three
		// gets one column per tag, e.g. 2 tags give 2 columns, while 7 tags give 3 columns over
		// three rows.
		if (mTagList != null) {
			if (mTagList.size() < 3) {
				gridView.setNumColumns(mTagList.size());
			}else {
				gridView.setNumColumns(3);
			}
		}
		gridView.setSelector(R.color.color_00000000);
		gridView.setOnItemClickListener(this);
		
		ImageView imgClose = (ImageView)view.findViewById(R.id.close_btn);
		imgClose.setOnClickListener(this);
		
		mAdapter = new HomeServiceSelectAdapter(mContext, mTagList, R.layout.item_home_select);
		gridView.setAdapter(mAdapter);
	}
	
	public void setListener(SelectForHomeListener listener){
		this.onSelectHomeListener = listener;
	}

	@Override
	public void onClick(View view) {
		// The close button only reports isClose(true); taking the overlay off screen is left to
		// the listener.
		onSelectHomeListener.isClose(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is looked up through the adapter that backs the grid, so the position matches
		// the tapped cell.
		Tag tag = mAdapter.getItem(position);
		onSelectHomeListener.onSelectObj(tag);
	}

}
