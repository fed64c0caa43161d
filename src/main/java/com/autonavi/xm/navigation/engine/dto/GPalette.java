/*
 * Pairs a palette ID with its name; build it empty or with both values.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 调色板结构体
 */
public class GPalette {
	public int nPaletteID;		/**< 调色板ID */
	public String szPaletteName;		/**< 调色板名称 */
	
	public GPalette(){}
	public GPalette(int nPaletteID, String szPaletteName){
		this.nPaletteID     = nPaletteID;
		this.szPaletteName  = szPaletteName;
	}
}
