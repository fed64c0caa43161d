package com.autonavi.xm.navigation.server.guide;

/**
 * The types contained in the guide road<br>
 * 指南道路中包含的类型
 */
public enum GGuideRoadFlag {
    /**
     * Traffic light<br>
     * 交通灯
     */
    G_GUIDE_ROAD_FLAG_TRAFFIC_LIGHT(1),
    /**
     * Toll Gate<br>
     * 收费站
     */
    G_GUIDE_ROAD_FLAG_TOLL_GATE(2),
    /**
     * Car
     */
    G_GUIDE_ROAD_FLAG_CAR(4),
    ;

    /**
     * Values are single bits (1, 2, 4) and may be combined in raw flag fields.
     */
    private int nativeValue;
    private GGuideRoadFlag(int i){
        nativeValue = i;
    }

    /**
     * Exact match only. A value of 0 or a combination such as 3 (traffic light plus toll gate)
     * returns null.
     */
    public static final GGuideRoadFlag valueOf(int i){
        GGuideRoadFlag value = null;
        for(GGuideRoadFlag c : GGuideRoadFlag.values()){
            if(c.nativeValue == i){
                value = c;
                break;
            }
        }
        return value;
    }

}
