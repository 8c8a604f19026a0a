/*
 * Signs the user in with name and password, stores the returned user and project fields in the
 * application's shared preferences, and offers routes to registration, password recovery and
 * third-party OAuth. The password path runs onClick, then startLogin for validation, then
 * login(name, psw) for the post, and ends in onRequestSuccess. On STATUS_OK it writes the
 * preferences and then either opens HomeActivity or, for a midway login, only closes. In both
 * cases it closes the activities tracked by the application. The third-party path runs
 * doOauthVerify, and then getPlatformInfo once a non-blank uid comes back.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends TitleActivity implements IRequestCallback {
	private Context mContext;
	/**
	 * Social SDK service keyed by this descriptor string; the same instance serves both the OAuth
	 * step and the profile fetch.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	private SharedPreferences mUserInfoPref;

	private EditText mLoginName;
	private EditText mLoginPsw;
	private ImageButton mLoginNameDel;
	private ImageButton mLoginPswDel;

	private boolean mMidWayLogin = false; // 中途登录时，登录成功后不跳转首页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setupViews();
	}

	private void setupViews() {
		setContentView(R.layout.setting_login_layout);
		setTitle(R.string.text_login_title);
		findViewById(R.id.login_wx).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_sina).setOnClickListener(this);
		mLoginName = (EditText) findViewById(R.id.login_name);
		mLoginPsw = (EditText) findViewById(R.id.login_psw);

		mLoginNameDel = (ImageButton) findViewById(R.id.login_name_del);
		mLoginPswDel = (ImageButton) findViewById(R.id.login_psw_del);
		mLoginNameDel.setOnClickListener(this);
		mLoginPswDel.setOnClickListener(this);

		mUserInfoPref = getSharedPreferences(
				"user_info",
				MODE_PRIVATE);
		
		Intent intent = getIntent();
		// Prefills the account field when a phone extra is supplied, using the same key the
		// verify-code pages use for the phone number.
		if (intent.hasExtra("banmen.verify.phone")) {
			String phone = intent.getStringExtra("banmen.verify.phone");
			mLoginName.setText(phone);
		}
		// The consult extra equal to 1 marks a midway login: on success this page closes back to
		// its caller instead of opening the home page.
		if (intent.getIntExtra("banmen.extra.consult", 0) == 1) {
			mMidWayLogin = true;
		}
		showBackwardView(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.login_name_del:
			mLoginName.getText().clear();
			break;
		case R.id.login_psw_del:
			mLoginPsw.getText().clear();
			break;
		case R.id.login_submit:
			startLogin();
			break;
		case R.id.register_in:
			getVerifyCode(0);
			break;
		case R.id.forget_psw:
			getVerifyCode(1);
			break;
		case R.id.login_wx:
			login(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.login_qq:
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.login_sina:
			login(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}

	/**
	 * Two-step third-party flow: authorization first, and only a non-blank uid in the result
	 * bundle leads to getUserInfo; start, error and cancel each show a toast.
	 */
	private void login(SHARE_MEDIA platform) {
		mController.doOauthVerify(mContext, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

						DialogUtils.showToast(mContext, "授权开始");
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {

						DialogUtils.showToast(mContext, "授权失败");
					}

					@Override
					public void onComplete(Bundle value,
							SHARE_MEDIA platform) {
						String uid = value.getString("uid");
						if (!StringUtils.isBlank(uid)) {
							getUserInfo(platform);
						} else {
							DialogUtils.showToast(mContext,
									"授权失败...");
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {

						DialogUtils.showToast(mContext, "授权取消");
					}
				});
	}

	/**
	 * 获取用户的微信，qq ，新浪微博信息
	 * 
	 * @param platform
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		// The returned profile map is shown as a toast; a null map shows nothing.
		mController.getPlatformInfo(mContext, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status,
							Map<String, Object> info) {
						if (info != null) {
							DialogUtils.showToast(mContext,
									info.toString());
						}
					}
				});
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
		if (result != null) {
			if (result.getCode() == Constants.CODE.STATUS_OK) {
				Object data = result.getData();
				// Fields come from the nested pro_mes object. The icon is stored as a fixed host
				// prefix plus the returned path, and the phone comes from the typed account name,
				// not from the response.
				if (data != null && (data instanceof JSONObject)) {
					JSONObject obj = JsonUtils.getJsonObject(
							(JSONObject) data, "pro_mes");// 如果判断成功后会带上项目信息 and
															// 用户id
					SharedPreferences.Editor editor = BanmenApplication.mUserInfo.edit();
					
					editor.putInt("user_id",
							JsonUtils.getInt(obj, "user_id"));
					editor.putInt("pro_id",
							JsonUtils.getInt(obj, "pro_id"));
					editor.putString("pro_name",
							JsonUtils.getString(obj, "pro_name"));
					editor.putString("pro_ico", "http://www.portal.example/"
							+ JsonUtils.getString(obj, "pro_ico"));
					editor.putString("user_phone",
							mLoginName.getEditableText().toString());
					// commit writes synchronously, so the values are in place before the next page
					// reads them.
					editor.commit();
				}
				DialogUtils.showToast(mContext, getString(R.string.text_login_success));
				
				// Without the midway flag, HomeActivity is started before the tracked activities
				// are closed, so the new home page is not among them.
				if (!mMidWayLogin) {
					startActivity(new Intent(this, HomeActivity.class));
				}
				// finishActivity and clearActivity are application helpers over the tracked list;
				// GetVerifyCodeActivity adds itself to that list on the registration path, so that
				// stack closes on login as well.
				BanmenApplication.finishActivity();
				BanmenApplication.clearActivity();
				finish();
			}else if (result.getCode() == Constants.CODE.ACCOUNT_NO_LEGAL) {
				DialogUtils.showToast(mContext, R.string.text_use_project_account);
			} else {
				DialogUtils.showToast(mContext, getString(R.string.text_login_fail));
			}
		}
		this.mLoadingDialog.dismiss();
	}
	
	@Override
	public void onRequestError(int requestId, Throwable error) {
		this.mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	private void getVerifyCode(int tag) {
		// Tag 0 opens registration and 1 opens forgot-password, matching GetVerifyCodeActivity's
		// tag values.
		Intent intent = new Intent(this, GetVerifyCodeActivity.class);
		intent.putExtra("banmen.verify.tag", tag);
		startActivity(intent);
	}

	private void startLogin() {
		String loginname = mLoginName.getEditableText().toString();
		String loginpsw = mLoginPsw.getEditableText().toString();
		// Validation order is blank name, blank password, then password format; the name's format
		// is not checked here.
		if (StringUtils.isBlank(loginname)) {
			DialogUtils.showToast(mContext, getString(R.string.text_login_username_null));
		} else if (StringUtils.isBlank(loginpsw)) {
			DialogUtils.showToast(mContext, getString(R.string.text_login_psw_null));
		} else if (!ValidateUtils.isPassword(loginpsw)) {
			DialogUtils.showToast(mContext, getString(R.string.text_login_psw_error));
		} else {
			login(loginname, loginpsw);
		}

	}

	private void login(String name, String psw) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().login(
				name, psw);
		mDataManager.dataRequest(0, "post",
				"project_api/user/login", mParams, new ResultParser(), this);
	}

}
