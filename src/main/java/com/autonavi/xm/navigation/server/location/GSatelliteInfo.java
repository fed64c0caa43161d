/*
 * Groups the satellites in view together with their count.
 */
package com.autonavi.xm.navigation.server.location;

public class GSatelliteInfo
{
    /**
     * Neither the constructor nor the fields check sat.length or the count against this limit.
     */
    public static final int MAX_SATELLITE = 12;// 卫星个数上限 
    
	public int nNumberOfInView;// 视野卫星数
	public GSatellite sat[];// 卫星状态

	public GSatelliteInfo()
	{
		
	}
	
	public GSatelliteInfo(int nNumberOfInView, GSatellite[] sat)
	{
		this.nNumberOfInView = nNumberOfInView;
		this.sat = sat;
	}
	
	
}
