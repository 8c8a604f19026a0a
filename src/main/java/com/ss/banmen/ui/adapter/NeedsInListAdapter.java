/*
 * Binds each Needs item into a row of needs in progress, with a status icon, its details, and edit
 * and delete buttons that act only while no studio has responded. A confirmed delete posts to
 * my_needs_delete through GenericDataManager with this adapter as the callback. The confirmed id,
 * kept in a field, lets onRequestSuccess remove the matching item from needsList and refresh the
 * rows. needsList is the caller's own list object, so a removal changes that list too.
 */
package com.ss.banmen.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.EditReleaseNeedActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NeedsInListAdapter extends CommonAdapter<Needs> implements IRequestCallback {
	private Context mContext;
	private Dialog mLoadingDialog;
	/**
	 * Id of the need last confirmed for deletion; onRequestSuccess reads it to find the item to
	 * remove.
	 */
	private int id = 0;
	private List<Needs> needsList = new ArrayList<Needs>();
    public NeedsInListAdapter(Context context, List<Needs> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
		// A reference, not a copy: removals in onRequestSuccess change the caller's list.
		needsList= mDatas;
	}

	@Override
	public void convert(ViewHolder helper, final Needs item) {
		// Status 1 shows bidding, 2 to 5 bidded, and 6 or more done. Status 0 or below reads as 1.
		if (item.getStatus() <= 1) {
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_bidding);
		} else if (item.getStatus() >= 2
				&& item.getStatus() < 6) {
			helper.setImageResource(R.id.icon_item_status, R.drawable.ic_needs_bidded);
		} else if (item.getStatus() >= 6) {
			helper.setImageResource(R.id.icon_item_status, R.drawable.icon_needs_done);
		}
		helper.setText(R.id.needs_title, item.getTitle());
		helper.setText(R.id.money, item.getControlPrice() + "");
		helper.setText(R.id.studio_num, item.getStudioNum() + "");
		helper.setText(R.id.date, item.getAddTime());
		helper.setText(R.id.studio_txt, mContext.getResources().getString(R.string.text_needs_studio));
		// Edit checks only the studio count, not the status. Zero studios opens the editor with
		// the need under "banmen.bundle.need.in", and any responding studio shows the
		// toast_not_edit toast instead.
		helper.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//编辑需求
				if (item.getStudioNum() == 0) {
					Intent intent = new Intent(mContext, EditReleaseNeedActivity.class);
					intent.putExtra("banmen.bundle.need.in", item);
					mContext.startActivity(intent);
				} else {
					DialogUtils.showToast(mContext, R.string.toast_not_edit);
				}
			}
		});
		helper.getView(R.id.need_in_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete button follows the same studio rule. With no studios, a confirm
				// dialog's last listener sends the request and stores the id; otherwise the
				// toast_not_delete toast is shown.
				if (item.getStudioNum()==0) {
					DialogUtils.createTwoDialog(mContext, null, 
							mContext.getResources().getString(R.string.text_dialog_title), 
							mContext.getResources().getString(R.string.dialog_negbtn_default),
							null, 
							mContext.getResources().getString(R.string.dialog_posbtn_default), 
							new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							delete(item.getId());
							id = item.getId();
						}
					});
				} else {
					DialogUtils.showToast(mContext, R.string.toast_not_delete);
				}
			}
		});
	}
	
	private void delete(int id) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();

		RequestParams mParams = RequestParameterFactory.getInstance().loadMyNeedsDelete(id);

		String url = "project_api/user_center/my_needs_delete";
		// Posts with request id 0 and a ResultParser; the callbacks tell results apart only by the
		// stored id.
		mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
		mLoadingDialog.show();
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// On code 3001, items whose id matches the stored id are removed, then the rows refresh
		// and a success toast shows. Other codes change nothing.
		if (result.getCode() == 3001) {
			for (int i = 0; i < needsList.size(); i++) {
				Needs needs = needsList.get(i);
				if (needs.getId() == id) {
					needsList.remove(needs);
				}
			}
			this.notifyDataSetChanged();
			DialogUtils.showToast(mContext,"删除成功");
		}
		// The dialog is dismissed whatever the result code.
		mLoadingDialog.dismiss();
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
		// On error the list is left as it was; the dialog is dismissed and the text_login_error
		// string is shown.
		mLoadingDialog.dismiss();
		DialogUtils.showToast(mContext, mContext.getResources().getString(R.string.text_login_error));
	}
}
