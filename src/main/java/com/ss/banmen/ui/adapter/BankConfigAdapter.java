/*
 * Shows each BankConfig as a selectable bank entry. It reuses the "add" layout for the bank's name
 * and server-hosted logo, hides the card layout and, unlike BankAdapter's add row, hides the
 * arrow.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ss.banmen.R;
import com.ss.banmen.model.BankConfig;

import java.util.List;

/**
 * adapter
 *
 */
public class BankConfigAdapter extends CommonAdapter<BankConfig> {

    public BankConfigAdapter(Context context, List<BankConfig> mDatas, int itemLayoutId) {
        super(context, mDatas,itemLayoutId);
    }

    @Override
    public void convert(com.ss.banmen.ui.adapter.ViewHolder helper, BankConfig item) {
        helper.getView(R.id.add_bank_layout).setVisibility(View.VISIBLE);
        helper.getView(R.id.bank_layout).setVisibility(View.GONE);
        helper.getView(R.id.arrow).setVisibility(View.GONE);
        helper.setText(R.id.select_bank_title,item.getName());
        helper.setImageByUrl(R.id.add_logo, "http://www.appserver.example/"+item.getLogo());
    }
}
