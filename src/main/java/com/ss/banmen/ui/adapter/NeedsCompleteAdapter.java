/*
 * Binds each Needs item into a completed-needs row with a status icon, title, control price,
 * studio count and deadline. It sets no click handling.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;

import com.ss.banmen.R;
import com.ss.banmen.model.Needs;

import java.util.List;

public class NeedsCompleteAdapter extends CommonAdapter<Needs> {
	private Context mContext;
	public NeedsCompleteAdapter(Context context, List<Needs> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
	}

	@Override
	public void convert(ViewHolder helper, Needs item) {
		// Status 1 shows docking and 3 shows bidded. Status 0, status 2 and any other value show
		// the bidding icon.
		switch (item.getStatus()) {
		case 0:
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_bidding);
			break;
		case 1:
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_docking);
			break;
		case 2:
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_bidding);
			break;
		case 3:
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_bidded);
			break;
		default:
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_bidding);
			break;
		}
		helper.setText(R.id.needs_title, item.getTitle());
		helper.setText(R.id.money, item.getControlPrice() + "");
		helper.setText(R.id.studio_num, item.getStudioNum()+"");
		// The date field holds the deadline rather than the added time.
		helper.setText(R.id.date, item.getDeadline());
		helper.setText(R.id.studio_txt, mContext.getResources().getString(R.string.text_needs_studio));
	}
}
