/*
 * Stand-in for the display-audio unit's input injection library (com.autonavi.cvc.hud.apps.inputEvent),
 * which is not served: on a device it passes the head unit's touch and key input into the phone.
 * Written from its caller (plugin dalink.DALink): it keeps the context and whether injection is
 * switched on, so a test can read what the app asked for; no input is injected.
 */
package com.autonavi.cvc.hud.apps.inputEvent;

import android.content.Context;

public class InputEvent_inject {
	private static final InputEvent_inject instance = new InputEvent_inject();

	private Context context;
	private boolean enabled;

	public static InputEvent_inject getInstance() {
		return instance;
	}

	private InputEvent_inject() {
	}

	public void InputEventInit(Context context) {
		this.context = context;
	}

	public void Input_event_ctrl(boolean enable) {
		this.enabled = enable;
	}

	public Context getContext() {
		return context;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
