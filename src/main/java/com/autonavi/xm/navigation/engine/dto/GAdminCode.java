/*
 * Combines a GRegionCode enum with an int nAdCode; the int constructor converts its region code
 * through GRegionCode.valueOf(int).
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;

public class GAdminCode {
	public GRegionCode euRegionCode;
	public int nAdCode;

    public GAdminCode() {}
	
    public GAdminCode(int euRegionCode, int nAdCode) {
        this.euRegionCode = GRegionCode.valueOf(euRegionCode);
        this.nAdCode = nAdCode;
    }

}
