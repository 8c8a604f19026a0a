/*
 * Binds Bank entries into a card list where the flag chooses which layout a row shows. Flag 0
 * shows a saved card: the bank name and logo come from Constants.BankConfig by card id, plus the
 * masked account number. Flag 2 shows the add-card entry instead.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.BankConfig;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class MyCardAdapter extends CommonAdapter<Bank> {

    public MyCardAdapter(Context context, List<Bank> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Bank item) {

        // Both layouts are set in each branch because a recycled view may have last shown the
        // other kind of row.
        if (item.getFlag() == 0) {//银行卡
            helper.getView(R.id.bank_card_lay).setVisibility(View.VISIBLE);
            helper.getView(R.id.add_bank_card_lay).setVisibility(View.GONE);

            BankConfig bankConfig = Constants.BankConfig.get(item.getmBankCardId());

            helper.setText(R.id.bank_card_name, bankConfig.getName());
            // The logo path from the config is appended to the fixed host to form the image URL.
            helper.setImageByUrl(R.id.bank_logo, "http://www.app-host.example/" + bankConfig.getLogo());
            // Only the last four digits of the account number fill the text_last_num format.
            helper.setText(R.id.account_num, mContext.getResources().getString(R.string.text_last_num, StringUtils.getLastFourNum(item.getAccountNum())));
        } else if (item.getFlag() == 2) {//添加银行卡
            helper.getView(R.id.bank_card_lay).setVisibility(View.GONE);
            helper.getView(R.id.add_bank_card_lay).setVisibility(View.VISIBLE);
        }
    }

}
