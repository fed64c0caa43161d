/*
 * Status of one satellite: ID, whether it is used in the fix, elevation, azimuth and
 * signal-to-noise ratio. All are plain ints, and the constructor applies no range checks.
 */
package com.autonavi.xm.navigation.server.location;

public class GSatellite
{
	public int nID; // ID号(范围为1-32, 0表示该记录无效)
	public int nInFix; // 正在被用去定位(1为true, 0为false)
	public int nElevation; // 仰角 (0-90)
	public int nAzimuth; // 方位角 (0-359)
	public int nSNR; // S/N ratio (0-100)

	public GSatellite()
	{
		
	}
	
	public GSatellite(int nID, int nInFix, int nElevation, int nAzimuth,
			int nSNR)
	{
		this.nID = nID;
		this.nInFix = nInFix;
		this.nElevation = nElevation;
		this.nAzimuth = nAzimuth;
		this.nSNR = nSNR;
	}
	
	
}
