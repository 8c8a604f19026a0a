/*
 * Drives each account and settings screen through Robolectric, from the first click to the result
 * on the server or on the device. The helpers at the top type, click, read text and follow the
 * intents that one screen starts into the next, so each test reads as a user's path. The state is
 * shared through the "user_info" preferences, which hold what the app treats as the login, and
 * through server().getStore(), which the tests seed before a flow and read back after it. Replies
 * arrive asynchronously, so every check that depends on one sits behind waitFor, while checks made
 * before any request are asserted at once.
 */
package com.ss.banmen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.stub.Reply;
import com.ss.banmen.stub.Route;
import com.ss.banmen.ui.service.UpdateService;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.setting.AboutUsActivity;
import com.ss.banmen.ui.setting.AppSettingActivity;
import com.ss.banmen.ui.setting.ConfirmPswActivity;
import com.ss.banmen.ui.setting.ConfirmVerifyCodeActivity;
import com.ss.banmen.ui.setting.FeedbackActivity;
import com.ss.banmen.ui.setting.GetVerifyCodeActivity;
import com.ss.banmen.ui.setting.HelperActivity;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.setting.MyNeedsActivity;
import com.ss.banmen.ui.setting.MyFavorActivity;
import com.ss.banmen.ui.setting.ProfileActivity;
import com.ss.banmen.ui.setting.SecurityActivity;
import com.ss.banmen.ui.setting.UserServiceProtocol;
import com.ss.banmen.ui.setting.WaitCommentActivity;
import com.ss.banmen.ui.widget.tag.Tag;
import com.umeng.socialize.controller.UMServiceFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/** Jobs A1–A13: each screen from its start to its result against the stub server. */
public class AccountTest extends AppTest {

