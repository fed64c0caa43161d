package com.autonavi.xm.navigation.server.demo;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * This class includes the information about demo journey.<br>
 * 该类包含有关演示路线的信息
 */
public class GDemoJourneyInfo {
    /**
     * The ID of the demo journey.<br>
     * 演示路线ID
     */
    public int nID;
    /**
     * The name of the demo journey.<br>
     * 演示路线名称
     */
    public String szJourneyName;
    /**
     * The passing coordinates of the demo journey.<br>
     * 演示路线的途经坐标
     */
    public GCoord[] stCoord;

    /**
     * Constructor
     */
    public GDemoJourneyInfo() {
    }

    /**
     * Constructor
     */
    public GDemoJourneyInfo(String szJourneyName , int nID) {
        // stCoord is not set by this constructor and stays null until a caller assigns the passing
        // coordinates separately.
        this.szJourneyName = szJourneyName ;
        this.nID = nID;
    }
}
