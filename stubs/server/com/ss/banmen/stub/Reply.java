package com.ss.banmen.stub;

import org.json.JSONObject;

/** What the stub API server sends back: the {code, message, data} envelope that AbstractParser reads, or a raw body. */
public class Reply {

	final String body;
	final int status;

	private Reply(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public static Reply of(int code, String message, Object data) {
		JSONObject envelope = new JSONObject();
		try {
			envelope.put("code", code);
			envelope.put("message", message == null ? "" : message);
			envelope.put("data", data == null ? JSONObject.NULL : data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return new Reply(200, envelope.toString());
	}

	public static Reply raw(String body) {
		return new Reply(200, body);
	}

	static Reply notFound() {
		return new Reply(404, "");
	}
}
