/*
 * Runs the settings screen, which offers three actions through one click listener that dispatches
 * on view id: checking for an update, clearing the cache and logging out. setupView fills in the
 * version label and the size of the external cache folder. It shows the logout button only when
 * the "user_info" preferences hold a positive user id. An update check posts a request with this
 * activity as callback. onRequestSuccess compares the server's version number with the local one
 * and, when they differ, offers a dialog whose confirm button starts UpdateService with a file
 * name and download URL. Logging out blanks the stored user fields and finishes the activity.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.GlobalConfigManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.service.UpdateService;
import com.ss.banmen.util.DataCleanManager;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.ToolUtils;

import org.json.JSONObject;

public class AppSettingActivity extends TitleActivity implements
		IRequestCallback {

	/**
	 * The "user_info" preferences: setupView reads "user_id" from them, and showCancelDialog
	 * writes the logged-out values.
	 */
	private SharedPreferences mUserInfoPref;
	private LinearLayout mCheckUpdateView;
	private LinearLayout mClearCacheView;
	private TextView mVersionTv;
	private TextView mCacheTv;
	private Button mCancelBt;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_setting_layout);
		mContext = this;
		setupView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so no menu entries come from this screen.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(
				result.getMessage() + "--" + result.getCode() + "--"
						+ result.getData());
		// Dismissed before the code is checked, so every reply ends the loading state, whatever
		// its code.
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
		// Replies with any other code are dropped with no message to the user.
		if (result.getCode() == Constants.CODE.CHECK_VERSION_OK) {
			Object obj = result.getData();
			if (obj != null && obj instanceof JSONObject) {
				JSONObject data = (JSONObject) obj;
				final String versionName = JsonUtils.getString(data,
						"verson_name");
				// The download URL is the server host followed by the relative path sent in
				// "verson_url".
				final String versionUrl = GlobalConfigManager.getInstance().getServerHost("https://www.vendor.example/")
						+ JsonUtils.getString(data, "verson_url");
				String versionDes = JsonUtils.getString(data,
						"verson_des");
				final String versionCode = JsonUtils.getString(data,
						"verson_num");
				JsonUtils.getInt(data, "bb_force");
				String currVersionCode = ToolUtils.getVersion(this);
				// A plain string comparison, so any mismatch offers an update: local "2.0" against
				// server "2.0.1" opens the dialog, and so would a server value older than the
				// local one.
				if (currVersionCode.equals(versionCode)) {
					DialogUtils.showToast(this,
							R.string.toast_version_is_new);
				} else {
					// The negative button gets a null listener, and only the positive button
					// starts the download.
					DialogUtils.createTwoDialog(
							this,
							mContext.getResources().getString(
									R.string.text_dialog_update_title),
							versionDes, mContext.getResources().getString(
									R.string.dialog_negbtn_default), null, mContext
									.getResources().getString(
											R.string.text_dialog_update),
							new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											AppSettingActivity.this,
											UpdateService.class);
									// The service receives a name built from both values, so
									// version name "app" with number "12" gives "app_V12".
									intent.putExtra(
											"Key_App_Name", versionName
													+ "_V" + versionCode);
									intent.putExtra("Key_Down_Url",
											versionUrl);
									startService(intent);
								}
							});
							
				}
			}
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, getString(R.string.text_login_error));
	}

	private void setupView() {
		BanmenApplication.addActivity(this);
		setTitle(R.string.text_setting_setting);
		showBackwardView(true);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		mUserInfoPref = getSharedPreferences("user_info",
				MODE_PRIVATE);
		mCheckUpdateView = (LinearLayout) findViewById(R.id.setting_check_update_view);
		mCheckUpdateView.setOnClickListener(settingClickListener);
		mClearCacheView = (LinearLayout) findViewById(R.id.setting_clear_cache_view);
		mClearCacheView.setOnClickListener(settingClickListener);
		mVersionTv = (TextView) findViewById(R.id.setting_version_num_tv);
		mCacheTv = (TextView) findViewById(R.id.setting_cache_tv);
		mCancelBt = (Button) findViewById(R.id.setting_cancel_app_btn);
		mCancelBt.setOnClickListener(settingClickListener);

		// 0 is the logged-out value written by showCancelDialog, so the logout button is hidden
		// after logging out and the screen is opened again.
		int userId = mUserInfoPref.getInt("user_id", 0);
		if (userId > 0) {
			mCancelBt.setVisibility(View.VISIBLE);
		} else {
			mCancelBt.setVisibility(View.GONE);
		}
		// When no version string is available, the label keeps its layout visibility and text.
		if (!TextUtils.isEmpty(ToolUtils.getVersion(this))) {
			mVersionTv.setVisibility(View.VISIBLE);
			mVersionTv.setText(getString(R.string.text_setting_about_us_version)
					+ ToolUtils.getVersion(this));
		}
		// Any failure in measuring the cache only prints a stack trace; the label has already been
		// made visible.
		try {
			mCacheTv.setVisibility(View.VISIBLE);
			mCacheTv.setText(DataCleanManager.getCacheSize(getExternalCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startCheckUpdate() {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance()
				.checkVersion();
		mDataManager.dataRequest(0, "post",
				"project_api/user_center/verson_check", mParams, new ResultParser(), this);
		mLoadingDialog = DialogUtils.createLoadingDialog(this);
	}

	/**
	 * 清空缓存
	 */
	private void clearCache() {
		try {
			DataCleanManager.deleteFolderFile(getExternalCacheDir().toString(),
					true);
			// The success toast appears only when the size string reads exactly "0.0KB", ignoring
			// case; the label is refreshed either way.
			if (DataCleanManager.getCacheSize(getExternalCacheDir())
					.equalsIgnoreCase("0.0KB")) {
				DialogUtils.showToast(this, R.string.text_clear_success);
			}
			mCacheTv.setText(DataCleanManager.getCacheSize(getExternalCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录
	 */
	private void showCancelDialog() {
		// Passed to createTwoDialog after the positive-button text, so it runs when the user
		// confirms logout.
		View.OnClickListener negListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor mEditor = mUserInfoPref.edit();
				// Writes 0 and empty strings instead of removing the keys, so later reads find the
				// logged-out values.
				mEditor.putInt("user_id", 0);
				mEditor.putInt("pro_id", 0);
				mEditor.putString("pro_name", "");
				mEditor.putString("pro_ico", "");
				// commit writes synchronously, so the values are stored before finish closes the
				// screen.
				mEditor.commit();
				finish();
			}
		};
		DialogUtils.createTwoDialog(this, "",
				getString(R.string.dialog_toast_cancel_app),
				getString(R.string.dialog_negbtn_default), null,
				getString(R.string.dialog_posbtn_default), negListener);
	}

	/**
	 * Shared by all three clickable views in setupView; ids not listed here do nothing.
	 */
	View.OnClickListener settingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_cancel_app_btn:
				showCancelDialog();
				break;
			case R.id.setting_check_update_view:
				startCheckUpdate();
				break;
			case R.id.setting_clear_cache_view:
				clearCache();
				break;
			}

		}
	};
}
