/*
 * Carries four logon strings (provider, user ID, terminal ID and password) as public fields; the
 * no-argument constructor leaves all four null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class RTLogon {
	public RTLogon() {
	}
	
	public RTLogon(String szProvider, String szUserID, String szSID, String szPwd) {
		this.szProvider = szProvider;
		this.szUserID = szUserID;
		this.szSID = szSID;
		this.szPwd = szPwd;
	}
	
	/**
	 * 云平台 ID
	 */
	public String szProvider;
	
	/**
	 * 用户 ID
	 */
	public String szUserID;
	
	/**
	 * 终端 ID
	 */
	public String szSID;
	
	/**
	 * 密码
	 */
	public String szPwd;
	
}
