package com.autonavi.xmgd.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A table of the user's POI database whose rows belong to data names: its rows read newest
 * first, and the lookups that every store of it has.
 */
public abstract class TableStore<T> {

	static final String DELETED = String.valueOf(PoiDatabase.OPERATION_DELETE);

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
	 * The entries of dataName, newest first, without the deleted ones.
	 */
	public ArrayList<T> load(String dataName) {
		return query("data_name=? AND operation<>?", new String[] { PoiDatabase.nonNull(dataName), DELETED });
	}

	/**
	 * The entries of dataName that the sync sends: the deleted ones too, as delete operations.
	 */
	public ArrayList<T> loadForSync(String dataName) {
		return query("data_name=?", new String[] { PoiDatabase.nonNull(dataName) });
	}

	/**
	 * After a successful sync the server has the deletions of dataName: their entries go.
	 */
	public int clearDeleted(String dataName) {
		return db.getWritableDatabase().delete(table, "data_name=? AND operation=?",
				new String[] { PoiDatabase.nonNull(dataName), DELETED });
	}

	/**
	 * Removes the entries of selection; a user's stay as delete operations, listed nowhere, until
	 * they are synced (clearDeleted). Returns how many were removed.
	 */
	int removeSynced(String selection, String... args) {
		String[] more = Arrays.copyOf(args, args.length + 2);
		more[args.length] = "";
		more[args.length + 1] = DELETED;
		ContentValues deleted = new ContentValues();
		deleted.put("operation", PoiDatabase.OPERATION_DELETE);
		deleted.put("time", PoiDatabase.now());
		return db.getWritableDatabase().delete(table, selection + " AND data_name=?", Arrays.copyOf(more, args.length + 1))
				+ db.getWritableDatabase().update(table, deleted, selection + " AND data_name<>? AND operation<>?", more);
	}

	/**
	 * The entries whose name or address contains keyword, newest first.
	 */
	public ArrayList<T> loadByKeyword(String keyword) {
		String pattern = PoiDatabase.containsPattern(keyword);
		return query("(name LIKE ? ESCAPE '\\' OR addr LIKE ? ESCAPE '\\') AND operation<>?",
				new String[] { pattern, pattern, DELETED });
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
