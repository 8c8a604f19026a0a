/*
 * Adapts Needs items to rows of the given layout; convert sets no data, so each row keeps what the
 * layout itself shows.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;

import com.ss.banmen.model.Needs;

import java.util.List;

public class TaskDetailAdapter extends CommonAdapter<Needs> {

    public TaskDetailAdapter(Context context, List<Needs> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Needs item) {

    }
}
