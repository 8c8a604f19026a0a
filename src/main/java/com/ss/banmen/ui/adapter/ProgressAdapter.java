/*
 * Binds a mixed list of project-progress rows to two layouts and drives a shared bottom action bar
 * from them. convert() renders each Node either as a step row (contract, start report, stop
 * report, delivery) or as a payment stage. While doing so it writes the row's ids, payment key and
 * amount into adapter fields and sets the bar button's label. onClick() later reads that label to
 * choose between opening RechargeActivity and posting a confirmation request through
 * GenericDataManager, with this adapter as the callback. onRequestSuccess() then edits the nodes
 * in place by result code, hides the bar and calls notifyDataSetChanged() so the rows are bound
 * again.
 */
package com.ss.banmen.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Node;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.contract.CompletionReportActivity;
import com.ss.banmen.ui.activity.contract.ContractDetailActivity;
import com.ss.banmen.ui.activity.contract.StartReportDetailActivity;
import com.ss.banmen.ui.activity.pay.RechargeActivity;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

/**
 * mContractId, mPayKey, mStopReportId and mPayMoney are last-writer-wins: whichever matching row
 * convert() bound most recently decides what the bar button acts on, so the order in which rows
 * get bound matters.
 */
public class ProgressAdapter extends CommonAdapter<Node> implements OnClickListener,IRequestCallback {
	private int mBidId = 0;
	private int mContractId = 0;
	/**
	 * Sent as the node key to RechargeActivity and to complete(); set to 0 for the contract's
	 * first payment.
	 */
	private int mPayKey = 0;
	private int mStopReportId = 0;
	private String mPayMoney = "";
	/**
	 * Bottom bar outside the list; it must contain setting_cancel_app_btn, next_node_money and
	 * next_node_money_num, because they are looked up in it and used without null checks.
	 */
	private View view;
	private Node mNode;
	private Button payBtn;
	private Dialog mLoadingDialog;
	/**
	 * The same list object passed to the superclass constructor; onRequestSuccess() edits its
	 * nodes before calling notifyDataSetChanged().
	 */
	private List<Node> mList;

	public ProgressAdapter(Context context, List<Node> mDatas, int layoutId,
			int bidId,View view) {
		super(context, mDatas, layoutId);
		this.mBidId = bidId;
		this.mList = mDatas;
		this.view = view;
		// The adapter is this button's listener, so its onClick() handles only this id; per-row
		// buttons get their own anonymous listeners in convert().
		payBtn = (Button) view.findViewById(R.id.setting_cancel_app_btn);
		payBtn.setOnClickListener(this);
		// Created once so onRequestStart() can show it; both onRequestSuccess() and
		// onRequestError() dismiss it.
		mLoadingDialog = DialogUtils.createLoadingDialog(context);

	}

