/*
 * Pairs a map style id with its name, describing the style that was switched to.
 */
package com.autonavi.xm.navigation.server.map;

public class GPalette {
	public int nPaletteID;              ///< 切换后的风格id
	public String szPaletteName;        ///< 切换后的风格名称
	
	public GPalette() {
		
	}
	
	public GPalette(int intPaletteID, String szPaletteName) {
		super();
		this.nPaletteID = intPaletteID;
		this.szPaletteName = szPaletteName;
	}
}
