/*
 * Singleton wrapper around one private preferences file named carScreen, writing values with
 * commit and reading them with fixed defaults. init must run before any put or get, since they all
 * use sp.
 */
package com.autonavi.cvc.hud.apps;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	String name = "carScreen";
	SharedPreferences sp;
	
	private static final SharedPreferencesHelper instance = new SharedPreferencesHelper();

	public static SharedPreferencesHelper getInstace() {
		return instance;
	}
	
	private SharedPreferencesHelper() {
		
	}
	
	public void init(Context context) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	public void putValue(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes to storage synchronously on the calling thread.
		editor.commit();
	}
	
	public void putIntValue(String key, int value) { 
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void putBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String getValue(String key) {
		// Missing keys read as null here, as 0 for ints and as false for booleans, so a stored 0
		// or false looks the same as an absent key.
		return sp.getString(key, null);
	}
	
    public int getIntValue(String key){
    	return sp.getInt(key, 0);
	}
    
    public boolean getBooleanValue(String key) { 
    	return sp.getBoolean(key, false);
	}
}
