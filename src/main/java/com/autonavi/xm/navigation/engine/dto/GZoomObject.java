/*
 * Holds one zoom result as public fields, all filled by a single constructor call. The fields are
 * the remaining distance, point, line-tile and cruise-point arrays each paired with a count, a
 * path, the car marker position and angle, a flag, and three byte buffers each paired with a
 * length. The object only stores these values.
 */
package com.autonavi.xm.navigation.engine.dto;

//缩放返回数据对象
public class GZoomObject {
	
	public int				nRemainDis;				// 剩余距离
	public int				nPointNum;				// pstPoint 个数
	public GPointObject[]	pstPoint;				// 点数组
	public int				nLineTileNum;			// 分段数目
	public GLineTile[]		pstLineTile;			// 分段点
	public GPathObject		stPath;					// Path
	public int				nRoundPointNum;			// 巡航点数
	public GLineObject[]	pstRoundPoint;			// 巡航点
	public GFCoord			stCarPos;				// 车标坐标
	public int				nCarAngle;				// 车标角度
	public int				nFlag;					// 标志
	public byte[]			pstPicData;				// 路口图数据
	public int				nPicSize;				// 路口图数据长度
	public byte[]			pstETCArrData;			// ETC车道数据
	public int				nETCArrSize;			// ETC车道数据长度
	public byte[]			pstArrData;				// ARR数据
	public int				nArrSize;				// ARR数据长度
	
	public GZoomObject(int nRemainDis, int nPointNum, GPointObject[] pstPoint,
			int nLineTileNum, GLineTile[] pstLineTile, GPathObject stPath,
			int nRoundPointNum, GLineObject[] pstRoundPoint,
			GFCoord stCarPos, int nCarAngle, int nFlag, byte[] pstPicData,
			int nPicSize,byte[] pstETCArrData,int nETCArrSize,byte[] pstArrData ,int nArrSize) {
		// Each argument is stored as given: arrays are kept by reference, and no count or length
		// is checked against its array, so a caller must keep each pair in agreement.
		this.nRemainDis = nRemainDis;
		this.nPointNum = nPointNum;
		this.pstPoint = pstPoint;
		this.nLineTileNum = nLineTileNum;
		this.pstLineTile = pstLineTile;
		this.stPath = stPath;
		this.nRoundPointNum = nRoundPointNum;
		this.pstRoundPoint = pstRoundPoint;
		this.stCarPos = stCarPos;
		this.nCarAngle = nCarAngle;
		this.nFlag = nFlag;
		this.pstPicData = pstPicData;
		this.nPicSize = nPicSize;
		this.pstETCArrData = pstETCArrData;
		this.nETCArrSize = nETCArrSize;
		this.pstArrData = pstArrData;
		this.nArrSize = nArrSize;
	}
	
}
