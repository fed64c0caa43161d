package com.autonavi.xm.navigation.server.guide;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GDateTime;

/**
 * This class includes importing GPS information and closed road information.<br>
 * 此类包含导入GPS信息和关闭路线信息。
 */
public class GDetourRoadInfo {
    /**
     * Index number of the GPS coordinates<br?>
     * GPS坐标指标号码
     */
    public int nIndex;
    /**
     * CitiMesh ID<br>
     * CitiMesh ID
     */
    public int nMeshID;
    /**
     * MeshRoad ID<br>
     * MeshRoad ID
     */
    public int nMeshRoadID;
    /**
     * GPS raw coordinates<br>
     * GPS原始坐标
     */
    public GCoord Coord;
    /**
     * Setting option. Define this enumeration to set the functionality of the 'detour'.<br>
     * 设置“绕行”的功能。
     */
    public GDetourOption eOption;
    /**
     * Start time of closed road<br>
     * 关闭道路开始时间
     */
    public GDateTime StartTime;
    /**
     * End time of closed road<br>
     * 关闭道路结束时间
     */
    public GDateTime EndTime;
    /**
     * The name of the closed road<br>
     * 关闭道路名称
     */
    public String szRoadName;

    /**
     * Constructor
     */
    public GDetourRoadInfo() {

    }
    /**
     * Constructorr with parameters
     */
    public GDetourRoadInfo(int Index, int nMeshID, int nMeshRoadID, GCoord Coord, int nOption,
    				   GDateTime StartTime, GDateTime EndTime, String szRoadName) {
    	// The parameter Index fills nIndex. The mesh IDs, coordinate and name are stored as given.
    	this.nIndex = Index;
    	this.nMeshID = nMeshID;
    	this.nMeshRoadID = nMeshRoadID;
    	this.Coord = Coord;
    	// nOption is a zero-based ordinal into GDetourOption. A value outside 0 to 6 throws here,
    	// so an object is never built with a null option.
    	this.eOption = GDetourOption.valueOf(nOption);
    	// Start and end times are stored without checking that the start precedes the end.
    	this.StartTime = StartTime;
    	this.EndTime = EndTime;
    	this.szRoadName = szRoadName;
    }
}
