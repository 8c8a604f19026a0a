/*
 * Binds each Needs item into a row of the user's own needs list, choosing the status text, price
 * label and which action buttons show from the need status, the bid status and the count of
 * responding studios. The close button opens a confirm dialog whose listener posts a delete
 * request to my_needs_delete through GenericDataManager, with this adapter as the callback. The
 * confirmed need's id is kept in a field, and onRequestSuccess uses it to set the matching item in
 * needsList to bid status 10 and refresh the rows. needsList is the list object the caller passed
 * in, which was also handed to the superclass.
 */
package com.ss.banmen.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.EditReleaseNeedActivity;
import com.ss.banmen.ui.setting.UserServiceProtocol;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的需求适配器
 */
public class NeedListAdapter extends CommonAdapter<Needs> implements IRequestCallback {
    /**
     * btnLay and evaluateBtn hold the views of whichever row convert bound last, and each call
     * reassigns them before using them.
     */
    private LinearLayout btnLay;
    private Button evaluateBtn;
    private Dialog mLoadingDialog;
    private Context mContext;
    /**
     * Id of the need most recently confirmed for closing; onRequestSuccess matches list items
     * against it. It starts at 0 until a close is confirmed.
     */
    private int id = 0;
    private List<Needs> needsList = new ArrayList<Needs>();
    public NeedListAdapter(Context context, List<Needs> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        // One loading dialog per adapter. onRequestStart shows it and onRequestSuccess or
        // onRequestError dismisses it.
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
        // Keeps a reference, not a copy, so status changes made in onRequestSuccess change the
        // caller's own Needs objects.
        needsList= mDatas;
    }

