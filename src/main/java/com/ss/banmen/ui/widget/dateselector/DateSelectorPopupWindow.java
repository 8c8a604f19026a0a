package com.ss.banmen.ui.widget.dateselector;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.dateselector.wheelview.OnWheelChangedListener;
import com.ss.banmen.ui.widget.dateselector.wheelview.OnWheelClickedListener;
import com.ss.banmen.ui.widget.dateselector.wheelview.WheelView;

import java.util.Calendar;

/**
 * 日期选择: year, month and day wheels in a popup at the bottom of the screen. The years run from
 * this year on; OK hands the date shown to the listener as "yyyy-MM-dd".
 */
public class DateSelectorPopupWindow extends PopupWindow implements View.OnClickListener,
		OnWheelChangedListener, OnWheelClickedListener {

	private static final int YEAR_COUNT = 11;

	private Activity mContext;
	private OnDateSelectListener mListener;
	private WheelView mYearView, mMonthView, mDayView;
	private TextView mTitleView;
	private int mStartYear;

	/**
	 * @param date the date shown first, "yyyy-MM-dd"; blank for today
	 */
	public DateSelectorPopupWindow(Activity context, String date, OnDateSelectListener listener) {
		super(View.inflate(context, R.layout.date_selector_dialog_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mContext = context;
		mListener = listener;
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		View view = getContentView();
		mTitleView = (TextView) view.findViewById(R.id.title_textview);
		mYearView = (WheelView) view.findViewById(R.id.year_view);
		mMonthView = (WheelView) view.findViewById(R.id.month_view);
		mDayView = (WheelView) view.findViewById(R.id.day_view);
		view.findViewById(R.id.close_button).setOnClickListener(this);
		view.findViewById(R.id.ok_button).setOnClickListener(this);

		Calendar calendar = Calendar.getInstance();
		mStartYear = calendar.get(Calendar.YEAR);
		int year = mStartYear, month = calendar.get(Calendar.MONTH) + 1,
				day = calendar.get(Calendar.DAY_OF_MONTH);
		if (!TextUtils.isEmpty(date)) {
			String[] parts = date.split("-");
			year = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]);
			day = Integer.parseInt(parts[2]);
		}

		mYearView.setItems(labels(mStartYear, YEAR_COUNT, R.string.text_edit_release_deadline_year));
		mMonthView.setItems(labels(1, 12, R.string.text_edit_release_deadline_month));
		mYearView.setCurrentItem(year - mStartYear);
		mMonthView.setCurrentItem(month - 1);
		updateDays();
		mDayView.setCurrentItem(day - 1);
		updateTitle();

		for (WheelView wheel : new WheelView[] { mYearView, mMonthView, mDayView }) {
			wheel.addChangingListener(this);
			wheel.addClickingListener(this);
		}
	}

	public void showWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			mListener.onDateSelect(getDate());
			dismiss();
			break;
		case R.id.close_button:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel != mDayView) {
			updateDays();
		}
		updateTitle();
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
	}

	/** Day wheel as long as the month chosen; a day past its end moves to the last day. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mStartYear + mYearView.getCurrentItem(), mMonthView.getCurrentItem(), 1);
		mDayView.setItems(labels(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
				R.string.text_edit_release_deadline_day));
	}

	private void updateTitle() {
		mTitleView.setText(getDate());
	}

	private String getDate() {
		return String.format("%d-%02d-%02d", mStartYear + mYearView.getCurrentItem(),
				mMonthView.getCurrentItem() + 1, mDayView.getCurrentItem() + 1);
	}

	private String[] labels(int first, int count, int unitRes) {
		String unit = mContext.getString(unitRes);
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			labels[i] = (first + i) + unit;
		}
		return labels;
	}

	public interface OnDateSelectListener {
		void onDateSelect(String value);
	}
}
