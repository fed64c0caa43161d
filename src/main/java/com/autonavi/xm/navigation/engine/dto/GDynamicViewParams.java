package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;

/**
 * Dynamic vector data parameters
 */
public class GDynamicViewParams {
	//type of vectgraph
	public GDynamicViewType euDynamicViewType;
	//index
	public int nIndex;
	//tick count
	public int uTickCount;
	
	/**
	 * The view type is passed as an integer code and converted here. nIndex and uTickCount are
	 * kept exactly as received.
	 */
	public GDynamicViewParams(int nDynamicViewType, int nIndex, int uTickCount)
	{
		this.euDynamicViewType = GDynamicViewType.valueOf(nDynamicViewType);
		this.nIndex = nIndex;
		this.uTickCount = uTickCount;
	}
}
