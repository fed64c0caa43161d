/*
 * Describes one map move: an operation code turned into GMoveMapOp, a coordinate delta and a mouse
 * state passed already as an enum.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMouseStatus;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;

/**
 * 地图移动结构体
 */
public class GMoveMap {
	public GMoveMapOp eOP;		/**< 操作类型 */
	public GCoord deltaCoord;		/**< 坐标变化值 */
	public GMouseStatus euMouse;		/**< 鼠标状态 */
	
	public GMoveMap(int op, GCoord deltaCoord, GMouseStatus euMouse){
		this.eOP		 = GMoveMapOp.valueOf(op);
		this.deltaCoord  = deltaCoord;
		this.euMouse	 = euMouse;
	}
}
