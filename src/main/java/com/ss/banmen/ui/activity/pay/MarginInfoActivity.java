/*
 * Shows the details of one account record: type, record number, amount, payment way, time and
 * name. The record is filled in only when the launching intent carries tag 1 together with a
 * parcelable record, and `setContent` maps its numeric codes to string resources. A positive
 * "banmen.extra.int" extra is kept as `mMarginDetailId`. The request callbacks only show, log and
 * dismiss the inherited loading dialog.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.model.Record;
import com.ss.banmen.model.Result;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

public class MarginInfoActivity extends TitleActivity implements IRequestCallback{

    private Context mContext;
    /**
     * Record passed in the intent. It is null unless the tag extra equals 1, and `setContent` then
     * does nothing.
     */
    private Record mRecord;
    private TextView mType,mRecordNumber,mCash,mPayWay,mTime,mName;
    /**
     * Detail id from the intent. It stays 0 unless that extra is positive.
     */
    private int mMarginDetailId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_info_layout);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMarginDetail();
    }

    private void loadMarginDetail() {
    }

    private void initView() {
        setTitle(R.string.text_trading_info);
        showBackwardView(true);
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
        mType = (TextView)findViewById(R.id.record_type);
        mRecordNumber = (TextView)findViewById(R.id.record_number);
        mCash = (TextView)findViewById(R.id.record_money_num);
        mPayWay = (TextView)findViewById(R.id.record_way);
        mTime = (TextView)findViewById(R.id.record_time);
        mName = (TextView)findViewById(R.id.record_name);
        // When a record is supplied, the third label is changed to the income text and the fields
        // are filled straight away.
        if(getIntent().getIntExtra("banmen.verify.tag",0)==1){
            mRecord= getIntent().getParcelableExtra("banmen.extra.obj");
            TextView title_3 = (TextView)findViewById(R.id.info_3);
            title_3.setText(R.string.text_income);
            //这里有数据就直接填冲数据，没有请求数据
            setContent();
        }
        if(getIntent().getIntExtra("banmen.extra.int",0)>0){
            mMarginDetailId = getIntent().getIntExtra("banmen.extra.int",0);
        }

    }

    /**
     * Type codes 1 to 6 and payment-way codes 1 to 4 each select a string resource. Any other code
     * leaves that view's text unchanged.
     */
    private void setContent() {
        if(mRecord!=null){
            mRecordNumber.setText(mRecord.getmRecordNumber());
            switch (mRecord.getmType()){
                case 1:
                    mType.setText(mContext.getResources().getString(R.string.record_type_1));
                    break;
                case 2:
                    mType.setText(mContext.getResources().getString(R.string.record_type_2));
                    break;
                case 3:
                    mType.setText(mContext.getResources().getString(R.string.record_type_3));
                    break;
                case 4:
                    mType.setText(mContext.getResources().getString(R.string.record_type_4));
                    break;
                case 5:
                    mType.setText(mContext.getResources().getString(R.string.record_type_5));
                    break;
                case 6:
                    mType.setText(mContext.getResources().getString(R.string.record_type_6));
                    break;
                default:break;
            }
            // The amount is formatted through a string resource that takes the record's money
            // value as its argument.
            mCash.setText(getResources().getString(R.string.text_member_price2, mRecord.getmMoneyNum()));

            switch (mRecord.getmDeductionsParty()) {
                case 1:
                    mPayWay.setText(mContext.getResources().getString(R.string.record_pay_way_1));
                    break;
                case 2:
                    mPayWay.setText(mContext.getResources().getString(R.string.record_pay_way_2));
                    break;
                case 3:
                    mPayWay.setText(mContext.getResources().getString(R.string.record_pay_way_3));
                    break;
                case 4:
                    mPayWay.setText(mContext.getResources().getString(R.string.record_pay_way_4));
                    break;
                default:break;
            }
            // A time of zero or less shows as blank instead of being formatted.
            if(mRecord.getmProductTime()>0) {
                mTime.setText(DateFormat.getDateTime(mRecord.getmProductTime()));
            }else{
                mTime.setText("");
            }
            mName.setText(mRecord.getmName());
        }
    }

    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> response) {
        Logger.getLogger().d(response.getMessage()+"--"+response.getCode()+"--"+response.getData());
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {

    }
}
