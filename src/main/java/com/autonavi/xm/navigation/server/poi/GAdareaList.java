/*
 * Wraps a top-level array of GAdarea trees and its count, both stored as given with no length
 * check.
 */
package com.autonavi.xm.navigation.server.poi;

public class GAdareaList{
	
	public GAdareaList(){
		lNumberOfAdarea = 0;
		pAdarea = null;
	}
	
	public GAdareaList(int lNumberOfAdarea, GAdarea[] pAdarea){
		this.lNumberOfAdarea = lNumberOfAdarea;
		this.pAdarea = pAdarea;
	}
	
	public int lNumberOfAdarea;
	public GAdarea[] pAdarea;
}
