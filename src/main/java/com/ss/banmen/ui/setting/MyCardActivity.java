/*
 * Shows the user's bank cards in a pull-to-refresh list. The list reloads from bank_list on every
 * onResume and on every pull. initView reads the user id from application preferences before the
 * first onResume load. Each response builds a fresh adapter from the parsed bank_list array (code
 * 2001) and stops the refresh animation. Tapping an item opens either the add-card page or the
 * card details, depending on the item's flag.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.BankParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.activity.pay.AddCardActivity;
import com.ss.banmen.ui.activity.pay.MyCardInfoActivity;
import com.ss.banmen.ui.adapter.MyCardAdapter;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的银行卡
 *
 */
public class MyCardActivity extends TitleActivity implements
        IRequestCallback, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView mXListView;

    private Context mContext;

    private List<Bank> mBankList;

    private MyCardAdapter myCardAdapter;

    /**
     * Read once in initView, before onResume's first request; 0 when no user_id is stored.
     */
    private int mUserId = 0;

    /**
     * Handler bound to the main thread's looper when the activity is constructed; it only delays
     * the pull-to-refresh reload.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_layout);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBankList(mUserId);
    }

    private void getBankList(int userId) {
        GenericDataManager dataManager = GenericDataManager.getInstance();
        RequestParams params = RequestParameterFactory.getInstance().cardList(
                userId);
        Logger.getLogger().d("参数 " + params);
        dataManager.dataRequest(0, "post", "project_api/assets/bank_list",
                params, new ResultParser(), this);
    }

    @Override
    public void onRequestStart(int requestId) {
        this.mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().d(
                result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        // On any code other than 2001, or null data, mBankList keeps its previous value (null
        // before the first success) and the adapter is still rebuilt from it.
        if (result.getCode() == 2001) {
            Object data = result.getData();
            if (data != null) {
                // The cards sit under bank_list inside the data object, not at the top level of
                // the data.
                JSONArray bankListArray = JsonUtils.getJsonArray((JSONObject) data, "bank_list");
                BankParser bankParser = new BankParser();
                mBankList = bankParser.parseData(bankListArray);
            }
        }
        myCardAdapter = new MyCardAdapter(mContext, mBankList, R.layout.item_my_card_layout);
        mXListView.setAdapter(myCardAdapter);
        stopAnimLoad();
        if (mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
    }

    private void stopAnimLoad() {
        mXListView.stopRefresh();
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        stopAnimLoad();
        if (mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    private void initView() {
        setTitle(R.string.text_my_card);
        showBackwardView(true);
        mUserId = BanmenApplication.mUserInfo.getInt("user_id", 0);
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
        mXListView = (XListView) findViewById(R.id.list_my_card);
        // Only pull-down refresh is enabled, which is why onLoadMore has no body.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBankList(mUserId);
            }
        }, 2000L);
    }

    @Override
    public void onLoadMore() {
        // 加载更多

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // XListView counts its header as position 0, so position 1 maps to adapter item 0.
        Bank bank = myCardAdapter.getItem(position - 1);//去掉头部
        Intent intent = null;
        // Flag 2 marks the add-card entry and flag 0 an existing card; either page receives the
        // Bank itself under banmen.extra.obj.
        if (bank.getFlag() == 2) {
            // 去新增银行卡
            intent = new Intent(mContext, AddCardActivity.class);
        } else if (bank.getFlag() == 0) {
            // 去银行卡详情页面
            intent = new Intent(mContext, MyCardInfoActivity.class);
        }
        intent.putExtra("banmen.extra.obj", bank);
        startActivity(intent);
    }
}
