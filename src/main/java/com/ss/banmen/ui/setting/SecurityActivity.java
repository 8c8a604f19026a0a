/*
 * Shows the bound phone number, masked by StringUtils.hideFourNum, and leads to
 * GetVerifyCodeActivity to change the phone or the password. The number is read from the login
 * preferences in onResume rather than onCreate, so it reflects a change made in the screens this
 * one opens.
 */
package com.ss.banmen.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.StringUtils;

/**
 * 账户安全：修改绑定手机、修改登录密码
 */
public class SecurityActivity extends TitleActivity {

	private TextView mPhoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_layout);
		setTitle(R.string.title_activity_security);
		showBackwardView(true);
		mPhoneTv = (TextView) findViewById(R.id.security_phone_tv);
		// Both rows go through a verification code first; onClick picks the tag to pass along.
		findViewById(R.id.security_modify_phone_view).setOnClickListener(this);
		findViewById(R.id.security_modify_psw_view).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 修改手机号后返回时显示新号码
		mPhoneTv.setText(StringUtils.hideFourNum(BanmenApplication.mUserInfo.getString(
				"user_phone", "")));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.security_modify_psw_view:
			getVerifyCode(2);
			break;
		case R.id.security_modify_phone_view:
			getVerifyCode(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Tag 2 changes the password, tag 3 the bound phone, as GetVerifyCodeActivity reads them.
	 */
	private void getVerifyCode(int tag) {
		Intent intent = new Intent(this, GetVerifyCodeActivity.class);
		intent.putExtra("banmen.verify.tag", tag);
		startActivity(intent);
	}
}
