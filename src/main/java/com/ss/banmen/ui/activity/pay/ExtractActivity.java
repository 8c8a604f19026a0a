/*
 * Collects a withdrawal request and sends it to the server. The request goes either to an Alipay
 * account, using a typed name and account, or to a saved bank card picked from a bottom dialog.
 * Each `onResume` reloads the user's card list (request id 0), and `selectBank` applies the choice
 * made in the dialog. Submitting runs `checkMoneyNum` and then opens CheckPswActivity for a PIN.
 * The PIN returns through `onActivityResult`, which sends the cash request (request id 1). Both
 * requests report to `onRequestSuccess` and `onRequestError`, which switch on the request id and
 * show or hide the inherited loading dialog.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.BankConfig;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.BankParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.widget.BottomListViewDialog;
import com.ss.banmen.ui.widget.impl.BottomListenerSelectListenerMyCard;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtractActivity extends TitleActivity implements  BottomListenerSelectListenerMyCard,IRequestCallback {

    private Context mContext;
    /**
     * Last item picked in the withdrawal-method dialog.
     */
    private  Bank mBank = new Bank();
    private List<BankConfig> mList;
    private List<Bank> mBankList = new ArrayList<>();
    /**
     * Read from the application's user info in `initView`. They are zero only before `onCreate`
     * has run it.
     */
    private int mUserId = 0,mProId = 0;
    /**
     * Id of the selected bank card, sent with the cash request. It is set only when a card (flag
     * 0) is chosen.
     */
    private int mBankId = 0;
    /**
     * 1 means bank card and 2 means Alipay. It starts at 2 to match the Alipay panel that
     * `initView` shows first.
     */
    private int mApplyType = 2;
    private EditText mExtractMoney,mExtractName,mExtractAccount;
    private ImageView banklIconIv,iconIv;
    /**
     * Available balance from the launching intent's "money" extra. It stays null unless that extra
     * is greater than zero, and then every amount fails the balance check.
     */
    private Double useMoney;
    /**
     * Request code for the PIN screen.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_layout);
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after `onCreate` and again whenever the screen comes back to the front, for example
        // after AddCardActivity. A newly added card therefore appears in the next dialog.
        getBankList(mUserId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, which CheckPswActivity sets after six digits, sends the request. The
        // request code is not checked. Form fields are read at this moment, so they reflect what
        // was validated before the PIN screen opened.
        if(resultCode == 1){
            String cashMoney = mExtractMoney.getEditableText().toString();
            String aliPayName = mExtractAccount.getEditableText().toString();
            String userName = mExtractName.getEditableText().toString();
            String user_password =  data.getStringExtra("user_password");
            applyExtract(mUserId, mProId, user_password, mApplyType, cashMoney, mBankId, aliPayName, userName);
        }
    }

    private void getBankList(int mUserId) {
        GenericDataManager dataManager = GenericDataManager.getInstance();
        RequestParams p = RequestParameterFactory.getInstance().cardList(mUserId);
        Logger.getLogger().d("参数 " + p);
        // Request id 0 marks this as the bank-list load in `onRequestSuccess`.
        dataManager.dataRequest(0, "post", "project_api/assets/bank_list", p, new ResultParser(), this);
    }

    private void initView() {
        setTitle(R.string.text_extract);
        showBackwardView(true);
        if(getIntent().getDoubleExtra("money",0)>0) {
            useMoney = getIntent().getDoubleExtra("money", 0);
        }
        // Starts in Alipay mode, with the card panel hidden, to match the default `mApplyType`.
        findViewById(R.id.extract_card_info).setVisibility(View.GONE);
        findViewById(R.id.extract_alipay_info).setVisibility(View.VISIBLE);
        findViewById(R.id.setting_cancel_app_btn).setOnClickListener(extractClickListener);
        findViewById(R.id.extract_money_del).setOnClickListener(extractClickListener);
        findViewById(R.id.extract_way_select_btn).setOnClickListener(extractClickListener);
        TextView useMoneyTV = (TextView)findViewById(R.id.money_num);
        useMoneyTV.setText(StringUtils.getDouble(useMoney));
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
        mUserId = BanmenApplication.mUserInfo.getInt("user_id",0);
        mProId = BanmenApplication.mUserInfo.getInt("pro_id",0);
        mExtractMoney=(EditText)findViewById(R.id.extract_money_num);
        mExtractMoney.setOnClickListener(extractClickListener);
        mExtractName=(EditText)findViewById(R.id.extract_name);
        mExtractAccount=(EditText)findViewById(R.id.extract_account);
        banklIconIv=(ImageView)findViewById(R.id.bank_icon1);
        iconIv = (ImageView)findViewById(R.id.icon1);
        iconIv.setBackgroundResource(R.drawable.ic_alipay_logo);
    }

    private void applyExtract(int user_id, int pro_id, String user_password, int apply_type, String cash_money, int bank_id, String ali_pay_name, String user_name) {
        GenericDataManager dataManager = GenericDataManager.getInstance();
        RequestParams p = RequestParameterFactory.getInstance().applyExtract(user_id,pro_id,user_password,apply_type,cash_money,bank_id,ali_pay_name,user_name);
        Logger.getLogger().d("参数 cash_type=" + apply_type + " cash_money=" + cash_money);
        // Request id 1 marks this as the withdrawal submission in `onRequestSuccess`.
        dataManager.dataRequest(1, "post","project_api/assets/cash_ask" , p, new ResultParser(), this);
    }

    View.OnClickListener extractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.setting_cancel_app_btn:
                    // The PIN screen opens only after the name, account and amount pass
                    // validation.
                    if(checkMoneyNum()){
                        Intent intent = new Intent();
                        intent.setClass(mContext, CheckPswActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                    break;
                case R.id.extract_way_select_btn:
                    showExtractWayDialog();
                    break;
                case R.id.extract_money_del:
                    mExtractMoney.getText().clear();
                    break;
                default:break;
            }
        }
    };

    private void showExtractWayDialog() {
        // Built from `mBankList` as it stands now. Until the list request succeeds, that is the
        // initial empty list. The choice comes back through `selectBank`.
        BottomListViewDialog mMyCardDialog = new BottomListViewDialog(mContext, mBankList,true);
        mMyCardDialog.setOnSelectListener(this);
        mMyCardDialog.builder().setTitle(mContext.getResources().getString(R.string.text_select_extract_way)).setCancelOnTouchOutSide(true).show();
    }

    /**
     * Returns false and shows one toast for the first failing rule. Name and account are required
     * only in Alipay mode (type 2). The amount is always required.
     */
    private boolean checkMoneyNum() {
        if(StringUtils.isBlank(mExtractName.getEditableText().toString())&&mApplyType==2){
            DialogUtils.showToast(mContext, R.string.toast_extract_input_name);
            return false;
        }else if(StringUtils.isBlank(mExtractAccount.getEditableText().toString())&&mApplyType==2){
            DialogUtils.showToast(mContext, R.string.toast_extract_input_account);
            return false;
        }else if(StringUtils.isBlank(mExtractMoney.getEditableText().toString())){
            DialogUtils.showToast(mContext, R.string.toast_extract_input_money);
            return false;
        }else if(!StringUtils.isBlank(mExtractMoney.getEditableText().toString())) {
            // Rejects an amount that starts with a dot, such as ".5".
            if (mExtractMoney.getEditableText().toString().substring(0, 1).equals(".")) {
                DialogUtils.showToast(mContext, R.string.toast_input_money_no_use);
                return false;
            }
            // The amount must lie strictly between 5 and 50000. For example, "5" and "50000" are
            // both rejected, while "5.01" passes this test.
            if (Double.parseDouble(mExtractMoney.getEditableText().toString()) <= 5 || Double.parseDouble(mExtractMoney.getEditableText().toString()) >= 50000) {
                DialogUtils.showToast(mContext, R.string.toast_extract_money_no_use);
                return false;
            } else if (!(useMoney != null && useMoney >= Double.parseDouble(mExtractMoney.getEditableText().toString()))) {
                DialogUtils.showToast(mContext, R.string.toast_no_use_money);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> response) {
        Logger.getLogger().d(response.getMessage()+"--"+response.getCode()+"--"+response.getData());
        // Code 2001 is success for both requests. Codes 2002, 2003 and 2004 only produce toasts
        // for the cash request (id 1). Any other code shows nothing.
        if(response.getCode()==2001) {//请求成功
            if(requestId==0){
                Object result = response.getData();
                if (result != null){
                    JSONArray bankList = JsonUtils.getJsonArray((JSONObject) result,"bank_list");
                    BankParser bankParser = new BankParser();
                    // Replaces the whole list, so the next dialog shows the server's current cards
                    // together with the entries the parser adds.
                    mBankList = bankParser.parseDataWithAlipay(bankList);
                    System.out.println("银行 -->" + mBankList);
                }
            }else if(requestId==1){
                DialogUtils.showToast(mContext, R.string.toast_apply_extract_success);
                finish();
            }
        }else if(response.getCode()==2002){
            if(requestId==1){
                DialogUtils.showToast(mContext, R.string.toast_apply_extract_fail);
            }
        }else if(response.getCode()==2003){
            if(requestId==1){
                DialogUtils.showToast(mContext, R.string.toast_apply_pass_fail);
            }
        }else if(response.getCode()==2004){
            if(requestId==1){
                DialogUtils.showToast(mContext, R.string.toast_apply_no_more_money);
            }
        }
        // Runs for every response code, so the loading dialog opened in `onRequestStart` is always
        // closed on success.
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // On failure, the dialog is closed and a generic error toast is shown for either request.
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    @Override
    public void selectBank(final Bank bank) {
        mBank = bank;
        if(bank.getFlag()==0){
            mApplyType = 1;
            mBankId = bank.getId();
            //存在银行卡的情况
            findViewById(R.id.extract_card_info).setVisibility(View.VISIBLE);
            findViewById(R.id.extract_alipay_info).setVisibility(View.GONE);
            setContent(bank);
        }else if(bank.getFlag()==1){//选择支付宝
            mApplyType = 2;
            // The Alipay row reuses the plain icon view and hides the remote bank logo view.
            // `setContent` does the reverse for cards.
            banklIconIv.setVisibility(View.GONE);
            iconIv.setVisibility(View.VISIBLE);
            iconIv.setBackgroundResource(R.drawable.ic_alipay_logo);
            TextView typeTV=(TextView)findViewById(R.id.selected_item_name);
            typeTV.setText(mContext.getResources().getString(R.string.text_money_alipay));
            findViewById(R.id.extract_card_info).setVisibility(View.GONE);
            findViewById(R.id.extract_alipay_info).setVisibility(View.VISIBLE);
        }else if(bank.getFlag()==2){//选择添加
            Intent intent = new Intent(mContext,AddCardActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Looks up display data for the card in `Constants.BankConfig` by the card's bank id. The logo
     * is loaded from a fixed server address with the configured logo path appended.
     */
    private void setContent(Bank bank) {
        BankConfig mBankConfig = Constants.BankConfig.get(bank.getmBankCardId());
        iconIv.setVisibility(View.GONE);
        banklIconIv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage("http://www.shopsite.example/" + mBankConfig.getLogo(), banklIconIv);
        TextView ownerTV = (TextView)findViewById(R.id.bank_info_account_name_et);
        ownerTV.setText(bank.getBankUserName());
        TextView bankNameTV = (TextView)findViewById(R.id.bank_info_account);
        bankNameTV.setText(mBankConfig.getName());
        TextView branchBankTV = (TextView)findViewById(R.id.bank_info_branch);
        branchBankTV.setText(bank.getBranchBank());
        TextView locationTV = (TextView)findViewById(R.id.bank_info_location_et);
        locationTV.setText(bank.getLocation());
        TextView accountNumTV = (TextView)findViewById(R.id.card_info_num);
        accountNumTV.setText(bank.getAccountNum());
        TextView typeTV=(TextView)findViewById(R.id.selected_item_name);
        typeTV.setText(mBankConfig.getName());
    }
}
