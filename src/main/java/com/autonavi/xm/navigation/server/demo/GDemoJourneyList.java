package com.autonavi.xm.navigation.server.demo;

/**
 * demo行程列表
 *
 */
public class GDemoJourneyList {
    /**
     * The length of demo journey list.<br>
     * demo行程列表的长度
     */
    public int nNumberOfDemoJourney;
    /**
     * The list of pointer of demo journey.<br>
     * demo行程列表指针
     */
    public GDemoJourneyInfo[] pDemoJourney;

    /**
     * The count is stored as given. Nothing ties it to pDemoJourney.length, and a null array is
     * kept as null.
     */
    public GDemoJourneyList(int nNumberOfDemoJourney , GDemoJourneyInfo[] pDemoJourney) {
        this.nNumberOfDemoJourney = nNumberOfDemoJourney;
        this.pDemoJourney = pDemoJourney;
    }
    /**
     * Constructor
     */
    public GDemoJourneyList() {

    }
}
