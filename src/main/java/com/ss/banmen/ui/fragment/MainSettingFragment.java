/*
 * Drives the user-center screen. Its header shows the stored name, masked phone and round avatar
 * from BanmenApplication.mUserInfo when a positive user_id is stored, and login prompts otherwise.
 * refreshView runs from initView, onStart and onResume and sets isLogged, which the click listener
 * reads to send logged-out users to LoginActivity on six of the ten rows. onResume also posts a
 * request for the number of items awaiting comment. The fragment is its own IRequestCallback, so
 * the loading dialog is shown in onRequestStart and dismissed in onRequestSuccess or
 * onRequestError.
 */
package com.ss.banmen.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.setting.AboutUsActivity;
import com.ss.banmen.ui.setting.AppSettingActivity;
import com.ss.banmen.ui.setting.FeedbackActivity;
import com.ss.banmen.ui.setting.HelperActivity;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.setting.MyConsultActivity;
import com.ss.banmen.ui.setting.MyFavorActivity;
import com.ss.banmen.ui.setting.MyMoneyActivity;
import com.ss.banmen.ui.setting.MyNeedsActivity;
import com.ss.banmen.ui.setting.ProfileActivity;
import com.ss.banmen.ui.setting.SecurityActivity;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import org.json.JSONObject;

