/*
 * Shows the studios that responded to a need as list rows, with buttons to ask a studio to meet
 * and to hire it. Each of these buttons first opens a confirm dialog. Confirming posts a request
 * through GenericDataManager, with this adapter as the callback. The request id tells the two
 * replies apart: 0 is hire and 1 is meet. On result code 3001, onRequestSuccess changes the flags
 * of the matching Studio objects in the shared list and rebinds every row. The loading dialog
 * opens when a request starts and closes on success or error.
 */
package com.ss.banmen.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.List;

public class ResponseStudioAdapter extends CommonAdapter<Studio> implements IRequestCallback {
    private Context mContext;
    private List<Studio> studioList;
    private int bidId = 0;
    private Studio studio;//当前点击的实体对象
    private int needId = 0;//需求ID
    /**
     * Set to the studio of the latest meet or hire request; onRequestSuccess uses it to find which
     * Studio in studioList to update.
     */
    private int studioId = 0;//studio ID
    private Dialog mLoadingDialog;
    /**
     * When true, every row's button layout is hidden, whatever the studio's isShow value.
     */
    private boolean isClose = false;//需求是否已关闭
    private boolean isBided = false;//是否已经有工作室被雇佣

    public ResponseStudioAdapter(Context context, List mDatas, int itemLayoutId, int needId, boolean isBid, boolean close) {
        super(context, mDatas, itemLayoutId);
        mContext = context;
        this.needId = needId;
        this.isBided = isBid;
        // Holds the same list reference passed to super, so flag changes made in onRequestSuccess
        // appear once notifyDataSetChanged rebinds the rows.
        this.studioList = mDatas;
        this.isClose = close;
        // One loading dialog per adapter, reused for every request.
        mLoadingDialog = DialogUtils.createLoadingDialog(context);
    }

    @Override
    public void convert(ViewHolder helper, final Studio item) {
        bidId = item.getBidId();
        studio = item;
        studioId = item.getId();
        // A closed need hides the buttons before isShow is checked, so isShow has no effect here.
        if (isClose) {//若项目被关闭 则屏蔽按钮
            helper.getView(R.id.response_btn_layout).setVisibility(View.GONE);
        } else {
            // isShow becomes 1 for every studio after a successful hire, which removes the buttons
            // from all rows.
            if (item.getIsShow() == 1) {//选择工作室 会相应隐藏不需要的按钮
                helper.getView(R.id.response_btn_layout).setVisibility(View.GONE);
            } else if (item.getIsShow() == 0) {
                helper.getView(R.id.response_btn_layout).setVisibility(View.VISIBLE);
            }
        }
        helper.setImageByUrl(R.id.list_studio_logo, item.getLogo());
        helper.setText(R.id.list_studio_title, item.getName());
        helper.setText(R.id.res_studio_score, item.getScore() + "");
        helper.setText(R.id.response_studio_money, item.getPrice());
        helper.setText(R.id.res_studio_level, mContext.getResources().getString(R.string.text_studio_list_level, item.getLevel()));
        helper.setText(R.id.res_studio_mes, item.getContent());
        //判断是否被雇佣
        if (item.getIsBided() == 1) {
            helper.getView(R.id.img_hire_logo).setVisibility(View.VISIBLE);
        } else if (item.getIsBided() == 0) {
            helper.getView(R.id.img_hire_logo).setVisibility(View.GONE);
        }
        //根据是否邀约过显示不同状态
        if (item.getIsMeet() == 0) {
            helper.getView(R.id.img_btn_meet).setBackgroundResource(R.drawable.ic_btn_meet1);
            ((TextView) helper.getView(R.id.img_btn_text)).setText(R.string.text_appointment);
            ((TextView) helper.getView(R.id.img_btn_text)).setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
        } else if (item.getIsMeet() == 1) {
            helper.getView(R.id.img_btn_meet).setBackgroundResource(R.drawable.ic_btn_meet2);
            ((TextView) helper.getView(R.id.img_btn_text)).setText(R.string.text_disappointment);
            ((TextView) helper.getView(R.id.img_btn_text)).setTextColor(mContext.getResources().getColor(R.color.color_999999));
            helper.getView(R.id.response_studio_contast).setBackgroundResource(R.drawable.shape_needs_item_done);
        }
        //邀约监听器
        helper.getView(R.id.response_studio_contast).setOnClickListener(null);
        // The listener is cleared first because rows are recycled; only studios not yet met get a
        // new one, so a met row's button does nothing when tapped.
        if (item.getIsMeet() == 0) {
            helper.getView(R.id.response_studio_contast).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //name,mes,cancel,cancelOnClick,confirm,confirmOnClick
                    DialogUtils.createTwoDialog(mContext, "",
                            mContext.getResources().getString(R.string.text_sure_meet),
                            mContext.getResources().getString(R.string.dialog_negbtn_default),
                            null,
                            mContext.getResources().getString(R.string.dialog_posbtn_default),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The project id comes from the stored user info, with 0 if
                                    // none is stored.
                                    meet(BanmenApplication.mUserInfo.getInt("pro_id", 0), item.getId(), item.getBidId());
                                }
                            });
                }
            });
        }

        //选择工作室监听器
        helper.getView(R.id.response_studio_hire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.createTwoDialog(mContext, "",
                        mContext.getResources().getString(R.string.text_sure_hire),
                        mContext.getResources().getString(R.string.dialog_negbtn_default),
                        null,
                        mContext.getResources().getString(R.string.dialog_posbtn_default),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Passes the bid id and studio id of this row's item, not of the
                                // fields last set in convert.
                                hire(item.getBidId(), item.getId());
                            }
                        });
            }
        });
    }

    /**
     * 邀约请求
     */

    private void meet(int proId, int id, int bidId) {
        //记录当前操作的工作室
        studioId = id;
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        RequestParams mParams = RequestParameterFactory.getInstance().meet(proId, id, bidId);
        // Request id 1 sends the reply to the meet branch of onRequestSuccess.
        mDataManager.dataRequest(1, "post", "project_api/needs/needs_yuejian", mParams, new ResultParser(), this);
    }

    /**
     * 选择工作室请求
     */
    private void hire(int bidId, int studioId) {
        //记录当前操作的工作室
        this.studioId = studioId;
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        RequestParams mParams = RequestParameterFactory.getInstance().hire(bidId, studioId);
        // Request id 0 sends the reply to the hire branch of onRequestSuccess.
        mDataManager.dataRequest(0, "post", "project_api/needs/needs_hire", mParams, new ResultParser(), this);

    }


    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        if (requestId == 0) {
            // Only code 3001 changes any flags; other codes just close the dialog.
            if (result.getCode() == 3001) {
                for (int j = 0; j < studioList.size(); j++) {
                    Studio s = studioList.get(j);
                    // Setting isShow on every studio hides all hire and meet buttons, since only
                    // one studio can be hired.
                    s.setIsShow(1);
                    if (s.getId() == studioId) {//选中的工作室 置为已选中
                        s.setIsBided(1);
                    }
                }
                notifyDataSetChanged();
            }
        } else if (requestId == 1) {
            if (result.getCode() == 3001) {
                for (int j = 0; j < studioList.size(); j++) {
                    Studio s = studioList.get(j);
                    // Only the studio that was asked to meet gets isMeet 1, so its button turns
                    // grey and stops responding.
                    if (s.getId() == studioId) {//邀约成功的那一条 置成不可写
                        s.setIsMeet(1);
                    }
                }
                notifyDataSetChanged();
            }
        }
        // The dialog is closed after the list update, for any request id and result code.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable throwable) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
