/*
 * Keeps a local SQLite record of which content ids were liked and when, in a single "click" table
 * keyed by id. It is reached through a lazily created singleton built on the application context
 * from SmartApplication.
 */
package com.smart.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.common.SmartApplication;

/**
 * 本地数据库：已点赞的内容 id
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "jiuzhaigou.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_CLICK = "click";

	private static DBHelper mInstance;

	/**
	 * Private; it uses SmartApplication.getInstance(), so it can only be created after the
	 * application's onCreate has run.
	 */
	private DBHelper() {
		super(SmartApplication.getInstance().getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DBHelper();
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CLICK + " (id INTEGER PRIMARY KEY, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing all recorded likes, and creates it again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLICK);
		onCreate(db);
	}

	/** 是否已点过赞 */
	public boolean isClick(int id) {
		Cursor cursor = getReadableDatabase().query(TABLE_CLICK, null, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			// True when at least one row has this id; the cursor is closed on every path.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/** 记录点赞及时间 */
	public boolean addClick(int id, String time) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("time", time);
		// CONFLICT_REPLACE means liking the same id again overwrites its time instead of failing;
		// the result is false only when the insert returns -1.
		return getWritableDatabase().insertWithOnConflict(TABLE_CLICK, null, values,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}
}
