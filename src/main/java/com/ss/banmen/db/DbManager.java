/*
 * Provides the app's copy of the bundled banmen.db database: on first open it copies a raw
 * resource into the app's database path, then opens that file with SQLite. openDatabase must be
 * called before getDatabase returns anything, and closeDatabase closes the handle it opened.
 */
package com.ss.banmen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ss.banmen.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbManager {

	private final int BUFFER_SIZE = 1024;
	public static final String PACKAGE_NAME = "com.ss.banmen";
	public static final String DB_NAME = "banmen.db";
	public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
	private Context mContext;
	private SQLiteDatabase mDatabase;
	
	DbManager(Context context) {
		mContext = context;
	}

	public void openDatabase() {
		this.mDatabase = this.openDatabase(mContext.getDatabasePath(DB_NAME).getPath());
	}
	
	public SQLiteDatabase getDatabase() {
		return this.mDatabase;
	}
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase db = null;
		try {
			File file = new File(dbfile);
			// The copy runs only when the file is missing, so an existing file is reused and never
			// refreshed from the resource.
			if (!file.exists()) {
				InputStream myInput = mContext.getResources().openRawResource(R.raw.banmen_city);
				FileOutputStream myOutput = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
					myOutput.flush();
				}
				myOutput.close();
				myInput.close();
			}
			mDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			db = this.mDatabase;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
		// Returns null when copying or opening throws, since db is assigned only after a
		// successful open.
		return db;
	}

	public void closeDatabase() {
		if (mDatabase != null) {
			this.mDatabase.close();
		}		
	}

}
