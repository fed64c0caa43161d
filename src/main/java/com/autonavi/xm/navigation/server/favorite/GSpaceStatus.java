package com.autonavi.xm.navigation.server.favorite;

/**
 * This class includes information about space status.<br>
 * 本类包含有关空间状态的信息。
 */
public class GSpaceStatus {
    /**
     * Total space<br?
     * 总空间
     */
    public int nTotalSpace;
    /**
     * Available space<br?
     * 可用空间
     */
    public int nAvailSpace;
    /**
     * Constructor
     */
    public GSpaceStatus() {

    }
    /**
     * Constructor with parameters
     */
    public GSpaceStatus(int nTotalSpace, int nAvailSpace) {
    	// Both values are stored unchecked. Nothing enforces that nAvailSpace is at most
    	// nTotalSpace.
    	this.nTotalSpace = nTotalSpace;
    	this.nAvailSpace = nAvailSpace;
    }
}
