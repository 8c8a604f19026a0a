/*
 * Builds or reuses a TextView row for each tag, stores the row's position as its view tag and sets
 * its background from the selection. All rows share one click listener. A tap stores the new
 * selection and notifies the list, so every row redraws with the right background before the
 * listener hears of the tap.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

/**
 * Rows of tag titles (itemLayout is a TextView). The selected row has the selected background,
 * the others the selector; a tap selects the row and is reported to OnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {
	private Context mContext;
	private List<Tag> mList;
	private int mSelectedBackground;
	private int mSelectorResource;
	private int mItemLayout;
	/**
	 * At -1 no row is selected until a tap or a setter picks one.
	 */
	private int mSelectedPosition = -1;
	/**
	 * At 0, the item layout keeps its own text size.
	 */
	private float mTextSize;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Reads the position that getView stored on the row, so the index stays right when
			// rows are reused.
			int position = (Integer) view.getTag();
			setSelectedPosition(position);
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, position);
			}
		}
	};

	public TextAdapter(Context context, List<Tag> list, int selectedBackground, int selectorResource, int itemLayout) {
		mContext = context;
		mList = list;
		mSelectedBackground = selectedBackground;
		mSelectorResource = selectorResource;
		mItemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(mItemLayout, parent, false);
		}
		// Set on every bind, because a recycled row may still carry an older position.
		view.setTag(position);
		view.setText(mList.get(position).getTitle());
		if (mTextSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		}
		view.setBackgroundResource(position == mSelectedPosition ? mSelectedBackground : mSelectorResource);
		view.setOnClickListener(mOnClickListener);
		return view;
	}

	/** In sp. */
	public void setTextSize(float size) {
		mTextSize = size;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Updates the selection without redrawing; rows change their background only on their next
	 * getView.
	 */
	public void setSelectedPositionNoNotify(int position) {
		mSelectedPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