public class MainSettingFragment extends BaseFragment implements IRequestCallback {
	/**
	 * Set from getActivity in onViewCreated and used for resources and dialog creation, so it is
	 * null until the view has been created.
	 */
	private Context mContext;
	/**
	 * A new dialog is created on every getWaitCommentNum call, right after the request is handed
	 * to the data manager; onRequestSuccess dismisses it without a null check.
	 */
	private Dialog mLoadingDialog;
	private ImageView mPhotoView;
	private TextView mUserName;
	private TextView mUserPhone;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Badge for the awaiting-comment count, hidden when the count is zero or less; bound to the
	 * same view id as mNeedComment.
	 */
	private TextView mWaitCommentNum;
	private TextView mNeedComment;
	/**
	 * Mirrors the result of the last refreshView and decides whether protected rows open their
	 * screen or LoginActivity.
	 */
	private boolean isLogged = false;
	/**
	 * Last comment_num received from the server, kept only when the response code is 5000.
	 */
	private int mWaitNum = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_setting, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		initView(view);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Refreshing on start keeps the header in step with any change to mUserInfo made while
		// another screen was shown.
		refreshView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshView();
		// The request is keyed by the stored pro_id, not user_id, and sends 0 when no pro_id is
		// stored.
		getWaitCommentNum(BanmenApplication.mUserInfo.getInt("pro_id", 0));
	}
	
	/**
	 * Posts to the user-center endpoint with request id 0. ResultParser turns the response into a
	 * Result, and this fragment receives the callbacks.
	 */
	private void getWaitCommentNum(int userId) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams params = RequestParameterFactory.getInstance().loadWaitCommentNum(userId);
		String url = "project_api/user_center/index";
		mDataManager.dataRequest(0, "post", url, params, new ResultParser(), this);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
	}
	
	private void initView(View view) {
		mWaitCommentNum = (TextView) view.findViewById(R.id.homepage_setting_need_comment);
		mPhotoView = (ImageView) view.findViewById(R.id.homepage_setting_photo);
		mUserName = (TextView) view.findViewById(R.id.homepage_setting_user_name);
		mUserPhone = (TextView) view.findViewById(R.id.homepage_setting_user_phone);
		// Looks up the same view id as mWaitCommentNum, so both fields hold one TextView.
		mNeedComment = (TextView) view.findViewById(R.id.homepage_setting_need_comment);
		
		RelativeLayout profileView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_profile_view);
		profileView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout consultView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_consult_view);
		consultView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout needsView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_needs_view);
		needsView.setOnClickListener(onSettingClickListener);
		
		
		RelativeLayout favorView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_favor_view);
		favorView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout moneyView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_money_view);
		moneyView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout feedbackView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_feedback_view);
		feedbackView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout helpView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_help_view);
		helpView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout settingView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_setting_view);
		settingView.setOnClickListener(onSettingClickListener);
		
		RelativeLayout securityView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_security_view);
		securityView.setOnClickListener(onSettingClickListener);
		
		
		RelativeLayout aboutUsView = (RelativeLayout) view
		        .findViewById(R.id.homepage_setting_about_us_view);
		aboutUsView.setOnClickListener(onSettingClickListener);
		
		//刷新视图
		refreshView();
	}
	
	private void refreshView() {
		// A stored user_id above 0 counts as logged in; the default 0 means no user is stored.
		if (BanmenApplication.mUserInfo.getInt("user_id", 0) > 0) {
			isLogged = true;
			// A null or blank pro_name falls back to the placeholder name text.
			if (BanmenApplication.mUserInfo.getString("pro_name", "") == null
			        || StringUtils.isNull(BanmenApplication.mUserInfo.getString("pro_name", ""))) {
				mUserName.setText(R.string.text_no_name);
			} else {
				mUserName.setText(BanmenApplication.mUserInfo.getString("pro_name", ""));
			}
			// The stored phone number is shown through StringUtils.hideFourNum rather than in
			// full.
			mUserPhone.setText(StringUtils.hideFourNum(BanmenApplication.mUserInfo.getString(
			        "user_phone", "")));
			// Loads the avatar URL with the options below, so it is cached and drawn as a circle.
			mImageLoader.displayImage(BanmenApplication.mUserInfo.getString("pro_ico", ""),
			        mPhotoView, options);
		} else {
			isLogged = false;
			mUserName.setText(mContext.getResources().getString(R.string.text_setting_login));
			mUserPhone.setText(mContext.getResources().getString(
			        R.string.text_setting_login_explain));
			// Resets the avatar to the default drawable so a previous user's picture does not
			// remain after logout.
			mPhotoView.setImageResource(R.drawable.ic_homepage_setting_photo_default);
		}
	}
	
	/**
	 * Routes each row by view id. Feedback, help, app settings and about-us always open; the other
	 * six rows open LoginActivity when isLogged is false.
	 */
	View.OnClickListener onSettingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//个人档案
				case R.id.homepage_setting_profile_view:
					if (isLogged) {
						startActivity(new Intent(getActivity(), ProfileActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
					break;
				//我的咨询
				case R.id.homepage_setting_consult_view:
					if (isLogged) {
						startActivity(new Intent(getActivity(), MyConsultActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
					break;
				//我的需求
				case R.id.homepage_setting_needs_view:
					if (isLogged) {
						startActivity(new Intent(getActivity(), MyNeedsActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
					break;
				case R.id.homepage_setting_favor_view:
					if (isLogged) {
						startActivity(new Intent(getActivity(), MyFavorActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
					break;
				case R.id.homepage_setting_money_view:
					if (isLogged) {
						startActivity(new Intent(getActivity(), MyMoneyActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
					break;
				//意见反馈
				case R.id.homepage_setting_feedback_view:
					startActivity(new Intent(getActivity(), FeedbackActivity.class));
					break;
				//使用助手
				case R.id.homepage_setting_help_view:
					startActivity(new Intent(getActivity(), HelperActivity.class));
					break;
				//应用设置
				case R.id.homepage_setting_setting_view:
					startActivity(new Intent(getActivity(), AppSettingActivity.class));
					break;
				//账户安全
				case R.id.homepage_setting_security_view:
					if (isLogged) {
						startActivity(new Intent(getActivity(), SecurityActivity.class));
					} else {
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}
					break;
				//关于我们
				case R.id.homepage_setting_about_us_view:
					startActivity(new Intent(getActivity(), AboutUsActivity.class));
					break;
			}
		}
	};
	
	/**
	 * Built during construction, before any refreshView call uses it. It caches images in memory
	 * and on disk and draws them through CircleBitmapDisplayer.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
	        .cacheOnDisk(true).displayer(new CircleBitmapDisplayer(0, 7)).build();
	
	@Override
	public void onRequestStart(int requestId) {
		// Relies on mLoadingDialog having been assigned by getWaitCommentNum before this callback
		// runs.
		mLoadingDialog.show();
	}
	
	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Only code 5000 updates the badge; any other code leaves it as it was but still dismisses
		// the dialog.
		if (result.getCode() == 5000) {
			Object data = result.getData();
			if (data != null) {
				// The data is cast to JSONObject. For example, comment_num 3 shows "3" followed by
				// the text_setting_my_needs_comments string, while 0 hides the badge.
				mWaitNum = JsonUtils.getInt((JSONObject) data, "comment_num");
				if (mWaitNum <= 0) {
					mWaitCommentNum.setVisibility(View.GONE);
				}else{
					mWaitCommentNum.setVisibility(View.VISIBLE);
					mWaitCommentNum.setText(mWaitNum+mContext.getResources().getString(R.string.text_setting_my_needs_comments));
				}
			}
		}
		// Dismissed on every successful response, whether or not the badge changed.
		mLoadingDialog.dismiss();
	}
	
	@Override
	public void onRequestError(int requestId, Throwable error) {
		// On error the badge keeps its previous state and only the dialog is closed, if one
		// exists.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
}
