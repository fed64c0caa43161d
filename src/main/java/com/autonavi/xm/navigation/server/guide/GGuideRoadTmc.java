package com.autonavi.xm.navigation.server.guide;

/**
 * This class includes the information about the guide road road tmc.<br>
  * 这类包含有关道路交通信息通道代码的信息
 */
public class GGuideRoadTmc {

    /**
     * The start index of a hyphen.<br?>
     * 连字符开始指数
     */
    public int sIndex;
    /**
     * The end index of a hyphen.<br>
     * 连字符结束指数
     */
    public int eIndex;
    /**
     * Distance from the start point of the first hyphen to the current position of the vehicle.<br?>
     * 从第一连字符的起始点与车辆当前位置的距离。
     */
    public int nDisFromStart;
    /**
     * Type of the traffic stream<br>
     * 交通流的类型
     */
    public int eTrafficStream;
    /**
     * The number of traffic information<br>
     * This is about the traffic information received from TMC.
     * 交通流信息数<br>
     * 这是关于TMC收到的交通信息。
     */
    public int nNumberOfEvent;
    /**
     * The pointer to the array of the traffic information IDs.<br?>
     * 交通流信息ID阵列指针
     */
    public int[] pTrafficEvents;
    /**
     * Distance<br>
     * 距离
     */
    public int nDis;
    /**
     * Delay time<br>
     * 延误时间
     */
    public int nDelayTime;
    /**
     * Road names<br>
     * 道路名称
     */
    public String szRoadNames;

    /**
     * Constructor
     */
    public GGuideRoadTmc() {
    }

    /**
     * Constructor with parameters
     */
    public GGuideRoadTmc(int sIndex, int eIndex, int nDisFromStart, int nDis, String szRoadNames,
    					 int nNumberOfEvent, int[] pTrafficEvents, int eTrafficStream, int nDelayTime) {
    	// Parameter order differs from field order: nDis and szRoadNames come before the event
    	// data, while eTrafficStream and nDelayTime come last.
    	this.sIndex = sIndex;
    	this.eIndex = eIndex;
    	this.nDisFromStart = nDisFromStart;
    	this.nDis = nDis;
    	this.szRoadNames = szRoadNames;
    	// nNumberOfEvent is kept separately from pTrafficEvents. Nothing ties it to the array
    	// length, and a null array stays null.
    	this.nNumberOfEvent = nNumberOfEvent;
    	this.pTrafficEvents = pTrafficEvents;
    	// The traffic stream is kept as a raw int, not converted to GTrafficStream as in
    	// GGuideRoadInfo.
    	this.eTrafficStream = eTrafficStream;
    	this.nDelayTime = nDelayTime;
    }
}
