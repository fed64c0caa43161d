/*
 * Converts a line object to and from a Bundle so it can travel through Android parcels.
 * disperseGLineObject flattens the type, level, count and each coordinate into keyed entries, and
 * assembleGLineObject reads the same keys back into a new object. The key constants are the only
 * contract shared by both sides.
 */
package com.plugin.installapk.ar.util;

import android.os.Bundle;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.map.GLineObject;
import com.plugin.installapk.zoomview.util.GCoordInfo;

import java.util.ArrayList;

public class LineObjectInfo {
	public static final String TYPE = "LINE_OBJECT_TYPE";
    public static final String TYPEDT = "LINE_OBJECT_TYPEDT";
    public static final String LEVEL = "LINE_OBJECT_LEVEL";
    public static final String COUNT = "LINE_OBJECT_COUNT";
    public static final String PNT_ARRAY = "LINE_OBJECT_PNT_ARRAY";
	
	public static GLineObject assembleGLineObject(Bundle bundle){
		byte cType = bundle.getByte(TYPE);
		byte cTypeDt = bundle.getByte(TYPEDT);
		byte cZLevel = bundle.getByte(LEVEL);
		int nCount = bundle.getInt(COUNT);
		// The stored count, not the list size, drives the loop below, so the list must hold at
		// least nCount coordinate bundles; a count of 0 yields an empty array.
		ArrayList<Bundle> bundles = bundle.getParcelableArrayList(PNT_ARRAY);
		GCoord[] pPntArray = new GCoord[nCount];
    	for (int i=0; i<nCount; i++){
    		pPntArray[i] = GCoordInfo.assembleGCoord(bundles.get(i));
    	}
		return new GLineObject(cType, cTypeDt, cZLevel, nCount, pPntArray);
	}
	
	public static Bundle disperseGLineObject(GLineObject lineObject){
		
		Bundle bundle = null;
		if(lineObject == null)
			return bundle;
		else{
			bundle = new Bundle();
			bundle.putByte(TYPE, lineObject.cType);
		    bundle.putByte(TYPEDT, lineObject.cTypeDt);
		    bundle.putByte(LEVEL, lineObject.cZLevel);
		    bundle.putInt(COUNT, lineObject.nCount);
		    ArrayList<Bundle> bundles = new ArrayList<Bundle>();
			for(int i=0; i<lineObject.nCount; i++){
				bundles.add(GCoordInfo.disperseGCoord(lineObject.pPntArray[i]));
			}
		    bundle.putParcelableArrayList(PNT_ARRAY, bundles);
		    return bundle;
		}
	}

}
