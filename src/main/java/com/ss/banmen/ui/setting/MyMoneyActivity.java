/*
 * Shows the user's account balance and sends taps on its rows to the balance, card, pay-password,
 * recharge and withdrawal screens. Each time the screen resumes it sends two POST requests through
 * GenericDataManager, with this activity as the callback. Request 0 fetches bank icon data into
 * the static Constants.BankConfig. Request 1 fetches the account assets for the pro and user ids
 * that initView reads. onRequestSuccess tells the two replies apart by request id, and the assets
 * reply sets money and isApply, which the withdrawal tap then checks.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.BankConfigParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.activity.pay.ExtractActivity;
import com.ss.banmen.ui.activity.pay.PayPasswordActivity;
import com.ss.banmen.ui.activity.pay.RechargeActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMoneyActivity extends TitleActivity implements IRequestCallback {
    private Context mContext;
    private TextView mAccountMoneyNum;//主账户总金额
    /**
     * Filled from project_money by setViewContent and stays 0.0 until an assets reply arrives, so
     * a withdrawal tap before that gets the no-money toast.
     */
    private Double money=0.0;//主账户可提现金额
    private int mProId = 0;
    private int mUserId = 0;
    /**
     * Starts true and is overwritten by each code-2001 assets reply: if_cash 0 gives true, and any
     * other value gives false.
     */
    private boolean isApply=true;//能否申请提现
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_layout);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running these here rather than in onCreate refetches both on every return to this
        // screen, after initView has already set the ids.
        getBankInfo();
        loadMoneyManger(mProId, mUserId);
    }

    private void getBankInfo() {
        GenericDataManager dataManager = GenericDataManager.getInstance();

        // Request id 0 sends the reply to the bank-icon branch of onRequestSuccess; no parameters
        // are sent.
        dataManager.dataRequest(0,
                "post",
                "project_api/assets/bank_ico",
                null,
                new ResultParser(),
                this);
    }

    /**
     * 加载我的资金管理信息
     *
     * @param mProId
     * @param mUserId
     */
    private void loadMoneyManger(int mProId, int mUserId) {
        GenericDataManager dataManager = GenericDataManager.getInstance();
        RequestParams params = RequestParameterFactory.getInstance().loadMoneyManger(mProId, mUserId);
        Logger.getLogger().d("参数  "+params);
        // Request id 1 sends the reply to the assets branch of onRequestSuccess.
        dataManager.dataRequest(1,
                "post",
                "project_api/assets/assets",
                params,
                new ResultParser(),
                this);
    }


    /**
     * 初始化View
     */
    private void initView() {
        setTitle(R.string.text_money_manager_title);
        showBackwardView(true);
        findViewById(R.id.account_balance_lay).setOnClickListener(moneyManagerClickListener);
        findViewById(R.id.my_card_lay).setOnClickListener(moneyManagerClickListener);
        findViewById(R.id.pay_password_lay).setOnClickListener(moneyManagerClickListener);
        findViewById(R.id.changer_money_lay).setOnClickListener(moneyManagerClickListener);
        findViewById(R.id.extract_money_lay).setOnClickListener(moneyManagerClickListener);
        mAccountMoneyNum = (TextView) findViewById(R.id.account_money_num);

        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

        // Both ids fall back to 0 when absent; they are read here because onCreate runs before
        // onResume sends the assets request.
        mProId = BanmenApplication.mUserInfo.getInt("pro_id", 0);
        mUserId = BanmenApplication.mUserInfo.getInt("user_id", 0);
    }


    View.OnClickListener moneyManagerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Built on every tap but started only for the recharge row, which adds extra value 1.
            Intent intent=new Intent(mContext,RechargeActivity.class);
            switch (v.getId()) {
                case R.id.account_balance_lay:
                    startActivity(new Intent(mContext, AccountBalanceInfoActivity.class));
                    break;
                case R.id.my_card_lay:
                    startActivity(new Intent(mContext, MyCardActivity.class));
                    break;
                case R.id.pay_password_lay:
                    startActivity(new Intent(mContext, PayPasswordActivity.class));
                    break;
                case R.id.changer_money_lay:
                    intent.putExtra("banmen.extra.int",1);
                    startActivity(intent);
                    break;
                case R.id.extract_money_lay:
                    if (isApply) {
                        // Withdrawal needs a balance of at least 5: a balance of 4.99 shows the
                        // no-money toast, while 5.0 opens ExtractActivity with the amount
                        // attached.
                        if (money>=5) {
                            Intent extractIntent=new Intent(mContext,ExtractActivity.class);
                            extractIntent.putExtra("money",money);
                            startActivity(extractIntent);
                        } else {
                            DialogUtils.showToast(mContext,R.string.toast_no_money);
                        }
                    } else {
                        DialogUtils.showToast(mContext, R.string.toast_apply_no_extract);
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        if (requestId == 0) {
            Object data = result.getData();
            if (data != null) {
                // The bank-icon reply must be a JSON object holding a bank_img array; the parsed
                // result replaces a static field, so it outlives this activity.
                JSONArray jsonArray = JsonUtils.getJsonArray((JSONObject) data, "bank_img");
                BankConfigParser bankConfigParser = new BankConfigParser();
                Constants.BankConfig = bankConfigParser.parseData(jsonArray);
            }
        } else if (requestId == 1) {
            //2001 账户信息
            if (result.getCode() == 2001) {
                Object data = result.getData();
                if (data != null) {
                    JSONObject dataObject = (JSONObject) data;

                    if (JsonUtils.getInt(dataObject, "if_cash")==0) {
                        isApply=true;
                    } else {
                        isApply=false;
                    }
                    setViewContent(dataObject);
                }

            }
        }
        // Runs for both request ids and for any result code, so a reply other than 2001 still
        // closes the loading dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void setViewContent(JSONObject dataObject) {
        // money keeps the raw value for the withdrawal check, while the label shows the same field
        // formatted by StringUtils.getDouble inside the price string.
        money=JsonUtils.getDouble(dataObject,"project_money");
        mAccountMoneyNum.setText(mContext.getResources().getString(R.string.text_member_cases_price,
                StringUtils.getDouble(JsonUtils.getDouble(dataObject,"project_money"))));
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // A failure of either request closes the dialog and shows the same error toast; money and
        // isApply keep their earlier values.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }
}
