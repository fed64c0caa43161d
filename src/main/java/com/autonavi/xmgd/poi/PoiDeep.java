package com.autonavi.xmgd.poi;

/**
 * One detail entry a map layer plugin gives for a point (title, text, source, time and picture).
 */
public class PoiDeep {
	public String title;
	public String content;
	public String origin;
	public String time;
	public String picUrl;

	public PoiDeep() {
	}
}
