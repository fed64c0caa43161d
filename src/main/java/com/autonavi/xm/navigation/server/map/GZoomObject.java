/*
 * Carries what an enlarged view shows: the remaining distance, point and line objects, one path,
 * the car's position and heading, a flag, and three byte buffers for image data, traffic facility
 * data and extra data. Each array is paired with a size field that is copied as given, not taken
 * from the array.
 */
package com.autonavi.xm.navigation.server.map;

import com.autonavi.xm.navigation.server.GCoord;

public class GZoomObject {
	public int lRemainDis;      ///< 放大图中显示的剩余距离
	public int lPointNum;		///< pPoint[]的长度
	public GPointObject[] pPoint;	///< 放大图中显示的点对象数组
	public int lLineNum;            ///< pLine[]的长度
	public GLineObject[] pLine;	///< 放大图中显示的线对象数组
	public GPathObject Path;	///< 放大图中显示的路径
	public GCoord stCarPos;		///< 标识放大图中车标的位置
	public int nCarAngle;  		///< 车标的方向
	public int lFlag;			///< 标记
	public byte[] pPicData;		///< 放大图数据数组
	public int nPicSize;        ///< pPicData[]的长度
	public byte[] pETCArrData;	///< 放大图交通设施数据
	public int nETCArrSize;     ///< pETCArrData[]的长度
	public byte[] pArrData;		///< 放大图附加数据
	public int nArrSize;        ///< pArrData[]的长度
	
	public GZoomObject(int lRemainDis, int lPointNum, GPointObject[] pPoint,
			int lLineNum, GLineObject[] pLine, GPathObject Path,
			GCoord stCarPos, int nCarAngle, int lFlag, byte[] pPicData,
			int nPicSize, byte[] pETCArrData, int nETCArrSize, byte[] pArrData,
			int nArrSize) {
		super();
		this.lRemainDis = lRemainDis;
		this.lPointNum = lPointNum;
		this.pPoint = pPoint;
		this.lLineNum = lLineNum;
		this.pLine = pLine;
		this.Path = Path;
		this.stCarPos = stCarPos;
		this.nCarAngle = nCarAngle;
		this.lFlag = lFlag;
		// The byte arrays are kept by reference, not copied, so changes the caller makes to them
		// after construction show through here.
		this.pPicData = pPicData;
		this.nPicSize = nPicSize;
		this.pETCArrData = pETCArrData;
		this.nETCArrSize = nETCArrSize;
		this.pArrData = pArrData;
		this.nArrSize = nArrSize;
	}

}
