package com.autonavi.xmgd.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

/**
 * The user's own safety points (cameras, speed limits) of each data name. A data name holds one
 * point of a category at a place; a user's deleted points stay as delete operations until synced.
 */
public class SafeStore extends TableStore<SafeInfo> {

	public SafeStore(Context context) {
		super(context, PoiDatabase.TABLE_SAFE);
	}

	private static ContentValues values(SafeInfo safe, String dataName) {
		GUserSafeInfo info = safe.userSafeInfo;
		ContentValues values = new ContentValues();
		values.put("uuid", safe.uuid);
		values.put("data_name", PoiDatabase.nonNull(dataName));
		values.put("safe_id", info.nId);
		values.put("category", info.eCategory != null ? info.eCategory.nativeValue : 0);
		values.put("speed", info.nSpeed);
		values.put("angle", info.nAngle);
		values.put("adcode", info.lAdminCode);
		values.put("x", info.coord != null ? info.coord.x : 0);
		values.put("y", info.coord != null ? info.coord.y : 0);
		values.put("name", PoiDatabase.nonNull(info.szName));
		values.put("addr", PoiDatabase.nonNull(safe.address));
		if (info.Date != null) {
			values.put("year", info.Date.year);
			values.put("month", info.Date.month);
			values.put("day", info.Date.day);
		}
		if (info.Time != null) {
			values.put("hour", info.Time.hour);
			values.put("minute", info.Time.minute);
			values.put("second", info.Time.second);
		}
		values.put("time", safe.time);
		values.put("operation", safe.operation);
		values.put("language", safe.language != null ? safe.language.ordinal() : -1);
		values.put("pname", PoiDatabase.nonNull(safe.provinceName));
		values.put("cname", PoiDatabase.nonNull(safe.cityName));
		values.put("dname", PoiDatabase.nonNull(safe.districtName));
		return values;
	}

	@Override
	SafeInfo read(Cursor c) {
		GUserSafeInfo info = new GUserSafeInfo();
		info.nId = PoiDatabase.integer(c, "safe_id");
		info.eCategory = GSafeCategory.valueOf(PoiDatabase.integer(c, "category"));
		info.nSpeed = (short) PoiDatabase.integer(c, "speed");
		info.nAngle = (short) PoiDatabase.integer(c, "angle");
		info.lAdminCode = PoiDatabase.integer(c, "adcode");
		info.coord = new GCoord(PoiDatabase.integer(c, "x"), PoiDatabase.integer(c, "y"));
		info.szName = PoiDatabase.string(c, "name");
		info.Date = new GDate((short) PoiDatabase.integer(c, "year"), (byte) PoiDatabase.integer(c, "month"),
				(byte) PoiDatabase.integer(c, "day"));
		info.Time = new GTime((byte) PoiDatabase.integer(c, "hour"), (byte) PoiDatabase.integer(c, "minute"),
				(byte) PoiDatabase.integer(c, "second"));
		SafeInfo safe = new SafeInfo();
		safe.userSafeInfo = info;
		safe.address = PoiDatabase.string(c, "addr");
		safe.uuid = PoiDatabase.string(c, "uuid");
		safe.time = PoiDatabase.string(c, "time");
		safe.operation = PoiDatabase.integer(c, "operation");
		int language = PoiDatabase.integer(c, "language");
		safe.language = language >= 0 ? GLanguage.valueOf(language) : null;
		safe.provinceName = PoiDatabase.string(c, "pname");
		safe.cityName = PoiDatabase.string(c, "cname");
		safe.districtName = PoiDatabase.string(c, "dname");
		return safe;
	}

	private static boolean usable(SafeInfo safe) {
		return safe != null && safe.userSafeInfo != null && safe.userSafeInfo.coord != null;
	}

	private static String samePoint() {
		return "data_name=? AND category=? AND x=? AND y=? AND operation<>?";
	}

	private static String[] samePointArgs(SafeInfo safe, String dataName) {
		GUserSafeInfo info = safe.userSafeInfo;
		return new String[] { PoiDatabase.nonNull(dataName),
				String.valueOf(info.eCategory != null ? info.eCategory.nativeValue : 0), String.valueOf(info.coord.x),
				String.valueOf(info.coord.y), DELETED };
	}

	/**
	 * Whether dataName already holds a point of safe's category at its place.
	 */
	public boolean contains(SafeInfo safe, String dataName) {
		return usable(safe) && db.count(PoiDatabase.TABLE_SAFE, samePoint(), samePointArgs(safe, dataName)) > 0;
	}

	public boolean isStored(SafeInfo safe, String dataName) {
		return contains(safe, dataName);
	}

	/**
	 * Stores safe for dataName. Returns 1 when stored, 0 when the same point is already stored,
	 * -1 when it has no engine record or the database fails.
	 */
	public int insert(SafeInfo safe, String dataName) {
		if (!usable(safe)) {
			return -1;
		}
		if (contains(safe, dataName)) {
			return 0;
		}
		if (safe.uuid == null || safe.uuid.length() == 0) {
			safe.uuid = PoiDatabase.newUuid();
		}
		safe.time = PoiDatabase.now();
		safe.operation = PoiDatabase.OPERATION_ADD;
		return db.getWritableDatabase().insert(PoiDatabase.TABLE_SAFE, null, values(safe, dataName)) >= 0 ? 1 : -1;
	}

	/**
	 * Replaces the stored oldSafe with newSafe's data; true when a point changed.
	 */
	public boolean update(SafeInfo oldSafe, SafeInfo newSafe, String dataName) {
		if (!usable(oldSafe) || !usable(newSafe)) {
			return false;
		}
		newSafe.uuid = oldSafe.uuid != null && oldSafe.uuid.length() > 0 ? oldSafe.uuid : PoiDatabase.newUuid();
		newSafe.time = PoiDatabase.now();
		newSafe.operation = PoiDatabase.OPERATION_UPDATE;
		return db.getWritableDatabase().update(PoiDatabase.TABLE_SAFE, values(newSafe, dataName), samePoint(),
				samePointArgs(oldSafe, dataName)) > 0;
	}

	/**
	 * Removes the stored safe (a user's stays as a delete operation until it is synced); true when
	 * one was removed.
	 */
	public boolean delete(SafeInfo safe, String dataName) {
		return usable(safe) && removeSynced(samePoint(), samePointArgs(safe, dataName)) > 0;
	}

	/**
	 * Removes the points whose name is name (a user's as delete operations); returns how many.
	 */
	@Override
	public int remove(String name) {
		return removeSynced("name=?", PoiDatabase.nonNull(name));
	}

	/**
	 * The point of dataName at poi's place, or null.
	 */
	public SafeInfo find(PoiInfo poi, String dataName) {
		if (poi == null || poi.Coord == null) {
			return null;
		}
		ArrayList<SafeInfo> list = query("data_name=? AND x=? AND y=? AND operation<>?", new String[] {
				PoiDatabase.nonNull(dataName), String.valueOf(poi.Coord.x), String.valueOf(poi.Coord.y), DELETED });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Opens the points of dataName again; true when they can be read.
	 */
	public boolean reload(String dataName) {
		try {
			count(dataName);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