    @Override
    public void convert(ViewHolder helper, final Needs item) {
        btnLay = helper.getView(R.id.item_my_need_btn_lay);
        evaluateBtn = helper.getView(R.id.item_my_need_evaluate_btn);
        TextView statusTv = helper.getView(R.id.text_status);
        // Need status 3 is checked before any bid status, so such a row always gets the closed
        // text and the control price, with both the evaluate button and the button row hidden. The
        // price label text is not set on this path.
        if (item.getNeedStatus() == 3) {  //已被关闭需求
            statusTv.setText(mContext.getResources().getString(R.string.text_bid_status0));
            helper.setText(R.id.item_my_need_price_num, item.getControlPrice());
            evaluateBtn.setVisibility(View.GONE);
            btnLay.setVisibility(View.GONE);
        } else {
            // Bid statuses 0 to 10 each set a status text; 0 reads as 1. Status 10 reuses the closed
            // text and is the value onRequestSuccess assigns after a close. Only 7 shows the evaluate
            // button. Other values change neither the text nor the button.
            switch (item.getStatus()) {
                case 0:
                case 1:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status1));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 2:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status2));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status3));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 4:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status4));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 5:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status5));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 6:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status6));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 7:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status7));
                    evaluateBtn.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status8));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 9:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status9));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
                case 10:
                    statusTv.setText(mContext.getResources().getString(R.string.text_bid_status0));
                    evaluateBtn.setVisibility(View.GONE);
                    break;
            }

            // Price label and value by bid status. Status 3 is tested first, so it only sets the
            // control price and never reaches the 2 to 8 branch. Status 0 or 1 (and anything
            // below) gets the listed-price label, the control price and a visible button row.
            // Status 9 gets the contract-price label with the control price. Status 5, for
            // example, gets the bid-price label and getBidPrice. Status 10 matches no branch, so
            // the price fields are not set.
            if (item.getStatus() == 3) {
                helper.setText(R.id.item_my_need_price_num, item.getControlPrice());
            } else if (item.getStatus() <= 1) { //标价
                ((TextView) helper.getView(R.id.item_my_need_price)).setText(mContext.getResources().getString(R.string.need_info_price));
                helper.setText(R.id.item_my_need_price_num, item.getControlPrice());
                btnLay.setVisibility(View.VISIBLE);
            } else if (item.getStatus() == 9) {   //合同价
                btnLay.setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.item_my_need_price)).setText(mContext.getResources().getString(R.string.need_info_contract_price));
                helper.setText(R.id.item_my_need_price_num, item.getControlPrice());
            } else if (item.getStatus() >= 2 && item.getStatus() <= 8) {
                btnLay.setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.item_my_need_price)).setText(mContext.getResources().getString(R.string.need_info_bid_price));
                helper.setText(R.id.item_my_need_price_num, item.getBidPrice());
            }
        }
        // Title, requirements, studio count and added time are set for every row, closed or not.
        // Appending "" turns the studio count into text.
        helper.setText(R.id.item_my_need_title, item.getTitle());

        helper.setText(R.id.item_my_need_req, item.getOtherCommand());
        helper.setText(R.id.item_my_need_resp_stu, item.getStudioNum() + "");
        helper.setText(R.id.item_my_need_add_time, item.getAddTime());

        // Close and edit are hidden once the status is past 1, or at 0 or 1 once any studio has
        // responded, and shown otherwise.
        if (item.getStatus() > 1) {
            helper.getView(R.id.item_my_need_close_btn).setVisibility(View.GONE);
            helper.getView(R.id.item_my_need_edit_btn).setVisibility(View.GONE);
        }
        // These checks read only the bid status and the studio count, not the need status. For
        // example, bid status 1 with 2 studios hides both buttons, and bid status 0 with 0 studios
        // shows both.
        if (item.getStatus() <= 1) {
            if (item.getStudioNum() > 0) {
                helper.getView(R.id.item_my_need_edit_btn).setVisibility(View.GONE);
                helper.getView(R.id.item_my_need_close_btn).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.item_my_need_edit_btn).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_my_need_close_btn).setVisibility(View.VISIBLE);
            }
        }

        // The listeners are set on every bind and replace the view's earlier listener, so each
        // click acts on the item of the row that was bound. The close click does nothing unless
        // the bid status is 0 or 1.
        helper.getView(R.id.item_my_need_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭需求
                if (item.getStatus() <= 1) {
                    // Only the last listener does anything. It sends the delete request and
                    // records the need's id for the result callback.
                    DialogUtils.createTwoDialog(
                            mContext,
                            "",
                            mContext.getResources().getString(R.string.dialog_sure_close_need),
                            mContext.getResources().getString(R.string.dialog_negbtn_default),
                            null,
                            mContext.getResources().getString(R.string.dialog_posbtn_default),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delete(item.getId());
                                    // Stored so onRequestSuccess can find this need in needsList.
                                    id = item.getId();
                                }
                            }
                    );
                }
            }
        });

        helper.getView(R.id.item_my_need_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑需求
                if (item.getStatus() <= 1 && item.getStudioNum() == 0) {
                    Intent intent = new Intent(mContext, EditReleaseNeedActivity.class);
                    intent.putExtra("banmen.bundle.need", item);
                    mContext.startActivity(intent);
                }
            }
        });

        helper.getView(R.id.item_my_need_evaluate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评价反馈
                Intent intent = new Intent(mContext, UserServiceProtocol.class);
                intent.putExtra("banmen.extra.int", 1);
                mContext.startActivity(intent);
            }
        });

    }
    private void delete(int id) {
        // Builds the parameters with loadMyNeedsDelete(id) and posts them with request id 0 and a
        // ResultParser. The start, success and error callbacks come back to this adapter.
        GenericDataManager mDataManager = GenericDataManager.getInstance();

        RequestParams mParams = RequestParameterFactory.getInstance().loadMyNeedsDelete(id);

        String url = "project_api/user_center/my_needs_delete";
        // Every request uses request id 0 and the callbacks ignore requestId, so the id field is
        // the only link between a result and its row.
        mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
    }
    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        // Logs the message, code and data before anything else.
        Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        // Only code 3001 changes the list. Any other code just dismisses the dialog, with no
        // toast.
        if (result.getCode() == 3001) {
            // Scans the whole list and sets each item whose id equals the stored id to bid status
            // 10, which convert shows with the closed text and no evaluate button.
            for (int i = 0; i < needsList.size(); i++) {
                Needs needs = needsList.get(i);
                if (needs.getId() == id) {
                    needs.setStatus(10);
                }
            }
            // Rebinds the visible rows so the new status text and the hidden buttons appear.
            this.notifyDataSetChanged();
            DialogUtils.showToast(mContext,"关闭成功");
        }
        // The dialog is dismissed whatever the result code.
        mLoadingDialog.dismiss();
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // On error the list is left unchanged; the dialog is dismissed and the text_login_error
        // string is shown.
        mLoadingDialog.dismiss();
        DialogUtils.showToast(mContext, mContext.getResources().getString(R.string.text_login_error));
    }
}
