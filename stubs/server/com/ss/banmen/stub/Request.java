package com.ss.banmen.stub;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the stub API server: its path and its form fields, url-encoded or multipart (with files). */
public class Request {

	private final String mPath;
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();
	private final Map<String, byte[]> mFiles = new LinkedHashMap<String, byte[]>();

	Request(String path, String query, String contentType, byte[] body) {
		mPath = path;
		parseEncoded(query);
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
		} else {
			parseEncoded(new String(body, StandardCharsets.UTF_8));
		}
	}

	public String path() {
		return mPath;
	}

	public String param(String name) {
		return mParams.get(name);
	}

	public int intParam(String name, int dflt) {
		try {
			return Integer.parseInt(mParams.get(name).trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	public Map<String, String> params() {
		return mParams;
	}

	public Map<String, byte[]> files() {
		return mFiles;
	}

	private void parseEncoded(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			mParams.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private void parseMultipart(String boundary, byte[] body) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
			String name = attribute(headers, "name");
			if (name != null && attribute(headers, "filename") != null) {
				mFiles.put(name, content.toByteArray());
			} else if (name != null) {
				mParams.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String key) {
		int at = headers.indexOf(" " + key + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + key + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
