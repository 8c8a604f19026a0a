/*
 * Drives the consult screens through Robolectric against the stub server, covering the tab list,
 * search, a question's detail, asking, my questions and messages. Each test builds or reaches an
 * activity, clicks its views, polls with waitFor until the background reply has been bound, and
 * then asserts on list rows, toasts, started intents or the server's store. The helpers are
 * chained: home opens a bottom tab, open finds a question in that tab's list and taps it, and next
 * turns the intent the last screen started into a set-up activity. The rows helper strips the pull
 * header and footer so that indices count data rows only. Tests that swap a server route put the
 * previous one back afterwards, so later tests see the stub's usual replies.
 */
package com.ss.banmen.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.stub.Reply;
import com.ss.banmen.stub.Route;
import com.ss.banmen.ui.activity.ConsultDetailActivity;
import com.ss.banmen.ui.activity.ConsultSearchActivity;
import com.ss.banmen.ui.activity.ConsultShowImgActivity;
import com.ss.banmen.ui.activity.EditConsultActivity;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.MsgActivity;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.setting.MyFavorActivity;
import com.ss.banmen.ui.setting.MyConsultActivity;
import com.ss.banmen.ui.setting.MyConsultDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs C1–C9: the consult tab, search, a question with its answers, my questions and messages, against the stub server. */
public class ConsultTest extends AppTest {

	/**
	 * Assumes the id names a TextView in the given tree; any other view type fails with a
	 * ClassCastException rather than returning text.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the activity starts another and checks which. */
	private static Intent started(Activity from, Class<?> type) throws InterruptedException {
		// Peeking leaves the intent queued, so polling does not consume it; the get on the next
		// line then takes it off. Each call therefore uses up one started intent, and a second
		// call waits for a further start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Compares class names, because the started intent's component holds only the class name
		// and not a Class object.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits until the activity starts another, checks which, and sets that one up. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws InterruptedException {
		// Setting the new activity up with the captured intent lets it read the extras the first
		// screen put there, as a real start would.
		return Robolectric.buildActivity(type, started(from, type)).setup();
	}

