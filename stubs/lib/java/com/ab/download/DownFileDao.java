// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Download records in SQLite, one per URL. */
public class DownFileDao extends SQLiteOpenHelper {

	private static final String TABLE = "down_file";
	private static DownFileDao instance;

	public static synchronized DownFileDao getInstance(Context context) {
		if (instance == null) {
			instance = new DownFileDao(context.getApplicationContext());
		}
		return instance;
	}

	private DownFileDao(Context context) {
		super(context, "ab_down_file.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (down_url TEXT PRIMARY KEY, down_path TEXT, suffix TEXT,"
				+ " down_length INTEGER, total_length INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The record of the URL, or null. */
	public synchronized DownFile getDownFile(String url) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] {"down_url", "down_path", "suffix", "down_length",
				"total_length"}, "down_url = ?", new String[] {url}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			DownFile file = new DownFile();
			file.setDownUrl(c.getString(0));
			file.setDownPath(c.getString(1));
			file.setSuffix(c.getString(2));
			file.setDownLength(c.getLong(3));
			file.setTotalLength(c.getLong(4));
			return file;
		} finally {
			c.close();
		}
	}

	/** Inserts or replaces the record of the file's URL. */
	public synchronized void save(DownFile file) {
		ContentValues values = new ContentValues();
		values.put("down_url", file.getDownUrl());
		values.put("down_path", file.getDownPath());
		values.put("suffix", file.getSuffix());
		values.put("down_length", file.getDownLength());
		values.put("total_length", file.getTotalLength());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