	/**
	 * Opens the preferences in mode 0, which is Context.MODE_PRIVATE. The assertions treat
	 * user_id, pro_id, user_phone and pro_name in this file as the app's login state, with 0 or ""
	 * meaning logged out.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	/**
	 * Sets the text directly with no key events, so any input filters on key presses are not
	 * exercised; it throws ClassCastException if the id is not an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Nothing in here waits: performClick runs the listener at once, so any request it fires must
	 * still be awaited by the caller.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Always acts on the latest dialog, so call it right after the wanted dialog shows; once a
	 * later one has opened, it clicks that one, and with no dialog at all it throws
	 * NullPointerException.
	 */
	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Clicks a row of the ListSelectDialog that shows. */
	private static void clickListItem(int index) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_select_dialog_content)).getChildAt(index).performClick();
	}

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the layout is live on return;
	 * several callers pass a null intent when the screen needs no extras.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the activity starts another and checks which. */
	private static Intent started(Activity activity, Class<?> type) throws InterruptedException {
		// Peeking does not take the intent off the queue, so waiting loses nothing.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Taking it off means the next call sees only later starts, which lets one activity be
		// followed through several screens in turn.
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Compares class names, because the started intent carries a component, not a Class.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return started;
	}

	/** Waits until the activity starts another, checks which, and sets that one up. */
	private static <T extends Activity> T next(Activity activity, Class<T> type) throws InterruptedException {
		// Hands the app's own intent to the new activity, so extras such as the mode tag or the
		// phone reach it as they would on a device.
		return start(type, started(activity, type));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether an AlertDialog shows with that message. */
	private static boolean dialogSays(String message) {
		// No dialog ever shown gives null; a list dialog without the message view gives false; a
		// dismissed dialog also gives false.
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog == null ? null : dialog.findViewById(R.id.alert_dialog_message);
		return view != null && dialog.isShowing() && ((TextView) view).getText().toString().equals(message);
	}

	/** Types the phone into GetVerifyCodeActivity and goes on to the code page once the SMS has come. */
	private static ConfirmVerifyCodeActivity sms(Activity getCode, String phone) throws InterruptedException {
		// Typing then clicking is the order the screen needs: the button reads the field when it
		// is pressed.
		type(getCode, R.id.input_phonenum, phone);
		click(getCode, R.id.get_verify_code_button);
		return next(getCode, ConfirmVerifyCodeActivity.class);
	}

	/** Types the code that the server sent to the phone, once the page has it, and confirms. */
	private static void enterCode(ConfirmVerifyCodeActivity confirm, String phone) throws InterruptedException {
		// The resend button only turns disabled once the send has gone through, which marks the
		// point where the server has stored a code for this phone; reading the store earlier could
		// find no row.
		waitFor(() -> !confirm.findViewById(R.id.get_verify_code_again).isEnabled());
		// Reads the code back from the "sms_codes" table by phone instead of using a fixed value,
		// so the test matches whatever the server generated.
		type(confirm, R.id.confirm_verify_code, server().getStore().find("sms_codes", "phone", phone).optString("code"));
		click(confirm, R.id.confirm_verify_code_button);
	}

	/** The title that UpdateService's notification shows. */
	private static String notificationTitle() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the notification posted with id 1 and inflates its RemoteViews with apply, because
		// only the inflated view exposes the title text.
		View view = shadowOf(manager).getNotification(1).contentView.apply(RuntimeEnvironment.getApplication(), null);
		return ((TextView) view.findViewById(R.id.notificationTitle)).getText().toString();
	}

	@Test
	public void a1LoginRefusesEmptyPhoneOtherAccountAndWrongPasswordThenLogsInAlsoMidWay() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		// Asserted without waiting: an empty phone is refused locally before any request.
		click(login, R.id.login_submit);
		assertEquals(str(R.string.text_login_username_null), toast());
		// A number the server knows but which is not this kind of account is refused with
		// text_use_project_account, once the reply comes.
		type(login, R.id.login_name, "13800000002");
		type(login, R.id.login_psw, "abc123");
		click(login, R.id.login_submit);
		waitFor(() -> toast().equals(str(R.string.text_use_project_account)));
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_psw, "wrong99");
		click(login, R.id.login_submit);
		waitFor(() -> toast().equals(str(R.string.text_login_fail)));
		type(login, R.id.login_psw, "abc123");
		click(login, R.id.login_submit);
		// A good login starts HomeActivity and finishes itself, and writes pro_id 1 and the phone
		// into the preferences.
		started(login, HomeActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(1, user().getInt("pro_id", 0));
		assertEquals("13800000001", user().getString("user_phone", ""));

		// With the banmen.extra.consult extra the login was opened part way through another flow,
		// so on success it only finishes and starts nothing; the null check on the queue below
		// proves no screen was started.
		LoginActivity midWay = start(LoginActivity.class, new Intent().putExtra("banmen.extra.consult", 1));
		type(midWay, R.id.login_name, "13800000001");
		type(midWay, R.id.login_psw, "abc123");
		click(midWay, R.id.login_submit);
		waitFor(midWay::isFinishing);
		assertEquals(null, shadowOf(midWay).getNextStartedActivity());
	}

	@Test
	public void a2ThirdPartyLoginShowsTheSignedInProfile() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_wx);
		// Before any account is signed in, the WeChat button ends in the failure toast.
		assertEquals("授权失败", toast());
		// Registers a signed-in QQ profile on UMServiceFactory; the toast then shows that profile
		// map's toString, which proves the data came through.
		UMServiceFactory.signIn("qq-1", Collections.<String, Object>singletonMap("screen_name", "小王"));
		try {
			click(login, R.id.login_qq);
			assertEquals("{screen_name=小王}", toast());
		} finally {
			// Resets the factory in finally so later tests never start signed in, even when an
			// assertion above fails.
			UMServiceFactory.signIn(null, null);
		}
	}

	@Test
	public void a3RegisterWithSmsCodeLogsTheNewUserIn() throws Exception {
		// Tag 0 opens the page in register mode.
		GetVerifyCodeActivity getCode = start(GetVerifyCodeActivity.class, new Intent().putExtra("banmen.verify.tag", 0));
		click(getCode, R.id.get_verify_code_button);
		assertEquals(str(R.string.text_register_null), toast());
		type(getCode, R.id.input_phonenum, "13800000001");
		click(getCode, R.id.get_verify_code_button);
		// A phone that already has an account is refused by the server with text_register_repeat.
		waitFor(() -> toast().equals(str(R.string.text_register_repeat)));
		// While the SMS route fails the code page still opens, but it must show the error toast,
		// close its progress dialog and re-enable the resend button so the user can try again.
		whileFailing("sms/smms_send_app", () -> {
			ConfirmVerifyCodeActivity failed = sms(getCode, "13900000031");
			waitFor(() -> toast().equals(str(R.string.text_login_error)));
			assertTrue(!ShadowDialog.getLatestDialog().isShowing() && failed.findViewById(R.id.get_verify_code_again).isEnabled());
		});
		ConfirmVerifyCodeActivity confirm = sms(getCode, "13900000031");
		waitFor(() -> !confirm.findViewById(R.id.get_verify_code_again).isEnabled());
		// A wrong code is rejected locally, which is why the toast is asserted without waiting.
		type(confirm, R.id.confirm_verify_code, "x");
		click(confirm, R.id.confirm_verify_code_button);
		assertEquals(str(R.string.text_input_code_error), toast());
		enterCode(confirm, "13900000031");
		ConfirmPswActivity psw = next(confirm, ConfirmPswActivity.class);
		type(psw, R.id.input_psw_first, "reg123");
		// Two different passwords are refused before anything is sent.
		type(psw, R.id.confirm_psw, "reg124");
		click(psw, R.id.confirm_psw_button);
		assertEquals(str(R.string.text_psw_same), toast());
		type(psw, R.id.confirm_psw, "reg123");
		click(psw, R.id.confirm_psw_button);
		started(psw, HomeActivity.class);
		// The new users row must match the user_id now stored in the preferences, and the password
		// is stored as it was typed.
		JSONObject row = server().getStore().find("users", "phone", "13900000031");
		assertEquals(row.getInt("user_id"), user().getInt("user_id", 0));
		assertEquals("reg123", row.getString("password"));
		// All three pages of the flow finish, so Back does not return into the registration.
		assertTrue(getCode.isFinishing() && confirm.isFinishing() && psw.isFinishing());
	}

	@Test
	public void a4ForgotPasswordThenLogInWithTheNewOne() throws Exception {
		// Logs in first to show that resetting the password clears the login.
		login(3, 3);
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.forget_psw);
		ConfirmVerifyCodeActivity confirm = sms(next(login, GetVerifyCodeActivity.class), "13800000003");
		enterCode(confirm, "13800000003");
		ConfirmPswActivity psw = next(confirm, ConfirmPswActivity.class);
		type(psw, R.id.input_psw_first, "new123");
		type(psw, R.id.confirm_psw, "new123");
		click(psw, R.id.confirm_psw_button);
		// The success dialog shows and, by then, user_id has already been reset to 0.
		waitFor(() -> dialogSays(str(R.string.text_dialog_find_psw)));
		assertEquals(0, user().getInt("user_id", 0));
		clickDialog(R.id.negative_button);
		// Its negative button opens LoginActivity with the phone filled in, so only the new
		// password needs typing.
		LoginActivity again = next(psw, LoginActivity.class);
		assertEquals("13800000003", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
		type(again, R.id.login_psw, "new123");
		click(again, R.id.login_submit);
		waitFor(() -> user().getInt("user_id", 0) == 3);
	}

	@Test
	public void a4ForgotPasswordPagesKeepTheirModeAndPhoneWhenRecreated() throws Exception {
		// Inserts its own user so the password change does not disturb rows other tests read.
		server().getStore().insert("users", new JSONObject().put("user_id", 9932).put("phone", "13800000032").put("password", "abc123"));
		// Tag 1 is the find-password mode; recreate() right after setup stands in for a
		// configuration change, and the title check proves the mode survived it.
		GetVerifyCodeActivity getCode = Robolectric.buildActivity(GetVerifyCodeActivity.class,
				new Intent().putExtra("banmen.verify.tag", 1)).setup().recreate().get();
		assertEquals(str(R.string.text_finder_title), text(getCode, R.id.main_titlebar_title));
		type(getCode, R.id.input_phonenum, "13800000032");
		click(getCode, R.id.get_verify_code_button);
		ActivityController<ConfirmVerifyCodeActivity> controller = Robolectric.buildActivity(ConfirmVerifyCodeActivity.class,
				started(getCode, ConfirmVerifyCodeActivity.class)).setup();
		waitFor(() -> !controller.get().findViewById(R.id.get_verify_code_again).isEnabled());
		// Recreated after the code was sent: enterCode still works, so the phone survived
		// recreation too.
		ConfirmVerifyCodeActivity confirm = controller.recreate().get();
		enterCode(confirm, "13800000032");
		// The password page is also recreated before use, and the change must still reach the
		// store.
		ConfirmPswActivity psw = Robolectric.buildActivity(ConfirmPswActivity.class, started(confirm, ConfirmPswActivity.class))
				.setup().recreate().get();
		type(psw, R.id.input_psw_first, "rot123");
		type(psw, R.id.confirm_psw, "rot123");
		click(psw, R.id.confirm_psw_button);
		waitFor(() -> dialogSays(str(R.string.text_dialog_find_psw)));
		assertEquals("rot123", server().getStore().find("users", "phone", "13800000032").getString("password"));
	}

	@Test
	public void a5ChangeTheBoundPhoneThenThePasswordWhichRefusesAWrongOldOne() throws Exception {
		login(4, 4);
		// The screen reads the current phone from the preferences, so it is set before it opens.
		user().edit().putString("user_phone", "13800000004").commit();
		SecurityActivity security = start(SecurityActivity.class, null);
		click(security, R.id.security_modify_phone_view);
		ConfirmVerifyCodeActivity phone = sms(next(security, GetVerifyCodeActivity.class), "13800000044");
		enterCode(phone, "13800000044");
		// In change-phone mode the code page is the last step: it finishes itself with no password
		// page, and updates both the preferences and the server row.
		waitFor(phone::isFinishing);
		assertEquals(str(R.string.toast_modify_phone_ok), toast());
		assertEquals("13800000044", user().getString("user_phone", ""));
		assertEquals("13800000044", server().getStore().find("users", "user_id", 4).getString("phone"));

		click(security, R.id.security_modify_psw_view);
		// The second round uses the new phone, since the server now holds that one for user 4.
		ConfirmVerifyCodeActivity confirm = sms(next(security, GetVerifyCodeActivity.class), "13800000044");
		enterCode(confirm, "13800000044");
		ConfirmPswActivity psw = next(confirm, ConfirmPswActivity.class);
		// In this mode the first field holds the old password and the other two the new one; a
		// wrong old password is refused by the server with text_psw_modify_fail.
		type(psw, R.id.input_psw_first, "wrong1");
		type(psw, R.id.input_psw_second, "chg123");
		type(psw, R.id.confirm_psw, "chg123");
		click(psw, R.id.confirm_psw_button);
		waitFor(() -> toast().equals(str(R.string.text_psw_modify_fail)));
		// Only the old password is corrected, because the other fields keep their text; success
		// shows the dialog, stores the new password and logs the user out.
		type(psw, R.id.input_psw_first, "abc123");
		click(psw, R.id.confirm_psw_button);
		waitFor(() -> dialogSays(str(R.string.text_dialog_modify_psw)));
		assertEquals("chg123", server().getStore().find("users", "user_id", 4).getString("password"));
		assertEquals(0, user().getInt("user_id", 0));
	}

	@Test
	public void a6ProfileWithPhotoAndSexIsStoredAndKeptForTheHeader() throws Exception {
		login(3, 3);
		ProfileActivity profile = start(ProfileActivity.class, null);
		click(profile, R.id.profile_photo_view);
		// Row 0 of the list dialog launches the camera activity; its result is fed back with an
		// 8x8 bitmap under "data", which is where the screen reads the photo from.
		clickListItem(0);
		Intent camera = shadowOf(profile).getNextStartedActivity();
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		click(profile, R.id.setting_profile_sex_view);
		// Row 1 of the sex list is stored as "0", as the joined assertion shows.
		clickListItem(1);
		type(profile, R.id.input_profile_name, "王建国");
		type(profile, R.id.input_profile_company, "城建院");
		type(profile, R.id.input_profile_position, "总工");
		click(profile, R.id.setting_profile_done_button);
		waitFor(profile::isFinishing);
		JSONObject row = server().getStore().find("users", "user_id", 3);
		// The fields are joined into one string so that a single mismatch shows every stored
		// value; the icon path is built from user id 3.
		assertEquals("王建国 0 城建院 总工 upload/ico/3.png", row.getString("pro_name") + " " + row.getString("pro_sex") + " "
				+ row.getString("pro_company") + " " + row.getString("office_name") + " " + row.getString("pro_ico"));
		// The name is also kept in the preferences for the header shown elsewhere.
		assertEquals("王建国", user().getString("pro_name", ""));
	}

	@Test
	public void a7SettingTabShowsTheUserTheWaitCommentBadgeAndGuardsTiles() throws Exception {
		// Three needs for pro 9, two with bid_status 7 and one with 8; the badge must count only
		// the two with 7, giving "2".
		for (int[] need : new int[][] { { 9901, 7 }, { 9902, 7 }, { 9903, 8 } }) {
			server().getStore().insert("needs", new JSONObject().put("pro_id", 9).put("bid_id", need[0]).put("bid_status", need[1]));
		}
		login(9, 9);
		user().edit().putString("pro_name", "钱工").putString("user_phone", "13800000009").commit();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		click(home, R.id.bottom_button_setting);
		// The setting tab's views may not exist until the tab is shown and its data loaded, hence
		// the null check before the visibility check.
		waitFor(() -> home.findViewById(R.id.homepage_setting_need_comment) != null
				&& home.findViewById(R.id.homepage_setting_need_comment).getVisibility() == View.VISIBLE);
		assertEquals("2" + str(R.string.text_setting_my_needs_comments), text(home, R.id.homepage_setting_need_comment));
		// The phone is shown with its middle four digits hidden, 13800000009 giving 138****0009.
		assertEquals("钱工 138****0009", text(home, R.id.homepage_setting_user_name) + " " + text(home, R.id.homepage_setting_user_phone));
		click(home, R.id.homepage_setting_favor_view);
		started(home, MyFavorActivity.class);
		user().edit().putInt("user_id", 0).commit();
		// After user_id is cleared, pause and resume make the tab read the preferences again; it
		// then shows the log-in prompt and the favourites tile starts LoginActivity instead.
		controller.pause().resume();
		assertEquals(str(R.string.text_setting_login), text(home, R.id.homepage_setting_user_name));
		click(home, R.id.homepage_setting_favor_view);
		started(home, LoginActivity.class);
	}

	@Test
	public void a8SettingsClearCacheUpdateFromTheServersFileThenLogOut() throws Exception {
		login(1, 1);
		AppSettingActivity setting = start(AppSettingActivity.class, null);
		assertEquals(str(R.string.text_setting_about_us_version) + "1.0", text(setting, R.id.setting_version_num_tv));
		// Writes 2048 bytes into the external cache so clearing has something to remove; the size
		// then reads "0.0KB".
		try (FileOutputStream out = new FileOutputStream(new File(setting.getExternalCacheDir(), "a.tmp"))) {
			out.write(new byte[2048]);
		}
		click(setting, R.id.setting_clear_cache_view);
		assertEquals(str(R.string.text_clear_success), toast());
		assertEquals("0.0KB", text(setting, R.id.setting_cache_tv));
		click(setting, R.id.setting_check_update_view);
		JSONObject version = server().getStore().find("versions", "app_type", 1);
		// The update dialog shows the description of the server's row for app_type 1.
		waitFor(() -> dialogSays(version.optString("verson_des")));
		clickDialog(R.id.positive_button);
		Intent update = shadowOf(setting).getNextStartedService();
		// The download URL is the configured host, a slash and the row's path.
		assertEquals(server().getHost() + "/" + version.getString("verson_url"), update.getStringExtra("Key_Down_Url"));
		// Runs the service by hand with flags 0 and start id 1, since Robolectric does not run a
		// started service on its own.
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent's file must have the size the server row declares, which proves the
		// whole file was written.
		assertEquals(version.getInt("apk_size"), new File(install.getData().getPath()).length());
		assertEquals("banmen_V1.1" + str(R.string.down_sucess), notificationTitle());
		// With the host property cleared, the app falls back to its built-in host for the download
		// URL; finally puts the property back so the tests that follow still reach the test
		// server.
		System.clearProperty("banmen.server.host");
		try {
			click(setting, R.id.setting_check_update_view);
			waitFor(() -> dialogSays(version.optString("verson_des")));
			clickDialog(R.id.positive_button);
			assertEquals("https://www.vendor.example/" + version.getString("verson_url"),
					shadowOf(setting).getNextStartedService().getStringExtra("Key_Down_Url"));
		} finally {
			System.setProperty("banmen.server.host", server().getHost());
		}
		// A failed version check shows the error toast and leaves no dialog open.
		whileFailing("project_api/user_center/verson_check", () -> {
			click(setting, R.id.setting_check_update_view);
			waitFor(() -> toast().equals(str(R.string.text_login_error)));
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		});
		click(setting, R.id.setting_cancel_app_btn);
		clickDialog(R.id.positive_button);
		// The default is -1 here so that a missing key cannot pass for a cleared one.
		assertEquals(0, user().getInt("user_id", -1));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void a9AboutUsOpensProtocolFeedbackHelpAndDialsAndThePrizePageLoads() throws Exception {
		AboutUsActivity about = start(AboutUsActivity.class, null);
		assertEquals(str(R.string.text_setting_about_us_version) + "1.0", text(about, R.id.setting_about_us_version));
		click(about, R.id.setting_about_us_protocol_view);
		UserServiceProtocol page = next(about, UserServiceProtocol.class);
		// The protocol page loads its page into the WebView named service_content.
		assertEquals("http://www.portal.example/agreement.html", shadowOf((WebView) page.findViewById(R.id.service_content)).getLastLoadedUrl());
		click(about, R.id.setting_about_us_feedback_view);
		started(about, FeedbackActivity.class);
		click(about, R.id.setting_about_us_helper_view);
		started(about, HelperActivity.class);
		// Registers an activity for the dial intent in the shadow package manager, so the intent
		// resolves; the started intent's tel: data is then compared.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str(R.string.text_phone_num)));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(dial, dialer);
		click(about, R.id.about_us_dial);
		assertEquals(dial.getData(), shadowOf(about).getNextStartedActivity().getData());
		// With banmen.extra.int set to 1 the same page loads the prize page instead of the
		// agreement.
		UserServiceProtocol prize = start(UserServiceProtocol.class, new Intent().putExtra("banmen.extra.int", 1));
		assertEquals("http://www.portal.example/zt/appprize", shadowOf((WebView) prize.findViewById(R.id.service_content)).getLastLoadedUrl());
	}

	@Test
	public void a10FeedbackRefusesEmptyContentAndBadPhoneThenIsKept() throws Exception {
		FeedbackActivity feedback = start(FeedbackActivity.class, null);
		click(feedback, R.id.setting_feedback_commit_button);
		// Empty content and a phone of three digits are both refused locally, without waiting.
		assertEquals(str(R.string.toast_feedback_content_null), toast());
		type(feedback, R.id.feedback_content_et, "希望增加夜间模式");
		type(feedback, R.id.feedback_phone_et, "123");
		click(feedback, R.id.setting_feedback_commit_button);
		assertEquals(str(R.string.text_no_use_phone), toast());
		type(feedback, R.id.feedback_phone_et, "13800000009");
		click(feedback, R.id.setting_feedback_commit_button);
		waitFor(feedback::isFinishing);
		// The row is found by its content, and the phone is stored as link_phone.
		assertEquals("13800000009", server().getStore().find("feedback", "opinion_content", "希望增加夜间模式").getString("link_phone"));
		FeedbackActivity noPhone = start(FeedbackActivity.class, null);
		type(noPhone, R.id.feedback_content_et, "图片加载慢");
		// While the route fails the screen shows the error toast and stays open, so the same text
		// can be sent again.
		whileFailing("project_api/user_center/opinion_back", () -> {
			click(noPhone, R.id.setting_feedback_commit_button);
			waitFor(() -> toast().equals(str(R.string.text_login_error)));
		});
		click(noPhone, R.id.setting_feedback_commit_button);
		waitFor(noPhone::isFinishing);
		// A feedback with no phone still goes out, with link_phone empty.
		assertEquals("", server().getStore().find("feedback", "opinion_content", "图片加载慢").optString("link_phone"));
	}

	@Test
	public void a10FeedbackAndPhoneCheckAfterALogInSendOnlyTheirOwnFields() throws Exception {
		// Written from the route handlers and read here, so a concurrent map is used.
		Map<String, Set<String>> sent = new ConcurrentHashMap<String, Set<String>>();
		for (String path : new String[] { "project_api/user_center/opinion_back", "project_api/user/checkphone" }) {
			// route returns the handler it replaces, which the wrapper below calls after recording
			// the request's parameter names, sorted by the TreeSet so the string comparison is
			// stable.
			Route route = server().route(path, null);
			server().route(path, req -> {
				sent.put(path, new TreeSet<String>(req.params().keySet()));
				return route.handle(req);
			});
		}
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_psw, "abc123");
		click(login, R.id.login_submit);
		started(login, HomeActivity.class);
		FeedbackActivity feedback = start(FeedbackActivity.class, null);
		type(feedback, R.id.feedback_content_et, "列表加载慢");
		type(feedback, R.id.feedback_phone_et, "13800000001");
		click(feedback, R.id.setting_feedback_commit_button);
		waitFor(feedback::isFinishing);
		GetVerifyCodeActivity getCode = start(GetVerifyCodeActivity.class, new Intent().putExtra("banmen.verify.tag", 0));
		type(getCode, R.id.input_phonenum, "13900000032");
		click(getCode, R.id.get_verify_code_button);
		started(getCode, ConfirmVerifyCodeActivity.class);
		// After a login each request must carry only its own fields: feedback exactly link_phone
		// and opinion_content, the phone check only user_phone.
		assertEquals("[link_phone, opinion_content]", sent.get("project_api/user_center/opinion_back").toString());
		assertEquals("[user_phone]", sent.get("project_api/user/checkphone").toString());
	}

	@Test
	public void a11HelpListShowsTheHelpItems() throws Exception {
		// A failed list load shows the error toast and leaves no loading dialog open.
		whileFailing("project_api/user_center/help_list", () -> {
			start(HelperActivity.class, null);
			waitFor(() -> toast().equals(str(R.string.text_login_error)));
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		});
		// Adds a row with is_show 0, which the list still counts but must show blank.
		server().getStore().insert("helps", new JSONObject().put("id", 3).put("question", "旧问题").put("answer", "旧答案").put("pubtime", 1420156800).put("is_show", 0));
		HelperActivity helper = start(HelperActivity.class, null);
		ListView list = (ListView) helper.findViewById(R.id.help_list);
		waitFor(() -> list.getAdapter() != null);
		// The adapter holds every row in the table, hidden ones included.
		assertEquals(server().getStore().rows("helps").size(), list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("Q:如何发布需求？", ((TextView) item.findViewById(R.id.question_title)).getText().toString());
		// Passing item as convertView makes the adapter rebind the row that showed a question;
		// both texts must be cleared, not left from the earlier row.
		list.getAdapter().getView(2, item, list); // a hidden item bound to a recycled row
		assertEquals("", ((TextView) item.findViewById(R.id.question_title)).getText().toString());
		assertEquals("", ((TextView) item.findViewById(R.id.answer)).getText().toString());
	}

	@Test
	public void a12FavouritesShowNoDataThenTheListAgain() throws Exception {
		login(8, 8);
		ActivityController<MyFavorActivity> controller = Robolectric.buildActivity(MyFavorActivity.class).setup();
		MyFavorActivity favor = controller.get();
		// No collections for pro 8 yet, so the no-data view shows.
		waitFor(() -> favor.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		server().getStore().insert("collections", new JSONObject().put("pro_id", 8).put("studio_id", 1));
		// Pause and resume reload the list; once the row exists the list shows and the no-data
		// view is gone.
		controller.pause().resume();
		ListView list = (ListView) favor.findViewById(R.id.my_favor_lv);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(View.GONE, favor.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void a12FavouritesEndTheirLoadingOnAFailedOrOtherReply() throws Exception {
		login(1, 1);
		MyFavorActivity favor = start(MyFavorActivity.class, null);
		ListView list = (ListView) favor.findViewById(R.id.my_favor_lv);
		waitFor(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		// Position 0 of the adapter is the pull-to-refresh header, whose progress bar shows the
		// loading state.
		View spinner = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar);
		whileFailing("project_api/user_center/studio_collection", () -> {
			pull(list);
			failed();
		});
		// After a failed refresh the spinner is hidden again, so loading does not hang.
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		// A reply that is neither success nor failure must also end the loading; the old route is
		// put back in finally.
		Route route = server().route("project_api/user_center/studio_collection", req -> Reply.of(5002, "no data", null));
		try {
			pull(list);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && spinner.getVisibility() == View.INVISIBLE);
		} finally {
			server().route("project_api/user_center/studio_collection", route);
		}
	}

	@Test
	public void a13CommentIsCountedForTheStudioThatHoldsTheBid() throws Exception {
		login(62, 72); // a client who registered: user_id and pro_id differ
		server().getStore().insert("users", new JSONObject().put("user_id", 62).put("pro_id", 72).put("pro_name", "陈工").put("pro_ico", ""));
		// Copies need 106 through a JSON round trip, giving an independent object, then gives it
		// new ids and this client's user_id and pro_id; the comment must count for the copy's
		// studio_id.
		int studio = server().getStore().insert("needs", new JSONObject(server().getStore().find("needs", "bid_id", 106).toString())
				.put("needs_id", 96).put("bid_id", 196).put("user_id", 62).put("pro_id", 72)).getInt("studio_id");
		// Counted first, so the check below does not depend on how many comments are already
		// seeded.
		int before = server().getStore().where("comments", "studio_id", studio).size();
		MyNeedsActivity my = start(MyNeedsActivity.class, new Intent());
		// Filter 3 selects the list of bids waiting for a comment.
		my.selectObj(new Tag(3, str(R.string.filter_title_3)));
		waitFor(() -> my.findViewById(R.id.need_wait_lv) != null && ((ListView) my.findViewById(R.id.need_wait_lv)).getAdapter() != null);
		ListView waiting = (ListView) my.findViewById(R.id.need_wait_lv);
		((HeaderViewListAdapter) waiting.getAdapter()).getWrappedAdapter().getView(0, null, waiting).findViewById(R.id.comment_btn).performClick();
		WaitCommentActivity comment = next(my, WaitCommentActivity.class);
		type(comment, R.id.wait_comment_content, "按时交付，质量好");
		click(comment, R.id.comment_submmit);
		// With no ratings given, the content alone is refused.
		assertEquals("请对质量、速度、态度作出评价,评价内容不能为空", toast());
		for (int id : new int[] { R.id.rat_bar1, R.id.rat_bar2, R.id.rat_bar3 }) {
			((RatingBar) comment.findViewById(id)).setRating(5);
		}
		// A failed submit must leave the page open so the comment is not lost.
		whileFailing("project_api/user_center/studio_comment", () -> {
			click(comment, R.id.comment_submmit);
			failed();
		});
		assertEquals(false, comment.isFinishing());
		click(comment, R.id.comment_submmit);
		waitFor(comment::isFinishing);
		// Success adds exactly one comment for the copy's studio, stored with comment_type 0.
		assertEquals(before + 1, server().getStore().where("comments", "studio_id", studio).size());
		assertEquals(0, server().getStore().find("comments", "comment_content", "按时交付，质量好").getInt("comment_type"));
	}
}
