package com.autonavi.xm.navigation.server.interfaces;

import com.autonavi.xm.navigation.server.GParam;
import com.autonavi.xm.navigation.server.GStatus;

/**
 * 参数设置接口<br>
 *
 */
public interface IGDBL_Config {
	
	/**  
	* 参数设置  
	* @param intPamType  参数类型
	* @param intPamValue 参数值 
	* @return GStatus对象
	**/
	public GStatus GDBL_SetParam(GParam intPamType, int intPamValue);
	
	/**  
	* 返回参数的状态值  
	* @param intPamType  参数类型
	* @param pIntPamValue 参数值 
	* @return GStatus对象
	**/
	public GStatus GDBL_GetParam(GParam intPamType,int[] pIntPamValue);
}
