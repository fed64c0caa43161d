/*
 * Forms a tree node: each GAdarea carries its code, name and spell strings, nDetailID and an array
 * of child GAdarea objects, with lNumberOfSubAdarea stored beside that array.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GAdarea {
	public int lAdminCode;
	public String szAdminName;
	public String szAdminSpell;
	public int lNumberOfSubAdarea;
	public int nDetailID;
	public GAdarea[] pSubAdarea;
	
	/**
	 * Leaves every field at its default, 0 or null.
	 */
	public GAdarea(){}
	
	public GAdarea(int lAdminCode, String szAdminName, String szAdminSpell,
			int lNumberOfSubAdarea, int nDetailID, GAdarea[] pSubAdarea) {
		this.lAdminCode = lAdminCode;
		this.szAdminName = szAdminName;
		this.szAdminSpell = szAdminSpell;
		this.lNumberOfSubAdarea = lNumberOfSubAdarea;
		this.nDetailID = nDetailID;
		this.pSubAdarea = pSubAdarea;
	}

	
}
