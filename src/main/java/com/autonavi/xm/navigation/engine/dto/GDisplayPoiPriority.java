/*
 * Pairs a POI display level with a category number. The raw level int is turned into its
 * GPoiDisplayLevel enum when the object is built.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GPoiDisplayLevel;

/**
 * POI display priority
 */
public class GDisplayPoiPriority {
	public GPoiDisplayLevel ePoiDisplayLevel;
	public int nCategory;
	
	public GDisplayPoiPriority(int nPoiDisplayLevel, int nCategory)
	{
		this.ePoiDisplayLevel = GPoiDisplayLevel.valueOf(nPoiDisplayLevel);
		this.nCategory = nCategory;
	}
}
