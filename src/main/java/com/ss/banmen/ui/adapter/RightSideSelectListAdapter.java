/*
 * Binds Tag items to rows of a selectable list that shows each tag's title and its checked state.
 * A click on a row is passed to the OnRightSideItemClick callback given to the constructor, which
 * decides what to do with the selection.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

public class RightSideSelectListAdapter extends CommonAdapter<Tag> {
    private List<Tag> mList;
    private OnRightSideItemClick mOnRightSideItemClick;

    public RightSideSelectListAdapter(Context context, List<Tag> datas, int layoutId, OnRightSideItemClick onRightSideItemClick) {
        super(context, datas, layoutId);
        mList = datas;
        mOnRightSideItemClick = onRightSideItemClick;
    }

    @Override
    public void convert(ViewHolder helper, Tag item) {
        View view = helper.getConvertView();
        CheckBox checkBox = helper.getView(R.id.item_right_side_popup_window_checkbox);
        TextView mTVTitle = helper.getView(R.id.item_right_side_popup_window_tv);
        ImageView mIVCheckBox = helper.getView(R.id.item_right_side_popup_window_iv);

        helper.setText(R.id.item_right_side_popup_window_tv, item.getTitle());


        // The checked state sets three things together: the CheckBox, the check icon and the title
        // colour (blue when checked, black when not).
        if (item.isChecked()) {//是否选中
            checkBox.setChecked(true);
            mIVCheckBox.setVisibility(View.VISIBLE);
            mTVTitle.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
        } else {
            checkBox.setChecked(false);
            mIVCheckBox.setVisibility(View.GONE);
            mTVTitle.setTextColor(mContext.getResources().getColor(R.color.color_000000));
        }

        // A new listener is made on every bind, so a recycled view always reports the position,
        // CheckBox and Tag it is showing now.
        view.setOnClickListener(new OnRightSideListClick(helper.getPosition(), checkBox, item));
    }

    class OnRightSideListClick implements View.OnClickListener {
        private int position;
        private CheckBox checkBox;
        private Tag tag;

        public OnRightSideListClick(int position, CheckBox checkBox, Tag t) {
            this.position = position;
            this.checkBox = checkBox;
            tag = t;
        }

        @Override
        public void onClick(View v) {
            // The click is forwarded only if a list and a callback were supplied.
            if (mList != null) {
                if (mOnRightSideItemClick != null) {
                    mOnRightSideItemClick.OnItemClick(v, position, checkBox, tag);
                }
            }
        }
    }

    /**
     * Receives the clicked view, its position, its CheckBox and its Tag.
     */
    public interface OnRightSideItemClick {
        void OnItemClick(View v, int position, CheckBox checkBox, Tag tag);
    }
}
