/*
 * Pairs the prebuilt page views with the banners by index, so both lists must stay in step. Each
 * page's tap is wired up when the page is added, and the page is removed when the pager drops it.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ss.banmen.model.Banner;

import java.util.List;

/**
 * 首页Banner: one page per banner image; a tap opens the banner's url, if it has one.
 */
public class ViewPaperBannerAdapter extends PagerAdapter {

	private Context mContext;
	private List<View> mViews;
	private List<Banner> mBanners;

	public ViewPaperBannerAdapter(Context context, List<View> views, List<Banner> banners) {
		mContext = context;
		mViews = views;
		mBanners = banners;
	}

	@Override
	public int getCount() {
		// The page count follows the views, so the banner list must be at least as long; otherwise
		// instantiateItem throws IndexOutOfBoundsException for the extra pages.
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		final String url = mBanners.get(position).getUrl();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(url)) {
					// Opened with ACTION_VIEW, so the system picks an app that handles the url's
					// scheme.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
