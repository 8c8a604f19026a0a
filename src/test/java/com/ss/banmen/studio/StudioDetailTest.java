/*
 * Covers the studio detail screen: its studio, services, lead and comment count, the login-gated
 * collect toggle, and meeting a studio. A meet is made either directly when the intent carries a
 * bid from a need's responses, or through the quick-release form otherwise. Results are checked in
 * the stub server's store rather than only on screen. Tests that need a user call login first, and
 * extras on a hand-built intent select the meet path.
 */
package com.ss.banmen.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ss.banmen.R;
import com.ss.banmen.stub.Store;
import com.ss.banmen.ui.activity.FastReleaseNeedActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.setting.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** S3 the studio detail, S4 collect and uncollect, S5 meet a studio (from a need's responses, or a quick meet). */
public class StudioDetailTest extends StudioTest {

	@Test
	public void detailShowsTheStudioItsServicesLeadAndCommentCount() throws Exception {
		StudioDetailActivity detail = detail(1);
		Store store = server().getStore();
		// Compared without waiting: the first stored service name must already be on the first
		// assure text when detail returns.
		assertEquals(store.rows("studio_service").get(0).optString("name"), text(detail, R.id.studio_assure_text1));
		waitFor(() -> "陈工".equals(text(detail, R.id.studio_detail_lead_name)));
		// The shown count equals the number of stored comments for studio 1.
		assertEquals(String.valueOf(store.where("comments", "studio_id", 1).size()), text(detail, R.id.studio_detail_base_info_comment_num));
	}

	@Test
	public void collectNeedsALoginThenTogglesTheStoredCollection() throws Exception {
		StudioDetailActivity detail = detail(2);
		detail.findViewById(R.id.studio_detail_collect).performClick();
		// Without a login, collect must start LoginActivity; next fails the test if anything else
		// is started.
		next(detail, LoginActivity.class);

		login(1, 1);
		StudioDetailActivity logged = detail(2);
		logged.findViewById(R.id.studio_detail_collect).performClick();
		waitFor(() -> "已收藏".equals(text(logged, R.id.studio_detail_collect_title)));
		// The click must also write a collection row for user 1 and studio 2.
		assertNotNull(collection(1, 2));
		// Every opening shows the stored collection, whichever reply comes first, and one click uncollects.
		StudioDetailActivity again = null;
		// Opens the screen five times so that replies arriving in either order are covered; each
		// opening must show the collected state, and again keeps the last one.
		for (int i = 0; i < 5; i++) {
			StudioDetailActivity opened = again = detail(2);
			waitFor(() -> "已收藏".equals(text(opened, R.id.studio_detail_collect_title)));
		}
		// Copies again into a variable that is never reassigned, so the lambdas below can capture
		// it.
		StudioDetailActivity reopened = again;
		reopened.findViewById(R.id.studio_detail_collect).performClick();
		waitFor(() -> "收藏".equals(text(reopened, R.id.studio_detail_collect_title)));
		assertNull(collection(1, 2));
	}

	@Test
	public void collectBeforeTheStudioHasLoadedDoesNothing() throws Exception {
		login(1, 1);
		// The studio index request fails for the whole block, so the studio never loads.
		whileFailing("project_api/studio/index", () -> {
			StudioDetailActivity detail = Robolectric.buildActivity(StudioDetailActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), StudioDetailActivity.class).putExtra("banmen.extra.int", 4)).setup().get();
			// A dialog that has been shown and then closed marks the end of the failed load; only
			// then is collect clicked, and it must store nothing.
			waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
			detail.findViewById(R.id.studio_detail_collect).performClick();
			assertNull(collection(1, 4));
		});
	}

	@Test
	public void meetFromANeedsResponsesAndQuickMeet() throws Exception {
		login(1, 1);
		// Studio 3 opened with bid 77 and the response flag, the extras that make the dial button
		// send a meet request instead of opening a form.
		Intent response = new Intent(RuntimeEnvironment.getApplication(), StudioDetailActivity.class).putExtra("banmen.extra.int", 3)
				.putExtra("banmen.bundle.bid", 77).putExtra("banmen.tag.resp.stu", 1);
		StudioDetailActivity detail = Robolectric.buildActivity(StudioDetailActivity.class, response).setup().get();
		detail.findViewById(R.id.studio_detail_dial_btn).performClick();
		waitFor(() -> detail.getString(R.string.toast_meet_success).equals(toast()));
		JSONObject meeting = server().getStore().find("meetings", "bid_id", 77);
		// The stored meeting must link user 1 with studio 3.
		assertEquals("1 3", meeting.optInt("pro_id") + " " + meeting.optInt("studio_id"));

		StudioDetailActivity plain = detail(3);
		plain.findViewById(R.id.studio_detail_dial_btn).performClick();
		// Without the bid extras, the dial button opens the quick-release form.
		FastReleaseNeedActivity fast = next(plain, FastReleaseNeedActivity.class);
		((EditText) fast.findViewById(R.id.fast_release_title)).setText("合同审查一份");
		((EditText) fast.findViewById(R.id.fast_release_name)).setText("张工");
		((EditText) fast.findViewById(R.id.fast_release_phone)).setText("13800000001");
		fast.findViewById(R.id.fast_release_button).performClick();
		// The form finishes once the submit succeeds; only then is the quick meet looked up by its
		// content.
		waitFor(() -> fast.isFinishing());
		JSONObject quick = server().getStore().find("quick_meets", "qneeds_content", "合同审查一份");
		assertEquals(3, quick.optInt("studio_id"));
	}

	@Test
	public void meetFromARecreatedDetail() throws Exception {
		login(1, 1);
		Intent response = new Intent(RuntimeEnvironment.getApplication(), StudioDetailActivity.class).putExtra("banmen.extra.int", 4)
				.putExtra("banmen.bundle.bid", 78).putExtra("banmen.tag.resp.stu", 1);
		// The detail is built from a saved-state bundle and must still meet using the intent's bid
		// 78.
		StudioDetailActivity detail = Robolectric.buildActivity(StudioDetailActivity.class, response).setup(new Bundle()).get();
		detail.findViewById(R.id.studio_detail_dial_btn).performClick();
		waitFor(() -> detail.getString(R.string.toast_meet_success).equals(toast()));
		assertEquals(4, server().getStore().find("meetings", "bid_id", 78).optInt("studio_id"));
	}

	/**
	 * Scans user proId's collections for studioId; returns null when none matches.
	 */
	private static JSONObject collection(int proId, int studioId) {
		for (JSONObject row : server().getStore().where("collections", "pro_id", proId)) {
			if (row.optInt("studio_id") == studioId) {
				return row;
			}
		}
		return null;
	}
}
