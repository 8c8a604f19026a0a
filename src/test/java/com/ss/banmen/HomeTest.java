/*
 * Robolectric tests of the start screen against the stub server. They cover the launcher entry,
 * the home tab's banners, free studios and cost-service picker, tab switching with banner-thread
 * counting, the top menu's login check and position, and the local region database. Each test
 * builds HomeActivity, waits on the main looper with waitFor for the asynchronous data, and
 * compares the views with rows read from the server's store.
 */
package com.ss.banmen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.banmen.db.DbHelper;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.MsgActivity;
import com.ss.banmen.ui.fragment.MainConsultFragment;
import com.ss.banmen.ui.fragment.MainHomepageFragment;
import com.ss.banmen.ui.fragment.MainSettingFragment;
import com.ss.banmen.ui.fragment.MainStudioFragment;
import com.ss.banmen.ui.fragment.NoMainServiceFragment;
import com.ss.banmen.ui.widget.HomeSelectView;
import com.ss.banmen.ui.widget.TopMenuPopupWindow;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.PixelFormatUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Start and home: the launcher, the tabs, the home tab's data, the top menu and the region lookup (jobs H1-H4). */
public class HomeTest extends AppTest {

	/** The README's start: the launcher intent to HomeActivity, whose first screen (the home tab) it prints. */
	@Test
	public void launcherStartsHome() throws Exception {
		// Reads the launcher intent from the app's manifest, so this fails if another activity
		// becomes the entry point.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ss.banmen");
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through its lifecycle to resumed and visible, so the home
		// tab's request is already under way here.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		ViewPager pager = home.findViewById(R.id.homepage_top_viewpager);
		// The test treats the adapter appearing as the sign that the home data has been applied.
		waitFor(() -> pager.getAdapter() != null);
		System.out.println("First screen of " + launch.getComponent().getShortClassName() + ": banner pages "
				+ pager.getAdapter().getCount() + ", " + texts(home.findViewById(R.id.homepage_layout_content))
				+ ", tabs " + texts(home.findViewById(R.id.view_tab)));
		// The home tab is the first content fragment, with no tab click needed.
		assertTrue(content(home) instanceof MainHomepageFragment);
	}

