package com.ss.banmen.ui.widget.studiobanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.model.Studio;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费工作室轮播: one ViewFactory page per studio, with the page number in the corner.
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private TextView mPageText;
	private final List<View> mViews = new ArrayList<View>();

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_slideshow, this);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mPageText = (TextView) findViewById(R.id.page_text);
		mViewPager.setOnPageChangeListener(this);
	}

	public void setView(List<Studio> studios) {
		mViews.clear();
		for (Studio studio : studios) {
			mViews.add(ViewFactory.getReLayoutView(getContext(), studio));
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		mPageText.setText(mViews.isEmpty() ? "" : (position + 1) + "/" + mViews.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
