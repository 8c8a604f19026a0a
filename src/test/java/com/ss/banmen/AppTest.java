package com.ss.banmen;

import com.ss.banmen.stub.Route;
import com.ss.banmen.stub.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Base of the app's tests: a stub API server with fresh data for each test class, which GlobalConfigManager points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static StubServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		if (sServer != null) {
			sServer.stop();
		}
		sServer = StubServer.start(0);
		System.setProperty("banmen.server.host", sServer.getHost());
	}

	/** Ends the banner auto-play threads that the test's home screens left running, as leaving those screens does, so none posts into the next test. */
	@After
	public void stopAutoPlay() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals("com.ss.banmen.ui.fragment.MainHomepageFragment") && frame.getMethodName().equals("run")) {
					thread.interrupt();
					thread.join();
				}
			}
		}
		ShadowLooper.idleMainLooper();
	}

	protected static StubServer server() {
		return sServer;
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting for the screen");
		}
	}

	/** Runs the step while the stub server answers the path with 500, as a failed request does; then restores the path. */
	protected static void whileFailing(String path, Step step) throws Exception {
		Route route = sServer.route(path, req -> {
			throw new IllegalStateException("failing " + path + " on purpose");
		});
		try {
			step.run();
		} finally {
			sServer.route(path, route);
		}
	}

	protected interface Step {
		void run() throws Exception;
	}

	/** Stores a logged-in user as LoginActivity does. */
	protected static void login(int userId, int proId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putInt("user_id", userId).putInt("pro_id", proId)
				.putString("pro_name", "").putString("user_phone", "").commit();
	}
}
