/*
 * Binds Property items into grid cells that work as a multi-select list. Each cell shows the
 * item's name and icon. Its isChecked state chooses between a plain background and, for checked
 * cells, a background and corner badge picked by mType. Selection is never changed here: a click
 * hands the cell's position, checkbox and Property to the OnGridViewItemClick given at
 * construction. Any change to isChecked has to happen in that callback and be followed by a rebind
 * before the new styling appears.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ss.banmen.R;
import com.ss.banmen.model.Property;
import com.ss.banmen.ui.widget.SquareLayout;
import com.ss.banmen.util.PixelFormatUtils;

import java.util.List;

public class MultiSelectGridAdapter extends CommonAdapter<Property> {

	private OnGridViewItemClick mOnGridViewItemClick;
	private List<Property> mList;
	/**
	 * Chooses the highlight style for checked cells. Each of the values 1 to 6 picks its own badge
	 * and background pair. Any other value changes only the checkbox state.
	 */
	private int mType;

	public MultiSelectGridAdapter(Context context, List<Property> data,
			int itemLayoutId, OnGridViewItemClick onGridViewItemClick, int type) {
		super(context, data, itemLayoutId);
		mOnGridViewItemClick = onGridViewItemClick;
		mList = data;
		mType = type;
	}

	public interface OnGridViewItemClick {
		public void OnItemClick(View convertView, int position, CheckBox cb,
				Property property);
	}

	@Override
	public void convert(ViewHolder helper, Property item) {
		View convertView = helper.getConvertView();
		// The checkbox is always hidden and only carries the checked state, which the click
		// callback receives along with the item.
		helper.getView(R.id.item_multi_select_checkbox).setVisibility(
				View.GONE);
		CheckBox check = helper.getView(R.id.item_multi_select_checkbox);
		SquareLayout layout = helper.getView(R.id.item_multi_select_slayout);
		ImageView image = helper.getView(R.id.item_multi_select_corner);
		helper.setText(R.id.item_multi_select_tv, item.getName());
		helper.setImageByUrl(R.id.item_multi_select_iv, item.getIcon());
		// Unchecked cells reset the badge and background explicitly because recycled views may
		// still show another item's selected styling.
		if (!item.isChecked()) {
			check.setChecked(false);
			image.setVisibility(View.GONE);
			layout.setBackgroundResource(R.drawable.multi_grid_view_bg_normal);
		} else {
			check.setChecked(true);
			switch (mType) {
			case 1:
				image
						.setBackgroundResource(R.drawable.ic_release_need_construction_corner);
				image.setVisibility(View.VISIBLE);
				layout
						.setBackgroundResource(R.drawable.multi_grid_view_construction_bg_selected);
				break;
			case 2:
				image
						.setBackgroundResource(R.drawable.ic_release_need_technology_corner);
				image.setVisibility(View.VISIBLE);
				layout
						.setBackgroundResource(R.drawable.multi_grid_view_technology_bg_selected);
				break;
			case 3:
				image
						.setBackgroundResource(R.drawable.ic_release_need_legal_corner);
				image.setVisibility(View.VISIBLE);
				layout
						.setBackgroundResource(R.drawable.multi_grid_view_legal_bg_selected);
				break;
			case 4:
				image
						.setBackgroundResource(R.drawable.ic_release_need_profit_corner);
				image.setVisibility(View.VISIBLE);
				layout
						.setBackgroundResource(R.drawable.multi_grid_view_profit_bg_selected);
				break;
			case 5:
				// Type 5 sets the badge to 23dp square, converted to pixels for the screen
				// density, and uses the small profit drawables.
				int length = PixelFormatUtils.formatDipToPx(mContext, 23);
				ViewGroup.LayoutParams para = image.getLayoutParams();
				para.height = length;
				para.width = length;
				image.setLayoutParams(para);
				image
						.setBackgroundResource(R.drawable.ic_release_need_profit_corner_small);
				image.setVisibility(View.VISIBLE);
				layout
						.setBackgroundResource(R.drawable.multi_grid_view_profit_bg_selected_small);
				break;
			case 6:
				image
				.setBackgroundResource(R.drawable.ic_release_need_trades_corner);
		image.setVisibility(View.VISIBLE);
		layout
				.setBackgroundResource(R.drawable.multi_grid_view_trades_bg_selected);
			}
		}

		// A new listener on each bind captures this row's position, checkbox and item, so a
		// recycled view reports the item it currently shows.
		convertView.setOnClickListener(new OnItemLayoutClick(helper
				.getPosition(), check, item));
	}

	/**
	 * Forwards a cell click to the callback. Nothing is sent when either the list or the callback
	 * is null.
	 */
	class OnItemLayoutClick implements View.OnClickListener {

		int position;
		CheckBox checkBox;
		Property property;

		public OnItemLayoutClick(int position, CheckBox cb, Property pro) {
			this.position = position;
			checkBox = cb;
			property = pro;
		}

		public void onClick(View v) {
			if (mList != null && mOnGridViewItemClick != null) {
				mOnGridViewItemClick.OnItemClick(v, position, checkBox,
						property);
			}
		}

	}
}
