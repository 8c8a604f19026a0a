/*
 * Shows a studio's cases as a timeline. A Case with tagYear above zero is a year header row. Any
 * other Case is a case row, with a point, a title and a price.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.model.Case;

import java.util.List;

public class StudioAllCasesAdapter extends CommonAdapter<Case> {


    public StudioAllCasesAdapter(Context context, List<Case> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Case item) {
        View top = helper.getView(R.id.item_studio_detail_cases_top_line);
        // Set back to visible on every bind because a recycled row may still have the line hidden
        // from position 0.
        top.setVisibility(View.VISIBLE);

        ImageView point = helper.getView(R.id.item_studio_detail_cases_point);
        TextView year =  helper.getView(R.id.item_studio_detail_cases_year);
        RelativeLayout content = helper.getView(R.id.item_studio_detail_cases_content);

        // For example, an item with tagYear 0 goes to the else branch as a case row, while a
        // positive tagYear shows only that year as text.
        if(item.getTagYear() > 0){
            point.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            year.setVisibility(View.VISIBLE);
            year.setText(Integer.toString(item.getTagYear()));
            // A year header at the top of the list has no line above it.
            if(helper.getPosition() == 0){
                top.setVisibility(View.GONE);
            }
        }else{
            point.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            year.setVisibility(View.GONE);
            helper.setText(R.id.item_studio_detail_cases_title, item.getCaseTitle());
            helper.setText(R.id.item_studio_detail_cases_price, mContext.getString(R.string.text_studio_detail_case_price, item.getSprice()));
        }
    }
}
