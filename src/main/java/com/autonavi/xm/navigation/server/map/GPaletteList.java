/*
 * Holds a list of map styles and its length. The length is stored as passed, not taken from the
 * array.
 */
package com.autonavi.xm.navigation.server.map;

public class GPaletteList {
	public int nNumberOfPalette;        ///< 风格列表长度
	public GPalette[] pPalette;			///< 风格列表
	
	public GPaletteList() {
		
	}
	
	public GPaletteList(int intNumberOfPalette, GPalette[] pPalette) {
		super();
		this.nNumberOfPalette = intNumberOfPalette;
		this.pPalette = pPalette;
	}
	
}
