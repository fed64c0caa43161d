/*
 * Bundles a handwriting request: input flag, candidate limit and stroke points.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GHWFlag;

/**
 * 手写识别输入结构体
 */
public class GHWInput {
	public GHWFlag eFlag;							/**< 输入信息标志 */
	public short nMaxNumberOfCandidate;			/**< 最大输入候选字个数 */
	public short nNumberOfStrokePoint;				/**< 轨迹点总数 */
	public GSCoord[] pStokePoint;					/**< 轨迹点数组 */
	
	public GHWInput(int flag, short nMaxNumberOfCandidate, short nNumberOfStrokePoint, GSCoord[] pStokePoint){
		// The int flag code becomes a GHWFlag; the point count is not checked against the array
		// length.
		this.eFlag                  = GHWFlag.valueOf(flag);
		this.nMaxNumberOfCandidate  = nMaxNumberOfCandidate;
		this.nNumberOfStrokePoint   = nNumberOfStrokePoint;
		this.pStokePoint            = pStokePoint;
	}
}
