/*
 * Holds a Serializable copy of a ZRESULT search result so it can be put into an Intent, as
 * TourPoiList does when opening TourPoiDetail. fill copies each field in from a ZRESULT and
 * getZRESULT builds a new ZRESULT from the stored fields. The byte arrays are assigned by
 * reference both ways, so the copies share them.
 */
package com.autonavi.xmgd.tour;

import com.meltadex.tour.ZRESULT;

import java.io.Serializable;

public class TourPoiResult implements Serializable {

	/**
	 * Fixed serialization id, so serialized instances stay readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7997592177200877464L;
	
	public short cMainType; 
	public short cSubType; 
	public short cSubLevel; 
	public byte[] wzName; 
	public byte[] wzCity; 
	public byte[] wzSpell;
	public int lAdcode; 
	public int lLon; 
	public int lLat; 
	public int lMeshNo; 
	public int lDetailOff; 
	public int lMatch;
	
	public TourPoiResult(ZRESULT result) {
		this.fill(result);
	}
	
	public ZRESULT getZRESULT() {
		ZRESULT result = new ZRESULT();
		result.cMainType = this.cMainType;
		result.cSubType = this.cSubType;
		result.cSubLevel = this.cSubLevel;
		result.wzName = this.wzName;
		result.wzCity = this.wzCity;
		result.wzSpell = this.wzSpell;
		
		result.lAdcode = this.lAdcode;
		result.lLon = this.lLon;
		result.lLat = this.lLat;
		result.lMeshNo = this.lMeshNo;
		result.lDetailOff = this.lDetailOff;
		result.lMatch = this.lMatch;
		
		return result;
	}
	
	public void fill(ZRESULT result) {
		this.cMainType = result.cMainType;
		this.cSubType = result.cSubType;
		this.cSubLevel = result.cSubLevel;
		this.wzName = result.wzName;
		this.wzCity = result.wzCity;
		this.wzSpell = result.wzSpell;
		
		this.lAdcode = result.lAdcode;
		this.lLon = result.lLon;
		this.lLat = result.lLat;
		this.lMeshNo = result.lMeshNo;
		this.lDetailOff = result.lDetailOff;
		this.lMatch = result.lMatch;
	}
	
	/**
	 * Returns null, not an empty array, for null or empty input; otherwise one wrapper per element
	 * in the same order.
	 */
	public static TourPoiResult[] convertArray(ZRESULT[] results) {
		if (results == null || results.length <= 0) {
			return null;
		}
		TourPoiResult[] poiresults = new TourPoiResult[results.length];
		for (int i = 0; i < results.length; i++) {
			poiresults[i] = new TourPoiResult(results[i]);
		}
		return poiresults;
	}

}
