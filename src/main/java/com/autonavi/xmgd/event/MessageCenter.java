/*
 * Shared event source with only the inherited add, dispatch and post.
 */
package com.autonavi.xmgd.event;

public class MessageCenter extends NaviEvent {
	public static MessageCenter getInstance() {
		return getInstance(MessageCenter.class);
	}
}
