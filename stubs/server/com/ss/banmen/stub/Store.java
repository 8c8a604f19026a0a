package com.ss.banmen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub API server's data, kept in memory: tables of JSON rows, seeded from every stubs/data/*.json
 * (an object whose keys are table names and whose values are arrays of rows).
 */
public class Store {

	private final Map<String, JSONArray> mTables = new LinkedHashMap<String, JSONArray>();

	Store(File seedDir) throws Exception {
		File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (String name : iterable(seed.keys())) {
				JSONArray rows = seed.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).put(rows.getJSONObject(i));
				}
			}
		}
	}

	public synchronized JSONArray table(String name) {
		JSONArray table = mTables.get(name);
		if (table == null) {
			table = new JSONArray();
			mTables.put(name, table);
		}
		return table;
	}

	public synchronized List<JSONObject> rows(String table) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray array = table(table);
		for (int i = 0; i < array.length(); i++) {
			rows.add(array.optJSONObject(i));
		}
		return rows;
	}

	public synchronized List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (String.valueOf(value).equals(row.optString(key, null))) {
				rows.add(row);
			}
		}
		return rows;
	}

	public synchronized JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized int nextId(String table) {
		int max = 0;
		for (JSONObject row : rows(table)) {
			max = Math.max(max, row.optInt("id"));
		}
		return max + 1;
	}

	public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
		if (!row.has("id")) {
			row.put("id", nextId(table));
		}
		table(table).put(row);
		return row;
	}

	public synchronized boolean remove(String table, String key, Object value) {
		JSONArray array = table(table);
		boolean removed = false;
		for (int i = array.length() - 1; i >= 0; i--) {
			if (String.valueOf(value).equals(array.optJSONObject(i).optString(key, null))) {
				array.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	private static Iterable<String> iterable(java.util.Iterator<String> keys) {
		return () -> keys;
	}
}
