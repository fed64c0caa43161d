package com.autonavi.xm.navigation.engine.dto;

// track point,the actual object is a sequence of track point types.
public class GTrackLineInfo {
	// position sequence for store the track
	GPoint []pCoord;
	//  number of the point
	int nNum;
	// linewidth
	int nLineWide;
	//line side width 
	int nLineSideWide;
	//line side color 
	GRGBA clrSide;
	//line fill color 
	GRGBA clrFill;
	
	/**
	 * Fields have package access, so only code in this package can read the points and colours;
	 * nNum is not derived from pCoord.
	 */
	public GTrackLineInfo(GPoint[] pCoord,
			int nNum,
			int nLineWide,
			int nLineSideWide,
			GRGBA clrSide,
			GRGBA clrFill
			)
	{
		this.pCoord = pCoord;
		this.nNum = nNum;
		this.nLineWide = nLineWide;
		this.nLineSideWide = nLineSideWide;
		this.clrSide = clrSide;
		this.clrFill = clrFill;
		
		return;
	}
}
