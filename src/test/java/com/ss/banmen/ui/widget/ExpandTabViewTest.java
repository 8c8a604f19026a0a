/*
 * Drives an ExpandTabView under Robolectric through a click on each tab and then a back press. It
 * checks that only one panel is attached at a time and that the shadow view is visible only while
 * a panel is open. It also checks that a panel implementing ViewBaseAction is told show and hide
 * once each, in that order.
 */
package com.ss.banmen.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.ss.banmen.ui.widget.impl.ViewBaseAction;
import com.ss.banmen.ui.widget.tag.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpandTabViewTest {
	/**
	 * Records the calls that Panel receives, in order, so the test can check both how many ran and
	 * their sequence; only Panel writes to it.
	 */
	private final StringBuilder mActions = new StringBuilder();

	@Test
	public void opensOnePanelAtATimeAndBackClosesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		ExpandTabView tabs = new ExpandTabView(activity, null);
		ImageView shadow = new ImageView(activity);
		shadow.setVisibility(View.GONE);
		root.addView(tabs, LinearLayout.LayoutParams.MATCH_PARENT, 100);
		root.addView(shadow);
		activity.setContentView(root);
		tabs.setShadow(shadow);
		View sort = new SortDropDownMenuView(activity, Arrays.asList(new Tag(1, "a"), new Tag(2, "b")));
		View other = new Panel(activity);
		tabs.setValue(new ArrayList<String>(Arrays.asList("排序", "其他")), new ArrayList<View>(Arrays.asList(sort, other)));
		// The test takes the first two children to be the toggle buttons that setValue created, in
		// the order the titles were given.
		ToggleButton first = (ToggleButton) tabs.getChildAt(0);
		ToggleButton second = (ToggleButton) tabs.getChildAt(1);

		first.performClick();
		// Runs whatever the click left queued on the main looper, so that the panel's attachment
		// and the shadow's change are done before the checks read them.
		ShadowLooper.idleMainLooper();
		assertTrue(first.isChecked() && sort.isAttachedToWindow());
		assertEquals(View.VISIBLE, shadow.getVisibility());

		second.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(first.isChecked() || sort.isAttachedToWindow());
		assertTrue(second.isChecked() && other.isAttachedToWindow());
		// Only one "show": switching tabs shows Panel once, and closing the sort panel adds
		// nothing, since SortDropDownMenuView does not write to mActions here.
		assertEquals("show", mActions.toString());

		tabs.onPressBack();
		ShadowLooper.idleMainLooper();
		assertFalse(second.isChecked() || other.isAttachedToWindow());
		assertEquals(View.GONE, shadow.getVisibility());
		// The back press hides Panel exactly once, after its single show, so a second hide or a
		// missing one would fail here.
		assertEquals("showhide", mActions.toString());
	}

	/**
	 * An inner class rather than a static one, so its show and hide can append to the enclosing
	 * test's mActions.
	 */
	private class Panel extends LinearLayout implements ViewBaseAction {
		Panel(Activity activity) {
			super(activity);
		}

		@Override
		public void show() {
			mActions.append("show");
		}

		@Override
		public void hide() {
			mActions.append("hide");
		}
	}
}
