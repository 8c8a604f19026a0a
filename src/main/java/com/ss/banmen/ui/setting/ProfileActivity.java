/*
 * Edits the user's profile and sends it to the server. setupView fills the form from the login
 * preferences in BanmenApplication.mUserInfo and seeds a UserInfo with the stored pro_id. The
 * photo and sex dialogs, and onActivityResult for a chosen picture, write into that same UserInfo
 * as the user picks. Name, company and position are copied from their fields only when the done
 * button calls startUpload. A success reply writes the returned name and avatar back into the
 * preferences and closes the screen; any other reply keeps the form open with a failure toast.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.UserInfo;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.widget.ListSelectDialog;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 个人档案：头像（拍照或相册）、姓名、性别、公司、职位
 */
public class ProfileActivity extends TitleActivity implements IRequestCallback {

	/**
	 * onActivityResult uses these codes to know how to read the returned intent: a bitmap extra
	 * for the camera, a uri for the album.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	private Context mContext;
	private ImageView mPhotoIv;
	private EditText mNameEt;
	private TextView mSexTv;
	private EditText mCompanyEt;
	private EditText mPositionEt;

	private UserInfo mUserInfo;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * The stored avatar and any newly picked picture both use these options. They are cached in
	 * memory and on disk, the default drawable shows for an empty uri or a failed load, and the
	 * image is drawn in a circle.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_setting_profile_photo_default)
			.showImageOnFail(R.drawable.ic_setting_profile_photo_default)
			.displayer(new CircleBitmapDisplayer(0, 7)).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_layout);
		mContext = this;
		setupView();
	}

	private void setupView() {
		setTitle(R.string.title_activity_profile);
		showBackwardView(true);
		mPhotoIv = (ImageView) findViewById(R.id.profile_photo_iv);
		mNameEt = (EditText) findViewById(R.id.input_profile_name);
		mSexTv = (TextView) findViewById(R.id.setting_profile_sex_tv);
		mCompanyEt = (EditText) findViewById(R.id.input_profile_company);
		mPositionEt = (EditText) findViewById(R.id.input_profile_position);
		findViewById(R.id.profile_photo_view).setOnClickListener(this);
		findViewById(R.id.setting_profile_sex_view).setOnClickListener(this);
		findViewById(R.id.setting_profile_done_button).setOnClickListener(this);

		SharedPreferences pref = BanmenApplication.mUserInfo;
		// No request gives the stored profile: the name and avatar come from the login, the
		// rest starts unset.
		mUserInfo = new UserInfo(mContext);
		// The id defaults to 0 when the preference is missing.
		mUserInfo.setProId(pref.getInt("pro_id", 0));
		mNameEt.setText(pref.getString("pro_name", ""));
		mSexTv.setText(R.string.text_setting_profile_not_set);
		// An empty pro_ico shows the default image through showImageForEmptyUri.
		mImageLoader.displayImage(pref.getString("pro_ico", ""), mPhotoIv, options);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.profile_photo_view:
			showPhotoDialog();
			break;
		case R.id.setting_profile_sex_view:
			showSexDialog();
			break;
		case R.id.setting_profile_done_button:
			startUpload();
			break;
		default:
			break;
		}
	}

	private void showPhotoDialog() {
		new ListSelectDialog(mContext)
				.builder()
				.setTitle(getString(R.string.text_setting_profile_photo_title))
				.addListSelectItem(getString(R.string.text_setting_profile_photo_select_camera),
						new ListSelectDialog.OnListSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								// No output uri is given, so the camera returns only a small
								// thumbnail bitmap in the result extras.
								startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
										REQUEST_CAMERA);
							}
						})
				.addListSelectItem(getString(R.string.text_setting_profile_photo_select_local),
						new ListSelectDialog.OnListSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								// This picks from the shared image store, and the result's data is
								// a content uri that onActivityResult resolves to a file path.
								startActivityForResult(new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
							}
						})
				.show();
	}

	/**
	 * 0 is woman, 1 man, as UserInfo.getSexName reads it.
	 */
	private void showSexDialog() {
		new ListSelectDialog(mContext)
				.builder()
				.setTitle(getString(R.string.text_setting_profile_sex_title))
				.addListSelectItem(getString(R.string.text_setting_profile_sex_man),
						new ListSelectDialog.OnListSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								// The choice is stored in mUserInfo at once, so the upload takes
								// it from there and never reads mSexTv back.
								mUserInfo.setSex(1);
								mSexTv.setText(mUserInfo.getSexName());
							}
						})
				.addListSelectItem(getString(R.string.text_setting_profile_sex_woman),
						new ListSelectDialog.OnListSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								mUserInfo.setSex(0);
								mSexTv.setText(mUserInfo.getSexName());
							}
						})
				.show();
	}

	/**
	 * The camera hands back its picture as the "data" bitmap, which is saved as a PNG; the album
	 * hands back the picked image's uri.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or pick, or a missing result intent, leaves the current photo and
		// icon path unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
			if (photo != null) {
				try {
					// The file name is the same every time, so each new photo overwrites the last
					// one.
					File file = new File(getExternalCacheDir(), "profile_photo.png");
					FileOutputStream out = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					path = file.getPath();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// path is still null when there was no bitmap or saving threw. The user is told, and
			// nothing in mUserInfo changes.
			if (path == null) {
				DialogUtils.showToast(mContext, R.string.toast_profile_take_photo_fail);
				return;
			}
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			Uri uri = data.getData();
			// This is the fallback when the media store gives no DATA value for the uri: the uri's
			// own path.
			path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		} else {
			return;
		}
		mUserInfo.setIconPath(path);
		// The local file shows at once. The preferences take the server's avatar only after a
		// successful upload.
		mImageLoader.displayImage("file://" + path, mPhotoIv, options);
	}

	private void startUpload() {
		// The text fields reach mUserInfo only here, while photo and sex were already set as they
		// were picked.
		mUserInfo.setName(mNameEt.getEditableText().toString());
		mUserInfo.setCompany(mCompanyEt.getEditableText().toString());
		mUserInfo.setOfficeName(mPositionEt.getEditableText().toString());
		RequestParams params = RequestParameterFactory.getInstance().uploadProfile(mUserInfo);
		// The request id is 0, and none of the callbacks below look at it.
		GenericDataManager.getInstance().dataRequest(0, "post",
				"project_api/user_center/user_mes", params, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		// The same dialog is dismissed in both onRequestSuccess and onRequestError.
		mLoadingDialog.show();
	}

	/**
	 * 5000: the profile is stored; data {pro_name, pro_ico} is the stored profile (pro_ico a path
	 * relative to the portal host, as at login), which the setting tab then shows.
	 */
	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		mLoadingDialog.dismiss();
		// A reply whose data is not a JSON object counts as a failure, even with the success code.
		if (result.getCode() == Constants.CODE.STATUS_UPLOAD_PROFILE && result.getData() instanceof JSONObject) {
			JSONObject data = (JSONObject) result.getData();
			SharedPreferences.Editor editor = BanmenApplication.mUserInfo.edit();
			editor.putString("pro_name", JsonUtils.getString(data, "pro_name"));
			String icon = JsonUtils.getString(data, "pro_ico");
			// A blank pro_ico keeps the stored avatar. A non-blank one is prefixed with the portal
			// host to make it a full url.
			if (!StringUtils.isBlank(icon)) {
				editor.putString("pro_ico", "http://www.portal.example/" + icon);
			}
			// commit writes synchronously, so the new name and avatar are stored before finish
			// returns to the previous screen.
			editor.commit();
			DialogUtils.showToast(mContext, R.string.toast_upload_profile_success);
			// The screen closes only on success. On failure the form keeps the user's entries for
			// another try.
			finish();
		} else {
			DialogUtils.showToast(mContext, R.string.toast_upload_profile_fail);
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, R.string.toast_upload_profile_fail);
	}
}
