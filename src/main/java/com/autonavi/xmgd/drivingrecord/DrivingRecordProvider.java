/*
 * Serves three SQLite tables through a ContentProvider: driving records, average scores, and
 * score-to-people counts. Each table has its own URI, and the URI path is the table name. Every
 * CRUD method and getType first resolve the URI through getTable, so an unregistered URI throws
 * before any SQL runs. DatabaseHelper creates the schema the first time the database file is
 * opened. Insert, update and delete call notifyChange, so cursors returned by query can requery
 * when data changes.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.autonavi.xmgd.drivingrecord.DrivingRecord.DrivingRecordColumns;

/**
 * 驾驶记录的数据库（驾驶记录、各日期平均分、得分与人数对照三张表），按 DrivingRecord.AUTHORITY 提供。
 */
public class DrivingRecordProvider extends ContentProvider {

	/**
	 * SQLiteOpenHelper opens this file in the app's database directory; at version 1 only onCreate
	 * ever runs.
	 */
	private static final String DATABASE_NAME = "driving_record.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Codes returned by sUriMatcher; getTable switches on them, so a new table needs a code, an
	 * addURI entry and a case there.
	 */
	private static final int DRIVING_RECORD = 1;
	private static final int AVERAGE_SCORE = 2;
	private static final int SCORE_MAPPING_PEOPLE = 3;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(DrivingRecord.AUTHORITY, DrivingRecordColumns.TABLE_NAME, DRIVING_RECORD);
		sUriMatcher.addURI(DrivingRecord.AUTHORITY, AverageScore.AverageScoreColumns.TABLE_NAME, AVERAGE_SCORE);
		sUriMatcher.addURI(DrivingRecord.AUTHORITY, ScoreMappingPeople.ScoreMappingPeopleColumns.TABLE_NAME,
				SCORE_MAPPING_PEOPLE);
	}

	/**
	 * Builds the three tables when the database file does not exist yet.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT makes SQLite hand out rising ids that are never reused after deletes.
			db.execSQL("CREATE TABLE " + DrivingRecordColumns.TABLE_NAME + " ("
					+ DrivingRecordColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ DrivingRecordColumns.USER_ID + " TEXT,"
					+ DrivingRecordColumns.FILEURL + " INTEGER,"
					+ DrivingRecordColumns.FILEURL_LENGTH + " INTEGER,"
					+ DrivingRecordColumns.START + " TEXT,"
					+ DrivingRecordColumns.END + " TEXT,"
					+ DrivingRecordColumns.START_POINT + " TEXT,"
					+ DrivingRecordColumns.END_POINT + " TEXT,"
					+ DrivingRecordColumns.START_TIME + " INTEGER,"
					+ DrivingRecordColumns.END_TIME + " INTEGER,"
					+ DrivingRecordColumns.DRIVING_TIME + " TEXT,"
					+ DrivingRecordColumns.DISTANCE + " REAL,"
					+ DrivingRecordColumns.DRIVING_LEVEL + " REAL,"
					+ DrivingRecordColumns.AVERAGE_SPEED + " INTEGER,"
					+ DrivingRecordColumns.MAX_SPEED + " INTEGER,"
					+ DrivingRecordColumns.STAR_LEVEL + " REAL,"
					+ DrivingRecordColumns.DRIVING_SCORE + " REAL,"
					+ DrivingRecordColumns.SAFT_SPEED_SCORE + " REAL,"
					+ DrivingRecordColumns.SAFT_SCORE + " REAL,"
					+ DrivingRecordColumns.ACCELERATE_SCORE + " REAL,"
					+ DrivingRecordColumns.BRAKE_SCORE + " REAL,"
					+ DrivingRecordColumns.TURNING_SCORE + " REAL,"
					+ DrivingRecordColumns.FUEL_EFFICIENCY_SCORE + " REAL,"
					+ DrivingRecordColumns.FUEL_CONSUMPTION_SCORE + " REAL,"
					+ DrivingRecordColumns.YAW_COUNT + " INTEGER,"
					+ DrivingRecordColumns.OVER_SPEED_COUNT + " INTEGER,"
					+ DrivingRecordColumns.OPERATE_TIME + " INTEGER,"
					+ DrivingRecordColumns.ACCELERATE_COUNT + " INTEGER,"
					+ DrivingRecordColumns.BRAKE_COUNT + " INTEGER,"
					+ DrivingRecordColumns.TURNING_COUNT + " INTEGER,"
					+ DrivingRecordColumns.OVER_SPEED_SCORE + " REAL,"
					+ DrivingRecordColumns.IS_COMPRASS + " INTEGER,"
					+ DrivingRecordColumns.DATA_URL + " TEXT,"
					+ DrivingRecordColumns.KML_LENGTH + " INTEGER,"
					+ DrivingRecordColumns.TRACE_ID + " TEXT,"
					+ DrivingRecordColumns.SESSION_ID + " TEXT,"
					+ DrivingRecordColumns.OPERATE + " INTEGER,"
					+ DrivingRecordColumns.SYSTEM_TYPE + " INTEGER"
					+ ");");
			// Nothing here enforces one row per user or session, so avoiding duplicate averages is
			// left to callers.
			db.execSQL("CREATE TABLE " + AverageScore.AverageScoreColumns.TABLE_NAME + " ("
					+ AverageScore.AverageScoreColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ AverageScore.AverageScoreColumns.USER_ID + " TEXT,"
					+ AverageScore.AverageScoreColumns.SESSION_ID + " TEXT,"
					+ AverageScore.AverageScoreColumns.AVERAGE_SCORE + " REAL"
					+ ");");
			db.execSQL("CREATE TABLE " + ScoreMappingPeople.ScoreMappingPeopleColumns.TABLE_NAME + " ("
					+ ScoreMappingPeople.ScoreMappingPeopleColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ ScoreMappingPeople.ScoreMappingPeopleColumns.SCORE + " INTEGER,"
					+ ScoreMappingPeople.ScoreMappingPeopleColumns.PEOPLE_NUM + " INTEGER,"
					+ ScoreMappingPeople.ScoreMappingPeopleColumns.OPERATE_TIME + " INTEGER"
					+ ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper mOpenHelper;

	/**
	 * Every CRUD method and getType go through this mapping, so an unknown URI fails with
	 * IllegalArgumentException instead of reaching SQL.
	 */
	private static String getTable(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case DRIVING_RECORD:
			return DrivingRecordColumns.TABLE_NAME;
		case AVERAGE_SCORE:
			return AverageScore.AverageScoreColumns.TABLE_NAME;
		case SCORE_MAPPING_PEOPLE:
			return ScoreMappingPeople.ScoreMappingPeopleColumns.TABLE_NAME;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		// The database itself opens lazily on the first getReadableDatabase or getWritableDatabase
		// call; returning true tells the framework the provider loaded.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every known URI reports a directory type, for example vnd.android.cursor.dir/ followed
		// by the table name; there is no single-item type because no id URIs match.
		return "vnd.android.cursor.dir/" + getTable(uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// Selection and its arguments pass straight to SQLite, with no groupBy or having clause.
		Cursor c = db.query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
		// Watches the query URI, so notifyChange from insert, update or delete tells this cursor's
		// observers to requery.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 when the row could not be written.
		long rowId = db.insert(getTable(uri), null, values);
		// Only a positive row id counts as success; otherwise null is returned and no change is
		// announced.
		if (rowId > 0) {
			// For example, the table URI plus id 7 gives .../table/7. Observers of the table URI
			// that listen for descendants still get the notification, but this provider cannot
			// resolve the returned URI itself.
			Uri rowUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(getTable(uri), selection, selectionArgs);
		// Notifies whatever the count, including 0 rows deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// A null selection updates every row of the table.
		int count = db.update(getTable(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
