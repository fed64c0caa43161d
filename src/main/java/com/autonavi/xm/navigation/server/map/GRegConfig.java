/*
 * Pairs a GRegMode with a device id type. The no-argument constructor leaves both null.
 */
package com.autonavi.xm.navigation.server.map;

public class GRegConfig {
	public GRegMode eRegMode;           ///< 注册模式
	public GDeviceId eDeviceIDType;     ///< 机器码类型
	
	public GRegConfig() {
		
	}
	
	public GRegConfig(GRegMode eRegMode, GDeviceId eDeviceIDType) {
		super();
		this.eRegMode = eRegMode;
		this.eDeviceIDType = eDeviceIDType;
	}
	
}
