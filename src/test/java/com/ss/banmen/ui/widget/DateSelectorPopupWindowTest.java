/*
 * Checks that the date popup reports the date its wheels end on after a touch drag. The year is
 * set to next year and the day to the 31st, then a drag moves the month wheel from January to
 * February. Confirming must then give February's last day of that year, so the day wheel has to
 * clamp to the shorter month.
 */
package com.ss.banmen.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.dateselector.DateSelectorPopupWindow;
import com.ss.banmen.ui.widget.dateselector.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateSelectorPopupWindowTest {

	/**
	 * Set by the listener when OK is clicked.
	 */
	private String mValue;

	@Test
	public void handsOnTheDateTheWheelsShow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateSelectorPopupWindow popup = new DateSelectorPopupWindow(activity, "",
				new DateSelectorPopupWindow.OnDateSelectListener() {
					@Override
					public void onDateSelect(String value) {
						mValue = value;
					}
				});
		View content = popup.getContentView();
		WheelView year = (WheelView) content.findViewById(R.id.year_view);
		WheelView month = (WheelView) content.findViewById(R.id.month_view);
		WheelView day = (WheelView) content.findViewById(R.id.day_view);
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

		// Index 1 is next year and index 30 is the 31st, a day February does not have.
		year.setCurrentItem(1);
		month.setCurrentItem(0);
		day.setCurrentItem(30);
		// A drag of one row up on the month wheel shows February, and the day wheel its last day.
		month.measure(0, 0);
		// The measured height is divided by five to give one row's height, which scales the drag.
		int row = month.getMeasuredHeight() / 5;
		long t = SystemClock.uptimeMillis();
		// Down at four rows, two moves of half a row each, then up at three rows: a drag of one
		// row upward in total.
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 4 * row, 0));
		for (int i = 1; i <= 2; i++) {
			month.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, 4 * row - i * row / 2, 0));
		}
		month.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 3 * row, 0));
		Calendar feb = Calendar.getInstance();
		// Clears the calendar before set, so the current time leaves no fields behind and the year
		// and month are exactly as given.
		feb.clear();
		feb.set(nextYear, Calendar.FEBRUARY, 1);

		content.findViewById(R.id.ok_button).performClick();
		// February's real length for that year, so 29 in a leap year and 28 otherwise.
		assertEquals(nextYear + "-02-" + feb.getActualMaximum(Calendar.DAY_OF_MONTH), mValue);
	}
}
