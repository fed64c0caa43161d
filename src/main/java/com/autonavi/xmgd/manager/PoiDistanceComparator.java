/*
 * Orders POIs by distance from a fixed center, nearest first, using the given PoiManager's
 * distance calculation. compare casts both arguments to GPoi, so it only works on GPoi elements.
 */
package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;

import java.util.Comparator;

/**
 * POI距离比较器
 * 
 */
class PoiDistanceComparator implements Comparator {
	private GCoord center;
	private PoiManager sorter;

	PoiDistanceComparator(PoiManager sorter, GCoord center) {
		this.sorter = sorter;
		this.center = center;
	}

	/**
	 * 根据距离比较两个POI
	 * 
	 * @param poi1
	 * @param poi2
	 * @return 如果poi1比poi2距离中心点更近，返回负数；如果poi1与poi2距离中心点的距离相等，返回0；
	 *         否则返回正数。
	 */
	public int compareByDistance(GPoi poi1, GPoi poi2) {
		// Both distances are recomputed on every comparison.
		int distance1 = sorter.calcDistance(poi1.Coord, center);
		int distance2 = sorter.calcDistance(poi2.Coord, center);

		if (distance1 < distance2) {
			return -1;
		}

		if (distance1 > distance2) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object poi1, Object poi2) {
		return compareByDistance((GPoi) poi1, (GPoi) poi2);
	}

}
