/*
 * Describes one route for drawing: its points, its travelled lines, a guidance arrow with its
 * position and angle, and the arrow's tail lines.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GPathObject {
	public int lPointNum;		///< pPoint[]的长度
	public GPointObject[] pPoint;	///< 路径中的点
	public int lLineNum;            ///< pLine[]的长度
	public GLineObject[] pLine;     ///< 路径中的线(已走)
	public GCoord ptArrow;			///< 路径上的引导箭头
	public int nAngle;				///< 路径上的引导箭头角度
	public int lTailNum;            ///< pArrowTail[]的长度
	public GLineObject[] pArrowTail;///< 引导箭头的尾巴
	
	public GPathObject(int intPointNum, GPointObject[] pPoint, 
			int intLineNum, GLineObject[] pLine, GCoord ptArrow, 
			int nAngle, int intTailNum, GLineObject[] pArrowTail) {
		super();
		// Each count is assigned apart from its array, so a caller building this must keep
		// lPointNum, lLineNum and lTailNum matching the array lengths.
		this.lPointNum = intPointNum;
		this.pPoint = pPoint;
		this.lLineNum = intLineNum;
		this.pLine = pLine;
		this.ptArrow = ptArrow;
		this.nAngle = nAngle;
		this.lTailNum = intTailNum;
		this.pArrowTail = pArrowTail;
	}
}
