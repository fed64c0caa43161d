package com.autonavi.xmgd.event;

/**
 * Shared event source whose whole behaviour is inherited from NaviEvent.
 */
public class StateNotifier extends NaviEvent {
	public static StateNotifier getInstance() {
		return getInstance(StateNotifier.class);
	}
}
