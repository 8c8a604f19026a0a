/*
 * Shared Robolectric base for the app's tests. A stub HTTP server is started once per test class,
 * and its host is published as a system property before any activity is built. Helpers drive the
 * main looper, make a route fail, simulate a pull gesture and store a logged-in user. After each
 * test, the home screen's banner threads are interrupted so their posts do not reach the next
 * test.
 */
package com.ss.banmen;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.banmen.stub.Route;
import com.ss.banmen.stub.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Base of the app's tests: a stub API server with fresh data for each test class, which GlobalConfigManager points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static StubServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		// The static field outlives one class, so the previous class's server is stopped before a
		// new one starts.
		if (sServer != null) {
			sServer.stop();
		}
		sServer = StubServer.start(0);
		// Set here, before any test builds an activity, so requests made during setup reach this
		// server.
		System.setProperty("banmen.server.host", sServer.getHost());
	}

	/** Ends the banner auto-play threads that the test's home screens left running, as leaving those screens does, so none posts into the next test. */
	@After
	public void stopAutoPlay() throws InterruptedException {
		// Threads are found by their stacks: any thread currently inside MainHomepageFragment's
		// run is interrupted and then joined, so none is still running when the looper is idled
		// below.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals("com.ss.banmen.ui.fragment.MainHomepageFragment") && frame.getMethodName().equals("run")) {
					thread.interrupt();
					thread.join();
				}
			}
		}
		// Runs whatever the stopped threads posted before they ended.
		ShadowLooper.idleMainLooper();
	}

	protected static StubServer server() {
		return sServer;
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 ms sleep make up the ten seconds; idling in each round lets
		// main-thread callbacks from background requests run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// One last idle and check after the loop, so a condition met during the final sleep still
		// passes.
		ShadowLooper.idleMainLooper();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting for the screen");
		}
	}

	/** Runs the step while the stub server answers the path with 500, as a failed request does; then restores the path. */
	protected static void whileFailing(String path, Step step) throws Exception {
		// The handler that this replaces is kept and put back in finally, even when the step
		// throws.
		Route route = sServer.route(path, req -> {
			throw new IllegalStateException("failing " + path + " on purpose");
		});
		try {
			step.run();
		} finally {
			sServer.route(path, route);
		}
	}

	/** Runs the step while the path fails; the screen says so and takes its loading dialog down. */
	protected static void showsFailure(String path, Step step) throws Exception {
		ShadowToast.reset();
		// The wait runs inside whileFailing, so the failing route stays in place until the screen
		// has reacted.
		whileFailing(path, () -> {
			step.run();
			waitFor(() -> str(R.string.text_login_error).equals(toast()));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Waits for the answer to a failed request: the loading dialog gone and the network-error toast shown. */
	protected static void failed() throws InterruptedException {
		ShadowLooper.idleMainLooper();
		waitFor(() -> str(R.string.text_login_error).equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		// Cleared so the next wait needs a new toast and does not match this one.
		ShadowToast.reset();
	}

	/** Pulls the list down past its header and lets the two seconds pass that the screen waits before it loads. */
	protected static void pull(ListView list) {
		// All three events share one down time; on an XListView, the 300 px downward move opens
		// the header by 300 / 1.8, about 166 px, and UP releases it.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	protected static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The text of the latest toast, or "" when none was shown. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads the text from the app's own toast layout, so it only works for toasts built with a
		// view that holds R.id.toast_textview.
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_textview)).getText().toString();
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** Stores a logged-in user as LoginActivity does. */
	protected static void login(int userId, int proId) {
		// commit writes synchronously, unlike apply, so screens built right after see the user;
		// mode 0 is MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putInt("user_id", userId).putInt("pro_id", proId)
				.putString("pro_name", "").putString("user_phone", "").commit();
	}
}
