/*
 * Sends one request at a time through GenericDataManager with a ResultParser and a recording
 * callback, then asserts on what reached that callback. It covers a success, a file upload, a body
 * that is not JSON (code 6002), an empty body (code 6001) and a server that never answers (an
 * error and no result). The callback writes the three fields from the request thread and the tests
 * poll them. JUnit creates a new instance for each test, so they start out null.
 */
package com.ss.banmen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ss.banmen.AppTest;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.stub.Reply;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** A request from GenericDataManager.dataRequest through AbstractParser to the stub server, back to the callback. */
public class GenericDataManagerTest extends AppTest {

	/**
	 * The request code passed to onRequestStart; request() checks that it echoes the 7 it sent.
	 */
	private int mStarted;
	private Result<?> mResult;
	private Throwable mError;

	private final IRequestCallback mCallback = new IRequestCallback() {
		public void onRequestStart(int code) {
			mStarted = code;
		}

		public void onRequestSuccess(int code, int type, Result<?> result) {
			mResult = result;
		}

		public void onRequestError(int code, Throwable e) {
			mError = e;
		}
	};

	private void request(String path) throws InterruptedException {
		// 7 is the request code, "post" the method; no parameters are sent.
		GenericDataManager.getInstance().dataRequest(7, "post", path, null, new ResultParser(), mCallback);
		waitFor(() -> mResult != null || mError != null);
		assertEquals(7, mStarted);
	}

	@Test
	public void successGivesCodeMessageAndData() throws Exception {
		request("project_api/index/index_1_2");
		assertEquals(5000, mResult.getCode());
		assertEquals("ok", mResult.getMessage());
		assertNotNull(((JSONObject) mResult.getData()).getJSONArray("banner"));
	}

	@Test
	public void fileUploadGivesTheReplyToItsOwnCallback() throws Exception {
		// The reply reports the byte count of the part named user_ico, so "12 bytes" shows the
		// file arrived whole under that name.
		server().route("test/upload", req -> Reply.of(300, "ok", req.files().get("user_ico").length + " bytes"));
		File icon = File.createTempFile("icon", ".png");
		Files.write(icon.toPath(), new byte[12]);
		GenericDataManager.getInstance().post("test/upload", icon, mCallback);
		waitFor(() -> mResult != null || mError != null);
		assertEquals("12 bytes", mResult.getData());
	}

	@Test
	public void replyThatIsNotJsonGives6002WithItsText() throws Exception {
		server().route("test/html", req -> Reply.raw("<html>维护中</html>"));
		request("test/html");
		assertEquals(6002, mResult.getCode());
		assertEquals("<html>维护中</html>", mResult.getWebContent());
	}

	@Test
	public void emptyReplyGives6001() throws Exception {
		server().route("test/empty", req -> Reply.raw(""));
		request("test/empty");
		assertEquals(6001, mResult.getCode());
		assertNull(mResult.getData());
	}

	@Test
	public void serverThatDoesNotAnswerGivesRequestError() throws Exception {
		// longer than the client's 6 s timeout
		server().route("test/silent", req -> {
			// Sleeps longer than the client's timeout, so the callback gets an error before this
			// reply is sent.
			Thread.sleep(6500);
			return Reply.raw("");
		});
		request("test/silent");
		assertNotNull(mError);
		assertNull(mResult);
	}
}
