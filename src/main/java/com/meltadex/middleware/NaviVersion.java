/*
 * Reads the map version text file once, in the private constructor of a lazily created singleton,
 * and uses built-in text when the file cannot be read. The text is split into blank-line-separated
 * paragraphs for getMapVersion and getMapVersionAttention. It is also split into lines, from which
 * the ISBN and review-number lines are extracted. The two item getters put built-in defaults into
 * the array when an item is missing or empty, so later calls return the same value.
 */
package com.meltadex.middleware;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.Tool;

/**
 * 获取版本信息
 * 
 */
public final class NaviVersion {
	
	public static final int ITEM_MAP_REVIEW_NUMBER = 0;
	public static final int ITEM_MAP_ISBN = 1;
	private static final int ITEM_MAX = 2;

	private static final int ItemNumber = 2;	
	private static NaviVersion instance = null;
	private String[] mapVersion = null;
	
	private String[] mapVersionNew = null;
	private NaviVersion() {
		
		mapVersion = new String[ITEM_MAX];
		String str = "";
		str = Tool.getString(Tool.readFile(Global.NAVIDATA + Global.MAPDATA + Global.MAP_V));
		if(str == null)
		{
			str = "星途导航电子地图-手机版\r\n中国地图出版社出版\r\nISBN 978-7-900257-58-1/K·299\r\n审图号:GS（2010）1229号\r\n\r\n本地图上的各级界线示意性表示，不作为划界依据。钓鱼岛、赤尾屿及南海诸岛等中国岛屿已在地图数据库中表示。香港特别行政区、澳门特别行政区、台湾省详细交通资料暂缺。";
		}		
		// Carriage returns are removed first, so blank lines become "\n\n" for the paragraph split
		// and each line is cut at "\n" alone.
		str = str.replace("\r", "");
		mapVersionNew = str.split("\n\n");
		String[] tmp = str.split("\n");
		for (int i = 0; i < tmp.length; i++) {
			// Each matching line overwrites the slot, so if there are several, the last one wins;
			// the label prefix is stripped from the stored value.
			if (tmp[i].startsWith("ISBN")) {
				mapVersion[ITEM_MAP_ISBN] = tmp[i].replace("ISBN ", "");
			} else if (tmp[i].startsWith("审图号")) {
				mapVersion[ITEM_MAP_REVIEW_NUMBER] = tmp[i].replace("审图号:", "");
			}
		}
	}

	public static NaviVersion getInstance() {
		if (instance == null)
			instance = new NaviVersion();
		return instance;
	}


	
	
	/**
	 * 地图的审图号
	 */
	public String getMapReviewNumber() {
		String mapReviewNumber = null;
		try {
			if (mapVersion[ITEM_MAP_REVIEW_NUMBER] == null
					|| mapVersion[ITEM_MAP_REVIEW_NUMBER].length() == 0) {
				// The default is written back into the array, so later calls find a non-empty
				// value.
				mapVersion[ITEM_MAP_REVIEW_NUMBER] = "GS（2010）1229号";
			}
			mapReviewNumber = mapVersion[ITEM_MAP_REVIEW_NUMBER];
		} catch (Exception e) {
			
		}
		return mapReviewNumber;
	}
	
	/**
	 * 地图的ISBN号
	 */
	public String getMapISBN() {
		String mapISBN = null;
		try {
			if (mapVersion[ITEM_MAP_ISBN] == null || mapVersion[ITEM_MAP_ISBN].length() == 0) {
				mapVersion[ITEM_MAP_ISBN] = "978-7-900257-58-1/K·299";
			}
			mapISBN = mapVersion[ITEM_MAP_ISBN];
		} catch (Exception e) {
			
		}
		return mapISBN;
	}

	public String getMapVersion() {
		if(mapVersionNew == null || mapVersionNew.length < 1)
			return null;
		return mapVersionNew[0];
	}
	
	/**
	 * Returns the second paragraph, or null if the text has fewer than two paragraphs.
	 */
	public String getMapVersionAttention() {
		if(mapVersionNew == null || mapVersionNew.length < 2)
			return null;
		mapVersionNew[1] = mapVersionNew[1].replace("\r\n", "");
		return mapVersionNew[1];
	}

}
