/*
 * Runs the client's need flows end to end under Robolectric against the stub server, checking what
 * the screens show and what the server's store holds afterwards. Each test starts an activity from
 * an intent and acts on it with clicks, typed text, side-picker taps and dialog confirmations. It
 * then takes the next started intent to build the following activity, so a chain of screens
 * follows the app's own navigation. Server replies arrive asynchronously, so every check that
 * depends on one first waits on a condition. Tests that reroute a server path or edit stored rows
 * put them back in finally blocks or restore the saved route.
 */
package com.ss.banmen.needs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.model.Needs;
import com.ss.banmen.stub.Reply;
import com.ss.banmen.stub.Route;
import com.ss.banmen.ui.activity.EditReleaseNeedActivity;
import com.ss.banmen.ui.activity.FastReleaseNeedActivity;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.MultiSelectActivity;
import com.ss.banmen.ui.activity.TaskDetailActivity;
import com.ss.banmen.ui.activity.contract.CompletionReportActivity;
import com.ss.banmen.ui.activity.contract.ContractDetailActivity;
import com.ss.banmen.ui.activity.contract.StartReportDetailActivity;
import com.ss.banmen.ui.activity.pay.RechargeActivity;
import com.ss.banmen.ui.setting.MyNeedsActivity;
import com.ss.banmen.ui.setting.NeedsInfoActivity;
import com.ss.banmen.ui.setting.ResponseStudioActivity;
import com.ss.banmen.ui.setting.WaitCommentActivity;
import com.ss.banmen.ui.widget.tag.Tag;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/** Jobs N1–N11, each from where the app starts it to its result, against the stub server (client user 1). */
public class NeedsTest extends AppTest {

	/**
	 * Runs before every test, so each flow starts logged in as the same client.
	 */
	@Before
	public void client() {
		login(1, 1);
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
	 * does not contain it.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The click listener runs synchronously, but any request it sends is answered later, which is
	 * why callers wait afterwards instead of asserting at once.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Acts on the most recently shown dialog, so it must follow the action that opens the
	 * confirmation; otherwise it presses the button of an older dialog, or throws if there is
	 * none.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
	}

	/**
	 * Each call takes one intent off the queue of started activities, so a second call returns the
	 * intent started after it, or null.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * setup() drives create, start, resume and visible, so views are bound and onCreate's requests
	 * have been sent before this returns.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static JSONObject row(String table, String key, Object value) {
		return server().getStore().find(table, key, value);
	}

	/** The intent as another process gets it: its extras through a Parcel. */
	private static Intent parcelled(Intent intent) {
		// Writing the intent out and reading it back forces every Parcelable extra through its own
		// writeToParcel and CREATOR, so a field that is not written comes back missing.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Without rewinding, reading would start at the end of the written data.
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	private static ListAdapter adapter(ListView list) {
		// A list with a header view wraps its data adapter, and positions in the wrapper are
		// shifted by the header count; unwrapping gives data positions, so row 0 here is list
		// position 1 when there is one header.
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Row i of a list bound as the list binds it (without the list's header). */
	private static View item(ListView list, int i) {
		// Passing no convert view inflates a fresh row each call, bound by the adapter's getView
		// with its listeners, but not attached to the list.
		return adapter(list).getView(i, null, list);
	}

	/** Taps row i of the side picker that shows. */
	private static void pick(int i) {
		// The latest popup is read again on every call, so a run of picks follows whatever list
		// the picker shows after the previous tap.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		item((ListView) popup.findViewById(R.id.right_side_popup_window_list), i).performClick();
	}

	/** The row of a need in a list of needs, once the list holds it. */
	private static int indexOf(ListView list, int needId) throws InterruptedException {
		// A one-element array lets the lambda write the result.
		int[] at = {-1};
		// Retries until the adapter is set and holds the need; the scan does not stop early, so if
		// the id occurs twice the last row wins.
		waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < adapter(list).getCount(); i++) {
				if (((Needs) adapter(list).getItem(i)).getId() == needId) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		return at[0];
	}

	/**
	 * Three taps, rows 4, 0 and 2, drill province, city and district; n2 checks that this path
	 * gives the three-part location and stores area_id 440106.
	 */
	private static void pickGuangzhouTianhe(Activity activity) {
		click(activity, R.id.edit_release_location_view);
		pick(4);
		pick(0);
		pick(2);
	}

	/**
	 * The dialog with a negative button is shown only after the save reply arrives, so waiting for
	 * it ensures the row is in the store before the test reads it.
	 */
	private static void waitForOkDialog() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.negative_button) != null);
	}

