/*
 * Holds a resolution-dependent layout table and a set of shared static sizes for a navigation
 * screen. The string constants are keys into the layout map, whose values are Integer arrays,
 * mostly two numbers each. The static ints hold geometry and text sizes for the simulated-data
 * view: a circle centre and radius, a row of bars, info text positions, font sizes and a stroke
 * width. init picks one of five tiers from the pixel count width*height, builds a fresh map and
 * overwrites every one of those ints. Everything is mutable global state, so init must run before
 * layout is read; until then the map is null and the ints keep their declared defaults.
 */
package com.autonavi.xmgd.global;

import java.util.HashMap;

public class LayoutGlobal {
	/**
	 * Keys for the layout map; each branch of init puts every one of these 22 keys, so after init
	 * a lookup with any of them returns a non-null array. Most keys come in ...Port/...Land pairs,
	 * and the caller decides which of a pair to read.
	 */
	public static final String ScaleViewSize = "ScaleViewSize";
	public static final String ScaleViewPosNormal = "ScaleViewPosNormal";
	public static final String ScaleViewPosNavi = "ScaleViewPosNavi";
	/**
	 * The key string contains an ampersand, so any code that builds or parses keys by hand must
	 * use the exact text shown, not the constant's name.
	 */
	public static final String CarLanesPosWhenNormalPort = "CarLanesPosWhenNormal&Port";
	public static final String CarLanesPosWhenZoomPort = "CarLanesPosWhenZoom&Port";
	public static final String CarLanesPosWhenLand = "CarLanesPosWhenLand";
	public static final String HighWayGuidePosPort = "HighWayGuidePosPort";
	public static final String HighWayGuidePosLand = "HighWayGuidePosLand";
	public static final String RoadNamePort = "RoadNamePort";
	public static final String RoadNameLand = "RoadNameLand";
	public static final String RoadNameFontSizePort = "RoadNameFontSizePort";
	public static final String RoadNameFontSizeLand = "RoadNameFontSizeLand";
	public static final String DestDirPort = "DestDirPort";
	public static final String DestDirLand = "DestDirLand";
	public static final String CarDirPort = "CarDirPort";
	public static final String CarDirLand = "CarDirLand";
	public static final String CurrentSpeedPort = "CurrentSpeedPort";
	public static final String CurrentSpeedLand = "CurrentSpeedLand";
	public static final String RemainDisPort = "RemainDisPort";
	public static final String RemainDisLand = "RemainDisLand";
	public static final String IntendTimePort = "IntendTimePort";
	public static final String IntendTimeLand = "IntendTimeLand";
	
//	************************ 模拟量数据 ***************************	
//	path text
	public static int radius = 125;
	/**
	 * Evaluated once when the class loads, from radius's initial value: 125+345 = 470, and
	 * cenyLand = 125+35 = 160. Reassigning radius later does not update these, which is why every
	 * branch of init recomputes them after setting radius.
	 */
	public static int cenxLand = radius+345;
	public static int cenyLand = radius+35;
	/**
	 * Reads Global.ScreenWidth at class-load time and halves it with >>1, so the default depends
	 * on Global's state when LayoutGlobal is first touched. init replaces it with half the shorter
	 * side of the size it is given.
	 */
	public static int cenxPort = Global.ScreenWidth >> 1;
	public static int cenyPort = radius+250;
//	sigma bar
	public static int barxLand = 25;
	public static int baryLand = 285;
	public static int barwLand = 35;
	public static int barhLand = 60;
	public static int spaceLand = 30;
	public static int barxPort = 10;
	public static int baryPort = 625;
	public static int barwPort = 20;
	public static int barhPort = 40;
	public static int spacePort = 20;
//	full path info
	public static int infoxLand = 50;	//!< 放在主界面的左下角
	public static int infoyLand = 70;	//!< 放在主界面的左下角
	public static int infoySpaceLand = 35;	//!< 放在主界面的左下角
	public static int infoxPort = 50;	//!< 放在主界面正中下
	public static int infoyPort = 35;	//!< 放在主界面正中下
	public static int infoySpacePort = 35;	//!< 放在主界面正中下
//	fonte size
	public static int fontSizeLand = 30;
	public static int fontSizePort = 20;
//	line TextSize
	public static int lineDistanceTextSize = 25;
//	高速引导文字显示大小
	public static int highPostDistanceTextSize = 25;
//	放大缩小比例尺文字偏移
	public static int zoomMapProcessY = 9;
//	POI Panel
	public static int poiPanelTextSize = 20;
//	描边大小
	public static int strokeWidth = 4;
//	放大4英寸POI panel 的放大倍数
	public static int maginText = 30;
	
