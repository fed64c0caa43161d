package com.autonavi.xm.navigation.server.guide;

/**
 * This class includes the information about the Guide route City.<br.
 * 这个类包含关于导引路线城市的信息。
 */
public class GGuideRouteCityInfo {
    /**
     * Number of the Guide Route City.<br>
     * 导引路径城市数
     */
    public int     nNumberOfList;
    /**
     * Pointer to the array of the Guide Route City.<br>
     * 指针指向城市沿线导引路径阵列。
     */
    public int[]   pAdminCodeList;

    /*Constructor with parameters*/
    public GGuideRouteCityInfo(int  nNumberOfList, int[] pAdminCodeList){
    	// The count is not checked against pAdminCodeList.length, and a null array is kept as
    	// null.
    	this.nNumberOfList = nNumberOfList;
    	this. pAdminCodeList =  pAdminCodeList;
    }
}
