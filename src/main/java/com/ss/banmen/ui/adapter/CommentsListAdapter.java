/*
 * Fills each comment row with the commenter's photo, name, text, time, project name, star rating
 * and a good, middle or bad label. It also makes the need area open NeedsInfoActivity. The click
 * builds a Needs from the comment's need, service type, trade and bid ids and passes it under
 * "banmen.bundle.need", with 1 under "banmen.verify.tag".
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.model.CommentsItem;
import com.ss.banmen.model.Needs;
import com.ss.banmen.ui.setting.NeedsInfoActivity;

import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentsListAdapter  extends CommonAdapter<CommentsItem> {

    public CommentsListAdapter(Context context, List<CommentsItem> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final CommentsItem item) {
        helper.setImageByUrl(R.id.item_comments_list_user_photo, item.getUserPhoto());
        helper.setText(R.id.item_comments_list_content, item.getContent());
        helper.setText(R.id.item_comments_list_name, item.getUserName());
        helper.setText(R.id.item_comments_list_time, item.getTime());
        helper.setText(R.id.item_comments_project_name, item.getProjectName());

        RatingBar ratingBar = helper.getView(R.id.item_comments_list_ratingbar);
        ratingBar.setRating(item.getRatingScore());
        // Types 0, 1 and 2 map to the good, middle and bad tab labels. Any other type sets no
        // label, so a reused row keeps the text from its earlier item.
        switch (item.getType()) {
            case 0:
                helper.setText(R.id.item_comments_list_comment_type, mContext.getString(R.string.text_studio_comments_tab_good));
                break;
            case 1:
                helper.setText(R.id.item_comments_list_comment_type, mContext.getString(R.string.text_studio_comments_tab_middle));
                break;
            case 2:
                helper.setText(R.id.item_comments_list_comment_type, mContext.getString(R.string.text_studio_comments_tab_bad));
                break;
            default:
                break;
        }

        RelativeLayout needLay = helper.getView(R.id.item_comments_need_lay);
        // A new listener replaces the previous one on every bind, so a click always uses the ids
        // of the item now shown; item is final so the listener can capture it.
        needLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent =new Intent(mContext,NeedsInfoActivity.class);
                // Only these four ids are set on the Needs passed to NeedsInfoActivity; no other
                // field is copied from the comment.
                Needs needs = new Needs();
                needs.setId(item.getmNeedId());
                needs.setServiceType(item.getmServiceTypeId());
                needs.setTradesId(item.getmTradeId());
                needs.setBidId(item.getmBidId());
                intent.putExtra("banmen.bundle.need", needs);
                intent.putExtra("banmen.verify.tag", 1);
                mContext.startActivity(intent);
            }
        });
    }

}
