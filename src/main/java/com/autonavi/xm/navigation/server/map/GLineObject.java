/*
 * A polyline to render, with its type, render mode, z-level and point list.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GLineObject
{
	static public final int LINE_TYPE_PATH_PASSED = 0;
	static public final int LINE_TYPE_PATH_NOT_PASSED = 1;
	
	public byte cType; //0-地图线，1-走过的路线，2-未走过的路线，3-预览路线，4-轨迹
	public byte cTypeDt; //渲染方式见grendertype
	public byte cZLevel; //显示级间关系
	
	/**
	 * The count is stored separately from pPntArray, and the constructor does not check it against
	 * the array length.
	 */
	public int nCount; //点个数
	public GCoord[] pPntArray; //对应的点串

	public GLineObject(byte cType, byte cTypeDt, byte cZLevel, int nCount, GCoord[] pPntArray)
	{
		this.cType = cType;
		this.cTypeDt = cTypeDt;
		this.cZLevel = cZLevel;
		this.nCount = nCount;
		this.pPntArray = pPntArray;
	}
		

}
