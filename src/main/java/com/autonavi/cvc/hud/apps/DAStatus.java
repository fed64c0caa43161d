/*
 * Singleton that reads car link state from a content provider: connection, drive status, screen
 * orientation and resolution. Each getter queries CONTENT_URI, parses one named column as an int
 * from every returned row and keeps the last row's value. init must be called with a context
 * first, since every query goes through its content resolver.
 */
package com.autonavi.cvc.hud.apps;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DAStatus {
	public static final String AUTHORITY = "com.autonavi.cvc.dalink.provider";
	/**
	 * Every getter queries this base URI with no selection, so the provider decides which rows
	 * come back.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	
	private static final DAStatus daStatus = new DAStatus();
	private Context context;
	/**
	 * Every getter reassigns this field and closes it before returning.
	 */
	private Cursor cursor;
	
	public static DAStatus getInstance() {
		return daStatus;
	}
	
	public void init(Context context) {
		this.context = context;
		
	}
	
	public int getScreenOrientation() {
		// Stays 0 when the query returns null or no rows, so 0 also stands for no data.
		int result = 0;
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"_id", "CAR_CONNECT", "CAR_DRIVE", "SCREEN"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					// Each row overwrites result, so with rows reading 1 then 2 the method returns
					// 2. A null or non-numeric cell makes parseInt throw NumberFormatException.
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("SCREEN")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public int getCarConnection() {
		int result = 0;
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"_id", "CAR_CONNECT", "CAR_DRIVE", "SCREEN"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("CAR_CONNECT")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public int getDriveStatus() {
		int result = 0;
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"_id", "CAR_CONNECT", "CAR_DRIVE", "SCREEN"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("CAR_DRIVE")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public int getWebAPP() {
		int result = 0;
		// Projects only WEBAPP, whereas the first three getters request four columns but read one.
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"WEBAPP"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("WEBAPP")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public int getBuleToothState() {
		int result = 0;
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"BLUETOOTH"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("BLUETOOTH")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public int getScreenX() {
		int result = 0;
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"SCREENX"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("SCREENX")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public int getScreenY() {
		int result = 0;
		cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"SCREENY"}, null, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				do{
					result = Integer.parseInt(cursor.getString(cursor.getColumnIndex("SCREENY")));
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
	
	public String getVersion() {
		// Returns a fixed version string without querying the provider.
		return "V1.0.0001";
	}

}
