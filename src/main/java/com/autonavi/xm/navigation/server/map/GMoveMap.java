/*
 * Describes one map move: the kind of operation and the coordinate offset between the after and
 * before positions.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GMoveMap {
	public GMoveMapOp eOP;	///< 移动操作类型
	public GCoord deltaCoord;	///< 移动后，移动前，两个坐标差值
	
	public GMoveMap() {
		
	}
	
	/**
	 * An int code outside 0 to 4 leaves eOP null.
	 */
	public GMoveMap(int intOP, GCoord deltaCoord) {
		this.eOP = GMoveMapOp.valueOf(intOP);
		this.deltaCoord = deltaCoord;
	}
	
	public GMoveMap(GMoveMapOp eOP, GCoord deltaCoord) {
		super();
		this.eOP = eOP;
		this.deltaCoord = deltaCoord;
	}	
}
