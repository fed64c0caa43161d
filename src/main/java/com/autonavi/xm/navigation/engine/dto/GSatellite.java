/*
 * Holds one satellite's status values as plain ints; the no-argument constructor leaves them all
 * zero.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSatellite {
	public int nID;
	public int nInFix;
	public int nElevation;	//仰角
	public int nAzimuth;
	public int nSNR;  //信号强度

	public GSatellite(int nID, int nInFix, int nElevation, int nAzimuth, int nSNR) {
		this.nID = nID;
		this.nInFix = nInFix;
		this.nElevation = nElevation;
		this.nAzimuth = nAzimuth;
		this.nSNR = nSNR;
	}

    public GSatellite() {

    }
}
