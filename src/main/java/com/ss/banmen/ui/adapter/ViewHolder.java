/*
 * Inflates a row once, stores itself as the row's tag and caches child lookups by id, so recycled
 * rows skip both inflation and findViewById. The set helpers all fetch through getView and cast to
 * the view type they need.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagListView;

import java.util.List;

/**
 * Holds one row of a CommonAdapter: the row view, its position and the child views already looked
 * up. The row view carries it as its tag, so a recycled row reuses it.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * A reused convertView must have been built by this class, since its tag is cast to
     * ViewHolder. The position is refreshed because the same holder now binds a different row.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id with no matching view caches null, so that id is looked up again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
    }

    public void setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
    }

    public void setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoader.getInstance().displayImage(url, view);
    }

    /** Shows the image when flag is non-zero (a yes/no value from the server), else hides it. */
    public void setImageVisible(int viewId, int flag) {
        // The view is hidden as GONE rather than INVISIBLE, so the row's layout closes the gap.
        getView(viewId).setVisibility(flag != 0 ? View.VISIBLE : View.GONE);
    }

    public void setTagContent(int viewId, List<Tag> tags) {
        TagListView view = getView(viewId);
        view.setTags(tags);
    }
}
