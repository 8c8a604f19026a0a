package com.ss.banmen.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.ui.activity.EditConsultActivity;
import com.ss.banmen.ui.activity.MsgActivity;
import com.ss.banmen.ui.setting.MyConsultActivity;
import com.ss.banmen.ui.setting.MyConsultDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs C1–C9: the consult tab, search, a question with its answers, my questions and messages, against the stub server. */
public class ConsultTest extends AppTest {

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the activity starts another, checks which, and sets that one up. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the request just sent: the screen's loading dialog shows until the reply. */
	private static void loaded() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The list's rows without the pull header and footer. */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int index) {
		return rows(list).getView(index, null, list);
	}

	/** The text of one view of every row. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < rows(list).getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	/** A tap on the list's footer, then the two seconds the screens wait before they load. */
	private static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks an option of the side picker that the view opens (once its options have come). */
	private static void pick(Activity activity, int viewId, int index) throws InterruptedException {
		waitFor(() -> {
			if (popup() == null || !popup().isShowing()) {
				activity.findViewById(viewId).performClick();
			}
			return popup() != null && popup().isShowing();
		});
		ListView options = popup().getContentView().findViewById(R.id.right_side_popup_window_list);
		options.getAdapter().getView(index, null, options).performClick();
	}

	@Test
	public void c7AskWithAnImageThatMyQuestionsShow() throws Exception {
		login(1, 1);
		MyConsultActivity mine = Robolectric.buildActivity(MyConsultActivity.class).setup().get();
		mine.findViewById(R.id.main_titlebar_button).performClick();
		EditConsultActivity ask = next(mine, EditConsultActivity.class);
		ask.findViewById(R.id.edit_consult_done_button).performClick();
		assertEquals(str(R.string.toast_not_input_title), toast());
		((EditText) ask.findViewById(R.id.input_edit_consult_title_et)).setText("屋面防水怎么算？");
		pick(ask, R.id.edit_consult_specialty_view, 0);
		pick(ask, R.id.edit_consult_trades_view, 0);
		pick(ask, R.id.edit_consult_type_view, 1);
		File image = File.createTempFile("roof", ".png");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		((GridView) ask.findViewById(R.id.edit_consult_add_image_gridview)).performItemClick(null, 0, 0);
		Intent pickIntent = shadowOf(ask).getNextStartedActivityForResult().intent;
		shadowOf(ask).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		ask.findViewById(R.id.edit_consult_done_button).performClick();
		waitFor(ask::isFinishing);
		assertEquals(str(R.string.toast_upload_consult_success), toast());
		JSONObject stored = server().getStore().find("questions", "title", "屋面防水怎么算？");

		ActivityController<MyConsultActivity> back = Robolectric.buildActivity(MyConsultActivity.class).setup();
		ListView list = back.get().findViewById(R.id.my_consult_xlistview);
		waitFor(() -> column(list, R.id.item_my_consult_list_title_tv).contains("屋面防水怎么算？"));
		list.performItemClick(null, 1, 0);
		MyConsultDetailActivity detail = next(back.get(), MyConsultDetailActivity.class);
		ListView answers = detail.findViewById(R.id.consult_detail_list);
		waitFor(() -> answers.getAdapter() != null && rows(answers).getCount() == 1);
		ListAdapter grid = ((GridView) row(answers, 0).findViewById(R.id.consult_img_gv1)).getAdapter();
		assertEquals("http://www.img-host.example/upload/consult/" + stored.getInt("id") + "_1.png", grid.getItem(0));
	}

	@Test
	public void c8MyQuestionsPageOnceAndOpenTheirAnswers() throws Exception {
		login(3, 3);
		ActivityController<MyConsultActivity> controller = Robolectric.buildActivity(MyConsultActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.my_consult_xlistview);
		waitFor(() -> column(list, R.id.item_my_consult_list_title_tv).size() == 10);
		assertEquals(str(R.string.text_consult_tab_title_no_solve), text(row(list, 0), R.id.my_consult_solve));
		loadMore(list);
		waitFor(() -> rows(list).getCount() == 11);
		controller.pause().resume();
		loaded();
		assertEquals(10, rows(list).getCount());
		list.performItemClick(null, 1, 0);
		MyConsultDetailActivity detail = next(controller.get(), MyConsultDetailActivity.class);
		ListView answers = detail.findViewById(R.id.consult_detail_list);
		waitFor(() -> answers.getAdapter() != null);
		assertEquals("厂房钢结构造价中用钢量多少算合理？", text(row(answers, 0), R.id.detail_consult_title_tv));
		assertEquals("[, 刘芳, 吴静]", column(answers, R.id.user_title).toString());
	}

	@Test
	public void c9MessagesByTabRefreshAndDelete() throws Exception {
		login(1, 1);
		MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView list = msg.findViewById(R.id.msg_list);
		waitFor(() -> column(list, R.id.msg_title).size() == 2);
		assertEquals("[系统维护通知, 欢迎使用班门]", column(list, R.id.msg_title).toString());
		msg.findViewById(R.id.service_msg_lay).performClick();
		waitFor(() -> column(list, R.id.msg_title).size() == 1);
		server().getStore().insert("messages", new JSONObject().put("user_id", 1).put("type", 2)
				.put("messtxt_tit", "合同待确认").put("markmess_time", 1432000000));
		pull(list);
		waitFor(() -> column(list, R.id.msg_title).size() == 2);
		assertEquals("[合同待确认, 需求有新的响应]", column(list, R.id.msg_title).toString());
		row(list, 0).findViewById(R.id.msg_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(() -> column(list, R.id.msg_title).size() == 1);
		assertEquals(str(R.string.toast_delete_success), toast());
		assertEquals(null, server().getStore().find("messages", "messtxt_tit", "合同待确认"));
	}

	@Test
	public void c9NoMessagesShowsNoData() throws Exception {
		login(3, 3);
		MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
		waitFor(() -> msg.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, msg.findViewById(R.id.msg_list).getVisibility());
	}
}
