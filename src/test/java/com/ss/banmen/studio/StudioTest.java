/*
 * Shared helpers for the studio tests, built on AppTest's stub server, waitFor, toast and
 * whileFailing. Screens are read through their adapters: every row is rendered with getView, so
 * off-screen rows count too. Activities are built with Robolectric from the intent that the
 * previous screen started, and most helpers wait until the screen shows data from the store before
 * returning.
 */
package com.ss.banmen.studio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Helpers of the studio area's tests: the screens are read through their adapters' rows. */
abstract class StudioTest extends AppTest {

	/** The text of view id in each row of the list (headers and footers have none). */
	static List<String> rows(AbsListView list, int id) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list without an adapter yet gives an empty result, so waitFor can poll it before the
		// first load.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			View text = row.findViewById(id);
			// Walks from the text view up through its parents to the row and adds the text only
			// when every view on that path is visible; a row without the id, or with a gone
			// ancestor, adds nothing.
			for (View v = text; v != null && v.getVisibility() == View.VISIBLE; v = v == row ? null : (View) v.getParent()) {
				if (v == row) {
					texts.add(((TextView) text).getText().toString());
				}
			}
		}
		return texts;
	}

	/** Clicks the row of the list whose view id shows the text. */
	static void clickRow(AbsListView list, int id, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Id 0 means the row view itself is the TextView.
			TextView view = (TextView) (id == 0 ? row : row.findViewById(id));
			if (view != null && text.equals(view.getText().toString())) {
				// Rows with their own click listener are clicked directly; other rows go through
				// the list's item click with i as both position and id.
				if (row.hasOnClickListeners()) {
					row.performClick();
				} else {
					list.performItemClick(row, i, i);
				}
				return;
			}
		}
		// No matching row fails the test.
		throw new AssertionError("no row " + text);
	}

	/** The content of the popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Runs the handlers that the screens post with a delay (pull, load-more). */
	static void later() {
		// Advances the main looper by two seconds, running the handlers posted with a delay.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails unless the last started intent targets exactly the expected class; a missing
		// intent is reported as null.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
		}
		// Builds and sets up that activity from the started intent, carrying its extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** The studio tab's list, once its first page shows. */
	static ListView studioTab(HomeActivity home) throws InterruptedException {
		home.findViewById(R.id.bottom_button_studio).performClick();
		// Ten rows is the size of the first page.
		return studios(home, 10);
	}

	/** The studio list, once it shows that many rows. */
	static ListView studios(HomeActivity home, int count) throws InterruptedException {
		// The list view appears only after the tab is built, so its existence is checked before
		// its rows are read.
		waitFor(() -> home.findViewById(R.id.sort_xlistview) != null
				&& rows((ListView) home.findViewById(R.id.sort_xlistview), R.id.list_studio_title).size() == count);
		return (ListView) home.findViewById(R.id.sort_xlistview);
	}

	/** The detail screen of a studio, opened as its list row opens it, once it shows the studio. */
	static StudioDetailActivity detail(int studioId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudioDetailActivity.class);
		StudioDetailActivity detail = Robolectric.buildActivity(StudioDetailActivity.class, intent.putExtra("banmen.extra.int", studioId))
				.setup().get();
		// The expected title is the studio_name stored for this id; returning only after it shows
		// means the studio has loaded.
		String name = studio(studioId).optString("studio_name");
		waitFor(() -> name.equals(text(detail, R.id.studio_detail_title)));
		return detail;
	}

	static JSONObject studio(int studioId) {
		return server().getStore().find("studios", "studio_id", studioId);
	}
}
