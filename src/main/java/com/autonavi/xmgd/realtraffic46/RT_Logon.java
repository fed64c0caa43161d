package com.autonavi.xmgd.realtraffic46;

/**
 * The byte sizes noted below are not enforced; logon() replaces every array.
 */
public final class RT_Logon {
	/**
	 * 8 Byte, 数据提供商简写
	 */
	public byte szProvider[] = new byte[8];
	/**
	 * 8 Byte, 用户名
	 */
	public byte szUserID[] = new byte[8];
	/**
	 * 32 Byte, 系统数据
	 */
	public byte szSID[] = new byte[32];
	/**
	 * 8 Byte, 密码
	 */
	public byte szPwd[] = new byte[8];

}
