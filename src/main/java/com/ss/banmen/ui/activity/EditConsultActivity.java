/*
 * Runs the ask screen in two requests. onCreate fetches the option lists as request 0, and its
 * reply fills the three Tag lists. A tap on a picker builds one RightSideSelectPopupWindow per
 * list, and ConsultSelectListener writes the chosen id into mConsult. Album picks append file
 * paths to mConsult's image list, which ImageGridAdapter draws. The done button checks the form
 * and sends mConsult as request 1, and the screen closes only on that reply's success code.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.widget.RightSideSelectPopupWindow;
import com.ss.banmen.ui.widget.impl.RightSideSelectViewListener;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;

/**
 * 提问：专业、行业、问题类型（con_ask_ready 给出选项），标题，是否匿名，相册图片
 */
public class EditConsultActivity extends TitleActivity implements IRequestCallback {

	/**
	 * onActivityResult ignores results that carry any other request code.
	 */
	private static final int REQUEST_ALBUM = 1;

	private Context mContext;
	private View mLayoutView;
	private EditText mTitleEt;
	private TextView mSpecialtyTv;
	private TextView mTradesTv;
	private TextView mTypeTv;
	private CheckBox mAnonymousSwitch;
	private ImageGridAdapter mImageAdapter;

	/**
	 * These lists stay empty until request 0 succeeds, and showSelectWindow won't build a picker
	 * from an empty list, so a tap before the reply does nothing.
	 */
	private List<Tag> mSpecialtyList = new ArrayList<Tag>();
	private List<Tag> mTradesList = new ArrayList<Tag>();
	private List<Tag> mTypeList = new ArrayList<Tag>();
	/**
	 * Assigned from showSelectWindow's return value, so each stays null while its list is empty
	 * and the next tap tries to build it again.
	 */
	private RightSideSelectPopupWindow mSpecialtyWindow;
	private RightSideSelectPopupWindow mTradesWindow;
	private RightSideSelectPopupWindow mTypeWindow;

