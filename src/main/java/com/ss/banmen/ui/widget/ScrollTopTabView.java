/*
 * Implements a tab bar of three or four tabs with a sliding selection tag drawn inside a
 * ScrollTagLayout. After inflation, onFinishInflate binds the child views and sizes each tab to a
 * third of the screen width; the four-label setTabViewContent switches that to a quarter. A tab
 * click goes through onTabClickListener to setClickView, which disables every tab, slides the tag,
 * recolours the labels and notifies the ScrollTabSelectedListener. The tag layout calls isFinished
 * when the slide ends, and that re-enables the tabs.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.impl.ScrollTabSelectedListener;
import com.ss.banmen.ui.widget.impl.SortSelectedScrolledListener;

public class ScrollTopTabView
        extends RelativeLayout
        implements SortSelectedScrolledListener {
    /**
     * Colour resources for the selected and unselected labels, applied to both the main row and
     * the row below it.
     */
    private static final int TAB_SELECTED_TV = R.color.color_0f8afd;
    private static final int TAB_NONE_TV = R.color.color_666666;

    private RelativeLayout mTabReLayout1, mTabReLayout2, mTabReLayout3, mTabReLayout4;
    private ImageView mSelectedTag;
    private ImageView mDownArrow;
    private ScrollTabSelectedListener mScrollTabSelectedListener;

    private TextView mTv1, mTv2, mTv3, mTv4;

    /**
     * Indexed by tab position 0 to 3, so setClickView can recolour tabs by index.
     */
    private TextView[] mTvs = new TextView[4];
    private TextView[] mBelowTvs = new TextView[4];

    private TextView mBelowTv1, mBelowTv2, mBelowTv3, mBelowTv4;

    /**
     * Index of the currently selected tab; setClickView reads it as the old index before
     * overwriting it.
     */
    private int mPrePosition = 0;
    // 每个Tab的宽度
    private int mSpace = 0;

    // tag的高度
    private int mSelectedHeight = 5;
    private Context mContext;
    private ScrollTagLayout mScrollTagLayout;

    /**
     * String resource of the fourth label, checked when the selected fourth tab is clicked again.
     */
    private int mForthId = 0;

    /**
     * Only this constructor stores mContext; other code reads getContext() instead.
     */
    public ScrollTopTabView(Context context) {
        super(context);
        mContext = context;
    }

    public ScrollTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTopTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollTabSelectedListener(
            ScrollTabSelectedListener scrollTabSelectedListener) {
        this.mScrollTabSelectedListener = scrollTabSelectedListener;
    }

    /**
     * Callback from mScrollTagLayout once the tag animation ends; until then the tabs stay
     * unclickable after a switch.
     */
    @Override
    public void isFinished() {
        mTabReLayout1.setClickable(true);
        mTabReLayout2.setClickable(true);
        mTabReLayout3.setClickable(true);
        mTabReLayout4.setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Default of three tabs, e.g. a 1080 px wide screen gives 360 px per tab and tag width.
        mSpace = wm.getDefaultDisplay().getWidth() / 3;
        initView();
    }

    /**
     * Must be called after inflation, since the TextViews are bound in initView.
     */
    public void setTabViewContent(int txtId1, int txtId2, int txtId3) {
        mTv1.setText(txtId1);
        mTv2.setText(txtId2);
        mTv3.setText(txtId3);
    }

    public void setTabViewContent(int txtId1, int txtId2, int txtId3, int txtId4) {
        WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Four tabs, e.g. 1080 / 4 = 270 px; the tag is resized below to match.
        mSpace = wm.getDefaultDisplay().getWidth() / 4;

        mTv1.setText(txtId1);
        mTv1.setTextColor(getContext().getResources().getColor(TAB_SELECTED_TV));
        mTv2.setText(txtId2);
        mTv3.setText(txtId3);

        mTv4.setText(txtId4);
        mForthId = txtId4;
        mTabReLayout4.setVisibility(View.VISIBLE);
        // The down arrow is shown only when the fourth tab holds the classify title.
        if (txtId4 == R.string.text_consult_tab_title_classify) {
            mDownArrow.setVisibility(View.VISIBLE);
        }
        mSelectedTag.setLayoutParams(new LinearLayout.LayoutParams(mSpace, mSelectedHeight));
    }

    /**
     * Shows and fills the secondary labels under each tab; they are recoloured along with the main
     * labels.
     */
    public void setTabViewBelowContent(String name1, String name2, String name3, String name4) {
        mBelowTv1.setVisibility(View.VISIBLE);
        mBelowTv1.setText(name1);
        mBelowTv2.setVisibility(View.VISIBLE);
        mBelowTv2.setText(name2);
        mBelowTv3.setVisibility(View.VISIBLE);
        mBelowTv3.setText(name3);
        mBelowTv4.setVisibility(View.VISIBLE);
        mBelowTv4.setText(name4);
    }

    /**
     * Runs from onFinishInflate, so mSpace is already set when the tag gets its width and height
     * in pixels.
     */
    private void initView() {
        mTv1 = (TextView) findViewById(R.id.tab_view_tv1);
        mTv2 = (TextView) findViewById(R.id.tab_view_tv2);
        mTv3 = (TextView) findViewById(R.id.tab_view_tv3);
        mTv4 = (TextView) findViewById(R.id.tab_view_tv4);
        mTvs[0] = mTv1;
        mTvs[1] = mTv2;
        mTvs[2] = mTv3;
        mTvs[3] = mTv4;

        mBelowTv1 = (TextView) findViewById(R.id.tab_view_below_tv1);
        mBelowTv2 = (TextView) findViewById(R.id.tab_view_below_tv2);
        mBelowTv3 = (TextView) findViewById(R.id.tab_view_below_tv3);
        mBelowTv4 = (TextView) findViewById(R.id.tab_view_below_tv4);
        mBelowTvs[0] = mBelowTv1;
        mBelowTvs[1] = mBelowTv2;
        mBelowTvs[2] = mBelowTv3;
        mBelowTvs[3] = mBelowTv4;

        mTabReLayout1 = (RelativeLayout) findViewById(R.id.tab_view_content1);
        mTabReLayout2 = (RelativeLayout) findViewById(R.id.tab_view_content2);
        mTabReLayout3 = (RelativeLayout) findViewById(R.id.tab_view_content3);
        mTabReLayout4 = (RelativeLayout) findViewById(R.id.tab_view_content4);

        mSelectedTag = (ImageView) findViewById(R.id.tab_view_selected_iv);

        mScrollTagLayout = (ScrollTagLayout) findViewById(R.id.tab_view_selected_layout);
        // Registers this view so the tag layout can call isFinished.
        mScrollTagLayout.setSortSelectedScrolledListener(this);

        mSelectedTag.setLayoutParams(new LinearLayout.LayoutParams(mSpace, mSelectedHeight));

        // 添加点击事件
        mTabReLayout1.setOnClickListener(onTabClickListener);
        mTabReLayout2.setOnClickListener(onTabClickListener);
        mTabReLayout3.setOnClickListener(onTabClickListener);
        mTabReLayout4.setOnClickListener(onTabClickListener);

        // 恢复选中Tab
        if (mPrePosition != 0) {
            // A negative scroll x shifts the tag right by whole tabs, e.g. position 2 with 360 px
            // tabs gives -720.
            mScrollTagLayout.scrollTo((-(mSpace * mPrePosition)), 0);
            ScrollTopTabView.this.postInvalidate();
        }

        mDownArrow = (ImageView) findViewById(R.id.tab_view_content_iv_4);
    }

    /**
     * Ignores a click on the already selected tab, except for the classify fourth tab. A listener
     * must be set before any click, because it is called unchecked.
     */
    private void setClickView(int currentPosition) {
        if (mPrePosition != currentPosition) {
            // 多点防御
            mTabReLayout1.setClickable(false);
            mTabReLayout2.setClickable(false);
            mTabReLayout3.setClickable(false);
            mTabReLayout4.setClickable(false);

            int[] location = new int[2];
            mSelectedTag.getLocationOnScreen(location);

            // The offset is counted in whole tabs, e.g. moving from 0 to 2 with 270 px tabs gives
            // (0 - 2) * 270 = -540.
            mScrollTagLayout.startSrcoll(-(location[0]),
                    0, (mPrePosition - currentPosition) * mSpace, 0);

            mTvs[currentPosition].setTextColor(getContext().getResources().getColor(TAB_SELECTED_TV));
            // Runs before mPrePosition is updated, so the old tab gets the unselected colour.
            mTvs[mPrePosition].setTextColor(getContext().getResources().getColor(TAB_NONE_TV));

            mBelowTvs[currentPosition].setTextColor(getContext().getResources().getColor(TAB_SELECTED_TV));
            mBelowTvs[mPrePosition].setTextColor(getContext().getResources().getColor(TAB_NONE_TV));

            if (currentPosition == 3) {
                mDownArrow.setImageResource(R.drawable.ic_consult_tab_classify_pressed);
            } else {
                mDownArrow.setImageResource(R.drawable.ic_consult_tab_classify_normal);
            }

            mPrePosition = currentPosition;

            // The listener sees the new index only after the colours and mPrePosition are updated.
            mScrollTabSelectedListener.clickCurrentTab(currentPosition);
        } else {
            if (currentPosition == 3 && mForthId == R.string.text_consult_tab_title_classify) {
                mScrollTabSelectedListener.clickCurrentTab(currentPosition);
            }
        }
    }

    /**
     * Maps each tab container id to its index 0 to 3; other ids are ignored.
     */
    View.OnClickListener onTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_view_content1:
                    setClickView(0);
                    break;

                case R.id.tab_view_content2:
                    setClickView(1);
                    break;

                case R.id.tab_view_content3:
                    setClickView(2);
                    break;

                case R.id.tab_view_content4:
                    setClickView(3);
                    break;

            }
        }
    };


}
