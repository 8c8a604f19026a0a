/*
 * Lets the user set, change or recover a payment password. Tapping the code button asks the server
 * to text a code to the stored user phone, and the reply stores the expected code in `code`.
 * Submitting checks the three fields locally before posting the new password for the stored
 * pro_id. Both requests report back through this activity with request id 0, so onRequestSuccess
 * tells them apart only by the result code. The loading dialog is shown when a request starts and
 * dismissed on success or error.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

/**
 * 设置密码
 */
public class SetPayPassWordActivity extends TitleActivity implements IRequestCallback {

    private Context mContext;
    private EditText mSMSCode,mPayPsw,mRePsw;
    private Button mVerifyBt;//获得验证码
    /**
     * Stays empty until a reply with code 1000 fills it, so before that checkNull rejects any
     * non-blank code the user types.
     */
    private String code = "";
    /**
     * Read once in initView from the shared user info, defaulting to 0 when the key is absent; it
     * is the id sent with the new password.
     */
    private int mProId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_layout);
        mContext = this;
        initView();
    }

    private void initView() {

        showBackwardView(true);
        // The int extra only picks the title: 1 is set, 2 is edit and 3 is forgot password; a
        // missing extra reads as 0 and, like any other value, sets no title here.
        if(getIntent().getIntExtra("banmen.extra.int", 0) == 1){
            setTitle(R.string.text_pay_set_password);
        }else if(getIntent().getIntExtra("banmen.extra.int", 0) == 2){
            setTitle(R.string.text_pay_edit_password);
        }else if(getIntent().getIntExtra("banmen.extra.int",0) == 3){
            setTitle(R.string.text_login_forget_psw);
        }
        findViewById(R.id.btn_set_pass_del).setOnClickListener(setPassClickListener);

        findViewById(R.id.btn_pay_pass_del).setOnClickListener(setPassClickListener);
        findViewById(R.id.btn_sure_pass_del).setOnClickListener(setPassClickListener);
        // Created before any request can start, because onRequestStart shows it without a null
        // check.
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
        mProId = BanmenApplication.mUserInfo.getInt("pro_id",0);
        mVerifyBt = (Button) findViewById(R.id.btn_get_code);
        mVerifyBt.setOnClickListener(setPassClickListener);
        mVerifyBt.setText(mContext.getResources().getString(R.string.text_get_verify_code));
        mVerifyBt.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        mSMSCode = (EditText) findViewById(R.id.set_pass_code);
        mPayPsw = (EditText) findViewById(R.id.set_pass_paypass);
        mRePsw = (EditText) findViewById(R.id.set_sure_pass);

        findViewById(R.id.setting_cancel_app_btn).setOnClickListener(setPassClickListener);
    }

    /**
     * 设置支付密码
     * @param proId
     * @param payPsw
     */
    private void setPayPsw(int proId,String payPsw) {
        GenericDataManager dataManager = GenericDataManager.getInstance();
        // The reply is parsed by ResultParser and handled in onRequestSuccess, where code 2001
        // closes the screen and 2002 shows a failure toast.
        RequestParams params =  RequestParameterFactory.getInstance().setPayPass(proId,payPsw);
        dataManager.dataRequest(0, "post", "project_api/assets/pay_pswd", params, new ResultParser(), this);
    }

    /**
     * 验证码
     */
    private void getSMSCode(String mPhone) {
        // The phone and the flag 1 go into the request as given; a reply with code 1000 carries
        // the code back in its data.
        RequestParams mParams = RequestParameterFactory.getInstance().getSMSCode(mPhone, 1);
        Logger.getLogger().d("测试密码  -->"+mParams);
        GenericDataManager.getInstance().dataRequest(0, "post", "sms/smms_send_app", mParams, new ResultParser(),this);

    }
    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: code blank,
     * password blank, repeat blank, password shorter than 6, code unequal to the stored one,
     * passwords differ. For example, code "1234" with two matching 6-character passwords fails at
     * the fifth check while `code` is still empty.
     */
    private boolean checkNull() {
        if (StringUtils.isBlank(mSMSCode.getText().toString())) {
            DialogUtils.showToast(mContext,R.string.text_please_input_code);
            return false;
        }
        if(StringUtils.isBlank(mPayPsw.getEditableText().toString())){
            DialogUtils.showToast(mContext,R.string.text_please_input_pay_psw);
            return false;
        }
        if(StringUtils.isBlank(mRePsw.getEditableText().toString())){
            DialogUtils.showToast(mContext,R.string.text_please_input_re_pay_psw);
            return false;
        }
        // Only a minimum length is enforced, so "12345" fails here while "1234567" passes.
        if(mPayPsw.getEditableText().toString().length() < 6){
            DialogUtils.showToast(mContext,R.string.input_six_psw);
            return false;
        }
        // Exact, case-sensitive comparison with the value stored from the SMS reply.
        if(!mSMSCode.getEditableText().toString().equals(code)){
            DialogUtils.showToast(mContext,R.string.text_input_code_error);
            return false;
        }
        if(!mPayPsw.getEditableText().toString().equals(mRePsw.getEditableText().toString())){
            DialogUtils.showToast(mContext,R.string.text_psw_same);
            return false;
        }
        return true;
    }
    View.OnClickListener setPassClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_cancel_app_btn:
                    // Nothing is sent unless every check in checkNull passes.
                    if(checkNull()){
                        setPayPsw(mProId,mPayPsw.getEditableText().toString());
                    }
                    break;
                case R.id.btn_get_code:
                    DialogUtils.showToast(mContext,R.string.text_sending_code);
                    // Sends an empty phone string when user_phone is absent from the user info.
                    getSMSCode(BanmenApplication.mUserInfo.getString("user_phone",""));
                    // Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds
                    // left (45000 ms shows 45) and keeps the button unclickable, and onFinish
                    // makes it clickable again with a retry label.
                    new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mVerifyBt.setText(mContext.getResources().getString(R.string.text_count_timer, millisUntilFinished/1000));
                            mVerifyBt.setTextColor(mContext.getResources().getColor(R.color.color_bbbbbb));
                            mVerifyBt.setClickable(false);
                        }
                        @Override
                        public void onFinish() {
                            mVerifyBt.setEnabled(true);
                            mVerifyBt.setText(mContext.getResources().getString(R.string.text_get_again));
                            mVerifyBt.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                            mVerifyBt.setClickable(true);
                        }
                    }.start();
                    break;
                case R.id.btn_set_pass_del:
                    mSMSCode.getEditableText().clear();
                    break;

                case R.id.btn_pay_pass_del:
                    mPayPsw.getEditableText().clear();
                    break;
                case R.id.btn_sure_pass_del:
                    mRePsw.getEditableText().clear();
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
        Logger.getLogger().d(result.getMessage()+"--"+result.getCode()+"--"+result.getData());

        // Codes 1000 and 1001 answer the SMS request, while 2001 and 2002 answer the password
        // request. The two if-chains run independently, so any other code only dismisses the
        // dialog.
        if(result.getCode() == 1000){
            code = result.getData().toString();
        }else if(result.getCode() == 1001){
            DialogUtils.showToast(mContext,R.string.text_check_code_fail);
        }
        if(result.getCode() == 2001){
            finish();
            DialogUtils.showToast(mContext,R.string.toast_set_pay_psw_success);
        }else if(result.getCode() == 2002){
            DialogUtils.showToast(mContext,R.string.toast_set_pay_psw_fail);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }
}
