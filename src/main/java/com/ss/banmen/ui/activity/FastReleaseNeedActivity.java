/*
 * Serves two flows with one form: releasing a plain need, or asking a studio for a quick meeting
 * when the intent's flag is 1. In the meeting case the studio id from the intent picks both the
 * endpoint and the success code. The form starts from an optional Needs passed in the intent, plus
 * the name and phone from the stored user info. The button checks the form and sends one request,
 * and only the matching success code closes the screen.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;
import com.ss.banmen.util.ValidateUtils;

/**
 * 快速发布需求；从服务商进入时（banmen.extra.int = 1）为快速约见该服务商
 */
public class FastReleaseNeedActivity extends TitleActivity implements IRequestCallback {

	private Context mContext;
	private EditText mTitleEt;
	private EditText mNameEt;
	private EditText mPhoneEt;
	private Needs mNeed;
	/**
	 * 约见的服务商id，0 表示快速发布需求
	 */
	private int mStudioId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_release_need_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		Intent intent = getIntent();
		// Any flag other than 1, or none at all, keeps mStudioId at 0 and the release title.
		if (intent.getIntExtra("banmen.extra.int", 0) == 1) {
			// A flag of 1 without banmen.node.key leaves the id at 0, so the form shows the meet
			// title but posts as a plain release.
			mStudioId = intent.getIntExtra("banmen.node.key", 0);
			setTitle(R.string.text_fast_meet);
		} else {
			setTitle(R.string.title_activity_fast_release_need);
		}
		showBackwardView(true);
		// An optional prefilled need; without one, a new empty Needs is used.
		mNeed = intent.getParcelableExtra("banmen.extra.obj");
		if (mNeed == null) {
			mNeed = new Needs();
		}
		mTitleEt = (EditText) findViewById(R.id.fast_release_title);
		mNameEt = (EditText) findViewById(R.id.fast_release_name);
		mPhoneEt = (EditText) findViewById(R.id.fast_release_phone);
		// Only the title comes from the passed need; the name and phone always come from the
		// stored user info, empty when missing.
		mTitleEt.setText(StringUtils.getNotNull(mNeed.getTitle()));
		mNameEt.setText(BanmenApplication.mUserInfo.getString("pro_name", ""));
		mPhoneEt.setText(BanmenApplication.mUserInfo.getString("user_phone", ""));
		findViewById(R.id.fast_release_title_del).setOnClickListener(this);
		findViewById(R.id.fast_release_name_del).setOnClickListener(this);
		findViewById(R.id.fast_release_phone_del).setOnClickListener(this);
		findViewById(R.id.fast_release_button).setOnClickListener(this);
		findViewById(R.id.fast_release_dial).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Keeps the title bar's buttons working; their ids reach the default case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fast_release_title_del:
			mTitleEt.getText().clear();
			break;
		case R.id.fast_release_name_del:
			mNameEt.getText().clear();
			break;
		case R.id.fast_release_phone_del:
			mPhoneEt.getText().clear();
			break;
		case R.id.fast_release_button:
			startRelease();
			break;
		case R.id.fast_release_dial:
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// places the call.
			intent.setData(Uri.parse("tel:" + getString(R.string.text_phone_num)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in this order: blank content, blank name, phone format.
	 */
	private void startRelease() {
		String title = mTitleEt.getEditableText().toString();
		String name = mNameEt.getEditableText().toString();
		String phone = mPhoneEt.getEditableText().toString();
		if (StringUtils.isBlank(title)) {
			DialogUtils.showToast(mContext, R.string.text_fast_release_toast_1);
		} else if (StringUtils.isBlank(name)) {
			DialogUtils.showToast(mContext, R.string.text_fast_release_toast_2);
		} else if (!ValidateUtils.isMobileNO(phone)) {
			DialogUtils.showToast(mContext, R.string.text_fast_release_toast_3);
		} else {
			// The need object is updated in place with the text exactly as typed, untrimmed.
			mNeed.setTitle(title);
			mNeed.setUserName(name);
			mNeed.setPhone(phone);
			// mStudioId goes to the factory too; 0 marks a plain release.
			RequestParams params = RequestParameterFactory.getInstance().uploadFastNeeds(mNeed,
					mStudioId);
			// A positive id, e.g. 12, posts to qyue_studio, and 0 posts to needs_add_re.
			String url = mStudioId > 0 ? "project_api/studio/qyue_studio"
					: "project_api/needs/needs_add_re";
			GenericDataManager.getInstance().dataRequest(0, "post", url, params,
					new ResultParser(), this);
		}
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	/**
	 * 200: the need is published; 3001: the studio is asked to meet (as needs_yuejian answers).
	 */
	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		mLoadingDialog.dismiss();
		// The success code is checked per flow: with mStudioId 0 only STATUS_RELEASE_NEEDS_OK
		// closes the screen, and with a studio only 3001 does; e.g. 3001 on a plain release still
		// shows the failure toast.
		if (mStudioId <= 0 && result.getCode() == Constants.CODE.STATUS_RELEASE_NEEDS_OK) {
			DialogUtils.showToast(mContext, R.string.toast_commit_ok);
			finish();
		} else if (mStudioId > 0 && result.getCode() == 3001) {
			DialogUtils.showToast(mContext, R.string.toast_fast_meet_success);
			finish();
		} else {
			DialogUtils.showToast(mContext, R.string.toast_commit_fail);
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		// A request failure shows the same toast as a rejected code, and the form stays filled so
		// the user can send it again.
		DialogUtils.showToast(mContext, R.string.toast_commit_fail);
	}
}
