package com.autonavi.xmgd.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xmgd.poi.PlaceItem;

import java.util.ArrayList;

/**
 * The destination history of each data name, newest first. A place visited again moves to the
 * front instead of standing twice.
 */
public class HistoryStore extends TableStore<PlaceItem> {

	public HistoryStore(Context context) {
		super(context, PoiDatabase.TABLE_HISTORY);
	}

	@Override
	PlaceItem read(Cursor c) {
		PlaceItem item = new PlaceItem();
		PoiDatabase.readPlace(c, item);
		item.markType = PoiDatabase.integer(c, "mark_type");
		item.uuid = PoiDatabase.string(c, "uuid");
		item.time = PoiDatabase.string(c, "time");
		item.operation = PoiDatabase.integer(c, "operation");
		item.provinceName = PoiDatabase.string(c, "pname");
		item.cityName = PoiDatabase.string(c, "cname");
		item.districtName = PoiDatabase.string(c, "dname");
		return item;
	}

	/**
	 * Adds item as the newest entry of dataName (an entry with the same name at the same place is
	 * replaced). Returns 1 when stored, -1 when the database fails.
	 */
	public int insert(PlaceItem item, String dataName) {
		if (item == null || item.Coord == null) {
			return -1;
		}
		String name = PoiDatabase.nonNull(dataName);
		db.getWritableDatabase().delete(PoiDatabase.TABLE_HISTORY, "data_name=? AND name=? AND x=? AND y=?",
				new String[] { name, PoiDatabase.nonNull(item.szName), String.valueOf(item.Coord.x),
						String.valueOf(item.Coord.y) });
		if (item.uuid == null || item.uuid.length() == 0) {
			item.uuid = PoiDatabase.newUuid();
		}
		item.time = PoiDatabase.now();
		item.operation = PoiDatabase.OPERATION_ADD;
		ContentValues values = PoiDatabase.placeValues(item, name, item.uuid, item.time, item.operation,
				item.provinceName, item.cityName, item.districtName);
		values.put("mark_type", item.markType);
		return db.getWritableDatabase().insert(PoiDatabase.TABLE_HISTORY, null, values) >= 0 ? 1 : -1;
	}

	/**
	 * Adds every item of list (the last one becomes the newest). Returns 1 when all were stored,
	 * 0 when some failed, -1 for an empty list.
	 */
	public int insertAll(ArrayList<PlaceItem> list, String dataName) {
		if (list == null || list.size() == 0) {
			return -1;
		}
		int result = 1;
		for (PlaceItem item : list) {
			if (insert(item, dataName) != 1) {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * Removes the entry of item (by its uuid, or by name and place; a user's stays as a delete
	 * operation until it is synced); true when one was removed.
	 */
	public boolean delete(PlaceItem item, String dataName) {
		if (item == null) {
			return false;
		}
		String name = PoiDatabase.nonNull(dataName);
		if (item.uuid != null && item.uuid.length() > 0) {
			return removeSynced("data_name=? AND uuid=?", name, item.uuid) > 0;
		}
		return removeSynced("data_name=? AND name=? AND x=? AND y=?", name, PoiDatabase.nonNull(item.szName),
				String.valueOf(item.Coord.x), String.valueOf(item.Coord.y)) > 0;
	}

	/**
	 * Removes the entries whose name is name (a user's as delete operations); returns how many.
	 */
	@Override
	public int remove(String name) {
		return removeSynced("name=?", PoiDatabase.nonNull(name));
	}

	/**
	 * Whether the data name holds any entry.
	 */
	public boolean exists(String dataName) {
		return isKeyUsed(dataName);
	}
}
