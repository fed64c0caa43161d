package com.autonavi.xmgd.realtraffic50;

/** Data structure of the traffic engine (RtEngine natives): the events RT_GetRoadInfo fills in. */
public final class wrapperEventContentEx_RT {
	public EventContentEx_RT[] eventContents;
}
