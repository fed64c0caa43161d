package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GZoomViewType;

//缩放视野对象
public class GZoomViewInfo {
	/**
	 * 缩放视野类型
	 */
	public GZoomViewType	eViewType;
	
	/**
	 * 道路标识(最高位为附加标志)
	 * <p>
	 * 这个字段只有在缩放类型为 GZOOM_VIEW_TURN (命中路线)时才有意义
	 */
	public int				nTurnID;
	
	/**
	 * 距离 下一个路口
	 * <p>
	 * 这个字段只有在缩放类型为 GZOOM_VIEW_MANETURN (拐角放大)或者 GZOOM_VIEW_FORWARD (向前瞭望)时才有意义
	 */
	public int				nNextDis;
	
	public GZoomViewInfo(int eViewType, int nTurnID, int nNextDis) {
		this.eViewType = GZoomViewType.valueOf(eViewType);
		// Clears the top bit (the extra flag), leaving only the road ID. For example, 0x80000005
		// becomes 5.
		this.nTurnID = (nTurnID & 0x7FFFFFFF);
		this.nNextDis = nNextDis;
	}
}
