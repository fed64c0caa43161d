package com.autonavi.xm.navigation.engine.dto;

public class GTrackInfo {
	// track ID
	public int nIndex; 
	// whether the track has been loaded or not
	public boolean bLoaded;        
	// track name, or path
	public String szTrackName; 
	
	/**
	 * Stores the values as passed; szTrackName may hold either a name or a path.
	 */
	public GTrackInfo(int nIndex,boolean bLoaded,String szTrackName){
		this.nIndex = nIndex;
		this.bLoaded = bLoaded;
		this.szTrackName = szTrackName;
		return ;
	}
}
