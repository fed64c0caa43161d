/*
 * Groups GDemoModelInfo entries under an szAdminName with a count, nNumberOfDemoModel; the
 * constructor stores all three as given without checking the count.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDemoModelList {
	public String szAdminName;
	public int nNumberOfDemoModel;
	public GDemoModelInfo[] pDemoModel;
	
	public GDemoModelList()
	{

	}
	
    public GDemoModelList(String szAdminName, int nNumberOfDemoModel,
            GDemoModelInfo[] pDemoModel) {
        this.szAdminName = szAdminName;
        this.nNumberOfDemoModel = nNumberOfDemoModel;
        this.pDemoModel = pDemoModel;
    }
}
