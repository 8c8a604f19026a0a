/*
 * Renders one money record per row: the direction picks the title format, the colour and the
 * signed amount, the status picks a payment-state text, and the record time is formatted with
 * DateFormat.getDate().
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.model.Record;
import com.ss.banmen.util.DateFormat;

import java.util.List;

public class RecordAdapter extends CommonAdapter<Record>{
	 
	public RecordAdapter(Context context, List<Record> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, Record item) {
		// The time is always shown and always overwritten below, so a row never keeps a recycled
		// record's time.
		helper.getView(R.id.record_time).setVisibility(View.VISIBLE);
		// 收入
		if (item.getmWay() == 1) {
			// Way 1 uses the income title, red and the add_money format; way 2 uses the cut title,
			// green and cut_money; any other value leaves the recycled title and amount untouched.
			helper.setText(R.id.margin_name,
					mContext.getResources().getString(R.string.text_income_title, item.getmName()));
			((TextView) helper.getView(R.id.money_num)).setTextColor(mContext.getResources().getColor(
					R.color.color_red));
			helper.setText(R.id.money_num, mContext.getResources().getString(R.string.add_money, item.getmMoneyNum()));
		} 
		// 支出
		else if (item.getmWay() == 2) {
			helper.setText(R.id.margin_name,
					mContext.getResources().getString(R.string.text_cut_title, item.getmName()));
			((TextView) helper.getView(R.id.money_num)).setTextColor(mContext.getResources().getColor(
					R.color.color_green));
			helper.setText(R.id.money_num, mContext.getResources().getString(R.string.cut_money, item.getmMoneyNum()));
		}
		
		// 订单状态
		if (item.getmStatus() == 1) {
			// Statuses 1 to 3 map to the unpaid, paid and failed texts; other values keep whatever
			// margin_time showed before.
			helper.setText(R.id.margin_time,mContext.getResources().getString(R.string.text_no_pay));
		} else if (item.getmStatus() == 2) {
			helper.setText(R.id.margin_time,mContext.getResources().getString(R.string.text_pay_success));
		} else if (item.getmStatus() == 3) {
			helper.setText(R.id.margin_time,mContext.getResources().getString(R.string.text_pay_fail));
		}
		helper.setText(R.id.record_time, DateFormat.getDate(item.getmProductTime()));
	}

}