	/**
	 * Chooses the layout by getIsNode(): 0 fills re_layout_1 for a fixed step, 1 fills re_layout_2
	 * for a payment stage, and any other value leaves the recycled view as it was. In a step row,
	 * isContract 1 picks the contract branch; otherwise the start, stop and delivery checks are
	 * independent, so an item with several flags gets each applied in turn and the last title set
	 * wins.
	 */
	@Override
	public void convert(ViewHolder helper, final Node item) {
		if (item.getIsNode() == 0) {

			// These resets are needed because views are recycled: a payment-stage bind hides
			// re_layout_1, and the stop and delivery branches hide progress_btn, time1 or arrow.
			helper.getView(R.id.re_layout_1).setVisibility(View.VISIBLE);
			helper.getView(R.id.re_layout_2).setVisibility(View.GONE);
			helper.getView(R.id.progress_btn).setVisibility(View.VISIBLE);
			helper.getView(R.id.time1).setVisibility(View.VISIBLE);
			helper.getView(R.id.arrow).setVisibility(View.VISIBLE);
			helper.setText(R.id.time1,
					DateFormat.getFormatHHmm(item.getContractTime()));
			if (item.getIsContract() == 1) {
				helper.getView(R.id.line_top).setVisibility(View.INVISIBLE);
				helper.getView(R.id.img_point).setBackgroundResource(
						R.drawable.ic_task_detail_progress1);
				helper.setText(
						R.id.title1,
						mContext.getResources().getString(
								R.string.text_need_progress_contract));
				// 立即确认任务
				if (item.getIsSureContractPro() == 0
						&& item.getIsSureContractStu() == 1) {

					((Button) helper.getView(R.id.progress_btn))
							.setText(R.string.text_button_sure);
					helper.getView(R.id.img_point).setBackgroundResource(
							R.drawable.ic_task_detail_progress2);
					helper.setText(R.id.time1, "等待您确认合同");
					// Contract awaiting confirmation: the bar becomes a first-payment button, and
					// the stored contract id, amount and payment key 0 are what onClick() passes
					// to RechargeActivity.
					this.view.setVisibility(View.VISIBLE);
					mPayMoney = item.getPayMoney();
					mContractId = item.getId();
					mPayKey = 0;
					payBtn.setText(mContext.getResources().getString(
							R.string.text_pay_first_money));
					this.view.findViewById(R.id.next_node_money).setVisibility(
							View.VISIBLE);
					((TextView) this.view.findViewById(R.id.next_node_money_num)).setText(mPayMoney);
				}

				// 查看任务
				else if (item.getIsPerformance() == 0
						&& item.getIsSureContractPro() == 1) {
					((Button) helper.getView(R.id.progress_btn))
							.setText(R.string.text_need_progress_look_btn);
					helper.getView(R.id.img_point).setBackgroundResource(
							R.drawable.ic_task_detail_progress2);
					// Only the contract's own action leaves the bar; a node's action stays.
					if (payBtn.getText().toString().equals(mContext.getResources().getString(
							R.string.text_pay_first_money))) {
						this.view.setVisibility(View.GONE);
					}
				}
				// 未完成
				else if (item.getIsSureContractStu() == 0) {
					helper.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
					((TextView) helper.getView(R.id.time1)).setText(mContext
							.getResources().getString(R.string.no_contract));
					helper.getView(R.id.progress_btn)
							.setClickable(false);
					((Button) helper.getView(R.id.progress_btn))
							.setTextColor(mContext.getResources().getColor(R.color.color_bbbbbb));
					((Button) helper.getView(R.id.progress_btn))
							.setText(R.string.text_need_progress_no_contract);
					helper.getView(R.id.img_point).setBackgroundResource(
							R.drawable.ic_task_detail_progress2);
				}

				// Both branches open ContractDetailActivity with the row id; banmen.contract.tag
				// carries the getIsSureContractPro() value, 1 or 0, and any other value makes the
				// click do nothing.
				helper.getView(R.id.progress_btn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (item.getIsSureContractPro() == 1) {
									Intent intent = new Intent(mContext,
											ContractDetailActivity.class);
									intent.putExtra("banmen.extra.int",
											item.getId());
									intent.putExtra("banmen.contract.tag", 1);
									mContext.startActivity(intent);
								} else if (item.getIsSureContractPro() == 0) {
									Intent intent = new Intent(mContext,
											ContractDetailActivity.class);
									intent.putExtra("banmen.extra.int",
											item.getId());
									intent.putExtra("banmen.contract.tag", 0);
									mContext.startActivity(intent);
								}

							}
						});
			}

