/*
 * Fills each help row with its question title and answer, both passed through getNotNull, and
 * blanks both texts for any item whose isShow is not 1. Binding keeps no state of its own; data
 * and layout come through the CommonAdapter constructor.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;

import com.ss.banmen.R;
import com.ss.banmen.model.Help;
import com.ss.banmen.util.StringUtils;

import java.util.List;

/**
 * 帮助ExpandableListView对应的Adapter
 *
 */
public class HelperExpandableListViewAdapter extends CommonAdapter<Help> {
    private Context mContext;
    private List<Help> list;

    public HelperExpandableListViewAdapter(Context context, List<Help> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Help item) {
        // Only items with isShow 1 get text; the rest show an empty row.
        if(item.getIsShow()==1){
            helper.setText(R.id.question_title, StringUtils.getNotNull(item.getQuestion()));
            helper.setText(R.id.answer, StringUtils.getNotNull(item.getAnswer()));
        }else{
            helper.setText(R.id.question_title, "");
            helper.setText(R.id.answer, "");
        }
    }

}
