/*
 * Drives the money screens through Robolectric against the stub server: balance, the record log,
 * paying and recharging, withdrawing, bank cards and the pay password. Tests chain screens with
 * started/next, which take the intent the last screen started and set up that activity. Password
 * steps go through pin, which answers the PIN pad and returns its result to the caller's
 * onActivityResult. Failure tests wrap an action in whileFailing or showsFailure for one server
 * path. Most outcomes are checked twice, on screen and in the stub store's rows, such as wallet
 * balance, order status and stored cards.
 */
package com.ss.banmen.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.model.Record;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.TaskDetailActivity;
import com.ss.banmen.ui.activity.pay.AddCardActivity;
import com.ss.banmen.ui.activity.pay.CheckPswActivity;
import com.ss.banmen.ui.activity.pay.ExtractActivity;
import com.ss.banmen.ui.activity.pay.MarginInfoActivity;
import com.ss.banmen.ui.activity.pay.MyCardInfoActivity;
import com.ss.banmen.ui.activity.pay.OrderInfoActivity;
import com.ss.banmen.ui.activity.pay.PayPasswordActivity;
import com.ss.banmen.ui.activity.pay.RechargeActivity;
import com.ss.banmen.ui.activity.pay.SetPayPassWordActivity;
import com.ss.banmen.ui.setting.AccountBalanceInfoActivity;
import com.ss.banmen.ui.setting.MyCardActivity;
import com.ss.banmen.ui.setting.MyMoneyActivity;
import com.ss.banmen.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs M1–M7 from the money tile (or a task's node payment) to their results, against the stub server. */
public class MoneyTest extends AppTest {

	/**
	 * Indexed by digit, so KEYS[d] is the key for d; pin looks keys up with digit - '0'.
	 */
	private static final int[] KEYS = { R.id.pay_keyboard_0, R.id.pay_keyboard_1, R.id.pay_keyboard_2, R.id.pay_keyboard_3,
			R.id.pay_keyboard_4, R.id.pay_keyboard_5, R.id.pay_keyboard_6, R.id.pay_keyboard_7, R.id.pay_keyboard_8, R.id.pay_keyboard_9 };

	/**
	 * Formats the string resource with the given arguments, e.g. the price format with "300.00".
	 */
	private static String str(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches the decor view, so that views outside the content area, such as the title bar,
		// are found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
		// Accepts a null intent for screens that need no extras.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits until the activity starts another and checks which. */
	private static Intent started(Activity activity, Class<?> type) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T next(Activity activity, Class<T> type) throws InterruptedException {
		return build(type, started(activity, type)).get();
	}

	private static JSONObject row(String table, String key, Object value) {
		// Returns null when no row matches; the card deletion test relies on that.
		return server().getStore().find(table, key, value);
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View item(ListView list, int i) {
		return adapter(list).getView(i, null, list);
	}

	/** Waits until the list (an XListView, with its header row) holds n rows. */
	private static ListView rows(Activity activity, int id, int n) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(id);
		// The count is taken on the unwrapped adapter, so n counts data rows without the header.
		waitFor(() -> list.getAdapter() != null && adapter(list).getCount() == n);
		return list;
	}

	/** Taps row i of a list, as the user does. */
	private static void tap(ListView list, int i) {
		// Item-click positions count the header row, so on a wrapped list tap(list, 1) clicks
		// position 2; an unwrapped list, such as a popup's, has no offset.
		int header = list.getAdapter() instanceof HeaderViewListAdapter ? 1 : 0;
		list.performItemClick(item(list, i), i + header, i);
	}

	/** Taps row i of the bottom list dialog that shows. */
	private static void pick(int i) {
		// The latest dialog must be the bottom selection dialog that was just opened.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_select_way_dialog), i);
	}

	/** Types the pay password on the PIN pad that the screen opened and hands its answer back. */
	private static void pin(Activity caller, String digits) throws InterruptedException {
		Intent ask = started(caller, CheckPswActivity.class);
		// The PIN screen is built from the exact intent the caller sent.
		CheckPswActivity check = build(CheckPswActivity.class, ask).get();
		for (char digit : digits.toCharArray()) {
			check.findViewById(KEYS[digit - '0']).performClick();
		}
		// The pad finishes itself once the digits are entered, so no confirm button is pressed.
		assertTrue(check.isFinishing());
		// Hands the pad's result code and intent back to the caller, as a real return from the
		// activity would.
		shadowOf(caller).receiveResult(ask, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
	}

	private static void waitToast(int id) throws InterruptedException {
		// Polls, because the toast appears only after the reply is handled.
		waitFor(() -> str(id).equals(toast()));
	}

	/** Pulls the loaded list to refresh while its path fails; the pull header stops with the failure. */
	private static void pullWhileFailing(Activity activity, int id, String path) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		// Waits until the first load's dialog has closed, so the refresh below is a new request.
		waitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		// Position 0 of the outer adapter is the pull header, which holds the spinner.
		View spinner = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar);
		whileFailing(path, () -> {
			long t = SystemClock.uptimeMillis();
			// A down, a 300-pixel move downward and an up within 100 ms drag the header far enough
			// to start a refresh, as the visible spinner then shows.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
			assertEquals(View.VISIBLE, spinner.getVisibility());
			// Idles two seconds of looper time for the screen's delayed load.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			failed();
		});
		// The spinner hides again after the failure, so the header is not left refreshing.
		assertEquals(View.INVISIBLE, spinner.getVisibility());
	}

	private static double balance(int userId) {
		// Reads the user's wallet balance from the store, giving the value the screens should show
		// and the one payments should change.
		return row("wallets", "user_id", userId).optDouble("balance");
	}

	@Test
	public void m1MoneyTileShowsTheBalanceAndRefusesWithdrawingWhileOneIsOpen() throws Exception {
		login(4, 4);
		HomeActivity home = build(HomeActivity.class, null).get();
		click(home, R.id.bottom_button_setting);
		// The settings tab's views may not exist right after the click, so the wait comes before
		// the money tile is tapped.
		waitFor(() -> home.findViewById(R.id.homepage_setting_money_view) != null);
		click(home, R.id.homepage_setting_money_view);
		MyMoneyActivity money = next(home, MyMoneyActivity.class);
		waitFor(() -> str(R.string.text_member_cases_price, "300.00").equals(text(money, R.id.account_money_num)));
		click(money, R.id.extract_money_lay);
		// User 4 already has a withdrawal open, so tapping withdraw is refused with a toast and
		// starts nothing.
		assertEquals(str(R.string.toast_apply_no_extract), toast());
	}

	@Test
	public void m2FiltersTheLogAndShowsARecord() throws Exception {
		login(3, 3);
		MyMoneyActivity money = build(MyMoneyActivity.class, null).get();
		click(money, R.id.account_balance_lay);
		AccountBalanceInfoActivity log = next(money, AccountBalanceInfoActivity.class);
		ListView list = rows(log, R.id.record_list, 2);
		View first = item(list, 0);
		// Joins name, amount and status of the first record into one string, so a single assert
		// checks all three.
		assertEquals("收入：充值 +200 支付失败", text(first, R.id.margin_name) + " " + text(first, R.id.money_num) + " " + text(first, R.id.margin_time));
		click(log, R.id.btn_title);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Option 5 of the title filter popup; the title bar shows the sixth filter's name and the
		// list reloads to its one record.
		tap((ListView) popup.findViewById(R.id.title_list), 5);
		assertEquals(str(R.string.filter_balance_title6), text(log, R.id.main_titlebar_title));
		rows(log, R.id.record_list, 1);
		tap(list, 0);
		MarginInfoActivity record = next(log, MarginInfoActivity.class);
		assertEquals("节点支付 700元 余额", text(record, R.id.record_type) + " " + text(record, R.id.record_money_num) + " "
				+ text(record, R.id.record_way));
		Record shown = record.getIntent().getParcelableExtra("banmen.extra.obj");
		// Writes two copies of the shown record as a typed array and reads them back; the second
		// element's amount matching shows that CREATOR reads each element from the right position.
		Parcel parcel = Parcel.obtain();
		parcel.writeTypedArray(new Record[] { shown, shown }, 0);
		parcel.setDataPosition(0);
		assertEquals(shown.getmMoneyNum(), parcel.createTypedArray(Record.CREATOR)[1].getmMoneyNum());
	}

	@Test
	public void m1m2m6FailedLoadsEndWithTheNetworkErrorToast() throws Exception {
		login(3, 3);
		// The money screen makes both requests on setup; nesting fails both paths at once.
		whileFailing("project_api/assets/bank_ico", () -> whileFailing("project_api/assets/assets", () -> {
			build(MyMoneyActivity.class, null);
			failed();
		}));
		pullWhileFailing(build(AccountBalanceInfoActivity.class, null).get(), R.id.record_list, "project_api/assets/order_list");
		pullWhileFailing(build(MyCardActivity.class, null).get(), R.id.list_my_card, "project_api/assets/bank_list");
	}

	@Test
	public void m3PaysATaskNodeFromTheBalanceWithThePayPassword() throws Exception {
		login(1, 1);
		double before = balance(1);
		// Task 13 is at a node that needs payment, so the bottom button shows the first-payment
		// text once the task loads.
		ActivityController<TaskDetailActivity> task = build(TaskDetailActivity.class, new Intent().putExtra("banmen.extra.int", 13));
		Button bar = (Button) task.get().findViewById(R.id.setting_cancel_app_btn);
		waitFor(() -> str(R.string.text_pay_first_money).equals(bar.getText().toString()));
		bar.performClick();
		RechargeActivity pay = next(task.get(), RechargeActivity.class);
		// The pay screen opens with the balance as its payment way.
		assertEquals(str(R.string.record_pay_way_1), text(pay, R.id.select_title));
		click(pay, R.id.setting_cancel_app_btn);
		OrderInfoActivity order = next(pay, OrderInfoActivity.class);
		// The order screen shows no loading dialog before the payment is tapped.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(order, R.id.setting_cancel_app_btn);
		// A wrong password is refused with a toast; the order stays open for another try.
		pin(order, "111111");
		waitToast(R.string.text_pay_password_error);
		click(order, R.id.setting_cancel_app_btn);
		pin(order, "123456");
		waitToast(R.string.text_pay_success1);
		assertTrue(order.isFinishing() && pay.isFinishing());
		// The correct password takes 2000 from user 1's wallet and closes both the order and the
		// pay screens.
		assertEquals(before - 2000, balance(1), 0.001);
		// Resuming reloads the task; its progress row 2 then shows the node as in progress.
		task.pause().resume();
		ListView progress = (ListView) task.get().findViewById(R.id.task_detail_list_view);
		waitFor(() -> "进行中".equals(text(item(progress, 2), R.id.time1_2)));
	}

	@Test
	public void m3AlipayRechargeEndsUnpaidAndIsReportedSo() throws Exception {
		login(1, 1);
		double before = balance(1);
		MyMoneyActivity money = build(MyMoneyActivity.class, null).get();
		click(money, R.id.changer_money_lay);
		RechargeActivity recharge = next(money, RechargeActivity.class);
		click(recharge, R.id.setting_cancel_app_btn);
		// Tapping with no amount only shows a toast.
		assertEquals(str(R.string.toast_input_money), toast());
		type(recharge, R.id.input_money_num, "50");
		click(recharge, R.id.setting_cancel_app_btn);
		OrderInfoActivity order = next(recharge, OrderInfoActivity.class);
		assertEquals(str(R.string.text_order_pay_way, str(R.string.text_select_way2)), text(order, R.id.order_pay_way));
		click(order, R.id.setting_cancel_app_btn);
		waitToast(R.string.pay_error);
		// The order the screen created is found in the store by the number in its intent; its
		// status 3 and the unchanged balance show that the payment did not go through.
		assertEquals(3, row("money_orders", "order_number", order.getIntent().getStringExtra("banmen.order.tag")).optInt("order_status"));
		assertEquals(before, balance(1), 0.001);
	}

	@Test
	public void m3RechargeShowsAFailedOrderRequest() throws Exception {
		login(1, 1);
		RechargeActivity recharge = build(RechargeActivity.class, new Intent().putExtra("banmen.extra.int", 1)).get();
		type(recharge, R.id.input_money_num, "50");
		// The order request fails on the tap itself, and the failure must be shown.
		showsFailure("project_api/alipay/order_add", () -> click(recharge, R.id.setting_cancel_app_btn));
	}

	@Test
	public void m4WechatRechargeEndsUnpaidUntilTheServerHasItPaid() throws Exception {
		login(1, 1);
		MyMoneyActivity money = build(MyMoneyActivity.class, null).get();
		click(money, R.id.changer_money_lay);
		RechargeActivity recharge = next(money, RechargeActivity.class);
		click(recharge, R.id.select_pay_way);
		// Option 2 of the way dialog selects WeChat, and the title and order screen both show it.
		pick(2);
		assertEquals(str(R.string.text_select_way4), text(recharge, R.id.select_title));
		type(recharge, R.id.input_money_num, "100");
		click(recharge, R.id.setting_cancel_app_btn);
		OrderInfoActivity order = next(recharge, OrderInfoActivity.class);
		assertEquals(str(R.string.text_order_pay_way, str(R.string.text_select_way4)), text(order, R.id.order_pay_way));
		click(order, R.id.setting_cancel_app_btn);
		WXPayEntryActivity wx = next(order, WXPayEntryActivity.class);
		// The entry activity reports a cancelled payment and finishes, and the stored order keeps
		// status 1.
		assertEquals(str(R.string.toast_wxpay_cancel), toast());
		assertTrue(wx.isFinishing());
		JSONObject stored = row("money_orders", "order_number", order.getIntent().getStringExtra("banmen.order.tag"));
		assertEquals(1, stored.optInt("order_status"));
		// Only a test's own call pays: the order paid on the server, then WeChat's answer 0 is checked there.
		stored.put("order_status", 2);
		// The entry activity is started again with error code 0. Since the store now says paid,
		// the check succeeds and the order and recharge screens close.
		WXPayEntryActivity paid = build(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)).get();
		waitFor(paid::isFinishing);
		assertTrue(order.isFinishing() && recharge.isFinishing());
	}

	@Test
	public void m5WithdrawsToAlipayWithThePayPassword() throws Exception {
		login(3, 3);
		double before = balance(3);
		ActivityController<MyMoneyActivity> money = build(MyMoneyActivity.class, null);
		// Waits until the screen shows the store's balance, formatted to two decimals.
		waitFor(() -> str(R.string.text_member_cases_price, String.format("%.2f", before)).equals(text(money.get(), R.id.account_money_num)));
		click(money.get(), R.id.extract_money_lay);
		ExtractActivity extract = next(money.get(), ExtractActivity.class);
		type(extract, R.id.extract_name, "王工");
		type(extract, R.id.extract_account, "wang@example.com");
		// Asks for one more than the balance, which is refused with a toast.
		type(extract, R.id.extract_money_num, String.valueOf(before + 1));
		click(extract, R.id.setting_cancel_app_btn);
		assertEquals(str(R.string.toast_no_use_money), toast());
		type(extract, R.id.extract_money_num, "300");
		click(extract, R.id.setting_cancel_app_btn);
		pin(extract, "111111");
		// A wrong password is refused with the failure toast; the next try with the right password
		// finishes the screen.
		waitToast(R.string.toast_apply_pass_fail);
		click(extract, R.id.setting_cancel_app_btn);
		pin(extract, "135790");
		waitFor(extract::isFinishing);
		// The password entered must appear in no log message.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("135790")));
		money.pause().resume();
		// Resuming reloads the balance, now 300 less.
		waitFor(() -> str(R.string.text_member_cases_price, String.format("%.2f", before - 300)).equals(text(money.get(), R.id.account_money_num)));
	}

	@Test
	public void m5AsksForTheWholeBalanceAndShowsFailedRequests() throws Exception {
		login(1, 1);
		// Built but not set up, so setup, which asks for the card list, runs inside showsFailure.
		// The money extra is the whole balance, and that amount is then asked for.
		ActivityController<ExtractActivity> extract = Robolectric.buildActivity(ExtractActivity.class, new Intent().putExtra("money", balance(1)));
		showsFailure("project_api/assets/bank_list", extract::setup);
		type(extract.get(), R.id.extract_name, "张工");
		type(extract.get(), R.id.extract_account, "zhang@example.com");
		type(extract.get(), R.id.extract_money_num, String.valueOf(balance(1)));
		// The request is sent only after the PIN pad answers, so both steps run while the path
		// fails.
		showsFailure("project_api/assets/cash_ask", () -> {
			click(extract.get(), R.id.setting_cancel_app_btn);
			pin(extract.get(), "123456");
		});
	}

	@Test
	public void m6AddsAndDeletesACard() throws Exception {
		login(1, 1);
		MyMoneyActivity money = build(MyMoneyActivity.class, null).get();
		click(money, R.id.my_card_lay);
		ActivityController<MyCardActivity> cards = build(MyCardActivity.class, started(money, MyCardActivity.class));
		// Two rows: the stored card and, at index 1, the row that opens the add screen.
		ListView list = rows(cards.get(), R.id.list_my_card, 2);
		assertEquals("中国工商银行 尾号1234", text(item(list, 0), R.id.bank_card_name) + " " + text(item(list, 0), R.id.account_num));
		tap(list, 1);
		AddCardActivity add = next(cards.get(), AddCardActivity.class);
		type(add, R.id.add_bank_account_name_et, "张工");
		click(add, R.id.bank_name_lay);
		// Option 1 of the bank dialog; after the add, the new card is listed at index 1 with that
		// bank and the last four digits of the number.
		pick(1);
		type(add, R.id.add_bank_branch, "珠江支行");
		type(add, R.id.add_bank_location_et, "广东省 广州市");
		type(add, R.id.account_num_et, "6227000000005678");
		click(add, R.id.setting_cancel_app_btn);
		waitFor(add::isFinishing);
		cards.pause().resume();
		// Resuming reloads the cards, giving three rows, with the add row still last.
		rows(cards.get(), R.id.list_my_card, 3);
		assertEquals("中国建设银行 尾号5678", text(item(list, 1), R.id.bank_card_name) + " " + text(item(list, 1), R.id.account_num));
		tap(list, 1);
		MyCardInfoActivity info = next(cards.get(), MyCardInfoActivity.class);
		click(info, R.id.setting_cancel_app_btn);
		// Deleting asks for confirmation; once the screen finishes, the card's number is gone from
		// the store.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		waitFor(info::isFinishing);
		assertEquals(null, row("bank_cards", "bank_num", "6227000000005678"));
	}

	@Test
	public void m6ShowsFailedCardRequests() throws Exception {
		login(1, 1);
		MyMoneyActivity money = build(MyMoneyActivity.class, null).get();
		click(money, R.id.my_card_lay);
		MyCardActivity cards = next(money, MyCardActivity.class);
		ListView list = rows(cards, R.id.list_my_card, 2);
		// Row 0 opens the stored card's detail for the failed delete, then row 1 opens the add
		// screen for the failed add.
		tap(list, 0);
		MyCardInfoActivity info = next(cards, MyCardInfoActivity.class);
		showsFailure("project_api/assets/bank_del", () -> {
			click(info, R.id.setting_cancel_app_btn);
			ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
		});
		tap(list, 1);
		AddCardActivity add = next(cards, AddCardActivity.class);
		type(add, R.id.add_bank_account_name_et, "张工");
		click(add, R.id.bank_name_lay);
		pick(1);
		type(add, R.id.add_bank_branch, "珠江支行");
		type(add, R.id.add_bank_location_et, "广东省 广州市");
		type(add, R.id.account_num_et, "6227000000005678");
		showsFailure("project_api/assets/bank_add", () -> click(add, R.id.setting_cancel_app_btn));
	}

	@Test
	public void m7SetsThePayPasswordWithTheSmsCode() throws Exception {
		login(4, 4);
		// Stores the phone number that the code is sent to and that the stored code is looked up
		// by.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("user_phone", "13800000004").commit();
		MyMoneyActivity money = build(MyMoneyActivity.class, null).get();
		click(money, R.id.pay_password_lay);
		PayPasswordActivity menu = next(money, PayPasswordActivity.class);
		click(menu, R.id.set_pay_password_lay);
		SetPayPassWordActivity set = next(menu, SetPayPassWordActivity.class);
		click(set, R.id.btn_get_code);
		// Runs the posted onRequestStart, so the latest dialog is this screen's, up until the code arrives.
		ShadowLooper.idleMainLooper();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Reads the code that the stub server stored for that phone.
		String code = row("sms_codes", "phone", "13800000004").optString("code");
		// Picks a code that surely differs from the real one: 111111 when the real code is 000000,
		// otherwise 000000.
		type(set, R.id.set_pass_code, code.equals("000000") ? "111111" : "000000");
		type(set, R.id.set_pass_paypass, "246810");
		type(set, R.id.set_sure_pass, "246810");
		click(set, R.id.setting_cancel_app_btn);
		assertEquals(str(R.string.text_input_code_error), toast());
		type(set, R.id.set_pass_code, code);
		// Correct code but a confirmation that does not match, which is refused with a toast.
		type(set, R.id.set_sure_pass, "246811");
		click(set, R.id.setting_cancel_app_btn);
		assertEquals(str(R.string.text_psw_same), toast());
		type(set, R.id.set_sure_pass, "246810");
		click(set, R.id.setting_cancel_app_btn);
		waitFor(set::isFinishing);
		// The new password is stored on the wallet of user 4.
		assertEquals("246810", row("wallets", "pro_id", 4).optString("pay_pswd"));
	}

	@Test
	public void m7ShowsAFailedCodeRequest() throws Exception {
		login(4, 4);
		// Opens the set-password screen directly, with 1 as its int extra.
		SetPayPassWordActivity set = build(SetPayPassWordActivity.class, new Intent().putExtra("banmen.extra.int", 1)).get();
		showsFailure("sms/smms_send_app", () -> click(set, R.id.btn_get_code));
	}
}
