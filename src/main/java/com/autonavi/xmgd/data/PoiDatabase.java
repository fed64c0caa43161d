package com.autonavi.xmgd.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.poi.PoiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The user's own places in one database: saved addresses (table poi), destination history
 * (history) and user safety points (safe). Every row belongs to a data name (the user id, "" for
 * no user) and carries the fields the account sync sends (uuid, time, operation, language,
 * province/city/district). The stores share one open helper.
 */
class PoiDatabase extends SQLiteOpenHelper {

	static final String TABLE_POI = "poi";
	static final String TABLE_HISTORY = "history";
	static final String TABLE_SAFE = "safe";

	/** Sync operation codes written by the stores. */
	static final int OPERATION_ADD = 1;
	static final int OPERATION_UPDATE = 2;
	static final int OPERATION_DELETE = 3;

	private static final String PLACE_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "uuid TEXT, data_name TEXT, name TEXT, addr TEXT, tel TEXT, x INTEGER, y INTEGER, "
			+ "navi_x INTEGER, navi_y INTEGER, adcode INTEGER, category INTEGER, language INTEGER, "
			+ "time TEXT, operation INTEGER, pname TEXT, cname TEXT, dname TEXT";

	private static PoiDatabase instance;
	private int users = 0;

	private PoiDatabase(Context context) {
		super(context, "userpoi.db", null, 1);
	}

	/**
	 * The shared helper; each store that opens it closes it once.
	 */
	static synchronized PoiDatabase open(Context context) {
		if (instance == null) {
			instance = new PoiDatabase(context.getApplicationContext());
		}
		instance.users++;
		return instance;
	}

	synchronized void release() {
		users--;
		if (users <= 0) {
			close();
			if (instance == this) {
				instance = null;
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_POI + " (" + PLACE_COLUMNS + ", type INTEGER, type_name TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (" + PLACE_COLUMNS + ", mark_type INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_SAFE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "uuid TEXT, data_name TEXT, safe_id INTEGER, category INTEGER, speed INTEGER, "
				+ "angle INTEGER, adcode INTEGER, x INTEGER, y INTEGER, name TEXT, addr TEXT, "
				+ "year INTEGER, month INTEGER, day INTEGER, hour INTEGER, minute INTEGER, second INTEGER, "
				+ "time TEXT, operation INTEGER, language INTEGER, pname TEXT, cname TEXT, dname TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	static String nonNull(String s) {
		return s != null ? s : "";
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String newUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The columns every place table has, from poi (sync values given separately).
	 */
	static ContentValues placeValues(PoiInfo poi, String dataName, String uuid, String time, int operation,
			String pname, String cname, String dname) {
		ContentValues values = new ContentValues();
		values.put("uuid", uuid);
		values.put("data_name", nonNull(dataName));
		values.put("name", nonNull(poi.szName));
		values.put("addr", nonNull(poi.szAddr));
		values.put("tel", nonNull(poi.szTel));
		values.put("x", poi.Coord != null ? poi.Coord.x : 0);
		values.put("y", poi.Coord != null ? poi.Coord.y : 0);
		values.put("navi_x", poi.lNaviLon);
		values.put("navi_y", poi.lNaviLat);
		values.put("adcode", poi.lAdminCode);
		values.put("category", poi.lCategoryID);
		values.put("language", poi.language != null ? poi.language.ordinal() : -1);
		values.put("time", time);
		values.put("operation", operation);
		values.put("pname", nonNull(pname));
		values.put("cname", nonNull(cname));
		values.put("dname", nonNull(dname));
		return values;
	}

	/**
	 * Fills poi's point fields from the cursor row of a place table.
	 */
	static void readPlace(Cursor c, PoiInfo poi) {
		poi.szName = c.getString(c.getColumnIndexOrThrow("name"));
		poi.szAddr = c.getString(c.getColumnIndexOrThrow("addr"));
		poi.szTel = c.getString(c.getColumnIndexOrThrow("tel"));
		poi.Coord = new GCoord(c.getInt(c.getColumnIndexOrThrow("x")), c.getInt(c.getColumnIndexOrThrow("y")));
		poi.lNaviLon = c.getInt(c.getColumnIndexOrThrow("navi_x"));
		poi.lNaviLat = c.getInt(c.getColumnIndexOrThrow("navi_y"));
		poi.lAdminCode = c.getInt(c.getColumnIndexOrThrow("adcode"));
		poi.lCategoryID = c.getInt(c.getColumnIndexOrThrow("category"));
		int language = c.getInt(c.getColumnIndexOrThrow("language"));
		poi.language = language >= 0 ? GLanguage.valueOf(language) : null;
	}

	static String string(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	static int integer(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	/**
	 * Rows of table for which selection holds.
	 */
	int count(String table, String selection, String[] args) {
		Cursor c = getReadableDatabase().query(table, new String[] { "COUNT(*)" }, selection, args, null, null,
				null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * LIKE pattern that finds text anywhere, with the wildcard characters of text escaped (use
	 * with ESCAPE '\').
	 */
	static String containsPattern(String text) {
		return "%" + nonNull(text).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
	}
}