	/** The home screen on one of its bottom tabs. */
	private static HomeActivity home(int tab) {
		// The activity is built with no intent. Idling after the tab click runs the work the click
		// posted, so the tab's views exist before the caller looks them up.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** Waits for the request just sent: the screen's loading dialog shows until the reply. */
	private static void loaded() throws InterruptedException {
		// Idling first runs whatever the request posted to the main thread. Without this, the
		// latest dialog could still be an earlier one that is already hidden, and the wait would
		// pass before the reply arrived.
		ShadowLooper.idleMainLooper();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The list's rows without the pull header and footer. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// An XListView with a header or footer wraps its data adapter in a HeaderViewListAdapter;
		// unwrapping it makes index 0 the first data row. The result is null until the screen sets
		// an adapter, which is why callers check for null.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(ListView list, int index) {
		// Passing no convertView inflates a fresh row bound to that index, so the assertion reads
		// the adapter's binding rather than a row that is on screen.
		return rows(list).getView(index, null, list);
	}

	/** The text of one view of every row. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Reads rows(list) again on every pass and stops at once when there is no adapter yet. A
		// wait such as size() == 10 then simply keeps polling instead of throwing.
		for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	/** A tap on the list's footer, then the two seconds the screens wait before they load. */
	private static void loadMore(ListView list) {
		// Uses the outer adapter, because the footer sits in its last position after the data
		// rows; the wrapped adapter has no footer.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private static PopupWindow popup() {
		// This is the latest popup the application opened, which may be an earlier one that has
		// since closed. That is why pick checks isShowing and does not rely on the popup merely
		// existing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks an option of the side picker that the view opens (once its options have come). */
	private static void pick(Activity activity, int viewId, int index) throws InterruptedException {
		// The picker opens only once its options have loaded, so an early click opens nothing. The
		// view is clicked on each poll until a popup shows, and is skipped while one shows so that
		// a second click cannot close it again.
		waitFor(() -> {
			if (popup() == null || !popup().isShowing()) {
				activity.findViewById(viewId).performClick();
			}
			return popup() != null && popup().isShowing();
		});
		// Takes the option list from the popup's own content and clicks the bound row view for
		// that index.
		ListView options = popup().getContentView().findViewById(R.id.right_side_popup_window_list);
		options.getAdapter().getView(index, null, options).performClick();
	}

	/** Picks a category of the consult tab's category popup. */
	private static void category(HomeActivity home, int index) {
		// Opens the category popup; the index counts the children of the tag container, so 0 is
		// its first tag.
		home.findViewById(R.id.tab_view_content4).performClick();
		ViewGroup tags = popup().getContentView().findViewById(R.id.list_classify_popupwindow_content);
		tags.getChildAt(index).performClick();
	}

	/** Opens a question of the consult tab's list by its title. */
	private static ActivityController<ConsultDetailActivity> open(String title) throws InterruptedException {
		HomeActivity home = home(R.id.bottom_button_consult);
		ListView list = home.findViewById(R.id.consult_xlistview);
		// Waits until the title has loaded. The +1 is needed because item-click positions count
		// the pull header as 0; a title at data index 2 is clicked at position 3.
		waitFor(() -> column(list, R.id.item_consult_list_title_tv).contains(title));
		list.performItemClick(null, column(list, R.id.item_consult_list_title_tv).indexOf(title) + 1, 0);
		// Returns the controller rather than the activity, so that callers can drive its lifecycle
		// afterwards.
		return next(home, ConsultDetailActivity.class);
	}

	private static ListView answers(Activity detail, int count) throws InterruptedException {
		ListView list = detail.findViewById(R.id.consult_detail_list);
		// The count includes the question's own row at index 0 as well as its answers, so
		// answers(detail, 4) means the question plus three answers.
		waitFor(() -> rows(list) != null && rows(list).getCount() == count);
		return list;
	}

	/**
	 * Checks that the first page holds 10 rows and that a category restarts the list, then pages
	 * on. It also checks that an empty category notifies observers once and clears the rows, and
	 * that another tab filters the list.
	 */
	@Test
	public void c1ListsByTabAndByCategoryPageByPage() throws Exception {
		HomeActivity home = home(R.id.bottom_button_consult);
		ListView list = home.findViewById(R.id.consult_xlistview);
		waitFor(() -> column(list, R.id.item_consult_list_title_tv).size() == 10);
		assertEquals("施工合同工期延误如何索赔？", column(list, R.id.item_consult_list_title_tv).get(0));
		category(home, 1);
		waitFor(() -> column(list, R.id.item_consult_list_title_tv).get(0).equals("商业综合体安装造价结算审核要点"));
		// The footer load appends the second page of the category to its first; in the stub data
		// that totals 12 rows, and every row carries the category suffix.
		loadMore(list);
		waitFor(() -> rows(list).getCount() > 10);
		for (String attr : column(list, R.id.item_consult_list_attr)) {
			assertEquals(true, attr.endsWith(" 工程造价"));
		}
		assertEquals(12, rows(list).getCount());
		// A one-element array, so that the observer can increment a counter that the lambda
		// captures, since the lambda may capture only effectively final variables.
		int[] changes = { 0 };
		rows(list).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		category(home, 4);
		waitFor(() -> changes[0] == 1 && rows(list).getCount() == 0); // an empty category: the list is told its rows went
		// Switching to another tab reloads the list with that tab's filter: the first question
		// shows there and the other one does not.
		home.findViewById(R.id.tab_view_content3).performClick();
		waitFor(() -> column(list, R.id.item_consult_list_title_tv).contains("施工合同工期延误如何索赔？"));
		assertEquals(false, column(list, R.id.item_consult_list_title_tv).contains("住宅楼土建造价怎么套定额？"));
	}

	/**
	 * Four reply cases in turn. A failed page load ends with the error toast, and after it the
	 * footer still works. A non-success code on a pull still closes the dialog. Leaving the tab
	 * during the footer's delay sends no request.
	 */
	@Test
	public void c1FailedAndOtherRepliesEndTheLoadingAndLeavingDropsAPendingLoad() throws Exception {
		String path = "project_api/consultation/con_list";
		HomeActivity home = home(R.id.bottom_button_consult);
		ListView list = home.findViewById(R.id.consult_xlistview);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 10);
		whileFailing(path, () -> {
			loadMore(list);
			waitFor(() -> str(R.string.text_login_error).equals(toast()));
		});
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		// The retried footer load asks for the same second page, so the rows grow from 10 to 14
		// here.
		loadMore(list); // the footer works again and asks for the same page
		waitFor(() -> rows(list).getCount() == 14);
		// route() hands back the route it replaces; that route is kept so it can be wrapped below
		// and put back at the end.
		Route route = server().route(path, req -> Reply.of(3001, "busy", null));
		// A reply with code 3001 is neither a failure nor data, yet the loading dialog must still
		// close.
		pull(list);
		loaded();
		int[] calls = { 0 };
		// Wraps the original route to count how many times the path is requested.
		server().route(path, req -> {
			calls[0]++;
			return route.handle(req);
		});
		// Taps the footer and then leaves the tab before the two-second delay has run out.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		home.findViewById(R.id.bottom_button_homepage).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Idling the delay and then sleeping gives a request time to reach the server if one had
		// been sent; zero calls shows that the pending load was dropped.
		Thread.sleep(500);
		assertEquals(0, calls[0]);
		server().route(path, route);
	}

	@Test
	public void c2SearchPagesAndKeepsTheLatestSevenTerms() throws Exception {
		// Seeds seven stored terms. Adding an eighth must drop the oldest, 甲, and append the new
		// term, as the assertions on the history list and the preferences show.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("search_history", "甲,乙,丙,丁,戊,己,庚").commit();
		HomeActivity home = home(R.id.bottom_button_consult);
		home.findViewById(R.id.fragment_consult_title_search).performClick();
		ActivityController<ConsultSearchActivity> controller = next(home, ConsultSearchActivity.class);
		ConsultSearchActivity search = controller.get();
		// Searching with empty input only shows a toast and sends nothing.
		search.findViewById(R.id.consult_search_title_bar_forward_button).performClick();
		assertEquals(str(R.string.text_consult_search_not_input), toast());
		((EditText) search.findViewById(R.id.input_consult_search_et)).setText("造价");
		search.findViewById(R.id.consult_search_title_bar_forward_button).performClick();
		ListView results = search.findViewById(R.id.consult_search_result_xlist);
		waitFor(() -> rows(results) != null && rows(results).getCount() == 10);
		loadMore(results);
		waitFor(() -> rows(results).getCount() == 12);
		ListView history = search.findViewById(R.id.consult_search_log_list);
		assertEquals("[乙, 丙, 丁, 戊, 己, 庚, 造价]", column(history, R.id.item_search_log_tv).toString());
		// Position 1 is the first data row, because the pull header takes position 0. The detail
		// screen then gets that question's store id as its int extra.
		results.performItemClick(null, 1, 0);
		assertEquals(server().getStore().find("questions", "title", column(results, R.id.item_consult_list_title_tv).get(0)).getInt("id"),
				started(search, ConsultDetailActivity.class).getIntExtra("banmen.extra.int", 0));
		// The history is read back from preferences after destroy, which checks that it has been
		// saved by then.
		controller.pause().stop().destroy();
		assertEquals("乙,丙,丁,戊,己,庚,造价", search.getSharedPreferences("user_info", 0).getString("search_history", ""));
	}

	@Test
	public void c2AFailedOrEmptySearchClosesTheDialog() throws Exception {
		ConsultSearchActivity search = Robolectric.buildActivity(ConsultSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.input_consult_search_et)).setText("造价");
		whileFailing("project_api/consultation/con_list", () -> {
			search.findViewById(R.id.consult_search_title_bar_forward_button).performClick();
			failed();
		});
		// Replies with code 3001 and no data. The dialog must show right after the click and still
		// close on that reply; the finally block puts the original route back even if an assertion
		// fails.
		Route list = server().route("project_api/consultation/con_list", req -> Reply.of(3001, "none", null));
		try {
			search.findViewById(R.id.consult_search_title_bar_forward_button).performClick();
			assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
			loaded();
		} finally {
			server().route("project_api/consultation/con_list", list);
		}
	}

