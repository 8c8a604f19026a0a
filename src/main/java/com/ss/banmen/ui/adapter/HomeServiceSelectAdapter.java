/*
 * Binds each service tag to a row showing its title and an icon that ImageLoader loads from the
 * tag's icon URL.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.R;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.List;

public class HomeServiceSelectAdapter extends CommonAdapter<Tag> {
    /**
     * 构造函数
     */
    public HomeServiceSelectAdapter(Context context, List<Tag> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Tag item) {
        helper.setText(R.id.title, item.getTitle());

        ImageView iv = helper.getView(R.id.logo);
        // No options are passed, so the loader's configured defaults apply rather than the
        // circular avatar style.
        ImageLoader.getInstance().displayImage(
                item.getTagIcon(), iv);

    }
}
