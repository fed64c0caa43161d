/*
 * Pairs a POI display level with a category; the fields and constructor are package-private.
 */
package com.autonavi.xm.navigation.server.map;

public class GDisplayPoiPriority
{
	GPoiDisplayLevel ePoiDisplayLevel;
	int nCategory;

	GDisplayPoiPriority(GPoiDisplayLevel ePoiDisplayLevel, int nCategory)
	{
		this.ePoiDisplayLevel = ePoiDisplayLevel;
		this.nCategory = nCategory;
	}
}
