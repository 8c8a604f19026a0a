/*
 * Verifies the phone for four flows (register, reset password, change password, change bound
 * phone), chosen by the tag extra. setupViews requests an SMS code as soon as the screen opens. A
 * successful reply stores the returned code and locks the resend button for 60 seconds. When the
 * entered code matches, handleClick either posts the phone change directly or opens
 * ConfirmPswActivity with the same tag and phone. Every request uses id 0, so onRequestSuccess
 * tells replies apart only by their result code.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.StringUtils;

public class ConfirmVerifyCodeActivity extends TitleActivity implements IRequestCallback {

    private Context mContext;
    private Button mNextBtn;

    private EditText mVerifyEt;
    //tag  0-注册 1-找回密码 2-修改密码 3-修改手机号
    private int mVerifyTag = 0;
    private String mPhoneNum;
    private Button mRegetCode;
    private SharedPreferences mUserInfoPref;
    /**
     * Code returned by the SMS request. It stays null until a send succeeds, so until then no
     * entry can match.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_confirm_verify_code);

        // Without the tag extra the screen closes; mContext is set only on the path that
        // continues.
        if (!initActivityState(getIntent())) {
            finish();
        }else{
        	  mContext = this;
              setupViews();
        }
    }

    private void setupViews() {

        mNextBtn = (Button) findViewById(R.id.confirm_verify_code_button);
        mVerifyEt = (EditText) findViewById(R.id.confirm_verify_code);
        mRegetCode = (Button) findViewById(R.id.get_verify_code_again);

        if (mVerifyTag == 0) {// register
            setTitle(R.string.text_register_title);
            // Registered with BanmenApplication so that a successful registration in
            // ConfirmPswActivity can close it along with the password screen.
            BanmenApplication.addActivity(this);
            getCode(mPhoneNum);
        } else if (mVerifyTag == 1){// find
            setTitle(R.string.text_finder_title);
            getCode(mPhoneNum);
        } else if (mVerifyTag == 2) {// modify
            setTitle(R.string.text_modify_title);
            getCode(mPhoneNum);
        } else if (mVerifyTag == 3) {// modify phone
            setTitle(R.string.text_modify_phone_title);
            mNextBtn.setText(R.string.text_button_done);
            getCode(mPhoneNum);
        }


        showBackwardView(true);

        // Private "user_info" preferences (mode 0). They are read for the stored phone and user id
        // and updated after a phone change.
        mUserInfoPref = getSharedPreferences("user_info", 0);
    }

    private void getCode(String mPhoneNum) {
        // Asks the SMS endpoint to send a code to the given number; the reply comes back through
        // onRequestSuccess.
        RequestParams mParams = RequestParameterFactory.getInstance().getSMSCode(mPhoneNum, 1);

        GenericDataManager.getInstance().dataRequest(0, "post",
                "sms/smms_send_app", mParams, new ResultParser(),
                this);

    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
        switch (v.getId()) {
	        case R.id.get_verify_code_again:
	            getCode(mPhoneNum);
	            break;
            case R.id.confirm_verify_code_button:
                if (checkVerifyCode()) {
                    handleClick(mVerifyTag);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackward(View backwardView) {
        super.onBackward(backwardView);
    }

    @Override
    public void onRequestStart(int requestId) {
    	if(mLoadingDialog != null){
    		mLoadingDialog.show();
    	}
      
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
    	 // Result code 1000 carries the sent code in its data. The code is saved for
    	 // checkVerifyCode, and the resend button is disabled while a timer counts down from 60
    	 // seconds in 1-second ticks.
    	 if(result.getCode() == 1000){
    		 code = result.getData().toString();
    		 
    		 new CountDownTimer(60000, 1000) {
                 @Override
                 public void onTick(long millisUntilFinished) {
                     // Shows the whole seconds left, e.g. 59500 ms remaining displays 59. The
                     // button is enabled again only in onFinish.
                     mRegetCode.setText(mContext.getResources().getString(R.string.text_count_timer, millisUntilFinished / 1000));
                     mRegetCode.setEnabled(false);
                 }

                 @Override
                 public void onFinish() {
                     mRegetCode.setText(mContext.getResources().getString(R.string.text_get_again));
                     mRegetCode.setEnabled(true);
                 }
             }.start();
    		 
    	 }else if(result.getCode() == 1001){
    		 // Result code 1001 only shows a failure toast; any code stored earlier stays in
    		 // place.
    		 DialogUtils.showToast(mContext, R.string.text_check_code_fail);
    	 }else if(result.getCode() == Constants.CODE.STATUS_MODIFY_BIND_PHONE_OK){
    		 // Reply to the phone change posted by handleClick: the new number replaces the stored
    		 // one and the screen closes.
    		 mUserInfoPref.edit().putString("user_phone", mPhoneNum).commit();
    		 DialogUtils.showToast(mContext, R.string.toast_modify_phone_ok);
    		 finish();
    	 }
    	
    	
    	  // Dismissed for every reply, including codes that none of the branches handle.
    	  if(mLoadingDialog != null){
    		  mLoadingDialog.dismiss();
      	}
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    private boolean initActivityState(Intent intent) {
        mPhoneNum = intent.getStringExtra("banmen.verify.phone");
        boolean isFound = false;
        if (intent.hasExtra("banmen.verify.tag")) {
            mVerifyTag = intent.getIntExtra("banmen.verify.tag", 0);
            isFound = true;
        }
        return isFound;
    }

    /**
     * Blank input prompts for a code. Otherwise the entry must equal the stored code ignoring
     * case, e.g. "ab12" matches "AB12". Returns true only on a match.
     */
    private boolean checkVerifyCode() {
        boolean isMatch = false;
        if (StringUtils.isBlank(mVerifyEt.getEditableText().toString())) {
            DialogUtils.showToast(this, getString(R.string.text_input_verify_code));
        }else{
        	if(mVerifyEt.getEditableText().toString().equalsIgnoreCase(code)){
        		isMatch = true;
        	}else{
        		 DialogUtils.showToast(mContext, mContext.getResources().getString(R.string.text_input_code_error));
        	}
        }
        return isMatch;
    }

    private void handleClick(int tag) {
       
        // Mode 3 posts the change straight from here. checktype is 0 when the number equals the
        // stored phone and 1 otherwise; an empty string is the default when no phone is stored.
        if (tag == 3) {
            int checktype = 0;
            if (mPhoneNum.equals(mUserInfoPref.getString("user_phone", ""))) {
                checktype = 0;
            } else {
                checktype = 1;
            }

            GenericDataManager mDataManager = GenericDataManager.getInstance();
            RequestParams mParams = RequestParameterFactory.getInstance().modifyBindPhone(mUserInfoPref.getInt("user_id", 0), mPhoneNum, checktype);

            mDataManager.dataRequest(0, "post", "project_api/user_center/phone_upda", mParams,
                    new ResultParser(), this);

        } else {

            // Modes 0 to 2 continue to the password screen with the same tag and the verified
            // phone; this screen stays open underneath.
            Intent intent = new Intent(this, ConfirmPswActivity.class);
            intent.putExtra("banmen.verify.tag", tag);
            intent.putExtra("banmen.verify.phone", mPhoneNum);
            startActivity(intent);
        }

    }

}