	@Test
	public void homeTabShowsTheServerData() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = home.findViewById(R.id.homepage_top_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		// Expected counts come from the stub's own tables, so the test holds for any seed data:
		// one pager page and one indicator child per banner row.
		int banners = server().getStore().rows("banners").size();
		assertEquals(banners, pager.getAdapter().getCount());
		assertEquals(banners, ((ViewGroup) home.findViewById(R.id.homepage_top_viewgroup)).getChildCount());
		List<String> free = texts(home.findViewById(R.id.sv_photo));
		// A studio's name appears among the free-studio texts exactly when its is_free is 1.
		for (JSONObject studio : server().getStore().rows("studios")) {
			assertEquals(studio.optInt("is_free") == 1, free.contains(studio.optString("studio_name")));
		}

		// The cost tile lists that category's services; choosing one opens the studio list on the studio tab.
		home.findViewById(R.id.main_homepage_service2).performClick();
		// The tile opens a popup window whose content view is the HomeSelectView holding the
		// service grid.
		HomeSelectView select = (HomeSelectView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = select.findViewById(R.id.grid_content);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((Tag) grid.getAdapter().getItem(i)).getTitle());
		}
		assertEquals("[工程概算, 工程预算, 工程结算, 清单编制, 招标控制价, 造价审核]", titles.toString());
		// Position 1 is the second title, 工程预算; the chosen service and its category reach
		// MainStudioFragment as arguments.
		grid.performItemClick(null, 1, 1);
		waitFor(() -> content(home) instanceof MainStudioFragment);
		assertEquals("工程预算", content(home).getArguments().getString("banmen.bundle.service"));
		assertEquals("工程造价", content(home).getArguments().getString("banmen.bundle.url"));
		// The bottom bar follows the switch to the studio tab.
		assertTrue(home.findViewById(R.id.bottom_button_studio).isSelected());
	}

	@Test
	public void homeTabShowsTheServerDataWhenItLeavesACategoryOut() throws Exception {
		// The removed row is kept so finally can put it back for the rest of the class, which
		// shares the store.
		JSONObject law = server().getStore().find("service_types", "name", "法律顾问");
		server().getStore().remove("service_types", "name", "法律顾问");
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			ViewPager pager = home.findViewById(R.id.homepage_top_viewpager);
			waitFor(() -> pager.getAdapter() != null);
			home.findViewById(R.id.main_homepage_service2).performClick();
			View select = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			// Removing another category must not change the six entries of the cost tile.
			assertEquals(6, ((GridView) select.findViewById(R.id.grid_content)).getAdapter().getCount());
		} finally {
			server().getStore().insert("service_types", law);
		}
	}

	@Test
	public void homeTabSaysWhenItsRequestFails() throws Exception {
		// The activity is built inside whileFailing, so its first request meets the failing route.
		whileFailing("project_api/index/index_1_2", () -> {
			Robolectric.buildActivity(HomeActivity.class).setup();
			waitFor(() -> str(R.string.text_login_error).equals(toast()));
		});
		// A failed load must still close the loading dialog.
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		// Threads already alive are left out when banner threads are counted later.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Parallel arrays: each button should show the fragment class at the same index; the home
		// button comes last, so the loop ends on the home tab.
		int[] buttons = {R.id.bottom_button_service, R.id.bottom_button_studio, R.id.bottom_button_consult,
				R.id.bottom_button_setting, R.id.bottom_button_homepage};
		Class<?>[] fragments = {NoMainServiceFragment.class, MainStudioFragment.class, MainConsultFragment.class,
				MainSettingFragment.class, MainHomepageFragment.class};
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Class<?> fragment = fragments[i];
			// The loop variable cannot be captured, so the class is copied into an effectively
			// final local for the lambda.
			waitFor(() -> fragment.isInstance(content(home)));
			assertTrue(home.findViewById(buttons[i]).isSelected());
		}
		// The home tab reopened (the same fragment makes its view again and reloads): one dot a banner, not a second set.
		ViewPager pager = home.findViewById(R.id.homepage_top_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		// Keeps the first adapter so the wait below can tell when the rebuilt view has loaded
		// again.
		Object loaded = pager.getAdapter();
		Fragment tab = content(home);
		// Detach then attach tears down and rebuilds the fragment's view without a new instance;
		// executePendingTransactions makes the detach finish before the attach is queued.
		home.getSupportFragmentManager().beginTransaction().detach(tab).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		home.getSupportFragmentManager().beginTransaction().attach(tab).commit();
		waitFor(() -> pager.getAdapter() != loaded);
		// An indicator count equal to the number of banner rows shows the dots were not added to
		// those from the first load.
		assertEquals(server().getStore().rows("banners").size(),
				((ViewGroup) home.findViewById(R.id.homepage_top_viewgroup)).getChildCount());
		waitFor(() -> autoPlayThreads(before) == 1); // one banner auto-play for the shown home tab, none for those left
		home.findViewById(R.id.bottom_button_studio).performClick();
		// Leaving the home tab must end its auto-play thread.
		waitFor(() -> autoPlayThreads(before) == 0);
	}

	@Test
	public void topMenuNeedsLoginForMessagesAndShowsAtItsOffset() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The menu is built directly, not through the activity's menu button.
		TopMenuPopupWindow menu = new TopMenuPopupWindow(home);
		menu.showPopupWindow(home.findViewById(R.id.view_tab));
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
		// Offsets are compared in pixels converted from 24 dp and 6 dp with the app's own helper,
		// so the test holds at whatever density the runner uses.
		assertEquals(PixelFormatUtils.formatDipToPx(home, 24), at.x);
		assertEquals(PixelFormatUtils.formatDipToPx(home, 6), at.y);
		menu.getContentView().findViewById(R.id.top_menu_msg_view).performClick();
		// Without a stored user, the message entry only shows a toast and starts nothing.
		assertEquals("您还未登录", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// login writes the preferences directly; the menu reads them on the next click.
		login(1, 1);
		menu.showPopupWindow(home.findViewById(R.id.view_tab));
		menu.getContentView().findViewById(R.id.top_menu_msg_view).performClick();
		assertEquals(MsgActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void regionLookupGivesCitiesAndDistricts() {
		// These lookups query the local database, not the stub server.
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		assertEquals("[北京市, 上海市, 江苏省, 浙江省, 广东省]", tagTitles(db.getProvince()));
		// Lookups go by numeric region id: a province id gives its cities, a city id its
		// districts, and getNameForId maps an id back to its name.
		assertEquals("[广州市, 深圳市]", tagTitles(db.getCity(440000)));
		assertEquals("[罗湖区, 福田区, 南山区]", tagTitles(db.getDistrict(440300)));
		assertEquals("海淀区", db.getNameForId(110108));
	}

	/** The banner auto-play threads started since. */
	private static int autoPlayThreads(Set<Thread> before) {
		// Threads in before get an empty frame array and count nothing. Every other thread adds
		// one for each MainHomepageFragment.run frame, so a thread with that method twice on its
		// stack would count twice.
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : before.contains(thread) ? new StackTraceElement[0] : thread.getStackTrace()) {
				count += frame.getClassName().equals(MainHomepageFragment.class.getName()) && frame.getMethodName().equals("run") ? 1 : 0;
			}
		}
		return count;
	}

	private static Fragment content(HomeActivity home) {
		// The fragment now in the home layout's content container, or null before one is added.
		return home.getSupportFragmentManager().findFragmentById(R.id.homepage_layout_content);
	}

	/** The texts that a view shows, in layout order. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is not VISIBLE is left out together with its children; empty texts are
		// skipped.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			// instanceof is checked first in the loop condition, so a plain view runs zero rounds.
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static String tagTitles(List<Tag> tags) {
		List<String> titles = new ArrayList<String>();
		for (Tag tag : tags) {
			titles.add(tag.getTitle());
		}
		// List.toString gives the bracketed form the assertions compare against, e.g. "[广州市,
		// 深圳市]".
		return titles.toString();
	}
}
