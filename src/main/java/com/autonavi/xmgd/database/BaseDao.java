/*
 * Keeps one SQLite helper for the local navigation database, shared by every instance. The first
 * constructor call that has a context creates it from the application context. Subclasses get
 * query, count, batch insert, update and mileage-sum helpers. Each helper returns an empty result
 * (null, 0 or false) when no helper exists yet or the database throws, and it logs the error
 * instead of passing it on. Callers therefore cannot tell a failure from an empty table.
 */
package com.autonavi.xmgd.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.autonavi.xmgd.utility.Tool;

/**
 * 本地数据库的基本操作（查询、计数、插入、更新）。里程表的列依次为
 * _id、mTime、mTotalMileage、mWeekMileage、mTodayMileage、mNotUploadMileage、mKey、userid。
 */
public class BaseDao {

	private static final String TAG = "BaseDao";
	private static final String DATABASE_NAME = "navi_data.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Creates the mileage table the first time the database file is opened.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE MileageTable ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "mTime TEXT,"
					+ "mTotalMileage INTEGER,"
					+ "mWeekMileage INTEGER,"
					+ "mTodayMileage INTEGER,"
					+ "mNotUploadMileage INTEGER,"
					+ "mKey TEXT,"
					+ "userid TEXT"
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Static, so every instance works through the same helper. It stays null until a constructor
	 * receives a non-null context.
	 */
	private static DatabaseHelper sHelper;

	public BaseDao(Context context) {
		// Locked on the class so that two threads constructing at once cannot build two helpers.
		// The application context is used because this static helper outlives any single caller.
		synchronized (BaseDao.class) {
			if (sHelper == null && context != null) {
				sHelper = new DatabaseHelper(context.getApplicationContext());
			}
		}
	}

	/**
	 * @return 所有列的游标，由调用者关闭；数据库不可用时为 null
	 */
	protected Cursor query(String table, String where, String[] whereArgs, String orderBy) {
		if (sHelper == null) {
			return null;
		}
		try {
			return sHelper.getReadableDatabase().query(table, null, where, whereArgs, null, null, orderBy);
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "query " + table, e);
			return null;
		}
	}

	protected int queryCount(String table, String where, String[] whereArgs) {
		Cursor c = null;
		try {
			if (sHelper == null) {
				return 0;
			}
			c = sHelper.getReadableDatabase().query(table, new String[] { "COUNT(*)" }, where, whereArgs,
					null, null, null);
			// COUNT(*) yields one row. moveToFirst only guards an empty cursor, and 0 is returned
			// then.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "count " + table, e);
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 在一个事务中插入全部记录
	 * @return 全部插入成功
	 */
	protected boolean insert(String table, ContentValues[] values) {
		if (sHelper == null || values == null) {
			return false;
		}
		SQLiteDatabase db = sHelper.getWritableDatabase();
		// All rows go in one transaction. A null entry or a failed insert returns before
		// setTransactionSuccessful, so endTransaction rolls back every earlier row of the batch.
		// An empty array commits nothing and returns true.
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				if (v == null || db.insert(table, null, v) < 0) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "insert " + table, e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	protected int update(String table, ContentValues values, String where, String[] whereArgs) {
		if (sHelper == null || values == null) {
			return 0;
		}
		try {
			return sHelper.getWritableDatabase().update(table, values, where, whereArgs);
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "update " + table, e);
			return 0;
		}
	}

	/**
	 * @return 两个日期之间（含）未上传里程之和
	 */
	protected int sumNotUploadMileage(String startTime, String endTime) {
		Cursor c = null;
		try {
			if (sHelper == null) {
				return 0;
			}
			// mTime is compared as text, so the bounds only order correctly when stored and given
			// times share one fixed-width format. A null bound becomes the empty string.
			c = sHelper.getReadableDatabase().query("MileageTable", new String[] { "SUM(mNotUploadMileage)" },
					"mTime>=? AND mTime<=?", new String[] { startTime == null ? "" : startTime,
							endTime == null ? "" : endTime }, null, null, null);
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "sum mileage", e);
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
