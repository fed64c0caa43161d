/*
 * Carries more than GAdareaInfo, though it does not inherit from it: the code plus three name
 * levels, an int nTel, a center GCoord and a bHasData flag.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GAdareaInfoEx {
    public int lAdminCode;
    public String szProvName;
    public String szCityName;
    public String szTownName;
    public int nTel;
    public GCoord coorCenter;
    public boolean bHasData;

    /**
     * Leaves all fields at their defaults: 0, null and false.
     */
    public GAdareaInfoEx() {

    }

    public GAdareaInfoEx(int lAdminCode, String szProvName, String szCityName,
            String szTownName, int nTel, GCoord coorCenter, boolean bHasData) {
        this.lAdminCode = lAdminCode;
        this.szProvName = szProvName;
        this.szCityName = szCityName;
        this.szTownName = szTownName;
        this.nTel = nTel;
        // The GCoord is stored by reference and is not cloned.
        this.coorCenter = coorCenter;
        this.bHasData = bHasData;
    }
}
