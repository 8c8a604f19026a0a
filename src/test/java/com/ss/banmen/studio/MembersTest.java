/*
 * Walks from a studio's detail screen to its member, case lists and case detail, checking names
 * and years against fixed expectations for the stub data. The members and cases tabs are created
 * lazily, so each list is first awaited by id and then read row by row. Member and case screens
 * are also rebuilt from a saved-state bundle and must show the same content. A failing member_case
 * request must end in an error toast with the loading dialog closed.
 */
package com.ss.banmen.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.db.DbHelper;
import com.ss.banmen.ui.activity.CasesDetailActivity;
import com.ss.banmen.ui.activity.MembersDetailActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** S6 the all-members and all-cases tabs, S7 a member's detail with its cases by year, S8 a case's detail. */
public class MembersTest extends StudioTest {

	@Test
	public void membersAndCasesTabsListTheStudios() throws Exception {
		StudioDetailActivity detail = detail(1);
		// The second tab builds the members list; the view does not exist until the click, so it
		// is awaited rather than read at once.
		detail.findViewById(R.id.tab_view_content2).performClick();
		waitFor(() -> detail.findViewById(R.id.studio_detail_all_members_listview) != null);
		ListView members = (ListView) detail.findViewById(R.id.studio_detail_all_members_listview);
		waitFor(() -> rows(members, R.id.studio_detail_member_name).equals(Arrays.asList("陈工", "刘工", "周工")));

		detail.findViewById(R.id.tab_view_content3).performClick();
		waitFor(() -> detail.findViewById(R.id.studio_detail_all_cases_listview) != null);
		ListView cases = (ListView) detail.findViewById(R.id.studio_detail_all_cases_listview);
		// Years come out newest first, and each year row carries its cases' titles, which are
		// checked in adapter order.
		waitFor(() -> rows(cases, R.id.item_studio_detail_cases_year).equals(Arrays.asList("2015", "2014")));
		assertEquals(Arrays.asList("天河商务中心结算审核", "越秀住宅小区概算", "宝安厂房机电安装预算", "荔湾学校改扩建预算"),
				rows(cases, R.id.item_studio_detail_cases_title));
		View recycled = cases.getAdapter().getView(0, null, cases); // the first year: no top line
		// The first row's view is reused as convertView for the last year. Its top line must then
		// be visible, so the adapter has to reset that line on recycling instead of keeping the
		// first row's hidden state.
		cases.getAdapter().getView(cases.getAdapter().getCount() - 1, recycled, cases);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.item_studio_detail_cases_top_line).getVisibility());
	}

	@Test
	public void memberShowsCasesByYearAndOpensItsStudioAndACase() throws Exception {
		StudioDetailActivity detail = detail(2);
		// The lead name shows once the studio's members have loaded, which is when the lead area
		// has a member to open.
		waitFor(() -> "孙工".equals(text(detail, R.id.studio_detail_lead_name)));
		detail.findViewById(R.id.studio_detail_lead_area).performClick();
		MembersDetailActivity member = next(detail, MembersDetailActivity.class);
		ListView cases = (ListView) member.findViewById(R.id.member_detail_cases_listview);
		waitFor(() -> rows(cases, R.id.item_studio_detail_cases_year).equals(Arrays.asList("2015")));
		assertEquals("匠心结构设计所", text(member, R.id.studio_detail_member_studio_tv));

		member.findViewById(R.id.studio_detail_member_studio_view).performClick();
		// The member's studio link must start the detail screen of studio 2, the studio the member
		// came from.
		assertEquals(2, next(member, StudioDetailActivity.class).getStudioId());

		clickRow(cases, R.id.item_studio_detail_cases_title, "海淀科研楼结构设计");
		CasesDetailActivity c = next(member, CasesDetailActivity.class);
		DbHelper db = new DbHelper(c);
		// The expected location is built from the same DbHelper lookups the screen can use, so it
		// follows the region names in the local database, followed by the district text.
		assertEquals(db.getNameForId(110000) + " " + db.getNameForId(110100) + " 海淀区", text(c, R.id.text_case_detail_location_value));
	}

	@Test
	public void recreatedMemberAndCaseKeepWhatTheyShowAndAFailedLoadSaysSo() throws Exception {
		StudioDetailActivity detail = detail(2);
		waitFor(() -> "孙工".equals(text(detail, R.id.studio_detail_lead_name)));
		detail.findViewById(R.id.studio_detail_lead_area).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// setup with a Bundle runs the activity as if recreated from saved state; it must still
		// load and show its cases.
		MembersDetailActivity member = Robolectric.buildActivity(MembersDetailActivity.class, intent).setup(new Bundle()).get();
		ListView cases = (ListView) member.findViewById(R.id.member_detail_cases_listview);
		waitFor(() -> rows(cases, R.id.item_studio_detail_cases_year).equals(Arrays.asList("2015")));
		member.findViewById(R.id.studio_detail_member_studio_view).performClick();
		assertEquals(2, next(member, StudioDetailActivity.class).getStudioId());

		clickRow(cases, R.id.item_studio_detail_cases_title, "海淀科研楼结构设计");
		// The case detail is also rebuilt from a saved-state bundle and must still show the
		// clicked case's title.
		CasesDetailActivity c = Robolectric.buildActivity(CasesDetailActivity.class, shadowOf(member).getNextStartedActivity())
				.setup(new Bundle()).get();
		assertEquals("海淀科研楼结构设计", text(c, R.id.case_detail_title));

		// Inside the block the member_case endpoint fails. A freshly built member screen must
		// toast the error, and the last dialog must not be left showing.
		whileFailing("project_api/studio/member_case", () -> {
			Robolectric.buildActivity(MembersDetailActivity.class, intent).setup();
			// member is used only to resolve the string resource; the toast comes from the new
			// screen.
			waitFor(() -> member.getString(R.string.text_login_error).equals(toast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}
}
