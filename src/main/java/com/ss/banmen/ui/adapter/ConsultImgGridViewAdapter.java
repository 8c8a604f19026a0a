/*
 * Binds each url to the row's consult_img view through the image loader, keeping the same list so
 * getUrls can hand it on.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.R;

import java.util.List;

/**
 * 咨询图片: one thumbnail per image url; getItem gives the url.
 */
public class ConsultImgGridViewAdapter extends CommonAdapter<String> {
	private List<String> mUrls;

	public ConsultImgGridViewAdapter(Context context, List<String> urls) {
		super(context, urls, R.layout.item_consult_img_gridview);
		mUrls = urls;
	}

	/** The grid's urls, for the viewer that a tap on one opens. */
	public List<String> getUrls() {
		return mUrls;
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		ImageView iv = helper.getView(R.id.consult_img);
		// The load runs asynchronously; a recycled row receives its new url here.
		ImageLoader.getInstance().displayImage(item, iv);
	}
}
