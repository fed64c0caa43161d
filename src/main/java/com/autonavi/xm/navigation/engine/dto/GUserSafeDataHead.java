package com.autonavi.xm.navigation.engine.dto;

//Security information packet header
public class GUserSafeDataHead {
	//The length of the data includes the length of all packets
	public byte n8Length;
	// 8 bit reserved
	public byte n8ResVed;
	//Definition of an alert type, see the macro definition of security information
	public short n16Type;
	//Alert angle
	public short n16Angle;
	//Range speed sign (unit: km / h)
	public short n16Speed;
	//The road ID number
	public GObjectId stRoadId;
	//Object point
	public GPoint stPoint;
	
    public GUserSafeDataHead(byte n8Length,byte n8ResVed,short n16Type,
	               short n16Angle,short n16Speed,GObjectId stRoadId,GPoint stPoint){
    	// Java bytes are signed, so a length above 127 reads as negative here; mask it with 0xFF
    	// to get 0 to 255.
    	this.n8Length = n8Length;
	    this.n8ResVed = n8ResVed;    	
	    this.n16Type  = n16Type;   
	    this.n16Angle = n16Angle;
	    this.n16Speed = n16Speed;
	    this.stRoadId = stRoadId;
	    this.stPoint  = stPoint; 

	    return ;
	}
}
