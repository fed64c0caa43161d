/*
 * Collects the display data for a route path: point and line objects, an enlarged junction arrow
 * with its angle, and the arrow's tail lines.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 路径显示数据结构体
 */
public class GPathObject {
	public int nPointNum;      /**< 路径上点目标的个数 */
	public GPointObject[] pstPoint;          /**< 路径上的点目标数组 */ 
	public int nLineNum;       /**< 路径上线目标的个数 */
	public GLineObject[] pstLine;            /**< 路径上的线目标数组 */
	public GFCoord stArrow;        /**< 路径上的路口放大箭头 */
	public int nAngle;         /**< 放大箭头角度 */
	public int nTailNum;       /**< 箭头尾巴的个数 */
	public GLineObject[] pstArrowTail;       /**< 路径上的箭头尾巴数组 */
	
	/**
	 * Each count is stored beside its array without checking the array's length.
	 */
	public GPathObject(int nPointNum, GPointObject[] pstPoint, int nLineNum, GLineObject[] pstLine, 
	GFCoord stArrow, int nAngle, int nTailNum, GLineObject[] pstArrowTail){
		this.nPointNum		= nPointNum;
		this.pstPoint		= pstPoint;
		this.nLineNum		= nLineNum;
		this.pstLine		= pstLine;
		this.stArrow		= stArrow;
		this.nAngle			= nAngle;
		this.nTailNum		= nTailNum;
		this.pstArrowTail	= pstArrowTail;
	}
}
