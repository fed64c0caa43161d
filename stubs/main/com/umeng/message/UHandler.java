/*
 * Stand-in for the push SDK's message handler (com.umeng.message), which is not served as a jar.
 * Written from its caller (stastics.ThirdPartyPush).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface UHandler {
	public void handleMessage(Context context, UMessage msg);
}
