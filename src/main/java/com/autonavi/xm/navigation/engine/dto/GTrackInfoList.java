package com.autonavi.xm.navigation.engine.dto;

public class GTrackInfoList {
	//the number of the track
	public int nNumberOfTrack;
	//the pointer of the track sequence
	public GTrackInfo[] pTrackInfo;
	
	/**
	 * nNumberOfTrack is kept as passed, separate from the length of pTrackInfo.
	 */
	public GTrackInfoList(int nNumberOfTrack, GTrackInfo[] pTrackInfo){
		this.nNumberOfTrack = nNumberOfTrack;
		this.pTrackInfo = pTrackInfo;
		return ;
	}
	
}
