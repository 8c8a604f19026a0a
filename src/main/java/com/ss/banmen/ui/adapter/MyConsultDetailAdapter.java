/*
 * Renders a consultation detail list in which items with isConsult are the question and the others
 * are answers. Users can adopt an answer and open attached images in a viewer. Adopt and zambia
 * requests go through GenericDataManager with request ids 0 and 1, and this adapter is their
 * callback. onRequestStart shows a loading dialog. On code 2001, onRequestSuccess rewrites
 * consultList in place and calls notifyDataSetChanged to rebind. The ansId field links the adopt
 * tap to that handler.
 */
package com.ss.banmen.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.ConsultShowImgActivity;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyConsultDetailAdapter extends CommonAdapter<Consult> implements
		IRequestCallback, AdapterView.OnItemClickListener {

	private ImageView zambiaIcon;
	private TextView zambiaNum;
	private List<Consult> consultList;
	/**
	 * Answer id of the last adopt tap, and 0 until one happens. onRequestSuccess matches it
	 * against getAnsId() for both request ids.
	 */
	private int ansId = 0;
	/**
	 * Display options for member photos: cached in memory and on disk and drawn through
	 * CircleBitmapDisplayer.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).displayer(
					new CircleBitmapDisplayer(0, 0)).build();
	private ImageView adoptIv;
	private Dialog mLoadingDialog;

	public MyConsultDetailAdapter(Context context, List mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		mContext = context;
		// Holds the list passed in; onRequestSuccess edits and reorders it, then calls
		// notifyDataSetChanged.
		consultList = mDatas;
		// Created once here, shown by onRequestStart, and dismissed on both success and error.
		mLoadingDialog = DialogUtils.createLoadingDialog(context);
	}

	private ConsultImgGridViewAdapter consultImgGridViewAdapter;
	private Consult mConsult;

	@Override
	public void convert(ViewHolder helper, final Consult item) {
		// Records the last bound item.
		mConsult = item;
		System.out.println("咨询 ："+consultList.size());
		// A question row shows only the question layout, and its images go into consult_img_gv1.
		if (item.isConsult()) {// 提问

			helper.getView(R.id.qes_layout).setVisibility(View.VISIBLE);
			helper.getView(R.id.ans_layout).setVisibility(View.GONE);
			helper.setText(R.id.detail_consult_answer_num_tv, item
					.getAnswerNum()
					+ "");
			helper.setText(R.id.detail_consult_title_tv, item.getTitle());
			helper.setText(R.id.detail_consult_browse, mContext.getResources()
					.getString(R.string.text_consult_detail_look_num,
							item.getLookNum()));
			helper.setText(R.id.detail_consult_attr, item.getSpecialty() + " "
					+ item.getTrade() + " " + item.getType());
			helper.setText(R.id.detail_consult_bottom_name_tv, item
					.getUserName());
			helper.setText(R.id.detail_consult_bottom_time_tv, item.getAnsTime());
			GridView imgGv = helper.getView(R.id.consult_img_gv1);
			imgGv.setSelector(new ColorDrawable(Color.WHITE));
			// Both image grids send taps to this adapter's onItemClick.
			imgGv.setOnItemClickListener(this);
			if (item.getImagePathList() != null
					&& item.getImagePathList().size() > 0) {
				helper.getView(R.id.consult_detail_img)
						.setVisibility(View.VISIBLE);
				// A new grid adapter is built on every bind and the field keeps only the latest
				// one. onItemClick reads the adapter from the tapped grid instead.
				consultImgGridViewAdapter = new ConsultImgGridViewAdapter(
						mContext, item.getImagePathList());
				imgGv.setAdapter(consultImgGridViewAdapter);
			} else {
				helper.getView(R.id.consult_detail_img).setVisibility(
						View.GONE);
			}

		} else {
			// When the list holds a single item and it is not the question, the row shows no_data
			// in place of both layouts.
			if (consultList.size() == 1) {
				helper.getView(R.id.qes_layout).setVisibility(View.GONE);
				helper.getView(R.id.ans_layout).setVisibility(View.GONE);
				helper.getView(R.id.no_data).setVisibility(View.VISIBLE);
			} else {
				helper.getView(R.id.qes_layout).setVisibility(View.GONE);
				helper.getView(R.id.ans_layout).setVisibility(
						View.VISIBLE);// 回答
				ImageView memberPhoto = helper
						.getView(R.id.user_logo);
				ImageLoader.getInstance().displayImage(item.getMemberPhoto(),
						memberPhoto, options);
				// isAdopt 1 marks the adopted answer and shows its badge. 0 is an answer that can
				// still be adopted and shows the button. -1 hides both; onRequestSuccess sets -1
				// on every other answer after an adoption.
				if (item.getIsAdopt() == 1) {
					helper
							.getView(R.id.consult_adopt_logo)
							.setVisibility(View.VISIBLE);
					helper.getView(R.id.consult_btn_adopt).setVisibility(
							View.GONE);
				} else if (item.getIsAdopt() == 0) {
					helper.getView(R.id.consult_adopt_logo)
							.setVisibility(View.GONE);
					helper.getView(R.id.consult_btn_adopt).setVisibility(
							View.VISIBLE);
				} else if (item.getIsAdopt() == -1) {
					helper
							.getView(R.id.consult_adopt_logo)
							.setVisibility(View.GONE);
					helper.getView(R.id.consult_btn_adopt).setVisibility(
							View.GONE);
				}
				helper.setText(R.id.user_title, item.getMemberName());
				helper.setText(R.id.studio_detail_base_info_introduce_short,
						item.getContent());
				helper.setText(R.id.consult_answer_time, item.getAnswerTime());

				GridView imgGv = helper.getView(R.id.consult_img_gv);
				imgGv.setSelector(new ColorDrawable(Color.WHITE));
				imgGv.setOnItemClickListener(this);
				if (item.getImagePathList() != null
						&& item.getImagePathList().size() > 0) {
					helper.getView(R.id.consult_img_area).setVisibility(
							View.VISIBLE);
					consultImgGridViewAdapter = new ConsultImgGridViewAdapter(
							mContext, item.getImagePathList());
					imgGv.setAdapter(consultImgGridViewAdapter);
				} else {
					helper.getView(R.id.consult_img_area).setVisibility(
							View.GONE);
				}

				// 赞
				zambiaIcon = helper.getView(R.id.zambia_img);
				zambiaNum = helper.getView(R.id.consult_zambia_num);
				if (item.getIsZambia() == -1) {
					zambiaIcon.setImageResource(R.drawable.ic_zambia);
					zambiaNum.setText(mContext.getResources().getString(
							R.string.text_consult_detail_zambia, item
									.getZambiaNum()));
					zambiaNum.setTextColor(mContext.getResources().getColor(
							R.color.color_666666));
				} else if (item.getIsZambia() == 0) {// 还没有赞
					zambiaIcon.setImageResource(R.drawable.ic_zambia);
					zambiaNum.setText(mContext.getResources().getString(
							R.string.text_consult_detail_zambia, item
									.getZambiaNum()));
					zambiaNum.setTextColor(mContext.getResources().getColor(
							R.color.color_666666));
				} else if (item.getIsZambia() == 1) {
					zambiaIcon.setImageResource(R.drawable.ic_zambia_press);
					zambiaNum.setText(mContext.getResources().getString(
							R.string.text_consult_detail_zambia, item
									.getZambiaNum()));
					zambiaNum.setTextColor(mContext.getResources().getColor(
							R.color.color_0f8afd));
				}
				helper.getView(R.id.detail_consult_zambia).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								DialogUtils
										.showToast(
												mContext,
												R.string.toast_can_not_zambia);
							}
						});

			}
		}

		// This listener is attached for every row type. It captures this item's answer and
		// consultation ids for the request and stores the answer id in ansId for the success
		// handler.
		helper.getView(R.id.consult_btn_adopt).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adopt(item.getAnsId(), item.getId());
						ansId = item.getAnsId();
					}
				});
		final TextView tv = helper
				.getView(R.id.consult_answer_scroll_text_more_tv);
		// Each bind starts the row folded.
		helper.getView(R.id.studio_detail_base_info_introduce_long)
				.setVisibility(View.GONE);
		helper.getView(R.id.studio_detail_base_info_introduce_short)
				.setVisibility(View.VISIBLE);
		helper.setText(R.id.consult_answer_scroll_text_more_tv, mContext
				.getResources().getString(R.string.text_scroll_load_more));
		helper.setImageResource(R.id.consult_answer_scroll_text_more_iv,
				R.drawable.ic_scroll_text_more);
		helper.getView(R.id.consule_scroll_text_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label text records whether the row is folded. While it equals
						// text_scroll_load_more, a tap expands the row: the full content goes into
						// the long view, and the label and arrow switch to the "less" versions.
						// Otherwise the tap folds the row back.
						if (tv.getText().toString().equals(
								mContext.getResources().getString(
										R.string.text_scroll_load_more))) {
							helper
									.getView(
											R.id.studio_detail_base_info_introduce_long)
									.setVisibility(View.VISIBLE);
							helper
									.getView(
											R.id.studio_detail_base_info_introduce_short)
									.setVisibility(View.GONE);
							helper.setText(
									R.id.studio_detail_base_info_introduce_long,
									item.getContent());
							helper
									.setText(
											R.id.consult_answer_scroll_text_more_tv,
											mContext
													.getResources()
													.getString(
															R.string.text_scroll_load_less));
							helper
									.setImageBitmap(
											R.id.consult_answer_scroll_text_more_iv,
											BitmapFactory
													.decodeResource(
															mContext
																	.getResources(),
															R.drawable.ic_scroll_text_less));
						} else {
							helper
									.getView(
											R.id.studio_detail_base_info_introduce_long)
									.setVisibility(View.GONE);
							helper
									.getView(
											R.id.studio_detail_base_info_introduce_short)
									.setVisibility(View.VISIBLE);
							helper.setText(
									R.id.studio_detail_base_info_introduce_short,
									item.getContent());
							helper
									.setText(
											R.id.consult_answer_scroll_text_more_tv,
											mContext
													.getResources()
													.getString(
															R.string.text_scroll_load_more));
							helper
									.setImageBitmap(
											R.id.consult_answer_scroll_text_more_iv,
											BitmapFactory
													.decodeResource(
															mContext
																	.getResources(),
															R.drawable.ic_scroll_text_more));
						}
					}

				});
	}

	/**
	 * 采纳
	 */
	private void adopt(int anId, int conId) {
		// Request id 0 sends the reply to the adopt branch of onRequestSuccess.
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		String url = "project_api/consultation/con_an_adopt";
		RequestParams mParams = RequestParameterFactory.getInstance().adopt(
				anId, conId);
		mDataManager.dataRequest(0, "post", url, mParams,
				new ResultParser(), this);
	}

	/**
	 * Request id 1 sends the reply to the zambia branch, which marks the answer matching ansId and
	 * adds one to its count.
	 */
	private void zambia(int ansId, int userId) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		String url = "project_api/consultation/con_an_zan";
		RequestParams mParams = RequestParameterFactory.getInstance().zambia(
				ansId, userId);
		mDataManager.dataRequest(1, "post", url, mParams,
				new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(
				result.getMessage() + "--" + result.getCode() + "--"
						+ result.getData());
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (requestId == 0) {
			// Only result code 2001 updates the list; any other code just closes the dialog.
			if (result.getCode() == 2001) {
				// Example: list [Q, A, B, C] with ansId from B. At i=1, A becomes -1. At i=2, B
				// becomes 1, is removed and is reinserted at index 1, giving [Q, B, A, C]. At i=3,
				// C becomes -1. Index 0 also gets -1 unless its answer id matches.
				for (int i = 0; i < consultList.size(); i++) {
					Consult consult = consultList.get(i);
					if (consult.getAnsId() == ansId) {
						consult.setIsAdopt(1);
						consultList.remove(consult);
						consultList.add(1, consult);
					} else {
						consult.setIsAdopt(-1);
					}
				}
				notifyDataSetChanged();
				DialogUtils.showToast(mContext, mContext.getResources()
						.getString(R.string.text_adopt_success));
			}
		} else if (requestId == 1) {
			if (result.getCode() == 2001) {
				for (int i = 0; i < consultList.size(); i++) {
					Consult consult = consultList.get(i);
					if (consult.getAnsId() == ansId) {
						consult.setIsZambia(1);
						consult.setZambiaNum(consult.getZambiaNum() + 1);
					}
				}
				notifyDataSetChanged();
				// Besides the rebind, the last bound zambia views are switched to the pressed icon
				// and blue text directly.
				zambiaIcon.setImageResource(R.drawable.ic_zambia_press);
				zambiaNum.setTextColor(mContext.getResources().getColor(
						R.color.color_0f8afd));
				DialogUtils.showToast(mContext, mContext.getResources()
						.getString(R.string.text_zambia_success));
			}
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// 查看大图
		String item = (String) adapterView.getItemAtPosition(position);
		Intent in = new Intent(mContext, ConsultShowImgActivity.class);
		in.putExtra("banmen.extra.consult", position);
		// The viewer gets the tapped position and the URL list of that grid's own adapter, so the
		// position indexes into that list.
		in.putStringArrayListExtra("banmen.bundle.list", (ArrayList<String>) ((ConsultImgGridViewAdapter) adapterView
						.getAdapter()).getUrls());
		mContext.startActivity(in);
	}
}
