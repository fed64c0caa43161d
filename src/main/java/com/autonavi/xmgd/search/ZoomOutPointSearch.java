package com.autonavi.xmgd.search;

/**
 * Shows the map farther (one scale level out) and answers with the POI the map has at the given point.
 */
public class ZoomOutPointSearch extends ZoomInPointSearch {

	public ZoomOutPointSearch() {
		super(-1);
	}
}