	/**
	 * The shared draft; its three ids start at 0, which startUpload treats as not chosen.
	 */
	private Consult mConsult = new Consult();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates into TitleActivity's content frame, which exists only after super.onCreate has
		// run.
		setContentView(R.layout.activity_edit_consult_layout);
		mContext = this;
		setupView();
		// Request 0 sends no params; onRequestSuccess turns its reply into the three Tag lists.
		GenericDataManager.getInstance().dataRequest(0, "post",
				"project_api/consultation/con_ask_ready", null, new ResultParser(), this);
	}

	private void setupView() {
		setTitle(R.string.title_activity_edit_consult);
		showBackwardView(true);
		mLayoutView = findViewById(R.id.edit_consult_layout_view);
		mTitleEt = (EditText) findViewById(R.id.input_edit_consult_title_et);
		mSpecialtyTv = (TextView) findViewById(R.id.edit_consult_specialty_tv);
		mTradesTv = (TextView) findViewById(R.id.edit_consult_trades_tv);
		mTypeTv = (TextView) findViewById(R.id.edit_consult_type_tv);
		mAnonymousSwitch = (CheckBox) findViewById(R.id.edit_consult_add_image_anonymous_switch);
		findViewById(R.id.edit_consult_specialty_view).setOnClickListener(this);
		findViewById(R.id.edit_consult_trades_view).setOnClickListener(this);
		findViewById(R.id.edit_consult_type_view).setOnClickListener(this);
		findViewById(R.id.edit_consult_done_button).setOnClickListener(this);

		GridView gridView = (GridView) findViewById(R.id.edit_consult_add_image_gridview);
		mImageAdapter = new ImageGridAdapter();
		gridView.setAdapter(mImageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last cell adds an image, up to Constants.IMAGE_SELECTED_COUNT.
				if (position == mConsult.getImagePathList().size()) {
					// Here position equals the number of images already held, e.g. with a limit of
					// N and N images the add cell sits at N and shows the limit toast instead of
					// opening the album.
					if (position >= Constants.IMAGE_SELECTED_COUNT) {
						DialogUtils.showToast(mContext, R.string.toast_select_image_max);
					} else {
						// Picks from the external images store; onActivityResult turns the
						// returned URI into a file path.
						startActivityForResult(new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Keeps the title bar's buttons working; their ids reach the default case below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.edit_consult_specialty_view:
			// The returned window is stored back, so the one built on the first tap is reused.
			mSpecialtyWindow = showSelectWindow(mSpecialtyWindow, mSpecialtyList, v.getId());
			break;
		case R.id.edit_consult_trades_view:
			mTradesWindow = showSelectWindow(mTradesWindow, mTradesList, v.getId());
			break;
		case R.id.edit_consult_type_view:
			mTypeWindow = showSelectWindow(mTypeWindow, mTypeList, v.getId());
			break;
		case R.id.edit_consult_done_button:
			startUpload();
			break;
		default:
			break;
		}
	}

	/**
	 * Each picker is built once its list has arrived; later taps show or hide it.
	 */
	private RightSideSelectPopupWindow showSelectWindow(RightSideSelectPopupWindow window,
			List<Tag> list, int viewId) {
		if (window == null) {
			// With no options yet there is nothing to show, and returning null leaves the caller's
			// field null.
			if (list.size() == 0) {
				return null;
			}
			// Sized from the form's height at the first tap that has data; viewId lets the one
			// shared listener tell which picker answered.
			window = new RightSideSelectPopupWindow(mContext, list, mLayoutView.getHeight(),
					getWindow(), viewId);
			window.setRightSideSelectedViewListener(new ConsultSelectListener());
		}
		if (window.isShowing()) {
			window.dismiss();
		} else {
			window.startShow(mLayoutView);
		}
		return window;
	}

	class ConsultSelectListener implements RightSideSelectViewListener {

		@Override
		public void getSingleSelected(Tag tag, int viewId) {
			switch (viewId) {
			case R.id.edit_consult_specialty_view:
				mConsult.setSpecialtyId(tag.getId());
				mSpecialtyTv.setText(tag.getTitle());
				break;
			case R.id.edit_consult_trades_view:
				mConsult.setTradesId(tag.getId());
				mTradesTv.setText(tag.getTitle());
				break;
			case R.id.edit_consult_type_view:
				mConsult.setClassifyId(tag.getId());
				mTypeTv.setText(tag.getTitle());
				break;
			default:
				break;
			}
		}

		/**
		 * These pickers report their choices through getSingleSelected, so the other callbacks do
		 * nothing here.
		 */
		@Override
		public void getMultiSelected(List<Tag> tagList, int viewId) {
		}

		@Override
		public void getLevelSelected(HashMap<String, Tag> tagMap, int viewId) {
		}

		@Override
		public void resetDataList(List<Tag> tagList, int viewId) {
		}
	}

	/**
	 * Checks run in this order: blank title, specialty, trade, type.
	 */
	private void startUpload() {
		// isBlank rejects a title made only of spaces, but the title is stored as typed, spaces
		// included.
		String title = mTitleEt.getEditableText().toString();
		if (StringUtils.isBlank(title)) {
			DialogUtils.showToast(mContext, R.string.toast_not_input_title);
		} else if (mConsult.getSpecialtyId() <= 0) {
			DialogUtils.showToast(mContext, R.string.toast_not_select_specialty);
		} else if (mConsult.getTradesId() <= 0) {
			DialogUtils.showToast(mContext, R.string.toast_not_select_trades);
		} else if (mConsult.getClassifyId() <= 0) {
			DialogUtils.showToast(mContext, R.string.toast_not_select_classify);
		} else {
			mConsult.setTitle(title);
			// pro_id from the stored user info, 0 when the key is missing.
			mConsult.setUserId(BanmenApplication.mUserInfo.getInt("pro_id", 0));
			mConsult.setAnonymous(mAnonymousSwitch.isChecked() ? 1 : 0);
			// Built from the filled draft, so the setters above must run first.
			RequestParams params = RequestParameterFactory.getInstance().uploadMyEditConsult(mConsult);
			// Request 1; onRequestSuccess decides from its reply code whether the screen closes.
			GenericDataManager.getInstance().dataRequest(1, "post",
					"project_api/consultation/con_ask_send", params, new ResultParser(), this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			Uri uri = data.getData();
			// Used as it is when the cursor is null or has no row.
			String path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				// Closed whether or not a row was read.
				cursor.close();
			}
			// Appended even when only the fallback path was found.
			mConsult.getImagePathList().add(path);
			mImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Leaving with a title or images typed asks first.
	 */
	@Override
	protected void onBackward(View backwardView) {
		// Closes at once only when the title is blank and no image is picked; choices made only in
		// the pickers don't trigger the question.
		if (StringUtils.isBlank(mTitleEt.getEditableText().toString())
				&& mConsult.getImagePathList().size() == 0) {
			super.onBackward(backwardView);
			return;
		}
		// The negative button gets a null listener; the positive one calls finish directly and
		// skips super.onBackward.
		DialogUtils.createTwoDialog(mContext, "", getString(R.string.dialog_toast_consult_drop),
				getString(R.string.dialog_negbtn_default), null,
				getString(R.string.dialog_posbtn_default), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void onRequestStart(int requestId) {
		// Shown for both requests; every success and error path below dismisses it.
		mLoadingDialog.show();
	}

	/**
	 * Request 0 (con_ask_ready, 5000): data {spec_list:[{specialty_id, specialty_name}],
	 * trades_list:[{trades_id, trades_name}], question_type:[{id, name}]}. Request 1
	 * (con_ask_send): 2001 when the question is stored.
	 */
	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		mLoadingDialog.dismiss();
		// Request 0 counts only with the attributes code and a JSONObject payload; any other reply
		// leaves the lists as they were, which at first means empty pickers that won't open.
		if (requestId == 0 && result.getCode() == Constants.CODE.STATUS_GET_CONSULT_ATTR
				&& result.getData() instanceof JSONObject) {
			JSONObject data = (JSONObject) result.getData();
			// Each array's entries map to Tags by their own key names, e.g.
			// {"specialty_id":3,"specialty_name":"A"} becomes Tag(3, "A").
			fillTags(mSpecialtyList, JsonUtils.getJsonArray(data, "spec_list"), "specialty_id",
					"specialty_name");
			fillTags(mTradesList, JsonUtils.getJsonArray(data, "trades_list"), "trades_id",
					"trades_name");
			fillTags(mTypeList, JsonUtils.getJsonArray(data, "question_type"), "id", "name");
		} else if (requestId == 1) {
			// Only STATUS_UPLOAD_EDIT_CONSULT_OK closes the screen; any other code keeps the draft
			// so the user can send it again.
			if (result.getCode() == Constants.CODE.STATUS_UPLOAD_EDIT_CONSULT_OK) {
				DialogUtils.showToast(mContext, R.string.toast_upload_consult_success);
				finish();
			} else {
				DialogUtils.showToast(mContext, R.string.toast_commit_fail);
			}
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		mLoadingDialog.dismiss();
		// A failed request 0 shows no toast: the dialog closes and the pickers stay empty.
		if (requestId == 1) {
			DialogUtils.showToast(mContext, R.string.toast_commit_fail);
		}
	}

	private void fillTags(List<Tag> list, JSONArray array, String idKey, String nameKey) {
		// Cleared first so a repeated reply replaces the options rather than duplicating them.
		list.clear();
		// A missing array leaves the list empty, which keeps its picker from opening.
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = JsonUtils.getJSONObject(array, i);
			list.add(new Tag(JsonUtils.getInt(obj, idKey), JsonUtils.getString(obj, nameKey)));
		}
	}

	/**
	 * The picked images, each with its delete button, then the add cell.
	 */
	class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra cell is the add button, so an empty list still shows one cell.
			return mConsult.getImagePathList().size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// null for the add cell, which has no path.
			return position < mConsult.getImagePathList().size() ? mConsult.getImagePathList().get(
					position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so each branch below resets both the image and the delete button
			// it uses.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_selected_image_grid_view, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.item_selected_image_view);
			View delView = convertView.findViewById(R.id.item_selected_image_view_del);
			if (position < mConsult.getImagePathList().size()) {
				ImageLoader.getInstance().displayImage(
						"file://" + mConsult.getImagePathList().get(position), imageView);
				delView.setVisibility(View.VISIBLE);
				// position is captured when the cell is bound; notifyDataSetChanged binds every
				// cell again, so each listener removes the index its cell shows at that moment.
				delView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mConsult.getImagePathList().remove(position);
						notifyDataSetChanged();
					}
				});
			} else {
				// A recycled image cell may still be loading; cancelling keeps that load from
				// landing on the add cell after the placeholder is set.
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				imageView.setImageResource(R.drawable.ic_consult_image_bg);
				delView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
