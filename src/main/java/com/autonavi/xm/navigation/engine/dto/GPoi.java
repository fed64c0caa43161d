/*
 * Carries one point of interest: map and navigation coordinates, identifiers, text fields and
 * ranking values. It implements Serializable, so an instance can be written with Java
 * serialization. The no-argument constructor leaves a non-null coordinate, a fresh object id and
 * empty strings. The full constructor replaces every field with its arguments.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GPoi implements Serializable {
	private static final long serialVersionUID = 1L;
	
    public GCoord Coord;
    public int lCategoryID;
    public int lMatchCode;
    public int lDistance;
    public int lHilightFlag;

    public int lAdminCode;
    public GObjectId stPoiId = new GObjectId();
    public int lNaviLon;
    public int lNaviLat;
    
    public String szName = "";
    public String szAddr = "";
    public String szTel = "";
    
    public int lPoiIndex;
    public byte ucFlag;
    public byte Reserved;
    public byte u8Priority;
    
    public GPoi() {
        Coord = new GCoord();
    }

    /**
     * Arguments are positional and not in field order: u8Priority comes second and lDistance comes
     * before lMatchCode, so callers must follow this signature rather than the declaration order.
     */
    public GPoi(GCoord Coord, byte u8Priority, int lCategoryID, int lDistance, int lMatchCode, int lHilightFlag, int lAdminCode,
                GObjectId stPoiId, int lNaviLon, int lNaviLat, String szName, String szAddr, String szTel, int lPoiIndex,
                byte ucFlag, byte Reserved) {
        this.Coord = Coord;
        this.lCategoryID = lCategoryID;
        this.lDistance = lDistance;
        this.lMatchCode = lMatchCode;
        this.lHilightFlag = lHilightFlag;
        this.lAdminCode = lAdminCode;
        this.stPoiId = stPoiId;
        this.lNaviLon = lNaviLon;
        this.lNaviLat = lNaviLat;
        this.szName = szName;
        this.szAddr = szAddr;
        this.szTel = szTel;
        this.lPoiIndex = lPoiIndex;
        this.ucFlag = ucFlag;
        this.Reserved = Reserved;
        this.u8Priority = u8Priority;
    }
    
    /**
     * Copies every field of poi into dest and does nothing when poi is null. Coordinates are
     * copied by value into dest's existing Coord, which must then be non-null, while stPoiId is
     * shared by reference.
     */
    private static void clone(GPoi dest, GPoi poi) {
    	if(poi!=null)
    	{
    		if(poi.Coord==null)
    			dest.Coord = null;
    		else
    		{
    			dest.Coord.x = poi.Coord.x;
    			dest.Coord.y = poi.Coord.y;
    		}
    		dest.lCategoryID = poi.lCategoryID;
    		dest.lMatchCode = poi.lMatchCode;
    		dest.lDistance = poi.lDistance;
    		dest.lHilightFlag = poi.lHilightFlag;
    		
    		dest.lAdminCode = poi.lAdminCode;
    		dest.stPoiId = poi.stPoiId;
    		dest.lNaviLon = poi.lNaviLon;
    		dest.lNaviLat = poi.lNaviLat;
    		
    		dest.szName = poi.szName;
    		dest.szAddr = poi.szAddr;
    		dest.szTel = poi.szTel;
    		
    		dest.lPoiIndex = poi.lPoiIndex;
    		dest.ucFlag = poi.ucFlag;
    		dest.Reserved = poi.Reserved;
    		dest.u8Priority = poi.u8Priority;
    	}
    }
}
