/*
 * Pairs a speed reading with the tick timestamp it was taken at; the no-arg constructor leaves
 * both zero.
 */
package com.autonavi.xm.navigation.server.location;

public class GGpsspd
{
    public int lSpd;			//速度
	public long nTickTime;		//时间戳
	
	public GGpsspd(){
		
	}
	
	public GGpsspd(int lSpd, long nTickTime) {
		super();
		this.lSpd = lSpd;
		this.nTickTime = nTickTime;
	}
}
