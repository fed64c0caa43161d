/*
 * Holds one shared handle to a SQLite database file, opened once from a fixed path on external
 * storage. getService creates the instance lazily, using double-checked locking over a volatile
 * field. freeService closes the handle and drops the instance, so the next getService call opens
 * the file again. If opening fails, the handle stays null and query returns null instead of a
 * cursor.
 */
package com.autonavi.xmgd.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * 	本地数据库（单例）
 */
public class GDLocalDatabase {

	private static volatile GDLocalDatabase uniqueInstance = null;
	//外部可以直接调用GDLocalDatabase.getService()来获取单例实例
	public static GDLocalDatabase getService() {
		if (uniqueInstance == null) {
			synchronized (GDLocalDatabase.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new GDLocalDatabase();
				}
			}
		}
		return uniqueInstance;
	}
	
	public void freeService() {
		if (db != null) {
			db.close();
		}
		uniqueInstance = null;
	}
	
	private final static String database = "/sdcard/icar/travel.db3";
	
	private SQLiteDatabase db = null;
	/**
	 * Returns null when opening failed.
	 */
	public SQLiteDatabase getDatabase() {
		return db;
	}
	
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		if (db == null)
			return null;
		return db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy, limit);
	}
	
	/**
	 * 	Singleton模式，构造方法private。
	 */
	private GDLocalDatabase() {
		try {
			db = SQLiteDatabase.openDatabase(database, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Log.i("db", "openDatabase success.");
		} catch (SQLiteException err) {
			db = null;
			Log.i("db***", err.toString());
		}
	}
	
}