	/**
	 * Null until init runs; each init call replaces the whole map, so any reference taken earlier
	 * still points to the old map. The two RoadNameFontSize entries are one-element arrays; every
	 * other entry has two elements, so reading index 1 of a font-size entry throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static HashMap<String, Integer[]> layout;
	
	/**
	 * Returns true on every path; there is no failure case, so the result carries no information.
	 * Width and height enter only as a product, so 480x800 and 800x480 pick the same tier. A zero
	 * or negative size makes the product at most 76800 and falls into the smallest tier.
	 */
	public static boolean init(int nWidth, int nHeight) {
		layout = new HashMap<String, Integer[]>();
		int screen = nWidth*nHeight;
		// Each bound is the product of the resolution in its trailing comment and is inclusive. A
		// size between bounds goes to the next larger tier: 400*240 = 96000 is above 76800, so it
		// takes the 480*320 branch.
		if(screen <= 76800) {	//!< 320*240
			layout.put(ScaleViewSize, new Integer[]{68, 40});
			layout.put(ScaleViewPosNormal, new Integer[]{1, 37});
			layout.put(ScaleViewPosNavi, new Integer[]{1, 56});
			
//			Root
			layout.put(CarLanesPosWhenNormalPort, new Integer[]{70, 40});
			// The y value is half of Global.MapHeight plus 2, read when init runs. MapHeight 400
			// gives 202. If MapHeight changes later, this entry stays stale until init is called
			// again.
			layout.put(CarLanesPosWhenZoomPort, new Integer[]{0, (Global.MapHeight>>1)+2});
			layout.put(CarLanesPosWhenLand, new Integer[]{90, 40});

//			Navi
			layout.put(HighWayGuidePosPort, new Integer[]{1, 184});
			layout.put(HighWayGuidePosLand, new Integer[]{77, 190});
			layout.put(RoadNamePort, new Integer[]{120, 30});
			layout.put(RoadNameLand, new Integer[]{160, 30});
			// A single-element array: only a size is stored, not a position.
			layout.put(RoadNameFontSizePort, new Integer[]{20});
			layout.put(RoadNameFontSizeLand, new Integer[]{20});
			layout.put(DestDirPort, new Integer[]{75, 50});
			layout.put(DestDirLand, new Integer[]{115, 50});
			layout.put(CarDirPort, new Integer[]{10, 130});
			layout.put(CarDirLand, new Integer[]{30, 70});
			layout.put(CurrentSpeedPort, new Integer[]{162, 130});
			layout.put(CurrentSpeedLand, new Integer[]{222, 70});
			layout.put(RemainDisPort, new Integer[]{10, 216});
			layout.put(RemainDisLand, new Integer[]{10, 166});
			layout.put(IntendTimePort, new Integer[]{10, 246});
			layout.put(IntendTimeLand, new Integer[]{315, 166});

//		****************************	模拟量数据		***********************
			radius = 50;
			// Recomputed from the new radius because the field initializers ran only once: 50+195
			// = 245 for cenxLand and 50+22 = 72 for cenyLand.
			cenxLand = radius+195;
			cenyLand = radius+22;
			// Half the shorter side, so the value does not depend on orientation. For 320*240, min
			// is 240 and >>1 gives 120. This differs from the class default, which used
			// Global.ScreenWidth.
			cenxPort = Math.min(nHeight, nWidth)>>1;
			cenyPort = radius+110;
//			sigma bar
			barxLand = 30;
			baryLand = 150;
			barwLand = 14;
			barhLand = 20;
			spaceLand = 8;;
			barxPort = 14;
			baryPort = 220;
			barwPort = 12;
			barhPort = 20;
			spacePort = 6;
//			full path info
			infoxLand = 30;	//!< 放在主界面的左下角
			infoyLand = 25;	//!< 放在主界面的左下角
			infoySpaceLand = 16;	//!< 放在主界面的左下角
			infoxPort = 30;	//!< 放在主界面正中下
			infoyPort = 25;	//!< 放在主界面正中下
			infoySpacePort = 16;	//!< 放在主界面正中下
//			font
			fontSizeLand = 14;
			fontSizePort = 14;
			lineDistanceTextSize = 10;
			highPostDistanceTextSize = 10;
			zoomMapProcessY = 3;
			poiPanelTextSize = 16;
			strokeWidth = 2;
			maginText = 20;
		}
		else if(screen <= 153600) {	//!< 480*320
			layout.put(ScaleViewSize, new Integer[]{78, 46});
			layout.put(ScaleViewPosNormal, new Integer[]{2, 44});
			layout.put(ScaleViewPosNavi, new Integer[]{2, 68});
			
//			Root
			layout.put(CarLanesPosWhenNormalPort, new Integer[]{82, 44});
			layout.put(CarLanesPosWhenZoomPort, new Integer[]{0, (Global.MapHeight>>1)+2});
			layout.put(CarLanesPosWhenLand, new Integer[]{135, 44});

//			Navi
			layout.put(HighWayGuidePosPort, new Integer[]{0, 290});
			layout.put(HighWayGuidePosLand, new Integer[]{0, 130});
			layout.put(RoadNamePort, new Integer[]{160, 35});
			layout.put(RoadNameLand, new Integer[]{240, 35});
			layout.put(RoadNameFontSizePort, new Integer[]{25});
			layout.put(RoadNameFontSizeLand, new Integer[]{25});
			layout.put(DestDirPort, new Integer[]{100, 70});
			layout.put(DestDirLand, new Integer[]{180, 60});
			layout.put(CarDirPort, new Integer[]{30, 180});
			layout.put(CarDirLand, new Integer[]{30, 70});
			layout.put(CurrentSpeedPort, new Integer[]{195, 180});
			layout.put(CurrentSpeedLand, new Integer[]{355, 70});
			layout.put(RemainDisPort, new Integer[]{30, 360});
			layout.put(RemainDisLand, new Integer[]{30, 245});
			layout.put(IntendTimePort, new Integer[]{30, 405});
			layout.put(IntendTimeLand, new Integer[]{450, 245});

//		****************************	模拟量数据		***********************
			radius = 75;
			// With radius 75 this gives cenxLand 325, cenyLand 97 and cenyPort 235.
			cenxLand = radius+250;
			cenyLand = radius+22;
			cenxPort = Math.min(nHeight, nWidth)>>1;
			cenyPort = radius+160;
//			sigma bar
			barxLand = 30;
			baryLand = 180;
			barwLand = 25;
			barhLand = 40;
			spaceLand = 10;
			barxPort = 10;
			baryPort = 330;
			barwPort = 18;
			barhPort = 30;
			spacePort = 8;
//			full path info
			infoxLand = 30;	//!< 放在主界面的左下角
			infoyLand = 30;	//!< 放在主界面的左下角
			infoySpaceLand = 20;	//!< 放在主界面的左下角
			infoxPort = 30;	//!< 放在主界面正中下
			infoyPort = 30;	//!< 放在主界面正中下
			infoySpacePort = 20;	//!< 放在主界面正中下
//			font
			fontSizeLand = 20;
			fontSizePort = 20;
			lineDistanceTextSize = 14;
			highPostDistanceTextSize = 15;
			zoomMapProcessY = 6;
			poiPanelTextSize = 16;
			strokeWidth = 2;
			maginText = 26;
		}
		else if(screen <= 384000) {	//!< 800*480
			layout.put(ScaleViewSize, new Integer[]{104, 68});
			layout.put(ScaleViewPosNormal, new Integer[]{2, 75});
			layout.put(ScaleViewPosNavi, new Integer[]{2, 115});
			
//			Root
			layout.put(CarLanesPosWhenNormalPort, new Integer[]{135, 70});
			layout.put(CarLanesPosWhenZoomPort, new Integer[]{0, (Global.MapHeight>>1)+2});
			layout.put(CarLanesPosWhenLand, new Integer[]{225, 70});

//			Navi
			layout.put(HighWayGuidePosPort, new Integer[]{0, 505});
			layout.put(HighWayGuidePosLand, new Integer[]{0, 190});
			layout.put(RoadNamePort, new Integer[]{240, 70});
			layout.put(RoadNameLand, new Integer[]{400, 70});
			layout.put(RoadNameFontSizePort, new Integer[]{40});
			layout.put(RoadNameFontSizeLand, new Integer[]{40});
			layout.put(DestDirPort, new Integer[]{150, 150});
			layout.put(DestDirLand, new Integer[]{310, 120});
			layout.put(CarDirPort, new Integer[]{290, 380});
			layout.put(CarDirLand, new Integer[]{550, 140});
			layout.put(CurrentSpeedPort, new Integer[]{80, 380});
			layout.put(CurrentSpeedLand, new Integer[]{100, 140});
			layout.put(RemainDisPort, new Integer[]{20, 600});
			layout.put(RemainDisLand, new Integer[]{20, 370});
			layout.put(IntendTimePort, new Integer[]{20, 650});
			layout.put(IntendTimeLand, new Integer[]{780, 370});

//		****************************	模拟量数据		***********************
			radius = 125;
			// With radius 125 this gives cenxLand 570, cenyLand 160 and cenyPort 375. Every tier
			// from here up uses these same circle values.
			cenxLand = radius+445;
			cenyLand = radius+35;
			cenxPort = Math.min(nHeight, nWidth)>>1;
			cenyPort = radius+250;
//			sigma bar
			barxLand = 25;
			baryLand = 285;
			barwLand = 35;
			barhLand = 60;
			spaceLand = 30;
			barxPort = 10;
			baryPort = 625;
			barwPort = 20;
			barhPort = 40;
			spacePort = 20;
//			full path info
			infoxLand = 50;	//!< 放在主界面的左下角
			infoyLand = 70;	//!< 放在主界面的左下角
			infoySpaceLand = 35;	//!< 放在主界面的左下角
			infoxPort = 50;	//!< 放在主界面正中下
			infoyPort = 35;	//!< 放在主界面正中下
			infoySpacePort = 35;	//!< 放在主界面正中下
//			font
			fontSizeLand = 30;
			fontSizePort = 30;
			lineDistanceTextSize = 25;
			highPostDistanceTextSize = 22;
			zoomMapProcessY = 9;
			poiPanelTextSize = 24;
			strokeWidth = 4;
			maginText = 38;
		}
		else if(screen <= 409920) {	//!< 854*480
			layout.put(ScaleViewSize, new Integer[]{104, 68});
			layout.put(ScaleViewPosNormal, new Integer[]{2, 75});
			layout.put(ScaleViewPosNavi, new Integer[]{2, 115});
			
//			Root
			layout.put(CarLanesPosWhenNormalPort, new Integer[]{135, 70});
			layout.put(CarLanesPosWhenZoomPort, new Integer[]{0, (Global.MapHeight>>1)+2});
			layout.put(CarLanesPosWhenLand, new Integer[]{225, 70});

//			Navi
			layout.put(HighWayGuidePosPort, new Integer[]{0, 560});
			layout.put(HighWayGuidePosLand, new Integer[]{0, 190});
			layout.put(RoadNamePort, new Integer[]{240, 70});
			layout.put(RoadNameLand, new Integer[]{427, 70});
			layout.put(RoadNameFontSizePort, new Integer[]{40});
			layout.put(RoadNameFontSizeLand, new Integer[]{40});
			layout.put(DestDirPort, new Integer[]{160, 150});
			layout.put(DestDirLand, new Integer[]{350, 120});
			layout.put(CarDirPort, new Integer[]{290, 380});
			layout.put(CarDirLand, new Integer[]{630, 140});
			layout.put(CurrentSpeedPort, new Integer[]{80, 380});
			layout.put(CurrentSpeedLand, new Integer[]{100, 140});
			// x is 0 here, while the other large tiers use 20.
			layout.put(RemainDisPort, new Integer[]{0, 650});
			layout.put(RemainDisLand, new Integer[]{0, 370});
			layout.put(IntendTimePort, new Integer[]{5, 720});
			layout.put(IntendTimeLand, new Integer[]{830, 370});

//		****************************	模拟量数据		***********************
			radius = 125;
			cenxLand = radius+445;
			cenyLand = radius+35;
			cenxPort = Math.min(nHeight, nWidth)>>1;
			cenyPort = radius+250;
//			sigma bar
			barxLand = 25;
			baryLand = 285;
			barwLand = 35;
			barhLand = 60;
			spaceLand = 30;
			barxPort = 10;
			baryPort = 625;
			barwPort = 20;
			barhPort = 40;
			spacePort = 20;
//			full path info
			infoxLand = 50;	//!< 放在主界面的左下角
			infoyLand = 70;	//!< 放在主界面的左下角
			infoySpaceLand = 35;	//!< 放在主界面的左下角
			infoxPort = 50;	//!< 放在主界面正中下
			infoyPort = 35;	//!< 放在主界面正中下
			infoySpacePort = 35;	//!< 放在主界面正中下
//			font
			fontSizeLand = 30;
			// Portrait font size is 20 in this tier, unlike 30 in the 800*480 and largest tiers.
			fontSizePort = 20;
			lineDistanceTextSize = 25;
			highPostDistanceTextSize = 22;
			zoomMapProcessY = 9;
			poiPanelTextSize = 24;
			strokeWidth = 4;
			maginText = 38;
		}
		else {
//			Root
			layout.put(ScaleViewSize, new Integer[]{104, 68});
			layout.put(ScaleViewPosNormal, new Integer[]{2, 75});
			layout.put(ScaleViewPosNavi, new Integer[]{2, 115});
			layout.put(CarLanesPosWhenNormalPort, new Integer[]{135, 70});
			layout.put(CarLanesPosWhenZoomPort, new Integer[]{0, (Global.MapHeight>>1)+2});
			layout.put(CarLanesPosWhenLand, new Integer[]{225, 70});

//			Navi
			layout.put(HighWayGuidePosPort, new Integer[]{0, 505});
			layout.put(HighWayGuidePosLand, new Integer[]{0, 190});
			layout.put(RoadNamePort, new Integer[]{240, 70});
			layout.put(RoadNameLand, new Integer[]{400, 70});
			layout.put(RoadNameFontSizePort, new Integer[]{40});
			layout.put(RoadNameFontSizeLand, new Integer[]{40});
			layout.put(DestDirPort, new Integer[]{150, 150});
			layout.put(DestDirLand, new Integer[]{310, 120});
			layout.put(CarDirPort, new Integer[]{290, 380});
			layout.put(CarDirLand, new Integer[]{550, 140});
			layout.put(CurrentSpeedPort, new Integer[]{80, 380});
			layout.put(CurrentSpeedLand, new Integer[]{100, 140});
			layout.put(RemainDisPort, new Integer[]{20, 600});
			layout.put(RemainDisLand, new Integer[]{20, 370});
			layout.put(IntendTimePort, new Integer[]{20, 650});
			layout.put(IntendTimeLand, new Integer[]{780, 370});
			
//			***********************	模拟量数据	***********************
			radius = 125;
			cenxLand = radius+445;
			cenyLand = radius+35;
			cenxPort = Math.min(nHeight, nWidth)>>1;
			cenyPort = radius+250;
//			sigma bar
			barxLand = 25;
			// The bar values differ from the 800*480 tier: baryLand 335, spaceLand 50, barxPort
			// 50, baryPort 605 and spacePort 40. The circle, info and font values match that tier.
			baryLand = 335;
			barwLand = 35;
			barhLand = 60;
			spaceLand = 50;
			barxPort = 50;
			baryPort = 605;
			barwPort = 20;
			barhPort = 40;
			spacePort = 40;
//			full path info
			infoxLand = 50;	//!< 放在主界面的左下角
			infoyLand = 70;	//!< 放在主界面的左下角
			infoySpaceLand = 35;	//!< 放在主界面的左下角
			infoxPort = 50;	//!< 放在主界面正中下
			infoyPort = 35;	//!< 放在主界面正中下
			infoySpacePort = 35;	//!< 放在主界面正中下
//			font
			fontSizeLand = 30;
			fontSizePort = 30;
			lineDistanceTextSize = 25;
			highPostDistanceTextSize = 22;
			zoomMapProcessY = 9;
			poiPanelTextSize = 24;
			strokeWidth = 4;
			maginText = 38;
		}
		// Every key and every static field has been reassigned by whichever branch ran, so no
		// value from a previous init call survives.
		return true;
	}
}
