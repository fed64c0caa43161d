package com.autonavi.xmgd.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xmgd.poi.FavoriteAddress;

import java.util.ArrayList;

/**
 * The saved addresses of each data name: favorites (type 1), the home (type 2, the primary
 * address) and the company (type 3, the secondary address). A data name has at most one home and
 * one company.
 */
public class PoiStore extends TableStore<FavoriteAddress> {

	private static final int TYPE_FAVORITE = 1;
	private static final int TYPE_PRIMARY = 2;
	private static final int TYPE_SECONDARY = 3;

	public PoiStore(Context context) {
		super(context, PoiDatabase.TABLE_POI);
	}

	private ContentValues values(FavoriteAddress poi, String dataName, String uuid, String time, int operation) {
		ContentValues values = PoiDatabase.placeValues(poi, dataName, uuid, time, operation, poi.provinceName,
				poi.cityName, poi.districtName);
		values.put("type", poi.type);
		values.put("type_name", PoiDatabase.nonNull(poi.typeName));
		return values;
	}

	@Override
	FavoriteAddress read(Cursor c) {
		FavoriteAddress poi = new FavoriteAddress();
		PoiDatabase.readPlace(c, poi);
		poi.type = PoiDatabase.integer(c, "type");
		poi.typeName = PoiDatabase.string(c, "type_name");
		poi.uuid = PoiDatabase.string(c, "uuid");
		poi.time = PoiDatabase.string(c, "time");
		poi.operation = PoiDatabase.integer(c, "operation");
		poi.provinceName = PoiDatabase.string(c, "pname");
		poi.cityName = PoiDatabase.string(c, "cname");
		poi.districtName = PoiDatabase.string(c, "dname");
		return poi;
	}

	/**
	 * Stores poi (with its type) for dataName. Returns 1 when stored, 0 when the data name already
	 * has an entry of that type with the same name at the same place, -1 when the database fails.
	 */
	public int insert(FavoriteAddress poi, String dataName) {
		if (poi == null || poi.Coord == null) {
			return -1;
		}
		String name = PoiDatabase.nonNull(dataName);
		if (db.count(PoiDatabase.TABLE_POI, "data_name=? AND type=? AND name=? AND x=? AND y=? AND operation<>?", new String[] {
				name, String.valueOf(poi.type), PoiDatabase.nonNull(poi.szName), String.valueOf(poi.Coord.x),
				String.valueOf(poi.Coord.y), DELETED }) > 0) {
			return 0;
		}
		if (poi.uuid == null || poi.uuid.length() == 0) {
			poi.uuid = PoiDatabase.newUuid();
		}
		poi.time = PoiDatabase.now();
		poi.operation = PoiDatabase.OPERATION_ADD;
		long id = db.getWritableDatabase().insert(PoiDatabase.TABLE_POI, null,
				values(poi, name, poi.uuid, poi.time, poi.operation));
		return id >= 0 ? 1 : -1;
	}

	private boolean setSingle(FavoriteAddress poi, String dataName, int type) {
		if (poi == null) {
			return false;
		}
		String name = PoiDatabase.nonNull(dataName);
		removeSynced("data_name=? AND type=?", name, String.valueOf(type));
		poi.type = type;
		return insert(poi, name) == 1;
	}

	/**
	 * Makes poi the home of dataName, replacing the previous one.
	 */
	public boolean addPrimary(FavoriteAddress poi, String dataName) {
		return setSingle(poi, dataName, TYPE_PRIMARY);
	}

	/**
	 * Makes poi the company of dataName, replacing the previous one.
	 */
	public boolean addSecondary(FavoriteAddress poi, String dataName) {
		return setSingle(poi, dataName, TYPE_SECONDARY);
	}

	/**
	 * Stores poi as a favorite; true when it was stored now.
	 */
	public boolean addFavorite(FavoriteAddress poi, String dataName) {
		if (poi != null) {
			poi.type = TYPE_FAVORITE;
		}
		return insert(poi, dataName) == 1;
	}

	private String[] match(FavoriteAddress poi, String dataName, StringBuilder selection) {
		if (poi.uuid != null && poi.uuid.length() > 0) {
			selection.append("data_name=? AND uuid=?");
			return new String[] { PoiDatabase.nonNull(dataName), poi.uuid };
		}
		selection.append("data_name=? AND type=? AND name=? AND x=? AND y=?");
		return new String[] { PoiDatabase.nonNull(dataName), String.valueOf(poi.type),
				PoiDatabase.nonNull(poi.szName), String.valueOf(poi.Coord.x), String.valueOf(poi.Coord.y) };
	}

	/**
	 * Replaces the entry of oldPoi (found by its uuid, or by type, name and place) with newPoi's
	 * data; true when an entry changed.
	 */
	public boolean update(FavoriteAddress oldPoi, FavoriteAddress newPoi, String dataName) {
		if (oldPoi == null || newPoi == null || newPoi.Coord == null) {
			return false;
		}
		StringBuilder selection = new StringBuilder();
		String[] args = match(oldPoi, dataName, selection);
		newPoi.uuid = oldPoi.uuid != null && oldPoi.uuid.length() > 0 ? oldPoi.uuid : PoiDatabase.newUuid();
		newPoi.time = PoiDatabase.now();
		newPoi.operation = PoiDatabase.OPERATION_UPDATE;
		return db.getWritableDatabase().update(PoiDatabase.TABLE_POI,
				values(newPoi, dataName, newPoi.uuid, newPoi.time, newPoi.operation), selection.toString(), args) > 0;
	}

	/**
	 * Writes poi over its stored entry (same uuid), or stores it when there is none.
	 */
	public boolean save(FavoriteAddress poi, String dataName) {
		if (poi == null || poi.Coord == null) {
			return false;
		}
		if (poi.uuid != null && poi.uuid.length() > 0
				&& db.count(PoiDatabase.TABLE_POI, "data_name=? AND uuid=?",
						new String[] { PoiDatabase.nonNull(dataName), poi.uuid }) > 0) {
			return update(poi, poi, dataName);
		}
		return insert(poi, dataName) == 1;
	}

	/**
	 * Removes the entries whose place name is name (exact when expected, else containing it); a
	 * user's stay as delete operations, listed nowhere, until they are synced (clearDeleted).
	 * Returns how many were removed.
	 */
	public int remove(String name, boolean expected) {
		return removeSynced(expected ? "name=?" : "name LIKE ? ESCAPE '\\'",
				expected ? PoiDatabase.nonNull(name) : PoiDatabase.containsPattern(name));
	}

	private FavoriteAddress findType(String dataName, int type) {
		ArrayList<FavoriteAddress> list = query("data_name=? AND type=? AND operation<>?",
				new String[] { PoiDatabase.nonNull(dataName), String.valueOf(type), DELETED });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The home of dataName, or null.
	 */
	public FavoriteAddress findPrimary(String dataName) {
		return findType(dataName, TYPE_PRIMARY);
	}

	/**
	 * The company of dataName, or null.
	 */
	public FavoriteAddress findSecondary(String dataName) {
		return findType(dataName, TYPE_SECONDARY);
	}

	/**
	 * Whether the data name holds any entry.
	 */
	public boolean contains(String dataName) {
		return isKeyUsed(dataName);
	}

	public boolean isNameUsed(String dataName) {
		return contains(dataName);
	}

	public boolean exists(String dataName) {
		return contains(dataName);
	}
}
