package com.autonavi.xmgd.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * A table of the user's POI database whose rows belong to data names: its rows read newest
 * first, and the lookups that every store of it has.
 */
public abstract class TableStore<T> {

	PoiDatabase db;
	private final String table;

	TableStore(Context context, String table) {
		db = PoiDatabase.open(context);
		this.table = table;
	}

	public void close() {
		if (db != null) {
			db.release();
			db = null;
		}
	}

	abstract T read(Cursor c);

	ArrayList<T> query(String selection, String[] args) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.getReadableDatabase().query(table, null, selection, args, null, null, "_id DESC");
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The entries of dataName, newest first.
	 */
	public ArrayList<T> load(String dataName) {
		return query("data_name=?", new String[] { PoiDatabase.nonNull(dataName) });
	}

	/**
	 * The entries whose name or address contains keyword, newest first.
	 */
	public ArrayList<T> loadByKeyword(String keyword) {
		String pattern = PoiDatabase.containsPattern(keyword);
		return query("name LIKE ? ESCAPE '\\' OR addr LIKE ? ESCAPE '\\'", new String[] { pattern, pattern });
	}

	/**
	 * Removes the entries whose name is name; returns how many.
	 */
	public int remove(String name) {
		return db.getWritableDatabase().delete(table, "name=?", new String[] { PoiDatabase.nonNull(name) });
	}

	public int count(String dataName) {
		return db.count(table, "data_name=?", new String[] { PoiDatabase.nonNull(dataName) });
	}

	/**
	 * Whether the data name holds any entry.
	 */
	public boolean isKeyUsed(String dataName) {
		return count(dataName) > 0;
	}
}
