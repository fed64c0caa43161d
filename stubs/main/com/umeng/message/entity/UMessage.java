/*
 * Stand-in for the push SDK's message (com.umeng.message.entity), which is not served as a jar.
 * Written from its callers (thirdparty.ThirdPartyPush, stastics.ThirdPartyPush): only the field
 * they read.
 */
package com.umeng.message.entity;

public class UMessage {
	/** The custom payload of the message. */
	public String custom;
}
