/*
 * Holds one traffic event's fields as filled by the native engine; RealTraffic copies each into
 * the listener's event type.
 */
package com.autonavi.xmgd.realtraffic46;

/**
 * 实况路况类的数据格式
 */
public final class EventContentEx_RT {
	public int eventBitLength;
	public int distance;
	public int direction;
	public int lasttime;
	public int eventID;
	public int startEIflag;
	public int endEIflag;
	public int suggestdiv;
	public int locationID;
	public byte[] enventDetail;
	
	public static int sizeof() {
		return 40;
	}

}
