/*
 * Holds one administrative area as a tree node: a code, a name and a spelling, with child areas in
 * pSubAdarea and their count kept separately in lNumberOfSubAdarea.
 */
package com.autonavi.xm.navigation.server.poi;

public class GAdarea
{
	public GAdarea()
	{
	    this.lAdminCode	= 0;
	    this.szAdminName = null;
	    this.szAdminSpell = null;
	    this.lNumberOfSubAdarea = 0;
	    this.pSubAdarea = null;
    }

    /**
     * Stores the child array by reference; lNumberOfSubAdarea is not checked against its length.
     */
    public GAdarea(int lAdminCode, String szAdminName, String szAdminSpell,
		           int lNumberOfSubAdarea, GAdarea[] pSubAdarea)
	{
		this.lAdminCode	= lAdminCode;
	    this.szAdminName = szAdminName;
	    this.szAdminSpell = szAdminSpell;
	    this.lNumberOfSubAdarea = lNumberOfSubAdarea;
	    this.pSubAdarea = pSubAdarea;
	}

	public int lAdminCode;
    public String szAdminName;
    public String szAdminSpell;
    public int lNumberOfSubAdarea;
    public GAdarea[] pSubAdarea;
	
}
