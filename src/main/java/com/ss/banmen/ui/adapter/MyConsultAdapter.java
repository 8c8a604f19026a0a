/*
 * Binds Consult items into the user's question list: title, time, answer count and view count. It
 * also shows a line joining specialty, trade and type with spaces, and a solved or unsolved label
 * coloured by status.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.model.Consult;

import java.util.List;

public class MyConsultAdapter extends CommonAdapter<Consult> {

	public MyConsultAdapter(Context context, List<Consult> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, Consult item) {
		helper.setText(R.id.item_my_consult_list_title_tv, item.getTitle());
		helper.setText(R.id.item_my_consult_list_bottom_time_tv, item
				.getAnsTime());
		// Concatenating an empty string turns the int answer count into text, so it is passed as a
		// string value.
		helper.setText(R.id.item_my_consult_list_answer_num_tv, item
				.getAnswerNum()
				+ "");
		helper.setText(R.id.item_my_consult_list_attr, item.getSpecialty()
				+ " " + item.getTrade() + " " + item.getType());
		helper.setText(R.id.item_my_consult_list_browse, mContext
				.getResources().getString(
						R.string.text_consult_detail_look_num,
						item.getLookNum()));
		TextView tv = helper.getView(R.id.my_consult_solve);
		// Status 1 shows the green solved label and 0 the red unsolved label. Any other status
		// leaves the label as the recycled row last had it.
		if (item.getStatus() == 1) {
			tv
					.setText(mContext.getResources().getString(
							R.string.text_consult_tab_title_solve));
			tv.setTextColor(mContext.getResources().getColor(R.color.color_green));
		} else if (item.getStatus() == 0) {
			tv
					.setText(mContext.getResources().getString(
							R.string.text_consult_tab_title_no_solve));
			tv.setTextColor(mContext.getResources().getColor(R.color.color_red));

		}
	}
}