			else {
				// isStart 0 skips this block. The label depends on Stu and Pro: Stu 1 with Pro 1
				// gives the look label, Stu 1 with Pro 0 or Stu 0 gives the confirm label, and a
				// positive Stu with any other Pro keeps the recycled label.
				if (item.isStart() != 0) {
					Button btn = helper.getView(R.id.progress_btn);
					if (item.getIsSureStartReportStu() > 0) {
						if (item.getIsSureStartReportPro() == 0) {
							btn.setText(R.string.text_button_sure);
						} else if (item.getIsSureStartReportPro() == 1) {

							btn.setText(R.string.text_need_progress_look_btn);
						}

					} else {
						btn.setText(R.string.text_button_sure);
					}
					helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
					helper.setText(
							R.id.title1,
							mContext.getResources().getString(
									R.string.text_need_progress_start_report));
					// The three isStart values pick icon and time text: 1 bolds the title and
					// shows a fixed prompt chosen by Stu, 2 shows the formatted start time, -1
					// shows a fixed notice.
					if (item.isStart() == 1) {
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress2);
						((TextView) helper.getView(R.id.title1))
								.setTypeface(Typeface.DEFAULT_BOLD);
						if (item.getIsSureStartReportStu() == 0) {
							helper.setText(R.id.time1, "工作室还没填写开工报告");
						} else {
							helper.setText(R.id.time1, "您还未确认开工报告");
						}
					}else if (item.isStart()==2) {
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress1);
						helper.setText(R.id.time1, DateFormat.getFormatHHmm(item.getStartProjectTime()));
					}else if (item.isStart()==-1) {
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress3);
						helper.setText(R.id.time1, "还未生成开工报告");
					}
					
					// Opens StartReportDetailActivity only when Stu is exactly 1: Pro 0 sends mode
					// 2 plus the row id as banmen.contract.tag, and Pro 1 sends mode 1 with no id.
					// The bid id comes from the adapter, not the item. Stu 0 shows a toast
					// instead, and any other Stu does nothing.
					helper.getView(R.id.progress_btn).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (item.getIsSureStartReportStu() == 1) {
										Intent intent = new Intent(mContext,
												StartReportDetailActivity.class);
										intent.putExtra("banmen.bundle.bid", mBidId);
										if (item.getIsSureStartReportPro() == 0) {
											intent.putExtra("banmen.extra.int", 2);
											intent.putExtra("banmen.contract.tag",
													item.getId());

										}
										if (item.getIsSureStartReportPro() == 1) {
											intent.putExtra("banmen.extra.int", 1);
										}
										mContext.startActivity(intent);
									} else if (item.getIsSureStartReportStu() == 0) {

										DialogUtils
												.showToast(
														mContext,
														R.string.text_need_progress_no_start_report);
									}

								}
							});
				}

				// mNode keeps the last bound stop, delivery or payment row.
				if (item.getIsStop() != 0) {
					mNode = item;
					mStopReportId = item.getStopReportId();
					helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
					helper.getView(R.id.line_bottom)
							.setVisibility(View.INVISIBLE);
					helper.setText(
							R.id.title1,
							mContext.getResources().getString(
									R.string.text_need_progress_stop_report));
					// Pro 0 gives the confirm label and 1 the look label; other values keep the
					// recycled label.
					if (item.getIsSureStopReportPro() == 0) {
						((Button) helper.getView(R.id.progress_btn))
								.setText(R.string.text_button_sure);
					} else if (item.getIsSureStopReportPro() == 1) {
						((Button) helper.getView(R.id.progress_btn))
								.setText(R.string.text_need_progress_look_btn);
					}
					if (item.getIsStop() == 1) {

						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress2);
						if (item.getIsSureStopReportStu() == 0) {
							helper.setText(R.id.time1, "等待对方编辑竣工报告");
						} else if (item.getIsSureStopReportStu() == 1) {
							helper.setText(R.id.time1, "等待您确认竣工报告");
						}
					}else if (item.getIsStop()==2) {
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress1);
						helper.setText(R.id.time1, DateFormat.getFormatHHmm(item.getStopProjectTime()));
					}else if (item.getIsStop()==-1) {
						// isStop -1 hides the time line and sets the blue confirm label with
						// setClickable(false) on the button.
						helper.getView(R.id.progress_btn)
						.setClickable(false);
						((Button) helper.getView(R.id.progress_btn))
								.setText(R.string.text_button_sure);
						((Button) helper.getView(R.id.progress_btn))
						.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
						helper.getView(R.id.time1).setVisibility(View.GONE);
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress3);
					}
					// Mirrors the start-report click with the mode numbers swapped: here Pro 0
					// sends mode 1 with the stop report id (banmen.kg.id) and row id, and Pro 1
					// sends mode 2.
					helper.getView(R.id.progress_btn).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (item.getIsSureStopReportStu() == 1) {
										Intent intent = new Intent(mContext,
												CompletionReportActivity.class);
										intent.putExtra("banmen.bundle.bid", mBidId);
										if (item.getIsSureStopReportPro() == 0) {
											intent.putExtra("banmen.kg.id",
													item.getStopReportId());
											intent.putExtra("banmen.contract.tag",
													item.getId());
											intent.putExtra("banmen.extra.int", 1);
										} else if (item
												.getIsSureStopReportPro() == 1) {
											intent.putExtra("banmen.extra.int", 2);
										}
										mContext.startActivity(intent);
									} else if (item.getIsSureStopReportStu() == 0) {

										DialogUtils
												.showToast(
														mContext,
														R.string.text_need_progress_no_stop_report);
									}

								}
							});
				}
				// A delivery row also overwrites mContractId, which check() sends, replacing any
				// id stored by an earlier contract or stage row.
				if (item.getIsDelivery() != 0) {
					mNode = item;
					mContractId = item.getId();
					helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
					helper.setText(R.id.title1,
							mContext.getResources().getString(R.string.text_need_progress_done));
					if (item.getIsDelivery() == 1) {

						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress2);
						helper.getView(R.id.progress_btn).setVisibility(View.GONE);
						helper.setText(R.id.time1, "等待您的验收");
						// Delivery awaiting acceptance switches the bar to the check label, so the
						// bar button opens the dialog that leads to check().
						this.view.setVisibility(View.VISIBLE);
						payBtn.setText(mContext.getResources().getString(
								R.string.text_node_btn_check));
					}else if (item.getIsDelivery()==2) {
						helper.getView(R.id.progress_btn).setVisibility(View.GONE);
						
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress1);
						helper.setText(R.id.time1, DateFormat.getFormatHHmm(item.getDeliveryTime()));
					}else if (item.getIsDelivery()==-1) {
						helper.getView(R.id.progress_btn).setVisibility(View.GONE);
						helper.getView(R.id.time1).setVisibility(View.GONE);
						helper.getView(R.id.arrow).setVisibility(View.GONE);
						helper.getView(R.id.img_point).setBackgroundResource(
								R.drawable.ic_task_detail_progress3);
					}
				}

			}

		} else if (item.getIsNode() == 1) {
			// Every bound payment stage becomes mNode, whatever its status.
			mNode = item;
			helper.getView(R.id.re_layout_1).setVisibility(View.GONE);
			helper.getView(R.id.re_layout_2).setVisibility(View.VISIBLE);
			helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
			helper.getView(R.id.line_bottom).setVisibility(View.VISIBLE);

			// 进行中
			if (item.getStatus() == 1) {
				helper.getView(R.id.img_point2).setBackgroundResource(
						R.drawable.ic_task_detail_progress2);
				helper.getView(R.id.pay_money_lay).setVisibility(View.VISIBLE);
				helper.setText(R.id.money_num, "" + item.getMoney());
				((TextView) helper.getView(R.id.title1_2)).setTypeface(Typeface.DEFAULT_BOLD);
				helper.setText(R.id.time1_2, "进行中");
				// An in-progress stage records its id, key and amount even when the bar stays
				// hidden, so a later bar action uses this stage's values.
				mContractId = item.getId();
				mPayKey = item.getPayKey();
				mPayMoney = item.getPayMoney();
				
				// 已经托管资金
				if (item.getIsDone()==1) {
					// With isDone 1 the bar asks for the next stage's payment, and
					// next_node_money_num shows the amount taken from this node.
					this.view.setVisibility(View.VISIBLE);
					this.view.findViewById(R.id.next_node_money).setVisibility(
							View.VISIBLE);
					((TextView) this.view.findViewById(R.id.next_node_money_num)).setText(mPayMoney);

					payBtn.setText(R.string.text_btn_sure_pay_next_node_money);
					mPayMoney = item.getPayMoney();
					mContractId = item.getId();
					mPayKey = item.getPayKey();
					
					// 如果金额为空则为最后一个阶段
					if (mPayMoney == null) {
						// A null amount marks the final stage: the label switches to the
						// completion text so onClick() runs complete(), and the key sent is one
						// less than the node's, e.g. getPayKey() 3 sends 2.
						mPayKey = item.getPayKey() - 1;
						payBtn.setText(R.string.text_node_btn_sure_complete);
						this.view.findViewById(R.id.next_node_money).setVisibility(
								View.GONE);
						
					}
				}
				
				
				
			} else if (item.getStatus() == 2) {
				helper.getView(R.id.pay_money_lay).setVisibility(View.VISIBLE);
				helper.setText(R.id.money_num, "" + item.getMoney());
				helper.setText(R.id.time1_2, "已完成");
				helper.getView(R.id.img_point2).setBackgroundResource(
						R.drawable.ic_task_detail_progress1);
			} else if (item.getStatus() == 0) {
				helper.getView(R.id.pay_money_lay).setVisibility(View.GONE);
				helper.getView(R.id.img_point2).setBackgroundResource(
						R.drawable.ic_task_detail_progress3);
				helper.setText(R.id.time1_2, "没有完成");
			}

			// Title and content are set for every payment stage, whatever its status.
			helper.setText(R.id.title1_2, item.getTitle());
			helper.setText(R.id.content, item.getContent());
		}
	}

	@Override
	public void onClick(View view) {
		// The action is chosen by comparing the button's current label with string resources, so
		// each label convert() sets must match one of these exactly; a label that matches none
		// makes the click do nothing.
		switch (view.getId()) {
		case R.id.setting_cancel_app_btn:
			if (payBtn.getText().toString()
					.equals(mContext.getResources().getString(R.string.text_pay_first_money))) {
				// The first-payment and next-stage labels build the same RechargeActivity intent,
				// mode 3, from the values the last bound row stored.
				Intent intent = new Intent(mContext, RechargeActivity.class);
				intent.putExtra("banmen.extra.int", 3);
				intent.putExtra("banmen.order.money", mPayMoney);
				intent.putExtra("banmen.contract.tag", mContractId);
				intent.putExtra("banmen.bundle.bid", mBidId);
				intent.putExtra("banmen.node.key", mPayKey);
				mContext.startActivity(intent);
			} else if (payBtn.getText().toString().equals(mContext.getResources().getString(R.string.text_btn_sure_pay_next_node_money))) {
				Intent intent = new Intent(mContext, RechargeActivity.class);
				intent.putExtra("banmen.extra.int", 3);
				intent.putExtra("banmen.order.money", mPayMoney);
				intent.putExtra("banmen.contract.tag", mContractId);
				intent.putExtra("banmen.bundle.bid", mBidId);
				intent.putExtra("banmen.node.key", mPayKey);
				mContext.startActivity(intent);
			}else if (payBtn
					.getText()
					.toString()
					.equals(mContext.getResources().getString(R.string.text_node_btn_sure_complete))) {
				// The dialog passes null for the negative button, so only the positive button runs
				// complete(); the check branch below works the same way with check().
				DialogUtils.createTwoDialog(mContext, "",mContext.getResources().getString( R.string.text_node_dialog_msg),
						mContext.getResources().getString( R.string.dialog_negbtn_default), null,
						mContext.getResources().getString( R.string.dialog_posbtn_default),
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								complete();
							}
						});
			} else if (payBtn.getText().toString().equals(mContext.getResources().getString(R.string.text_node_btn_check))) {
				DialogUtils.createTwoDialog(mContext, "",mContext.getResources().getString( R.string.text_node_dialog_msg2),
						mContext.getResources().getString( R.string.dialog_negbtn_default), null,
						mContext.getResources().getString( R.string.dialog_posbtn_default),
						new OnClickListener() {

							@Override
							public void onClick(View view) {
								check();
							}
						});

			}else if (payBtn.getText().toString().equals(mContext.getResources().getString(R.string.text_button_sure))) {
				// Posts the stop-report confirmation with the stop report id and contract id
				// recorded during binding.
				sureStopReport();
			}
			break;

		}
	}

	/**
	 * All three requests use tag 0 and this adapter as callback, so onRequestSuccess() tells them
	 * apart only by the result code parsed with ResultParser.
	 */
	private void sureStopReport(){
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().sureStopReport(mStopReportId,mContractId);
		String url = "project_api/user_center/report_jg_confirm";
		Logger.getLogger().d("参数-->" + mParams);
		mDataManager.dataRequest(0, "post", url,
				mParams, new ResultParser(), this);
	}
	
	
	/**
	 * Sends only mContractId, which the last bound delivery, contract or stage row set.
	 */
	private void check() {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().delivery(mContractId);
		String url = "project_api/user_center/acceptance";
		Logger.getLogger().d("参数-->" + mParams);
		mDataManager.dataRequest(0, "post", url,
				mParams, new ResultParser(), this);
	}

	/**
	 * Sends contract id, bid id and payment key; on the final stage the key is already one below
	 * the node's own.
	 */
	private void complete() {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		RequestParams mParams = RequestParameterFactory.getInstance().sureComplete(mContractId, mBidId, mPayKey);

		String url = "project_api/user_center/confirm_wangong";

		Logger.getLogger().d("参数-->" + mParams);
		mDataManager.dataRequest(0, "post", url,
				mParams, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int tag) {
		// Shown for any of the three requests.
		mLoadingDialog.show();

	}

	@Override
	public void onRequestSuccess(int tag, int statusCode, Result<?> result) {
		// Codes not handled below only log and close the dialog; 5002 and 3002 show a toast but
		// leave the bar and the nodes unchanged.
		Logger.getLogger().i(
				result.getMessage() + "--" + result.getCode() + "--"
						+ result.getData());
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// 确认支付金额
		if (result.getCode() == 2001) {
			view.setVisibility(View.GONE);
			// Marks every payment stage in the list as done, not only the one in progress, then
			// rebinds so convert() sees the new states.
			for (int i = 0;i<mList.size();i++ ) {
				Node node = mList.get(i);
				if (node.getIsNode() == 1) {
					node.setStatus(2);
				}
			}
			notifyDataSetChanged();
		}
		
		// 确认交付
		if (result.getCode() == 5001) {
			// Each delivery waiting for acceptance (1) becomes accepted (2); after rebinding it
			// shows its delivery time and no longer opens the bar.
			view.setVisibility(View.GONE);
			for (int i = 0;i<mList.size();i++ ) {
				Node node = mList.get(i);
				if (node.getIsDelivery() == 1) {
					node.setIsDelivery(2);
				}
			}
			notifyDataSetChanged();

			DialogUtils.showToast(mContext,
					R.string.text_node_delivery_success);
		} else if (result.getCode() == 5002) {
			DialogUtils.showToast(mContext, R.string.text_node_delivery_fail);
		}
		
		// 确认竣工报告
		if (result.getCode() == 3001) {
			view.setVisibility(View.GONE);
			// Only a pending stop report (1) becomes confirmed (2).
			for (int i = 0;i<mList.size();i++ ) {
				Node node = mList.get(i);
				if (node.getIsStop() == 1) {
					node.setIsStop(2);
				}
			}
			notifyDataSetChanged();
		}else if (result.getCode() == 3002) {
			DialogUtils.showToast(mContext, R.string.toast_stop_report_fail);
		}
	}

	@Override
	public void onRequestError(int tag, Throwable cause) {
		// An error only closes the dialog; no message is shown and the list is not changed.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

}
