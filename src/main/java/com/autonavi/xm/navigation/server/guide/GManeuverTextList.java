package com.autonavi.xm.navigation.server.guide;

/**
 * This class includes the information about road list.<br>
 * 此类包含有关道路列表的信息。
 */
public class GManeuverTextList {
    /**
     * The quantity of the road<br>
     * 道路数量
     */
    public int nNumberOfManeuver;
    /**
     * The information list of the road<br?>
     * 道路信息列表
     */
    public GManeuverText[] pManeuverText;

    /**
     * Constructor
     */
    public GManeuverTextList() {
    }

    /**
     * Constructor with parameters
     */
    public GManeuverTextList(int nNumberOfManeuver, GManeuverText[] pManeuverText) {
    	// The count is stored independently of pManeuverText. Nothing keeps it equal to the array
    	// length.
    	this.nNumberOfManeuver = nNumberOfManeuver;
    	this.pManeuverText = pManeuverText;
    }
}
