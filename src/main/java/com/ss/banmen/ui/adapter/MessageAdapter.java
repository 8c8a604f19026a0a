/*
 * Lists messages with title, content and formatted time, and each row carries a delete button.
 * Delete first asks for confirmation in a two-button dialog; confirming posts the message id and
 * records it in msgId. On a reply with code 5001, onRequestSuccess removes entries with that id
 * from messageList, redraws and shows a success toast. The start and error callbacks do nothing.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Message;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends CommonAdapter<Message> implements IRequestCallback {

    /**
     * Replaced by the constructor's list object, so removals here act on the list the caller
     * passed in.
     */
    private List<Message> messageList = new ArrayList<>();
    private int msgId = 0 ;

    /**
     * 构造函数
     */
    public MessageAdapter(Context context, List<Message> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        messageList = mDatas ;
    }

    @Override
    public void convert(ViewHolder helper,final Message item) {
        helper.setText(R.id.msg_title, item.getTitle());
        helper.setText(R.id.msg_content, item.getContent());
        // Time goes through DateFormat.getDate rather than showing the raw value.
        helper.setText(R.id.msg_time, DateFormat.getDate(item.getTime()));
        // 删除按钮点击
        helper.getView(R.id.msg_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button gets a null listener; only the positive button leads to
                // deletion.
                DialogUtils.createTwoDialog(mContext, "", mContext.getResources().getString(R.string.text_msg_dialog_title),
                        mContext.getResources().getString(R.string.dialog_negbtn_default), null,
                        mContext.getResources().getString(R.string.dialog_posbtn_default), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // msgId is what the success handler matches, so it is set on each
                                // confirmed delete.
                                delete(item.getId());
                                msgId = item.getId() ;
                            }
                        });
            }
        });



    }

    /**
     * 删除请求
     * @param msgId
     */
    private void delete(int msgId){
        GenericDataManager dataManager = GenericDataManager.getInstance();
        RequestParams params = RequestParameterFactory.getInstance().deleteMsg(msgId);
        Logger.getLogger().d("参数 "+ params);
        // Posts with request id 1; the success handler does not check the id.
        dataManager.dataRequest(1, "post", "project_api/user_center/message_del", params, new ResultParser(), MessageAdapter.this);

    }

    @Override
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        // Only code 5001 counts as success; any other reply leaves the list and views unchanged.
        if(result.getCode()== 5001) {
            // 删除消息成功
            for (int i = 0; i < messageList.size(); i++) {
                Message msg = messageList.get(i);
                if (msgId == msg.getId()) {
                    messageList.remove(msg);
                    }
                }
            notifyDataSetChanged();
            DialogUtils.showToast(mContext, R.string.toast_delete_success);
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {

    }
}
