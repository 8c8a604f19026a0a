/*
 * Leaves row reuse to ViewHolder.get and only asks subclasses to bind an item. getView therefore
 * always returns the holder's row view after convert has filled it.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items that all use one row layout. A subclass fills a row in convert
 * through the row's ViewHolder. A null list shows no rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mDatas;
    private int mItemLayoutId;

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged
     * afterwards.
     */
    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        mContext = context;
        this.mDatas = mDatas;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
