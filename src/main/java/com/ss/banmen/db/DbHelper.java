/*
 * Reads region records from the zsly_province_city table into lists of Tag objects, and looks up a
 * single region name by id. Provinces, cities and districts are rows of type 1, 2 and 3, and
 * cities and districts are filtered by parent_id, so a caller goes from a province id to its city
 * list and from a city id to its district list. Every public call opens the database through
 * DbManager, runs one query, and closes it again before returning.
 */
package com.ss.banmen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;

public class DbHelper {
	private DbManager mDbManager;
	private SQLiteDatabase mDatabase;

	public DbHelper(Context context) {
		mDbManager = new DbManager(context);
	}

	/**
	 * Expects the query to return id and name columns; every row becomes an unchecked Tag. A
	 * failure is logged and the rows read so far are returned.
	 */
	private ArrayList<Tag> getDataFromCursor(String sql) {
		mDbManager.openDatabase();
		mDatabase = mDbManager.getDatabase();
		ArrayList<Tag> data = new ArrayList<Tag>();
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				Tag tag = new Tag();
				tag.setId(id);
				tag.setTitle(name);
				tag.setChecked(false);
				data.add(tag);
			}
		} catch (Exception ex) {
			Logger.getLogger().d(ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		mDbManager.closeDatabase();
		mDatabase.close();
		return data;
	}

	/**
	 * When several rows match, the loop keeps the last name; with no row or a failure it returns
	 * an empty string.
	 */
	private String getNameFromId(String sql) {
		mDbManager.openDatabase();
		mDatabase = mDbManager.getDatabase();
		String name = "";
		Cursor cursor = null;
		try {
			cursor = mDatabase.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor.getColumnIndex("name"));
			}
		} catch (Exception ex) {
			Logger.getLogger().d(ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		mDbManager.closeDatabase();
		mDatabase.close();
		return name;
	}

	public ArrayList<Tag> getProvince() {
		String sql = "select id,name from zsly_province_city where type = 1;";
		return getDataFromCursor(sql);
	}

	public ArrayList<Tag> getCity(int parentId) {
		String sql = "select id,name from zsly_province_city where type = 2 and parent_id = "
				+ parentId + ";";
		return getDataFromCursor(sql);
	}

	public ArrayList<Tag> getDistrict(int parentId) {
		String sql = "select id,name from zsly_province_city where type = 3 and parent_id = "
				+ parentId + ";";
		return getDataFromCursor(sql);
	}

	public String getNameForId(int id) {
		String sql = "select name from zsly_province_city where id = " + id
				+ ";";
		return getNameFromId(sql);
	}

}
