/*
 * Checks the comments screen of a studio against the stub server's store. On the detail screen,
 * the comment entry opens the comments list when the studio has comments, and shows a toast and
 * starts nothing when it has none. The expected rows and scores are recomputed from studio 1's
 * stored comments by contents and average. The screen is polled with waitFor until it matches,
 * because replies arrive asynchronously.
 */
package com.ss.banmen.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.ui.activity.CommentsActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** S9 a studio's comments: scores, and each tab (all, good, middle, bad) with its own comments. */
public class CommentsTest extends StudioTest {

	/**
	 * The tabs in screen order: the first shows all comments and the others show comment types 0,
	 * 1 and 2, so type t sits at index t + 1.
	 */
	private static final int[] TABS = {R.id.tab_view_content1, R.id.tab_view_content2, R.id.tab_view_content3, R.id.tab_view_content4};

	@Test
	public void eachTabShowsItsOwnComments() throws Exception {
		StudioDetailActivity detail = detail(1);
		// Waits until the comment count has loaded, so that the click is made with the count
		// already known.
		waitFor(() -> !"0".equals(text(detail, R.id.studio_detail_base_info_comment_num)));
		detail.findViewById(R.id.studio_detail_base_info_comment).performClick();
		CommentsActivity comments = next(detail, CommentsActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.studio_detail_comments_listview);
		waitFor(() -> rows(list, R.id.item_comments_list_content).equals(contents(-1)));
		assertEquals(String.valueOf(average("comment_manner")), text(comments, R.id.text_studio_comments_attitude_score));
		assertEquals(String.valueOf(average("comment_speed")), text(comments, R.id.text_studio_comments_speed_score));
		// Visits types 0, 1 and 2, then maps 3 to -1, so the all tab is clicked last and must show
		// every comment again after the other filters; type 0, for example, clicks TABS[1].
		for (int type = 0; type <= 3; type++) {
			int shown = type == 3 ? -1 : type;
			comments.findViewById(TABS[shown + 1]).performClick();
			waitFor(() -> rows(list, R.id.item_comments_list_content).equals(contents(shown)));
		}
	}

	@Test
	public void aStudioWithoutCommentsGivesItsToast() throws Exception {
		StudioDetailActivity detail = detail(12);
		detail.findViewById(R.id.studio_detail_base_info_comment).performClick();
		assertEquals(detail.getString(R.string.toast_no_comment), toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** Studio 1's stored comments of a type (-1: all), newest first. */
	private static List<String> contents(int type) {
		List<JSONObject> rows = new ArrayList<JSONObject>(server().getStore().where("comments", "studio_id", 1));
		// A negative type removes nothing; any other type keeps only the rows whose comment_type
		// equals it.
		rows.removeIf(c -> type >= 0 && c.optInt("comment_type") != type);
		// Compares b before a, so larger comment_time values come first.
		rows.sort((a, b) -> Long.compare(b.optLong("comment_time"), a.optLong("comment_time")));
		List<String> contents = new ArrayList<String>();
		for (JSONObject row : rows) {
			contents.add(row.optString("comment_content"));
		}
		return contents;
	}

	private static double average(String key) {
		List<JSONObject> rows = server().getStore().where("comments", "studio_id", 1);
		double sum = 0;
		for (JSONObject row : rows) {
			sum += row.optDouble(key);
		}
		// Rounds to one decimal: a sum of 13 over 3 rows gives 4.333, times 10 is 43.33, which
		// rounds to 43 and then becomes 4.3.
		return Math.round(sum / rows.size() * 10) / 10.0;
	}
}
