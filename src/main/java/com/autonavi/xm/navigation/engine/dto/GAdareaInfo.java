/*
 * Pairs an int lAdminCode with a szAdminName string; the no-argument constructor leaves them at 0
 * and null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GAdareaInfo {
	public int lAdminCode;
	public String szAdminName;
	
	public GAdareaInfo(){}
	
	public GAdareaInfo(int lAdminCode, String szAdminName) {
		this.lAdminCode = lAdminCode;
		this.szAdminName = szAdminName;
	}

	
}
