/*
 * Stand-in for the push SDK's notification click handler (com.umeng.message), which is not
 * served as a jar. Written from its caller (thirdparty.ThirdPartyPush): a click on a notification
 * goes to dealWithCustomAction, which subclasses override.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler implements UHandler {
	public void handleMessage(Context context, UMessage msg) {
		dealWithCustomAction(context, msg);
	}

	/** Does nothing unless overridden. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
