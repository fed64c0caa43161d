/*
 * Stand-in for the display-audio (DA) unit's status provider (content://com.autonavi.cvc.dalink.provider),
 * which the unit's own app serves on a device. It answers the query of the app's DAStatus with one
 * row of the unit's state as a run (the da: step) or a test sets it: connected to the car, driving,
 * screen orientation. launch/Host registers it, as the unit's app is on the device.
 */
package com.autonavi.cvc.dalink;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class DAUnitProvider extends ContentProvider {
	public static int carConnect;
	public static int carDrive;
	public static int screen;

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The requested columns of the one status row, as the unit gives them: numbers as text. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { "_id", "CAR_CONNECT", "CAR_DRIVE", "SCREEN" };
		MatrixCursor cursor = new MatrixCursor(columns);
		Object[] row = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			String c = columns[i];
			row[i] = "_id".equals(c) ? "1" : "CAR_CONNECT".equals(c) ? "" + carConnect
					: "CAR_DRIVE".equals(c) ? "" + carDrive : "SCREEN".equals(c) ? "" + screen : null;
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
