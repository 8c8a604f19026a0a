/*
 * Collects a phone number and sends it to the confirm-code page, together with a purpose tag read
 * from the launching intent. For tag 0 (registration) it first posts the number to a phone-check
 * endpoint and only moves on when the reply code is 1001. Tags 1 to 3 go straight to
 * ConfirmVerifyCodeActivity. initActivityState must set the tag before setupViews, and
 * startVerifyCode stores the number so the asynchronous success callback can pass it on. The
 * loading dialog is shown when a request starts and dismissed on success or error.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.ss.banmen.util.StringUtils;
import com.ss.banmen.util.ValidateUtils;

/**
 * 获取验证码 页面
 */
public class GetVerifyCodeActivity extends TitleActivity implements
		IRequestCallback {
	private Context mContext;

	/**
	 * 验证标志 <br>
	 * 0 ： 注册 <br>
	 * 1 ：忘记密码 <br>
	 * 2 ：修改密码 <br>
	 * 3 ：修改手机号 <br>
	 */
	private int mVerifyTag = 0;
	/**
	 * Last phone number that passed validation; kept because onRequestSuccess receives only the
	 * server result and still needs the number to forward.
	 */
	private String mPhoneNum;
	
	private EditText mPhoneNumText;
	private ImageButton mPhoneNumDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.setting_get_verify_code);
		// The tag extra is read on every creation; if it is absent on the first one the page closes
		// without building its views.
		if (savedInstanceState == null) {
			if (!initActivityState(getIntent())) {
				finish();
			} else {
				setupViews();
			}
		}else{
			initActivityState(getIntent());
			setupViews();
		}
		
	}

	/**
	 * 初始化界面
	 */
	private void setupViews() {
		// Registration resets the application's tracked activity list to this page alone, while
		// the other purposes leave it untouched; a tag outside 0 to 3 leaves the title unset.
		if (mVerifyTag == 0) {// 注册
			setTitle(R.string.text_register_title);
			findViewById(R.id.regist_explain).setVisibility(View.VISIBLE);
			BanmenApplication.clearActivity();
			BanmenApplication.addActivity(this);
		} else if (mVerifyTag == 1) {// 忘记密码
			setTitle(R.string.text_finder_title);
		} else if (mVerifyTag == 2) {// 修改密码
			setTitle(R.string.text_modify_title);
		} else if (mVerifyTag == 3) {// 修改手机号码
			setTitle(R.string.text_modify_phone_title);
		}
		showBackwardView(true);
		mPhoneNumText = (EditText) findViewById(R.id.input_phonenum);
		mPhoneNumDel = (ImageButton) findViewById(R.id.input_phonenum_del);
		mPhoneNumDel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.input_phonenum_del:
			mPhoneNumText.getText().clear();
			break;
		case R.id.get_verify_code_button://获取验证码
			startVerifyCode(mVerifyTag);
			break;
		case R.id.regist_service_protocol:
			explainUserProtocol();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 返回
	 */
	@Override
	protected void onBackward(View backwardView) {
		super.onBackward(backwardView);
	}

	@Override
	public void onRequestStart(int requestId) {
	    this.mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode,
			Result<?> result) {
		// Only code 1001 (number free) advances, always with tag 0, since only registration sends
		// this request; 1000 shows the already-registered toast, and any other code or a null
		// result just closes the dialog.
		if(result != null){
			if(result.getCode() == 1001){
				//手机号码可以注册，进入验证码页面
				verifyCode(0, mPhoneNum);
			}else if(result.getCode() == 1000){
				DialogUtils.showToast(mContext, getString(R.string.text_register_repeat));
			}
		}
		this.mLoadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		this.mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_register_fail));
	}
	
	/**
	 * 数据初始成功
	 * 
	 * @param intent
	 * @return
	 */
	private boolean initActivityState(Intent intent) {
		// Returns false only when the extra is missing; any int value present is accepted, so an
		// unexpected number still counts as success.
		boolean success = false;
		if (intent.hasExtra("banmen.verify.tag")) {
			mVerifyTag = intent.getIntExtra("banmen.verify.tag", 0);
			success = true;
		}
		return success;
	}
	
	/**
	 * 开始验证码发送流程
	 */
	private void startVerifyCode(int tag){
		// Checks run in order, blank first and then mobile format, and only a number passing both
		// is stored; for example, tag 2 with a valid number skips the network and opens the
		// confirm page directly.
		String phonenum = mPhoneNumText.getEditableText().toString();
		if(StringUtils.isBlank(phonenum)){
			DialogUtils.showToast(mContext, getString(R.string.text_register_null));
		}else{
			if(!ValidateUtils.isMobileNO(phonenum)){
				DialogUtils.showToast(mContext, getString(R.string.text_register_error));
			}else{
				mPhoneNum = phonenum;
				if(tag == 0){//注册 验证手机号码是否已被注册
					GenericDataManager mDataManager = GenericDataManager.getInstance();
					RequestParams mParams = RequestParameterFactory.getInstance().verifyPhone(phonenum);
					mDataManager.dataRequest(0, "post", "project_api/user/checkphone", mParams, new ResultParser(), this);
				}else{
					verifyCode(tag, phonenum);
				}
			}
		}
	}
	
	/**
	 * 验证码模块
	 * @param tag
	 * @param num
	 */
	private void verifyCode(int tag, String num) {
	    Intent intent = new Intent(mContext, ConfirmVerifyCodeActivity.class);
	    // The confirm page receives the same tag key this class reads, plus the phone under its
	    // own key.
	    intent.putExtra("banmen.verify.tag", tag);
	    intent.putExtra("banmen.verify.phone", num);
	    startActivity(intent);
	}
	
	private void explainUserProtocol() {
		Intent intent = new Intent(mContext, UserServiceProtocol.class);
		startActivity(intent);
	}
}
