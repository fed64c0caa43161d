/*
 * Reads the serving cell from the telephony service and packs it into CellIdInfo records; on
 * GSM-family networks it also reads the neighbouring cells. getCellIdInfo does the work.
 * getNearCellIdInfo takes the first entry of that list, which is the serving cell, and
 * getComposeCellId joins that entry into a pipe-separated string. Operator codes and cell
 * locations are written to instance fields on each call, so a value left from an earlier call can
 * carry into a later one.
 */
package com.autonavi.xmgd.util;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

public class CellIdInfoManager {
    /**
     * One cell record. GSM entries fill cellId and locationAreaCode, CDMA entries fill the
     * base-station, network and system fields, and any field not set stays 0 or null.
     */
    public static class CellIdInfo {
        public int baseStationId;
        public int baseStationLatitude;
        public int baseStationLongitude;
        public int cellId;
        public int locationAreaCode;
        public int networkId;
        public int systemId;
        public String mobileCountryCode;
        public String mobileNetworkCode;
        public String radioType;
        
        @Override
        public String toString() {
            return cellId + "," + mobileNetworkCode + "," + locationAreaCode +
                    "," + mobileCountryCode + "," + radioType;
        }
    }
    
    private String mcc;
    private String mnc;
	private String current_ci;
	private int lac;
	private GsmCellLocation gsm;
	private CdmaCellLocation cdma;
	private TelephonyManager manager;
	
    /**
     * Returns mnc|lac|cid of the serving cell, or 0|0|0 when no cell could be read. A CDMA entry
     * never sets lac or cid, so its result ends in |0|0.
     */
    public String getComposeCellId(Context context){
    	CellIdInfo tmp = getNearCellIdInfo(context);
    	if (tmp != null)
    		return tmp.mobileNetworkCode + "|" 
    			+ tmp.locationAreaCode + "|"
    			+ tmp.cellId;
    	else
    		return "0|0|0";
    }
    
    /**
     * A non-null list from getCellIdInfo always holds the serving cell at index 0, so get(0) picks
     * it.
     */
    public CellIdInfo getNearCellIdInfo(Context context){
		ArrayList<CellIdInfo> al = getCellIdInfo(context);
		return ((null != al) ? al.get(0) : null);
    }
    
    public ArrayList<CellIdInfo> getCellIdInfo(Context context) {
    	try { 
    		manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	    
    		ArrayList<CellIdInfo> cellIdInfo = new ArrayList<CellIdInfo>();
    		CellIdInfo tmp = new CellIdInfo();
    	    
    		int iPhoneType = manager.getPhoneType();
    		// The switch has only a default label, so every phone type falls through to the
    		// network-type checks below.
    		switch(iPhoneType) {
    			default:
    			// the cell location kind is chosen by the network type, not the phone type
    			int networkType = manager.getNetworkType();
    			if (networkType == TelephonyManager.NETWORK_TYPE_EDGE 
    					|| networkType == TelephonyManager.NETWORK_TYPE_GPRS
    					|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA 
    					|| networkType == TelephonyManager.NETWORK_TYPE_UMTS) { 
    	            
    				gsm = (GsmCellLocation) manager.getCellLocation();         
		            if (gsm == null)
		            	return null;
		            
    	            // The operator string is the MCC followed by the MNC, so 12345 gives mcc 123
    	            // and mnc 45. If the string is shorter, mcc or mnc keep whatever an earlier
    	            // call stored, or null.
    	            String operacode = manager.getNetworkOperator();
    	            int lenth = operacode.length();

    	            if (lenth >= 3)
    	        	    mcc = operacode.substring(0, 3);

    	            if (lenth >= 5)
    	        	    mnc = operacode.substring(3, 5);
    	 
    	            lac = gsm.getLac();
    	            tmp.cellId = gsm.getCid();
    	            tmp.mobileCountryCode = mcc;
    	            tmp.mobileNetworkCode = mnc;
    	            tmp.locationAreaCode = lac;
    	            tmp.radioType = "gsm";

    	            cellIdInfo.add(tmp);
    	            
    	            // Each neighbour entry reuses the serving cell's mcc and mnc and leaves
    	            // radioType null.
    	            List<NeighboringCellInfo> neighbor = manager.getNeighboringCellInfo();
    	            int  size = neighbor.size();
    	            for (int i = 0; i < size; i++) {
    	            	NeighboringCellInfo neighborCellInfo = neighbor.get(i);
    	            	CellIdInfo tmpCellIdInfo = new CellIdInfo();
    	            	tmpCellIdInfo.cellId = neighborCellInfo.getCid();
    	            	tmpCellIdInfo.mobileCountryCode = mcc;
    	            	tmpCellIdInfo.mobileNetworkCode = mnc;
    	            	tmpCellIdInfo.locationAreaCode = neighborCellInfo.getLac();
    	            
    	            	cellIdInfo.add(tmpCellIdInfo);
    	            }
    	            return cellIdInfo;
    			}
    			else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA
    					|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
    					|| networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
    				cdma = (CdmaCellLocation)manager.getCellLocation();
    				if (cdma == null)
    					return null;
    	    
    				// CDMA takes its codes from the SIM operator rather than the network operator,
    				// split the same way as in the GSM branch.
    				String operator = manager.getSimOperator();
    				int simState = manager.getSimState();
    				int length = operator.length();
    	        
    				if (length >= 3)
    					mcc = operator.substring(0, 3);
    	        
    				if (length >= 5)
    					mnc = operator.substring(3, 5);
    	        
    				tmp.mobileNetworkCode = mnc;
    				tmp.mobileCountryCode = mcc;
    				tmp.baseStationId = cdma.getBaseStationId();
    				tmp.baseStationLongitude = cdma.getBaseStationLongitude();
    				tmp.baseStationLatitude = cdma.getBaseStationLatitude();
    				tmp.networkId = cdma.getNetworkId();
    				tmp.systemId = cdma.getSystemId();
    				tmp.radioType = "cdma";
    	        
    				cellIdInfo.add(tmp);
    				return cellIdInfo;
    			}
    		}
    	    
    		// Any network type not listed in either branch yields null.
    		return null;
    	}
    	catch (Exception e) {
    		return null;
    	}
    }
}
