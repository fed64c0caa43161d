package com.autonavi.xm.navigation.server.demo;

/**
 * This class includes the information about Demo Model list.<br>
 * 这个类包含关于演示模型列表的信息
 */
public class GDemoModelList {
	
    /**
     * The name of administrative Division.<br>
     * 行政区划名称
     */
    public String szAdminName;
    /**
     * total number of the demo model.<br>
     * 演示模型的总数
     */
    public int nNumberOfDemoModel;
    /**
     * The information about demo model list.<br>
     * 演示模型列表的信息
     */
    public GDemoModelInfo[] pDemoModel;

    /**
     * Constructor
     */
    public GDemoModelList() {
    }
    /**
     * Constructor with parameters
     */
    public GDemoModelList(String szAdminName ,int nNumberOfDemoModel,GDemoModelInfo[] pDemoModel ){
    	// nNumberOfDemoModel is stored independently of pDemoModel. Nothing keeps it equal to
    	// pDemoModel.length, and a null array stays null.
    	this.szAdminName = szAdminName;
    	this.nNumberOfDemoModel = nNumberOfDemoModel;
    	this.pDemoModel = pDemoModel;
    }
}
