/*
 * Wraps a single road's GObjectId, settable later or through the constructor.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 道路ID结构体
 */
public class GMeshRoadId {
	public GObjectId stObjectId;	/**< 道路ID */

	public GMeshRoadId(){}
	
	public GMeshRoadId(GObjectId stObjectId){
		this.stObjectId = stObjectId;
	}
}
