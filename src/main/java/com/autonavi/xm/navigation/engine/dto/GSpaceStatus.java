/*
 * Holds total and available space in bytes as ints, so each tops out at 2147483647 bytes.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GSpaceStatus {
	public int nTotalSpace;						 		//总空间(Byte)  	 	
	public int nAvailSpace;								//可用空间(Byte)

	public GSpaceStatus(int nTotalSpace, int nAvailSpace) {
		this.nTotalSpace = nTotalSpace;
		this.nAvailSpace = nAvailSpace;
	}
	
	public GSpaceStatus() {
		
	}
}
