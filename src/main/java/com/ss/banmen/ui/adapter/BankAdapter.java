/*
 * Binds each Bank row in one of three looks chosen by its flag. Flag 2 is an "add bank" entry with
 * an arrow. Flag 0 is a saved card whose name and logo are looked up in Constants.BankConfig by
 * card id, shown with the last four account digits. Flag 1 is a payment way whose logo and label
 * are picked by matching the bank user name against four string resources.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.model.Bank;
import com.ss.banmen.util.StringUtils;

import java.util.List;

/**
 * adapter
 *
 */
public class BankAdapter extends CommonAdapter<Bank> {

    public BankAdapter(Context context, List<Bank> mDatas, int itemLayoutId) {
        super(context, mDatas,itemLayoutId);
    }

    @Override
    public void convert(com.ss.banmen.ui.adapter.ViewHolder helper, Bank item) {
        // Both layouts are toggled in every branch because a reused row may still show the layout
        // of the item it held before.
        if(item.getFlag() == 2){
            helper.getView(R.id.add_bank_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.bank_layout).setVisibility(View.GONE);
            helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.add_logo,R.drawable.ic_add_bank);
            helper.setText(R.id.select_bank_title,mContext.getResources().getString(R.string.text_add_bank));

        }else{
            helper.getView(R.id.bank_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.add_bank_layout).setVisibility(View.GONE);

            if(item.getFlag() == 0){
                // The logo path from the config is appended to a fixed server base URL. The card
                // id must have an entry in Constants.BankConfig, since its result is dereferenced
                // directly.
                helper.setImageByUrl(R.id.bank_logo, "http://www.appserver.example/"+Constants.BankConfig.get(item.getmBankCardId()).getLogo());
                helper.setText(R.id.select_bank_name, Constants.BankConfig.get(item.getmBankCardId()).getName());
                // Only the four digits returned by StringUtils.getLastFourNum are formatted into
                // text_last_num.
                helper.setText(R.id.select_bank_account_num,mContext.getResources().getString(R.string.text_last_num, StringUtils.getLastFourNum(item.getAccountNum())));
            }else  if(item.getFlag() == 1){
                helper.getView(R.id.bank_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.add_bank_layout).setVisibility(View.GONE);
                // Payment ways have no account number, so that line is hidden.
                helper.getView(R.id.select_bank_account_num).setVisibility(View.GONE);

                // getBankUserName must not be null, since equals is called on it. A name matching
                // none of the four strings sets no logo or title, so a reused row keeps its
                // earlier ones.
                if(item.getBankUserName().equals(mContext.getResources().getString(R.string.record_pay_way_1))){
                    helper.getView(R.id.bank_logo).setBackgroundResource(R.drawable.ic_balance_logo);
                    helper.setText(R.id.select_bank_name, mContext.getResources().getString(R.string.record_pay_way_1));
                }else if(item.getBankUserName().equals(mContext.getResources().getString(R.string.record_pay_way_2))){
                    helper.getView(R.id.bank_logo).setBackgroundResource(R.drawable.ic_alipay_logo);
                    helper.setText(R.id.select_bank_name, mContext.getResources().getString(R.string.record_pay_way_2));
                }else if(item.getBankUserName().equals(mContext.getResources().getString(R.string.record_pay_way_3))){
                    helper.getView(R.id.bank_logo).setBackgroundResource(R.drawable.ic_unionpay_logo);
                    helper.setText(R.id.select_bank_name, mContext.getResources().getString(R.string.record_pay_way_3));
                }else if(item.getBankUserName().equals(mContext.getResources().getString(R.string.record_pay_way_4))){
                    helper.getView(R.id.bank_logo).setBackgroundResource(R.drawable.ic_wxpay_logo);
                    helper.setText(R.id.select_bank_name, mContext.getResources().getString(R.string.record_pay_way_4));
                }
            }
        }
    }
}
