/*
 * Builds each page on demand. instantiateItem inflates a fresh page, starts the asynchronous image
 * load, sends the page's taps to the hosting context and adds the page to the pager; destroyItem
 * removes it again.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.R;

import java.util.List;

/**
 * 图片查看: one page per image url. A tap on a page (id img_bg) goes to the activity's onClick,
 * which closes the viewer; the pager would otherwise take every tap.
 */
public class ImageViewPageAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mImgList;

	public ImageViewPageAdapter(Context context, List<String> imgList) {
		mContext = context;
		mImgList = imgList;
	}

	@Override
	public int getCount() {
		return mImgList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the page's key
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.item_img_view_pager, null);
		ImageLoader.getInstance().displayImage(mImgList.get(position),
				(ImageView) view.findViewById(R.id.imgView));
		// The context must implement View.OnClickListener, or this cast throws ClassCastException
		// when the first page is built.
		view.setOnClickListener((View.OnClickListener) mContext);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