	@Test
	public void n1ChoosesServicesAndTrade() throws Exception {
		HomeActivity home = start(HomeActivity.class, new Intent());
		// The send button is looked up only after it exists in the home layout.
		waitFor(() -> home.findViewById(R.id.homepage_needs_send) != null);
		click(home, R.id.homepage_needs_send);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_list_view)).performItemClick(null, 0, 0);
		MultiSelectActivity select = start(MultiSelectActivity.class, next());
		GridView grid = (GridView) select.findViewById(R.id.multi_select_grid_view);
		GridView profit = (GridView) select.findViewById(R.id.multi_select_profit_grid_view);
		waitFor(() -> grid.getAdapter() != null && profit.getAdapter() != null);
		// The first page offers four services.
		assertEquals(4, grid.getAdapter().getCount());
		// Pressing next with nothing selected must not move on.
		click(select, R.id.multi_select_next_button);
		assertEquals(str(R.string.toast_release_need_not_select_service), toast());

		grid.getAdapter().getView(1, null, grid).performClick();
		profit.getAdapter().getView(0, null, profit).performClick();
		// A row built fresh still shows the corner badge, so the profit selection is held in the
		// adapter's data and not only in the view that was clicked.
		ImageView badge = (ImageView) profit.getAdapter().getView(0, null, profit).findViewById(R.id.item_multi_select_corner);
		assertEquals(R.drawable.ic_release_need_profit_corner_small, shadowOf(badge.getBackground()).getCreatedFromResId());
		click(select, R.id.multi_select_next_button);
		// After services, the same grid reloads with six trades.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		click(select, R.id.multi_select_next_button);
		assertEquals(str(R.string.toast_release_need_not_select_trades), toast());
		grid.getAdapter().getView(0, null, grid).performClick();
		click(select, R.id.multi_select_next_button);

		Intent edit = next();
		Needs need = edit.getParcelableExtra("banmen.extra.obj");
		assertEquals(EditReleaseNeedActivity.class.getName(), edit.getComponent().getClassName());
		// Service ids are joined with a trailing comma: service 2 from the first grid, then 101
		// from the profit grid.
		assertEquals("2,101,", need.getServiceIds());
		assertEquals("项目策划 投资回报测算", need.getServiceNames());
		assertEquals(1, need.getTradesId());
		assertEquals(4, need.getServiceType());
	}

	@Test
	public void n1RecreatedKeepsItsService() throws Exception {
		// setup(Bundle) passes a saved state to the activity as if it were recreated; the title
		// must still come from the int extra 2.
		MultiSelectActivity select = Robolectric.buildActivity(MultiSelectActivity.class, new Intent().putExtra("banmen.extra.int", 2))
				.setup(new Bundle()).get();
		assertEquals(str(R.string.text_homepage_release_technology), text(select.getWindow().getDecorView(), R.id.multi_select_title_bar_title));
	}

	@Test
	public void n2PublishesANeedThatShowsInMyNeeds() throws Exception {
		// Built like the need that the n1 flow hands to the form.
		Needs need = new Needs();
		need.setProId(1);
		need.setServiceIds("6,");
		need.setServiceNames("工程预算 ");
		need.setTradesId(1);
		need.setTradesName("房屋建筑");
		need.setServiceType(1);
		EditReleaseNeedActivity edit = start(EditReleaseNeedActivity.class, new Intent().putExtra("banmen.extra.obj", need));
		// The height row becomes visible once the form has loaded for this trade and service type.
		waitFor(() -> edit.findViewById(R.id.edit_release_height_two_item).getVisibility() == View.VISIBLE);
		// The form checks its fields in order (title, location, time, price) and reports the first
		// one missing, so each fix moves the toast on to the next field.
		click(edit, R.id.edit_release_done_button);
		assertEquals(str(R.string.toast_not_input_title), toast());
		type(edit, R.id.input_edit_release_title, "白云住宅楼预算");
		click(edit, R.id.edit_release_specialty_view);
		pick(0);
		click(edit, R.id.edit_release_done_button);
		assertEquals(str(R.string.toast_release_need_not_select_location), toast());

		pickGuangzhouTianhe(edit);
		click(edit, R.id.edit_release_structure_view);
		pick(1);
		click(edit, R.id.edit_release_deadline_view);
		// OK on the deadline popup accepts the date it shows.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok_button).performClick();
		click(edit, R.id.edit_release_done_button);
		assertEquals(str(R.string.toast_release_need_input_time), toast());
		String[][] fields = {{"time", "20"}, {"area", "9000"}, {"cost", "2500"}, {"num", "2"}, {"floor_num", "11"}, {"low", "2.8"},
				{"high", "3"}, {"phone", "13800000001"}};
		for (String[] field : fields) {
			// Ids are looked up by name, for example input_edit_release_floor_num; a misspelled
			// key yields id 0, and findViewById then returns null.
			type(edit, edit.getResources().getIdentifier("input_edit_release_" + field[0], "id", edit.getPackageName()), field[1]);
		}
		click(edit, R.id.edit_release_done_button);
		assertEquals(str(R.string.toast_release_need_price), toast());
		type(edit, R.id.input_edit_release_price, "18000");
		click(edit, R.id.edit_release_done_button);
		// A successful save shows the dialog that leads on to the need's page.
		waitForOkDialog();
		JSONObject saved = row("needs", "needs_title", "白云住宅楼预算");
		assertEquals("440106", saved.optString("area_id"));
		assertEquals("2", saved.optString("structure"));
		// The negative button opens the need's info screen with the saved need.
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		Intent info = next();
		assertEquals(NeedsInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(saved.optInt("needs_id"), ((Needs) info.getParcelableExtra("banmen.bundle.need")).getId());

		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		ListView list = (ListView) my.findViewById(R.id.needs_content);
		// The new need appears in My Needs with the first bid-status text.
		View row = item(list, indexOf(list, saved.optInt("needs_id")));
		assertEquals(str(R.string.text_bid_status1), text(row, R.id.text_status));
	}

	@Test
	public void n2LocationPickerDrillsAgainIntoTheProvinceAndCityPickedBefore() throws Exception {
		Needs need = new Needs();
		need.setTradesId(1);
		need.setServiceType(1);
		EditReleaseNeedActivity edit = start(EditReleaseNeedActivity.class, new Intent().putExtra("banmen.extra.obj", need));
		click(edit, R.id.edit_release_location_view);
		// The popup is fetched once, because the backward button belongs to the same popup across
		// levels.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pick(4);
		// Going back after the first level and choosing again, then doing the same one level
		// deeper, must still end with the same location as a direct pick.
		popup.findViewById(R.id.right_side_select_popup_backward_button).performClick();
		pick(4);
		pick(0);
		popup.findViewById(R.id.right_side_select_popup_backward_button).performClick();
		pick(0);
		pick(2);
		assertEquals("广东省 广州市 天河区", text(edit.getWindow().getDecorView(), R.id.edit_release_location_tv));
	}

	@Test
	public void n2RecreatedFormKeepsItsNeedAndAFailedLoadSaysSo() throws Exception {
		Needs need = new Needs();
		need.setTradesId(1);
		need.setTradesName("房屋建筑");
		need.setServiceType(1);
		Intent intent = new Intent().putExtra("banmen.extra.obj", need);
		// The form is created with a saved state to check that the need still arrives from the
		// intent after recreation.
		EditReleaseNeedActivity edit = Robolectric.buildActivity(EditReleaseNeedActivity.class, intent).setup(new Bundle()).get();
		waitFor(() -> edit.findViewById(R.id.edit_release_height_two_item).getVisibility() == View.VISIBLE);
		whileFailing("project_api/needs/needs_add", () -> {
			// A second form is started while the add path fails, and failed() checks the failure
			// the form reports.
			start(EditReleaseNeedActivity.class, intent);
			failed();
		});
	}

	@Test
	public void n3FastRelease() throws Exception {
		Set<String> sent = new ConcurrentSkipListSet<String>();
		// Passing null returns the handler that is currently registered, so the wrapper below can
		// delegate to it.
		Route route = server().route("project_api/needs/needs_add_re", null);
		// The wrapper records every parameter name sent. The set is concurrent because the handler
		// can run off the test thread, and sorted so its toString order is fixed.
		server().route("project_api/needs/needs_add_re", req -> {
			sent.addAll(req.params().keySet());
			return route.handle(req);
		});
		MultiSelectActivity select = start(MultiSelectActivity.class, new Intent().putExtra("banmen.extra.int", 2));
		// The title bar's forward button leads to the fast release form.
		click(select, R.id.multi_select_title_bar_forward_button);
		FastReleaseNeedActivity fast = start(FastReleaseNeedActivity.class, next());
		// An empty form must stop with the first fast-release toast.
		click(fast, R.id.fast_release_button);
		assertEquals(str(R.string.text_fast_release_toast_1), toast());
		type(fast, R.id.fast_release_title, "商铺装修想估个价");
		type(fast, R.id.fast_release_name, "张工");
		type(fast, R.id.fast_release_phone, "13800000001");
		click(fast, R.id.fast_release_button);
		// The form finishes itself after a successful reply, which marks the point when the stored
		// row exists.
		waitFor(fast::isFinishing);
		assertEquals("13800000001", row("quick_needs", "qneeds_content", "商铺装修想估个价").optString("qneeds_tel"));
		// Exactly these three parameters are sent, in sorted order.
		assertEquals("[qneeds_content, qneeds_name, qneeds_tel]", sent.toString());
	}

	@Test
	public void n4EditsANeedKeepingWhatItCarries() throws Exception {
		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		ListView list = (ListView) my.findViewById(R.id.needs_content);
		// The edit button on need 2's row starts the form.
		item(list, indexOf(list, 2)).findViewById(R.id.item_my_need_edit_btn).performClick();
		// The intent is parcelled first so the need reaches the form only through its Parcelable
		// code.
		EditReleaseNeedActivity edit = start(EditReleaseNeedActivity.class, parcelled(next()));
		// The on-site switch is restored from the carried need.
		assertTrue(((ToggleButton) edit.findViewById(R.id.edit_release_on_site_switch)).isChecked());
		Needs carried = edit.getIntent().getParcelableExtra("banmen.bundle.need");
		Parcel parcel = Parcel.obtain();
		// Two copies are written back to back, so if writing and reading disagree on a single
		// field the second element is read misaligned, and its id no longer comes back as 2.
		parcel.writeTypedArray(new Needs[] { carried, carried }, 0);
		parcel.setDataPosition(0);
		assertEquals(2, parcel.createTypedArray(Needs.CREATOR)[1].getId());
		waitFor(() -> edit.findViewById(R.id.edit_release_area_item).getVisibility() == View.VISIBLE);
		type(edit, R.id.input_edit_release_title, "番禺光伏电站接入方案二期");
		type(edit, R.id.input_edit_release_time, "45");
		type(edit, R.id.input_edit_release_area, "8500");
		type(edit, R.id.input_edit_release_cost, "2600");
		// The location is re-chosen because the form needs it again.
		pickGuangzhouTianhe(edit);
		click(edit, R.id.edit_release_done_button);
		waitForOkDialog();
		JSONObject saved = row("needs", "needs_id", 2);
		assertEquals("番禺光伏电站接入方案二期", saved.optString("needs_title"));
		// Fields left untouched must keep their stored values after the save: specialty, the
		// on-site flag and the control price.
		assertEquals("2", saved.optString("specialty_id"));
		assertEquals("1", saved.optString("needs_requ_zhu"));
		assertEquals("50000.00", saved.optString("needs_controlprice"));
	}

	@Test
	public void n5ListsMyNeedsByStateAndClosesOne() throws Exception {
		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		ListView list = (ListView) my.findViewById(R.id.needs_content);
		// Need 10 is the one closed here.
		int at = indexOf(list, 10);
		item(list, at).findViewById(R.id.item_my_need_close_btn).performClick();
		confirm();
		// The row is rebuilt in the loop so the status text is read from the adapter's current
		// data.
		waitFor(() -> str(R.string.text_bid_status0).equals(text(item(list, at), R.id.text_status)));
		// The store records the closed state as bid_status 10.
		assertEquals(10, row("needs", "needs_id", 10).optInt("bid_status"));

		click(my, R.id.send_need);
		// The send button opens the same release dialog as the home screen.
		assertEquals(str(R.string.text_homepage_release_title), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.list_dialog_title));

		// Selecting tag 3 switches to the waiting-for-comment list, which is looked up only once
		// it exists.
		my.selectObj(new Tag(3, str(R.string.filter_title_3)));
		waitFor(() -> my.findViewById(R.id.need_wait_lv) != null && ((ListView) my.findViewById(R.id.need_wait_lv)).getAdapter() != null);
		ListView waiting = (ListView) my.findViewById(R.id.need_wait_lv);
		item(waiting, indexOf(waiting, 12)).findViewById(R.id.comment_btn).performClick();
		Intent comment = next();
		assertEquals(WaitCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen receives bid 112, the bid of need 12.
		assertEquals(112, ((Needs) comment.getParcelableExtra("banmen.bundle.comment")).getBidId());
		// The main list's layout is hidden while another state tab shows.
		assertEquals(View.GONE, my.findViewById(R.id.layout_content).getVisibility());
	}

	@Test
	public void n5ARecycledRowShowsItsOwnNeedAndAFailedCloseSaysSo() throws Exception {
		// A copy of need 2's row is made through its string form, so the new row is independent of
		// need 2 and carries id 99, bid 199 and status 0; finally removes it.
		server().getStore().insert("needs", new JSONObject(row("needs", "needs_id", 2).toString()).put("needs_id", 99).put("bid_id", 199).put("bid_status", 0));
		try {
			MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
			ListView list = (ListView) my.findViewById(R.id.needs_content);
			View recycled = item(list, indexOf(list, 6)); // status 7: evaluate shown, close and edit hidden
			// Binding need 99 into the view built for need 6 checks that getView resets every
			// button's visibility and does not keep need 6's state.
			adapter(list).getView(indexOf(list, 99), recycled, list);
			assertEquals(str(R.string.text_bid_status1), text(recycled, R.id.text_status));
			assertEquals(View.GONE, recycled.findViewById(R.id.item_my_need_evaluate_btn).getVisibility());
			assertEquals(View.VISIBLE, recycled.findViewById(R.id.item_my_need_close_btn).getVisibility());
			assertEquals(View.VISIBLE, recycled.findViewById(R.id.item_my_need_edit_btn).getVisibility());
			whileFailing("project_api/user_center/my_needs_delete", () -> {
				recycled.findViewById(R.id.item_my_need_close_btn).performClick();
				confirm();
				// A failed close is reported with the login-error toast.
				waitFor(() -> str(R.string.text_login_error).equals(toast()));
			});
			// The confirmation dialog is dismissed even though the close failed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server().getStore().remove("needs", "needs_id", 99);
		}
	}

	@Test
	public void n5StateTabsEndTheirLoadingOnAFailureAndShowRowsAfterNone() throws Exception {
		String path = "project_api/user_center/needs_list";
		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		// Indexed by tab minus 2, so tabs 2, 3 and 4 map to these three lists.
		int[] lists = { R.id.need_in_istview, R.id.need_wait_lv, R.id.need_complete_lv };
		// Tag 1 returns to the main list, so reselecting a state tab loads it again.
		Tag all = new Tag(1, str(R.string.filter_title_3));
		for (int tab = 2; tab <= 4; tab++) {
			Tag state = new Tag(tab, str(R.string.filter_title_3));
			// Cleared so a toast from the previous tab cannot satisfy the wait.
			ShadowToast.reset();
			whileFailing(path, () -> {
				my.selectObj(state);
				waitFor(() -> str(R.string.text_login_error).equals(toast()));
			});
			// no loading dialog but MyNeedsActivity's own (the first shown) stays up
			assertEquals(0, ShadowDialog.getShownDialogs().stream().distinct().skip(1).filter(d -> d.isShowing()).count());
			// Code 5001 with an empty array is a successful reply with no rows, which must show
			// the no-data view; the saved route is put back below.
			Route route = server().route(path, req -> Reply.of(5001, "ok", new JSONArray()));
			my.selectObj(all);
			ShadowLooper.idleMainLooper();
			my.selectObj(state);
			waitFor(() -> my.findViewById(R.id.content).findViewById(R.id.no_data) != null
					&& my.findViewById(R.id.content).findViewById(R.id.no_data).isShown());
			server().route(path, route);
			my.selectObj(all);
			ShadowLooper.idleMainLooper();
			my.selectObj(state);
			ShadowLooper.idleMainLooper();
			ListView list = (ListView) my.findViewById(lists[tab - 2]);
			// After the real route is restored, the same tab must show its rows.
			waitFor(() -> list.isShown() && adapter(list) != null && adapter(list).getCount() > 0);
		}
	}

	@Test
	public void n6ShowsANeedAndItsRespondingStudios() throws Exception {
		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		ListView list = (ListView) my.findViewById(R.id.needs_content);
		// Plus one because the list's header occupies position 0.
		list.performItemClick(null, indexOf(list, 1) + 1, 0);
		NeedsInfoActivity info = start(NeedsInfoActivity.class, parcelled(next()));
		// Need 1 has two responding studios, and its responses open under bid 101.
		waitFor(() -> "2".equals(text(info.getWindow().getDecorView(), R.id.needs_info_studio_num)));
		assertEquals("广东省 广州市 天河区", text(info.getWindow().getDecorView(), R.id.needs_info_place_content));
		click(info, R.id.needs_info_re_studio);
		Intent studios = next();
		assertEquals(ResponseStudioActivity.class.getName(), studios.getComponent().getClassName());
		assertEquals(101, studios.getIntExtra("banmen.bundle.bid", 0));

		Needs none = new Needs();
		none.setId(10);
		// Need 10 has no responding studios, so the button only shows a toast.
		NeedsInfoActivity empty = start(NeedsInfoActivity.class, new Intent().putExtra("banmen.bundle.need", none));
		waitFor(() -> "0".equals(text(empty.getWindow().getDecorView(), R.id.needs_info_studio_num)));
		click(empty, R.id.needs_info_re_studio);
		assertEquals(str(R.string.no_respnose_stu), toast());
	}

	@Test
	public void n5n6EndTheirLoadingOnAFailedOrOtherReply() throws Exception {
		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		ListView list = (ListView) my.findViewById(R.id.needs_content);
		// Called only to wait until the list has loaded.
		indexOf(list, 1);
		// list.getAdapter() is the header-wrapping adapter, so position 0 returns the pull header
		// itself and its progress bar is the one the list shows.
		View spinner = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar);
		whileFailing("project_api/user_center/needs_list", () -> {
			pull(list);
			failed();
		});
		// A failed refresh must still hide the spinner.
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		// Code 5002 is a reply other than success; the loading dialog and spinner must still end.
		Route route = server().route("project_api/user_center/needs_list", req -> Reply.of(5002, "no needs", null));
		try {
			pull(list);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && spinner.getVisibility() == View.INVISIBLE);
		} finally {
			server().route("project_api/user_center/needs_list", route);
		}
		Needs need = new Needs();
		need.setId(1);
		whileFailing("project_api/needs/needs_detail", () -> {
			NeedsInfoActivity info = start(NeedsInfoActivity.class, new Intent().putExtra("banmen.bundle.need", need));
			failed();
			// Even without details loaded, the studios button reports that there are none instead
			// of opening the list.
			click(info, R.id.needs_info_re_studio);
			assertEquals(str(R.string.no_respnose_stu), toast());
		});
	}

	@Test
	public void n7InvitesAndHiresARespondingStudio() throws Exception {
		ResponseStudioActivity studios = start(ResponseStudioActivity.class,
				new Intent().putExtra("banmen.bundle.bid", 109).putExtra("banmen.extra.int", 9));
		ListView list = (ListView) studios.findViewById(R.id.response_studio_listview);
		waitFor(() -> list.getAdapter() != null && adapter(list).getCount() == 2);
		item(list, 0).findViewById(R.id.response_studio_contast).performClick();
		confirm();
		// After inviting, the first row's button shows the other text.
		waitFor(() -> str(R.string.text_disappointment).equals(text(item(list, 0), R.id.img_btn_text)));
		// The invite is stored as a meeting for bid 109 with studio 3.
		assertTrue(server().getStore().where("meetings", "bid_id", 109).stream().anyMatch(meeting -> meeting.optInt("studio_id") == 3));
		// a row recycled from an uninvited studio keeps no invite
		View recycled = adapter(list).getView(1, null, list);
		adapter(list).getView(0, recycled, list);
		// Counting the dialogs shown before and after the click proves the recycled, invited row
		// opens no confirmation.
		int dialogs = ShadowDialog.getShownDialogs().size();
		recycled.findViewById(R.id.response_studio_contast).performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		item(list, 1).findViewById(R.id.response_studio_hire).performClick();
		confirm();
		// Hiring sets need 9 to bid_status 2 and stores studio 11 as the one hired.
		waitFor(() -> row("needs", "needs_id", 9).optInt("bid_status") == 2);
		assertEquals(11, row("needs", "needs_id", 9).optInt("studio_id"));
		waitFor(() -> item(list, 1).findViewById(R.id.img_hire_logo).getVisibility() == View.VISIBLE);
		// Once one studio is hired, the other row's action buttons are hidden.
		assertEquals(View.GONE, item(list, 0).findViewById(R.id.response_btn_layout).getVisibility());
	}

	@Test
	public void n8WalksTaskProgress() throws Exception {
		// Need 4 is waiting for the next node's payment, so the bar offers to pay.
		TaskDetailActivity paying = start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 4));
		Button bar = (Button) paying.findViewById(R.id.setting_cancel_app_btn);
		waitFor(() -> str(R.string.text_btn_sure_pay_next_node_money).equals(bar.getText().toString()));
		bar.performClick();
		Intent pay = next();
		assertEquals(RechargeActivity.class.getName(), pay.getComponent().getClassName());
		// The recharge screen receives contract tag 2, node 1 and the amount as text.
		assertEquals(2, pay.getIntExtra("banmen.contract.tag", 0));
		assertEquals(1, pay.getIntExtra("banmen.node.key", 0));
		assertEquals("6000.00", pay.getStringExtra("banmen.order.money"));

		// The controller is kept so the activity can be paused and resumed below.
		ActivityController<TaskDetailActivity> task = Robolectric.buildActivity(TaskDetailActivity.class,
				new Intent().putExtra("banmen.extra.int", 5)).setup();
		Button done = (Button) task.get().findViewById(R.id.setting_cancel_app_btn);
		waitFor(() -> str(R.string.text_node_btn_sure_complete).equals(done.getText().toString()));
		done.performClick();
		confirm();
		// The node button is hidden once completion is confirmed.
		waitFor(() -> task.get().findViewById(R.id.btn).getVisibility() == View.GONE);
		// Resuming reloads the task, and the bar then offers the check step.
		task.pause().resume();
		waitFor(() -> str(R.string.text_node_btn_check).equals(done.getText().toString()));
		done.performClick();
		confirm();
		waitFor(() -> str(R.string.text_node_delivery_success).equals(toast()));
		// Accepting delivery moves need 5 to bid_status 6.
		assertEquals(6, row("needs", "needs_id", 5).optInt("bid_status"));
	}

	@Test
	public void n8ListsTheStepsOfAContractWithNoNodesYet() throws Exception {
		// With contract 5's nodes removed from the store, need 13's task list must still build its
		// four fixed steps.
		server().getStore().remove("nodes", "contract_id", 5);
		TaskDetailActivity task = start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 13));
		ListView list = (ListView) task.findViewById(R.id.task_detail_list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, adapter(list).getCount());
	}

	@Test
	public void n8ARecycledRowKeepsItsButtonAndTheBarItsAction() throws Exception {
		JSONObject contract = row("contracts", "id", 2).put("is_performance", 0); // confirmed, not yet under way
		try {
			TaskDetailActivity task = start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 4));
			Button bar = (Button) task.findViewById(R.id.setting_cancel_app_btn);
			waitFor(() -> str(R.string.text_btn_sure_pay_next_node_money).equals(bar.getText().toString()));
			ListView list = (ListView) task.findViewById(R.id.task_detail_list_view);
			View recycled = item(list, 4); // delivery not due yet: no button, time or arrow
			// Binding row 0 into the view built for row 4 checks that getView turns the button and
			// time back on rather than keeping row 4's hidden ones.
			adapter(list).getView(0, recycled, list);
			assertEquals(View.VISIBLE, recycled.findViewById(R.id.progress_btn).getVisibility());
			assertEquals(View.VISIBLE, recycled.findViewById(R.id.time1).getVisibility());
			// The bar's action must survive the rebinding.
			assertEquals(View.VISIBLE, task.findViewById(R.id.btn).getVisibility());
		} finally {
			// Restores the flag that other tests read.
			contract.put("is_performance", 1);
		}
	}

	@Test
	public void n8AFailedLoadSaysSo() throws Exception {
		whileFailing("project_api/user_center/my_needs_detail", () -> {
			start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 4));
			failed();
		});
	}

	@Test
	public void n9ConfirmsTheContract() throws Exception {
		TaskDetailActivity task = start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 3));
		ListView list = (ListView) task.findViewById(R.id.task_detail_list_view);
		waitFor(() -> list.getAdapter() != null);
		// The start-report step cannot open before the contract is confirmed and only shows a
		// toast.
		item(list, 1).findViewById(R.id.progress_btn).performClick();
		assertEquals(str(R.string.text_need_progress_no_start_report), toast());
		item(list, 0).findViewById(R.id.progress_btn).performClick();
		ContractDetailActivity contract = start(ContractDetailActivity.class, next());
		WebView page = (WebView) contract.findViewById(R.id.contract_content);
		// The contract text is loaded into the WebView asynchronously, so the test waits until
		// data has been loaded.
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("海淀科研楼造价审核"));
		click(contract, R.id.setting_cancel_app_btn);
		confirm();
		waitFor(contract::isFinishing);
		// Confirming stores is_qr 1 on contract 1 and closes the screen.
		assertEquals(1, row("contracts", "id", 1).optInt("is_qr"));
	}

	@Test
	public void n9ShowsAFailedContractRequest() throws Exception {
		showsFailure("project_api/user_center/contract_look", () -> start(ContractDetailActivity.class,
				new Intent().putExtra("banmen.extra.int", 1).putExtra("banmen.contract.tag", 0)));
	}

	@Test
	public void n10ConfirmsTheStartReport() throws Exception {
		TaskDetailActivity task = start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 4));
		ListView list = (ListView) task.findViewById(R.id.task_detail_list_view);
		waitFor(() -> list.getAdapter() != null);
		// For need 4 the second step opens the start report.
		item(list, 1).findViewById(R.id.progress_btn).performClick();
		StartReportDetailActivity report = start(StartReportDetailActivity.class, next());
		waitFor(() -> "图纸齐全，现场具备勘察条件。".equals(text(report.getWindow().getDecorView(), R.id.contract_start_condition_tv1)));
		click(report, R.id.setting_cancel_app_btn);
		confirm();
		waitFor(() -> report.findViewById(R.id.agree_btn_layout).getVisibility() == View.GONE);
		// Confirming stores k_is_pqr 1 on contract 2 and hides the agree buttons.
		assertEquals(1, row("contracts", "id", 2).optInt("k_is_pqr"));
	}

	@Test
	public void n10ShowsAFailedStartReportRequest() throws Exception {
		showsFailure("project_api/user_center/report_look_kg", () -> start(StartReportDetailActivity.class,
				new Intent().putExtra("banmen.bundle.bid", 104).putExtra("banmen.extra.int", 2).putExtra("banmen.contract.tag", 2)));
	}

	@Test
	public void n11ConfirmsTheCompletionReport() throws Exception {
		TaskDetailActivity task = start(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 11));
		ListView list = (ListView) task.findViewById(R.id.task_detail_list_view);
		waitFor(() -> list.getAdapter() != null);
		// Row 4 opens the completion report, which receives kg id 5.
		item(list, 4).findViewById(R.id.progress_btn).performClick();
		Intent open = next();
		assertEquals(5, open.getIntExtra("banmen.kg.id", 0));
		CompletionReportActivity report = start(CompletionReportActivity.class, open);
		waitFor(() -> "交付装修预算书。".equals(text(report.getWindow().getDecorView(), R.id.contract_complete_condition_tv1)));
		click(report, R.id.setting_cancel_app_btn);
		confirm();
		waitFor(() -> report.findViewById(R.id.agree_btn_layout).getVisibility() == View.GONE);
		// Confirming completion moves need 11 to bid_status 7.
		assertEquals(7, row("needs", "needs_id", 11).optInt("bid_status"));
	}

	@Test
	public void n11ShowsFailedCompletionReportRequests() throws Exception {
		Intent open = new Intent().putExtra("banmen.bundle.bid", 111).putExtra("banmen.kg.id", 5).putExtra("banmen.contract.tag", 4)
				.putExtra("banmen.extra.int", 1);
		// Checks a failed report load first, then a failed confirmation on a loaded report.
		showsFailure("project_api/user_center/report_look_jg", () -> start(CompletionReportActivity.class, open));
		CompletionReportActivity report = start(CompletionReportActivity.class, open);
		waitFor(() -> "交付装修预算书。".equals(text(report.getWindow().getDecorView(), R.id.contract_complete_condition_tv1)));
		showsFailure("project_api/user_center/report_jg_confirm", () -> {
			click(report, R.id.setting_cancel_app_btn);
			confirm();
		});
	}
}