	@Test
	public void c3QuestionThenBestAnswerThenTheOthersWithTheirImages() throws Exception {
		// Detail of a question with three answers. Row 0 is the question, with an empty user
		// title, and the adopted answer comes first with its logo and like count, followed by the
		// others.
		ConsultDetailActivity detail = open("住宅楼土建造价怎么套定额？").get();
		ListView list = answers(detail, 4);
		assertEquals("张工" + str(R.string.text_consult), text(detail.getWindow().getDecorView(), R.id.main_titlebar_title));
		assertEquals("[, 陈建华, 孙立, 郑律]", column(list, R.id.user_title).toString());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.consult_adopt_logo).getVisibility());
		assertEquals("赞 2", text(row(list, 1), R.id.consult_zambia_num));
		// The second answer's image grid holds its two images.
		assertEquals(2, ((GridView) row(list, 2).findViewById(R.id.consult_img_gv)).getAdapter().getCount());
		// the adopted answer's row, opened out, then bound to the next answer
		View recycled = row(list, 1);
		recycled.findViewById(R.id.consule_scroll_text_more).performClick();
		// Rebinding the expanded, adopted row as the convertView for the next answer checks that
		// the adapter resets the logo, the long text and the "more" label instead of carrying them
		// over.
		rows(list).getView(2, recycled, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.consult_adopt_logo).getVisibility());
		assertEquals(View.GONE, recycled.findViewById(R.id.studio_detail_base_info_introduce_long).getVisibility());
		assertEquals(str(R.string.text_scroll_load_more), text(recycled, R.id.consult_answer_scroll_text_more_tv));
	}

	@Test
	public void c3AFailedLoadSaysSo() throws Exception {
		whileFailing("project_api/consultation/con_detail", () -> {
			open("住宅楼土建造价怎么套定额？");
			failed();
		});
	}

	@Test
	public void c4LikeAfterTheLoginItAsksForCountsOnce() throws Exception {
		// Liking while logged out shows a toast and starts the login screen with the answer's
		// index (1) as the consult extra. After logging in and resuming, the first like counts,
		// and a second tap only says it is already liked.
		ActivityController<ConsultDetailActivity> controller = open("厂房钢结构造价中用钢量多少算合理？");
		ListView list = answers(controller.get(), 3);
		row(list, 1).findViewById(R.id.detail_consult_zambia).performClick();
		assertEquals(str(R.string.toast_no_login), toast());
		assertEquals(1, started(controller.get(), LoginActivity.class).getIntExtra("banmen.extra.consult", 0));
		login(1, 1);
		// Pausing and resuming reloads the detail for the logged-in user; loaded() waits for that
		// request to finish before the like is tapped.
		controller.pause().resume();
		loaded();
		row(list, 1).findViewById(R.id.detail_consult_zambia).performClick();
		waitFor(() -> text(row(list, 1), R.id.consult_zambia_num).equals("赞 1"));
		assertEquals(str(R.string.text_zambia_success), toast());
		row(list, 1).findViewById(R.id.detail_consult_zambia).performClick();
		assertEquals(str(R.string.text_consult_zambiaed), toast());
		// The store holds exactly one like for the user, so the second tap added none.
		assertEquals(1, server().getStore().where("likes", "user_id", 1).size());
	}

	@Test
	public void c5AdoptAnAnswerOfMyQuestion() throws Exception {
		// User 1 owns this question, so each answer row shows an adopt button.
		login(1, 1);
		ConsultDetailActivity detail = open("商业综合体安装造价结算审核要点").get();
		ListView list = answers(detail, 3);
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.consult_btn_adopt).getVisibility());
		row(list, 2).findViewById(R.id.consult_btn_adopt).performClick();
		// After adopting, the chosen answer moves to row 1, the first place after the question.
		waitFor(() -> column(list, R.id.user_title).toString().equals("[, 陈建华, 周凯]"));
		assertEquals(str(R.string.text_adopt_success), toast());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.consult_adopt_logo).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.consult_btn_adopt).getVisibility());
		// The question's status in the store becomes 1 once an answer is adopted.
		assertEquals(1, server().getStore().find("questions", "id", 4).getInt("status"));
	}

	@Test
	public void c6TheTappedImageOpensInTheViewer() throws Exception {
		ConsultDetailActivity detail = open("住宅楼土建造价怎么套定额？").get();
		ListView list = answers(detail, 4);
		// Keeps the question row's image grid. Binding row 3 in between checks that the kept grid
		// still opens the question's own images and not those of the last row bound.
		GridView images = row(list, 0).findViewById(R.id.consult_img_gv1);
		row(list, 3);
		// Tapping position 1 opens the viewer on that image: page index 1, shown as "2/2".
		images.performItemClick(null, 1, 1);
		ConsultShowImgActivity viewer = next(detail, ConsultShowImgActivity.class).get();
		assertEquals("[http://www.img-host.example/upload/consult/1_1.png, http://www.img-host.example/upload/consult/1_2.png]",
				viewer.getIntent().getStringArrayListExtra("banmen.bundle.list").toString());
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.img_viePage)).getCurrentItem());
		assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.current_page));

		login(1, 1);
		// The same check on the my-questions detail screen, for an answer's grid in row 2 after
		// row 0 has been bound.
		MyConsultDetailActivity mine = Robolectric.buildActivity(MyConsultDetailActivity.class,
				new Intent(detail, MyConsultDetailActivity.class).putExtra("banmen.extra.int", 1)).setup().get();
		list = answers(mine, 4);
		images = row(list, 2).findViewById(R.id.consult_img_gv);
		row(list, 0);
		images.performItemClick(null, 0, 0);
		assertEquals("[http://www.img-host.example/upload/answer/2_1.png, http://www.img-host.example/upload/answer/2_2.png]",
				started(mine, ConsultShowImgActivity.class).getStringArrayListExtra("banmen.bundle.list").toString());
	}

	@Test
	public void c7AskWithAnImageThatMyQuestionsShow() throws Exception {
		login(1, 1);
		HomeActivity home = home(R.id.bottom_button_consult);
		home.findViewById(R.id.fragment_consult_title_consult).performClick();
		EditConsultActivity ask = next(home, EditConsultActivity.class).get();
		// Submitting with no title only shows a toast.
		ask.findViewById(R.id.edit_consult_done_button).performClick();
		assertEquals(str(R.string.toast_not_input_title), toast());
		((EditText) ask.findViewById(R.id.input_edit_consult_title_et)).setText("屋面防水怎么算？");
		// Each picker opens a side popup once its options arrive; the indices choose the first
		// specialty, the first trade and the second type.
		pick(ask, R.id.edit_consult_specialty_view, 0);
		pick(ask, R.id.edit_consult_trades_view, 0);
		pick(ask, R.id.edit_consult_type_view, 1);
		// A three-byte temporary file stands in as the image the user picks.
		File image = File.createTempFile("roof", ".png");
		image.deleteOnExit();
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		((GridView) ask.findViewById(R.id.edit_consult_add_image_gridview)).performItemClick(null, 0, 0);
		// Tapping the grid's first cell starts a picker for result; the captured intent is
		// answered with the file's Uri, as the gallery would answer.
		Intent pickIntent = shadowOf(ask).getNextStartedActivityForResult().intent;
		shadowOf(ask).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		ask.findViewById(R.id.edit_consult_done_button).performClick();
		// The screen finishes only after the upload reply.
		waitFor(ask::isFinishing);
		assertEquals(str(R.string.toast_upload_consult_success), toast());
		ListView questions = home.findViewById(R.id.consult_xlistview);
		// The tab at tab_view_content2 lists the new question first.
		home.findViewById(R.id.tab_view_content2).performClick();
		waitFor(() -> column(questions, R.id.item_consult_list_title_tv).get(0).equals("屋面防水怎么算？"));
		// The image URL is built from the new question's store id plus the "_1.png" suffix, which
		// the asserts expect for the first image.
		String url = "http://www.img-host.example/upload/consult/" + server().getStore().find("questions", "title", "屋面防水怎么算？").getInt("id") + "_1.png";

		ActivityController<MyConsultActivity> mine = Robolectric.buildActivity(MyConsultActivity.class).setup();
		ListView list = mine.get().findViewById(R.id.my_consult_xlistview);
		waitFor(() -> column(list, R.id.item_my_consult_list_title_tv).contains("屋面防水怎么算？"));
		list.performItemClick(null, 1, 0);
		MyConsultDetailActivity detail = next(mine.get(), MyConsultDetailActivity.class).get();
		// answers(detail, 1) means only the question row, with no answers; its grid's first item
		// must be that URL.
		assertEquals(url, ((GridView) row(answers(detail, 1), 0).findViewById(R.id.consult_img_gv1)).getAdapter().getItem(0));
	}

	@Test
	public void c8MyQuestionsPageOnceAndOpenTheirAnswers() throws Exception {
		// User 3 has more than one page of questions: 10 rows, then 11 after the footer load.
		// Resuming reloads only the first page, so the count drops back to 10 and no page is
		// fetched twice.
		login(3, 3);
		HomeActivity home = home(R.id.bottom_button_setting);
		home.findViewById(R.id.homepage_setting_consult_view).performClick();
		ActivityController<MyConsultActivity> controller = next(home, MyConsultActivity.class);
		ListView list = controller.get().findViewById(R.id.my_consult_xlistview);
		waitFor(() -> column(list, R.id.item_my_consult_list_title_tv).size() == 10);
		assertEquals(str(R.string.text_consult_tab_title_no_solve), text(row(list, 0), R.id.my_consult_solve));
		loadMore(list);
		waitFor(() -> rows(list).getCount() == 11);
		controller.pause().resume();
		loaded();
		assertEquals(10, rows(list).getCount());
		list.performItemClick(null, 1, 0);
		// Position 1 opens the first question; its detail shows the question row and two answers.
		ListView answers = answers(next(controller.get(), MyConsultDetailActivity.class).get(), 3);
		assertEquals("厂房钢结构造价中用钢量多少算合理？", text(row(answers, 0), R.id.detail_consult_title_tv));
		assertEquals("[, 刘芳, 吴静]", column(answers, R.id.user_title).toString());
		View recycled = row(answers, 1);
		recycled.findViewById(R.id.consule_scroll_text_more).performClick();
		// The same convertView reset as in c3, on the my-questions detail adapter.
		rows(answers).getView(2, recycled, answers);
		assertEquals(View.GONE, recycled.findViewById(R.id.studio_detail_base_info_introduce_long).getVisibility());
		assertEquals(str(R.string.text_scroll_load_more), text(recycled, R.id.consult_answer_scroll_text_more_tv));
	}

	@Test
	public void c8MyQuestionsEndTheirLoadingOnAFailedOrOtherReply() throws Exception {
		login(3, 3);
		ActivityController<MyConsultActivity> controller = Robolectric.buildActivity(MyConsultActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.my_consult_xlistview);
		waitFor(() -> column(list, R.id.item_my_consult_list_title_tv).size() == 10);
		// Takes the footer hint before the failure, to check that it shows again once the failed
		// load ends.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_hint_textview);
		whileFailing("project_api/user_center/my_con_list", () -> {
			loadMore(list);
			failed();
		});
		assertEquals(View.VISIBLE, more.getVisibility());
		loadMore(list);
		// After the failed page, the next footer load asks for that page again and reaches 11
		// rows.
		waitFor(() -> rows(list).getCount() == 11); // the failed page is asked for again
		// Code 5002 means no data. The pull must still end, leaving the header's progress bar
		// invisible, and the finally block restores the route.
		Route route = server().route("project_api/user_center/my_con_list", req -> Reply.of(5002, "no data", null));
		try {
			pull(list);
			loaded();
		} finally {
			server().route("project_api/user_center/my_con_list", route);
		}
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar).getVisibility());
		// A failed detail load is reported too; the detail is still started and set up before the
		// check.
		whileFailing("project_api/user_center/my_con_detail", () -> {
			list.performItemClick(null, 1, 0);
			next(controller.get(), MyConsultDetailActivity.class);
			failed();
		});
	}

	@Test
	public void c9MessagesByTabRefreshAndDeleteTillNone() throws Exception {
		login(1, 1);
		// The favourites screen's title-bar button opens a menu popup, and its message item starts
		// the message screen.
		MyFavorActivity favor = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
		favor.findViewById(R.id.main_titlebar_forward_button).performClick();
		popup().getContentView().findViewById(R.id.top_menu_msg_view).performClick();
		MsgActivity msg = next(favor, MsgActivity.class).get();
		ListView list = msg.findViewById(R.id.msg_list);
		waitFor(() -> column(list, R.id.msg_title).size() == 2);
		assertEquals("[系统维护通知, 欢迎使用班门]", column(list, R.id.msg_title).toString());
		// The service-message tab shows only that type, one message.
		msg.findViewById(R.id.service_msg_lay).performClick();
		waitFor(() -> column(list, R.id.msg_title).size() == 1);
		// Inserts a new message for user 1 straight into the store; a pull must pick it up and
		// list it first.
		server().getStore().insert("messages", new JSONObject().put("user_id", 1).put("type", 2)
				.put("messtxt_tit", "合同待确认").put("markmess_time", 1432000000));
		pull(list);
		waitFor(() -> column(list, R.id.msg_title).size() == 2);
		assertEquals("[合同待确认, 需求有新的响应]", column(list, R.id.msg_title).toString());
		row(list, 0).findViewById(R.id.msg_delete_btn).performClick();
		// Deleting asks for confirmation; the positive button sends the delete, and the store then
		// lacks the message.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(() -> column(list, R.id.msg_title).size() == 1);
		assertEquals(str(R.string.toast_delete_success), toast());
		assertEquals(null, server().getStore().find("messages", "messtxt_tit", "合同待确认"));
		// Removes the last one directly in the store, so the next pull returns nothing and the
		// screen shows its no-data view.
		server().getStore().remove("messages", "id", 3);
		pull(list);
		waitFor(() -> msg.findViewById(R.id.no_data).getVisibility() == View.VISIBLE); // no messages left
	}

	@Test
	public void c9AFailedLoadSaysSo() throws Exception {
		login(1, 1);
		whileFailing("project_api/user_center/my_message", () -> {
			// Setting up the message screen starts the load, so it must happen while the path
			// fails.
			Robolectric.buildActivity(MsgActivity.class).setup();
			failed();
		});
	}
}
