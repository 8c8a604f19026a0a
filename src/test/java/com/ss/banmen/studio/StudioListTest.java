/*
 * Drives the home screen's studio list: first pages, load-more paging with a failure and retry,
 * sort and filter panels, and opening a studio from a row. Expected lists come from names, which
 * filters and orders the stored studios the way the screen should. Each step polls the list with
 * waitFor until its rows equal the expectation. Pages hold ten studios; later runs the delayed
 * posts that load-more uses.
 */
package com.ss.banmen.studio;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.widget.ListSortPopupWindow;
import com.ss.banmen.ui.widget.tag.TagView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** S1 the studio list from its three starts, with paging; S2 its filters and sorts; S3 a row opens the studio. */
public class StudioListTest extends StudioTest {

	@Test
	public void listOpensFromTheStudioTabAServiceTileAndAHomeTile() throws Exception {
		HomeActivity home = home();
		ListView list = studioTab(home);
		// The first page shows the first ten stored studios in store order.
		assertEquals(names(s -> true, null).subList(0, 10), rows(list, R.id.list_studio_title));
		// The last adapter view is the load-more footer; clicking it posts a delayed load, which
		// later runs, and all 12 studios follow.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		later();
		waitFor(() -> rows(list, R.id.list_studio_title).size() == 12);
		assertEquals(names(s -> true, null), rows(list, R.id.list_studio_title));

		home.findViewById(R.id.bottom_button_service).performClick();
		waitFor(() -> home.findViewById(R.id.service_construction_view_1) != null);
		home.findViewById(R.id.service_construction_view_1).performClick();
		// The service tab's first construction tile opens the list filtered to studios whose
		// service_names contain the expected service.
		List<String> estimate = names(s -> s.optString("service_names").contains("工程概算"), null);
		assertEquals(estimate, rows(studios(home, estimate.size()), R.id.list_studio_title));

		HomeActivity tiles = home();
		ViewPager banners = (ViewPager) tiles.findViewById(R.id.homepage_top_viewpager);
		waitFor(() -> banners.getAdapter() != null);
		// The second home service tile opens a popup grid; choosing the same service there must
		// give the same filtered list.
		tiles.findViewById(R.id.main_homepage_service2).performClick();
		GridView grid = (GridView) popup().findViewById(R.id.grid_content);
		clickRow(grid, R.id.title, "工程概算");
		assertEquals(estimate, rows(studios(tiles, estimate.size()), R.id.list_studio_title));
	}

	@Test
	public void aFailedLoadMoreIsToldAndCanBeTriedAgain() throws Exception {
		ListView list = studioTab(home());
		whileFailing("project_api/studio/studio", () -> {
			// The load-more request fails inside the block, so the error toast must appear.
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
			later();
			waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.text_login_error).equals(toast()));
		});
		// After the block the endpoint works again, and the same footer click must still load the
		// second page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		later();
		waitFor(() -> rows(list, R.id.list_studio_title).size() == 12);
	}

	@Test
	public void filtersAndSortsChangeTheList() throws Exception {
		HomeActivity home = home();
		ListView list = studioTab(home);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		later();
		waitFor(() -> rows(list, R.id.list_studio_title).size() == 12);

		// Ascending by studio_hot. The first click on the sort tab gives the reversed,
		// hottest-first order and the second gives this ascending order; only ten rows are
		// expected after each sort.
		Comparator<JSONObject> hot = Comparator.comparingInt(s -> s.optInt("studio_hot"));
		home.findViewById(R.id.sort_tab_view1).performClick();
		List<String> hottest = names(s -> true, hot.reversed()).subList(0, 10);
		waitFor(() -> rows(list, R.id.list_studio_title).equals(hottest));
		home.findViewById(R.id.sort_tab_view1).performClick();
		List<String> coolest = names(s -> true, hot).subList(0, 10);
		waitFor(() -> rows(list, R.id.list_studio_title).equals(coolest));

		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.expandtab_view);
		// The filter bar has three tabs once its categories have loaded.
		waitFor(() -> tabs.getChildCount() == 3);
		tabs.getChildAt(0).performClick();
		ViewGroup level = (ViewGroup) popup();
		// Id 0 makes clickRow compare the row view's own text, picking the category first and then
		// the service within it.
		clickRow((ListView) level.findViewById(R.id.listView), 0, "法律顾问");
		clickRow((ListView) level.findViewById(R.id.listView2), 0, "合同审查");
		// Filters keep the last sort, so the expected list uses the ascending hot order.
		List<String> contracts = names(s -> s.optString("service_names").contains("合同审查"), hot);
		waitFor(() -> rows(list, R.id.list_studio_title).equals(contracts));

		home.findViewById(R.id.sort_tab_view4).performClick();
		ListSortPopupWindow panel = (ListSortPopupWindow) popup();
		ViewGroup specialties = (ViewGroup) panel.findViewById(R.id.listtag_popupwindow_content1);
		for (int i = 0; i < specialties.getChildCount(); i++) {
			// Selects the specialty tag by its shown text before confirming.
			if (((TagView) specialties.getChildAt(i)).getText().toString().equals("安装")) {
				specialties.getChildAt(i).performClick();
			}
		}
		panel.findViewById(R.id.list_sort_popupwindow_confirm).performClick();
		List<String> installers = names(s -> s.optString("specialty_names").contains("安装"), hot);
		waitFor(() -> rows(list, R.id.list_studio_title).equals(installers));

		// Position 1 must open the first of the installers, so position 0 is a row without a
		// studio title.
		list.performItemClick(list, 1, 0);
		StudioDetailActivity detail = next(home, StudioDetailActivity.class);
		waitFor(() -> installers.get(0).equals(text(detail, R.id.studio_detail_title)));
	}

	@Test
	public void filterPanelsBuildWhenTheServerLeavesACategoryOut() throws Exception {
		JSONObject law = server().getStore().find("service_types", "name", "法律顾问");
		// Removes a service category from the shared store. The filter bar must still build its
		// three tabs without it.
		server().getStore().remove("service_types", "name", "法律顾问");
		try {
			HomeActivity home = home();
			studioTab(home);
			ViewGroup tabs = (ViewGroup) home.findViewById(R.id.expandtab_view);
			waitFor(() -> tabs.getChildCount() == 3);
		} finally {
			// Restores the removed row even if the test fails, since the store is shared with the
			// other tests.
			server().getStore().insert("service_types", law);
		}
	}

	/** The names of the stored studios that pass, in the given order or the store's. */
	private static List<String> names(Predicate<JSONObject> filter, Comparator<JSONObject> order) {
		// Copies the stored rows so that removeIf and sort leave the store's list unchanged.
		List<JSONObject> studios = new ArrayList<JSONObject>(server().getStore().rows("studios"));
		// Removing the negated filter keeps exactly the studios that pass.
		studios.removeIf(filter.negate());
		if (order != null) {
			studios.sort(order);
		}
		List<String> names = new ArrayList<String>();
		for (JSONObject studio : studios) {
			names.add(studio.optString("studio_name"));
		}
		return names;
	}
}
