/*
 * Binds member case entries, showing price and area through formatted string resources and the
 * title and end time as raw text.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;

import com.ss.banmen.R;
import com.ss.banmen.model.Case;

import java.util.List;

/**
 * 会员详情案例 adapter
 */
public class MemberDetailCasesAdapter extends CommonAdapter<Case> {

    public MemberDetailCasesAdapter(Context context, List<Case> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
    @Override
    public void convert(ViewHolder helper, Case item) {
        // Price and area are substituted into format strings; the title and time are set
        // unchanged.
        helper.setText(R.id.item_member_cases_price, mContext.getString(R.string.text_member_cases_price, item.getPrice()));
        helper.setText(R.id.item_member_cases_title,item.getCaseTitle());
        helper.setText(R.id.item_member_cases_area, mContext.getString(R.string.text_member_cases_area, item.getArea()));
        helper.setText(R.id.item_member_cases_endtime,item.getTime());
    }

}
