/*
 * Binds each Needs item into a row awaiting comment: a status icon, the title, control price,
 * studio count and added time. The row's comment button opens WaitCommentActivity with the need as
 * a Parcelable under "banmen.bundle.comment".
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.banmen.R;
import com.ss.banmen.model.Needs;
import com.ss.banmen.ui.setting.WaitCommentActivity;

import java.util.List;

public class NeedWaitAdapter extends CommonAdapter<Needs> {
	private Context mContext;

	public NeedWaitAdapter(Context context, List<Needs> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
	}

	@Override
	public void convert(ViewHolder helper, final Needs item) {
		// Status 1 shows the docking icon and 3 the bidded icon. Status 0, status 2 and every
		// other value show the bidding icon.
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
		helper.setText(R.id.studio_num, item.getStudioNum() + "");
		helper.setText(R.id.date, item.getAddTime());
		helper.setText(R.id.studio_txt, mContext.getResources().getString(R.string.text_needs_studio));
		// The listener is reset on each bind and captures this row's item, so the comment screen
		// always gets the need that was clicked.
		helper.getView(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, WaitCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("banmen.bundle.comment", item);
				in.putExtras(bundle);
				mContext.startActivity(in);
			}
		});
	}
}
