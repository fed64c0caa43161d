/*
 * Holds the byte-array logon fields that RtEngine.RT_Logon_CombURL turns into a logon URL.
 */
package com.autonavi.xmgd.realtraffic50;

public final class RT_Logon {
	public RT_Logon()
	{
		szProvider = new byte[8];
		szUserID = new byte[8];
		szSID = new byte[32];
		szPwd = new byte[8];
	}

	public byte[] szProvider;
	public byte[] szUserID;
	public byte[] szSID;
	public byte[] szPwd;
}
