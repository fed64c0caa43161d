/*
 * Click handler that makes a Plugin1 act as if the hardware Back key were pressed, by dispatching
 * a KEYCODE_BACK key-down and then a key-up to it.
 */
package com.autonavi.xmgd.plugin;

import android.view.KeyEvent;
import android.view.View;

class Plugin1KeyClickListener implements android.view.View.OnClickListener {
	final Plugin1 plugin;
	
	Plugin1KeyClickListener(Plugin1 plug){
		plugin=plug;
	}
	@Override
	public void onClick(View v) {
		//模拟返回键
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		// The down event goes first so that the up event completes a full press.
		plugin.dispatchKeyEvent(event);
		KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
		plugin.dispatchKeyEvent(event1);
	}
	
}
