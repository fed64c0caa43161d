/*
 * Wraps a car marker position with an on-road flag and the distance before a junction at which the
 * marker pre-flashes.
 */
package com.autonavi.xm.navigation.server.map;

public class GCarInfoEx
{
	public GCarInfo CarInfo; // 车标位置信息
	public boolean bOnRoad; // 车标是否在路网上
	public int nDisToCross; // 车标距离路口将进行闪动的距离，必须大于0，小于0则不进行路口预闪动

	public GCarInfoEx()
	{
		
	}

	public GCarInfoEx(GCarInfo carInfo, boolean bOnRoad, int nDisToCross)
	{
		this.CarInfo = carInfo;
		this.bOnRoad = bOnRoad;
		this.nDisToCross = nDisToCross;
	}
	
	
}
