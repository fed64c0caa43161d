/*
 * Bundles the point, line and path objects to draw in the current map view, plus the car marker
 * info. Each array is paired with a count field.
 */
package com.autonavi.xm.navigation.server.map;

public class GMapViewObject {
	public int lPointNum;               ///< pPoint[]的长度
	public GPointObject[] pPoint;		///< 地图视野内需要显示的点对象数组
	public int lLineNum;                ///< pLine[]的长度
	public GLineObject[] pLine;			///< 地图视野内需要显示的线对象数组	
	public int lPathNum;                ///< pPath[]的长度
	public GPathObject[] pPath;			///< 地图视野内需要显示的路径对象数组
	public GCarInfo stCarInfo;			///< 标识地图视野中车标信息
	
	public GMapViewObject(int intPointNum, GPointObject[] pPoint,
			int intLineNum, GLineObject[] pLine, int intPathNum,
			GPathObject[] pPath, GCarInfo stCarInfo) {
		super();
		// Counts are stored as passed, apart from the array lengths, so whoever builds this must
		// keep each count in step with its array.
		this.lPointNum = intPointNum;
		this.pPoint = pPoint;
		this.lLineNum = intLineNum;
		this.pLine = pLine;
		this.lPathNum = intPathNum;
		this.pPath = pPath;
		this.stCarInfo = stCarInfo;
	}
	
}
