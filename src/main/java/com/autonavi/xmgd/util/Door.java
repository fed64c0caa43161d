/*
 * Keeps one lazily created instance that broadcasts an intent carrying a description and a
 * counter; each hook call increments the id before sending and returns false.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.content.Intent;

public final class Door {
	public static Door door = null;
	private Context context;
	private final String HOOK_ACTION = "com.toothmonkey.yaho";
	private int id;
	
	private Door(Context context){
		this.context = context;
	}
	
	/**
	 * Once the instance exists, a context passed on later calls is ignored.
	 */
	public static Door getInstance(Context context){
		if(null == door)
			door = new Door(context);
		return door;
	}
	
	public boolean hook(String descript){
		boolean result = false;
		id++;
		Intent intent = new Intent(HOOK_ACTION);
		intent.putExtra("descript", descript);
		intent.putExtra("id", id);

		context.sendBroadcast(intent);

		return result;
	}
}
