/*
 * Names the three map palettes and maps each name to the numeric index that SkinManager stores in
 * the palette setting.
 */
package com.autonavi.xmgd.skin;

import java.util.HashMap;

public class SkinMapPalette{
	public static final String PALETTE_SUNSHINE = "Sunshine";
	public static final String PALETTE_SAKURA = "Sakura";
	public static final String PALETTE_MATCHA = "Matcha";
	
	public static HashMap<String, Integer> PaletteHashMap = new HashMap<String, Integer>();
	
	static{
		PaletteHashMap.put("Sunshine", 0);
		PaletteHashMap.put("Sakura", 1);
		PaletteHashMap.put("Matcha", 2);
	}
}
