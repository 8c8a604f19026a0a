/*
 * Adapts a list of Tag to rows built from item_list_select_layout. convert sets each row's
 * select_list_view text to the tag's title, and shows nothing else of the tag.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;

import com.ss.banmen.R;
import com.ss.banmen.ui.adapter.CommonAdapter;
import com.ss.banmen.ui.adapter.ViewHolder;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

/**
 * 列表选择: one row per tag title (ListSelectView).
 */
public class ListSelectPopAdapter extends CommonAdapter<Tag> {

	public ListSelectPopAdapter(Context context, List<Tag> tags) {
		super(context, tags, R.layout.item_list_select_layout);
	}

	@Override
	public void convert(ViewHolder helper, Tag item) {
		helper.setText(R.id.select_list_view, item.getTitle());
	}
}
