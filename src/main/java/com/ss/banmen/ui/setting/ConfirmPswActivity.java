/*
 * Finishes a password flow reached after phone verification, in one of three modes chosen by the
 * tag in the launching intent: setting a password for a new registration, resetting a forgotten
 * one, or changing the current one. onCreate reads the tag and phone, and setupViews shapes the
 * form for the mode. The confirm button runs startConfirm, which validates the fields and hands
 * off to confirmPsw to post to that mode's endpoint. The reply comes back through the
 * IRequestCallback methods, which branch on the same tag: registration saves the returned user
 * profile and opens the home screen, while reset and change clear stored user data and send the
 * user back to login.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.StringUtils;
import com.ss.banmen.util.ValidateUtils;

import org.json.JSONObject;

public class ConfirmPswActivity extends TitleActivity implements IRequestCallback {

    private Context mContext;
    private ImageButton mFirstDel;

    private ImageButton mSecondDel;

    private ImageButton mConfirmDel;

    private TextView mFirstTv;
    private EditText mTextFirst;
    private EditText mTextSecond;
    private EditText mTextConfirm;

    private Button mConfirmBtn;

    /**
     * Mode of the screen, taken from the "banmen.verify.tag" extra: 0 register, 1 find, 2 modify,
     * as the branches below label them. Every other method branches on it.
     */
    private int mVerifyTag = 0;
    /**
     * Phone number passed in from the verification step; it is sent with the request and handed on
     * to login.
     */
    private String mPhoneNum;
    private View mLineView;
    private LinearLayout mSecondView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.setting_psw_done);
        // Without a tag extra the screen has no mode to work in, so it closes before any view is
        // bound.
        if (!initActivityState(getIntent())) {
            finish();
        } else {
            setupViews();
        }
    }

    private void setupViews() {
        mFirstTv = (TextView) findViewById(R.id.psw_first);
        mTextFirst = (EditText) findViewById(R.id.input_psw_first);
        mTextSecond = (EditText) findViewById(R.id.input_psw_second);
        mTextConfirm = (EditText) findViewById(R.id.confirm_psw);
        mFirstDel = (ImageButton) findViewById(R.id.input_psw_first_del);
        mFirstDel.setOnClickListener(this);

        mSecondDel = (ImageButton) findViewById(R.id.input_psw_second_del);
        mSecondDel.setOnClickListener(this);

        mConfirmDel = (ImageButton) findViewById(R.id.confirm_psw_del);
        mConfirmDel.setOnClickListener(this);
        
        mConfirmBtn = (Button) findViewById(R.id.confirm_psw_button);
        mConfirmBtn.setOnClickListener(this);

        mLineView = findViewById(R.id.input_psw_second_line);
        mSecondView = (LinearLayout) findViewById(R.id.input_psw_second_view);	
        // Registration and reset only need a new password and its confirmation, so the middle row
        // and its divider are hidden. Only modify shows all three fields, and it relabels the
        // first one as the old password.
        if (mVerifyTag == 0) {// register
        	
            setTitle(R.string.text_register_title);	
            // Registers this screen with BanmenApplication, on which the registration success path
            // later calls finishActivity and clearActivity; ConfirmVerifyCodeActivity registers
            // itself the same way in mode 0.
            BanmenApplication.addActivity(this);
            
            mLineView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.GONE);

        } else if (mVerifyTag == 1){// find

            setTitle(R.string.text_finder_title);
            mLineView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.GONE);

        } else if (mVerifyTag == 2) {// modify

            setTitle(R.string.text_modify_title);
            mFirstTv.setText(R.string.text_modify_old_psw);
            mTextFirst.setHint(R.string.text_modify_old_psw_hint);
            mLineView.setVisibility(View.VISIBLE);
            mSecondView.setVisibility(View.VISIBLE);

        }
        showBackwardView(true);
    }

    @Override
    public void onClick(View v) {
    	// Passes the click to TitleActivity first, then matches this form's own ids.
    	super.onClick(v);
        switch (v.getId()) {
            // Each delete button empties only its own field.
            case R.id.input_psw_first_del:
                mTextFirst.getText().clear();
                break;
            case R.id.input_psw_second_del:
                mTextSecond.getText().clear();
                break;
            case R.id.confirm_psw_del:
                mTextConfirm.getText().clear();
                break;
            case R.id.confirm_psw_button:
                startConfirm();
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
        // Shows the loading dialog for the request started by confirmPsw; it is dismissed at the
        // end of onRequestSuccess or in onRequestError.
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        // A null result skips every branch and only dismisses the loading dialog, so the user sees
        // no message.
        if (result != null) {
            // Each mode has its own success code. Any other code shows that mode's failure toast
            // and leaves the form filled in for another try.
            if (mVerifyTag == 0) {
                if (result.getCode() == Constants.CODE.STATUS_REGISTER_OK) {
                    Object data = result.getData();

                    if (data != null) {
                        // The user profile sits under "pro_mes" in the response data. Its ids,
                        // name and icon path are copied into the shared user preferences along
                        // with the phone number, and the icon path is stored with a fixed server
                        // address in front of it. confirmPsw reads the stored "user_id" in modify
                        // mode.
                        JSONObject obj = JsonUtils.getJsonObject((JSONObject) data, "pro_mes");
                        SharedPreferences.Editor editor = BanmenApplication.mUserInfo.edit();
                        editor.putInt("user_id", JsonUtils.getInt(obj, "user_id"));
                        editor.putInt("pro_id", JsonUtils.getInt(obj, "pro_id"));
                        editor.putString("pro_name", JsonUtils.getString(obj, "pro_name"));
                        editor.putString("pro_ico", "http://www.app-server.example/"
                                + JsonUtils.getString(obj, "pro_ico"));
                        editor.putString("user_phone", mPhoneNum);
                        editor.commit();
                    }

                    DialogUtils.showToast(mContext, getString(R.string.text_dialog_register_success));
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    // Once HomeActivity has been started, the screens registered with
                    // BanmenApplication during signup are finished and the list is emptied.
                    BanmenApplication.finishActivity();
                    BanmenApplication.clearActivity();
                } else {
                    DialogUtils.showToast(mContext, getString(R.string.text_psw_register_fail));
                }
            } else if (1 == mVerifyTag) {
                if (result.getCode() == Constants.CODE.STATUS_UPDATE_PSW_OK) {
                	 // After a reset the stored user data is wiped, so the session has to be
                	 // rebuilt by logging in again. The dialog's only button does that through
                	 // reLogin.
                	 BanmenApplication.mUserInfo.edit().clear().commit();
                	
                	 View.OnClickListener negativeBtnListener = new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             reLogin(mPhoneNum);
                         }
                     };
                	 
                	 DialogUtils.createOneDialog(mContext, "", getString(R.string.text_dialog_find_psw), getString(R.string.dialog_posbtn_default), negativeBtnListener);
                	 
                } else {
                    DialogUtils.showToast(mContext, getString(R.string.text_psw_find_fail));
                }
            } else if (2 == mVerifyTag) {
                if (result.getCode() == Constants.CODE.STATUS_MODIFY_PSW_OK) {
                	 // As with a reset, stored user data is wiped, and the single dialog button
                	 // passes the phone number on to LoginActivity through reLogin.
                	 BanmenApplication.mUserInfo.edit().clear().commit();
               	 
                	 View.OnClickListener negativeBtnListener = new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             reLogin(mPhoneNum);
                         }
                     };
                	 
                	 DialogUtils.createOneDialog(mContext, "", getString(R.string.text_dialog_modify_psw), getString(R.string.dialog_posbtn_default), negativeBtnListener);

                } else {
                    DialogUtils.showToast(mContext, getString(R.string.text_psw_modify_fail));
                }
            }
        }
        // Reached for every result, null or not, so the dialog closes whatever the code was.
        mLoadingDialog.dismiss();
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // Any network or parse failure ends with the same generic error toast, whatever the mode.
        mLoadingDialog.dismiss();
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    /**
     * Returns true only when the tag extra is present. The phone is read either way and may be
     * null.
     */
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
     * Runs the client-side checks in order (empty fields, password format, matching confirmation)
     * and stops at the first failure with a toast. Only a fully valid form reaches confirmPsw.
     */
    private void startConfirm() {
        String firstpsw = mTextFirst.getEditableText().toString();
        String secondpsw = mTextSecond.getEditableText().toString();
        String confirmpsw = mTextConfirm.getEditableText().toString();

        if (mVerifyTag == 0 || mVerifyTag == 1) {

            // In these modes the second field is hidden, so only the first and confirm fields
            // count. The second field's text is still passed as the old password, but confirmPsw
            // does not use it for modes 0 and 1.
            if (!StringUtils.isBlank(firstpsw) && !StringUtils.isBlank(confirmpsw)) {
                if (!ValidateUtils.isPassword(firstpsw)){
                    DialogUtils.showToast(mContext, getString(R.string.text_psw_format));
                }else {
                	if (!StringUtils.getNotNull(firstpsw).equals(confirmpsw)) {
                		DialogUtils.showToast(mContext, getString(R.string.text_psw_same));
                	} else {
                		confirmPsw(mPhoneNum, confirmpsw, secondpsw);
                	}
                }
            } else {
                DialogUtils.showToast(mContext, getString(R.string.text_psw_null));
            }

        }

        //修改密码的处理
        if (mVerifyTag == 2) {
            // For a change, the first field is the old password and the second is the new one.
            // Both must have password format, and the new one must equal the confirmation.
            // Example: old "abc123" with new and confirm "xyz789" gives confirmPsw(phone,
            // "xyz789", "abc123").
            if (!StringUtils.isBlank(firstpsw) && !StringUtils.isBlank(secondpsw) && !StringUtils.isBlank(confirmpsw)) {
            	if (!ValidateUtils.isPassword(firstpsw) || !ValidateUtils.isPassword(secondpsw)){
            		 DialogUtils.showToast(mContext, getString(R.string.text_psw_format));
            	}else {
            		 if (!StringUtils.getNotNull(secondpsw).equals(confirmpsw)) {
                         DialogUtils.showToast(mContext, getString(R.string.text_psw_same));
                     } else {
                         confirmPsw(mPhoneNum, confirmpsw, firstpsw);
                     }
            	}
               
            } else {
                DialogUtils.showToast(mContext, getString(R.string.text_psw_null));
            }
        }


    }


    /**
     * Picks the parameter builder and relative endpoint for the mode, then posts through the
     * shared GenericDataManager with request id 0 and this activity as callback, so the reply
     * lands in onRequestSuccess or onRequestError. psw is the new password; oldpsw only counts in
     * modify mode.
     */
    private void confirmPsw(String num, String psw, String oldpsw) {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        String url = null;
        RequestParams mParams = null;
        
        switch (mVerifyTag) {
            case 0:
            	//注册密码
            	mParams = RequestParameterFactory.getInstance().register(num, psw);
                url = "project_api/user/register";
                
                break;
            case 1:
            	//找回密码
            	mParams = RequestParameterFactory.getInstance().findPass(num, psw);
                url = "project_api/user/find_pass";
                
                break;
            case 2:
            	//修改密码
            	mParams = RequestParameterFactory.getInstance().updatePass(psw, oldpsw, BanmenApplication.mUserInfo.getInt("user_id", 0));
                url = "project_api/user_center/pswd_update";

                break;
            default:
                break;
        }

        mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
    }

    /**
     * need relogin after find password or modify password
     * @param phone
     */
    private void reLogin(String phone) {

        // The phone is passed under the same extra key the verify screens use. This screen is then
        // finished, so pressing back does not return to the used form.
        Intent intent = new Intent(this, LoginActivity.class); 
        intent.putExtra("banmen.verify.phone", phone);
        startActivity(intent);
        finish();
    }

}
