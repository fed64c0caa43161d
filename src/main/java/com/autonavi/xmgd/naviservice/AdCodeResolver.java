package com.autonavi.xmgd.naviservice;

import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xmgd.data.SavedPlace;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.PlaceItem;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

/**
 * Admin codes and area names, the recent places and the order of found points, as the screens
 * of the intermediate version ask for them, from the main version's PoiManager.
 */
public class AdCodeResolver {

	private static AdCodeResolver instance;

	private AdCodeResolver() {
	}

	public static synchronized AdCodeResolver getInstance() {
		if (instance == null) {
			instance = new AdCodeResolver();
		}
		return instance;
	}

	/** The admin code of the area holding coord (0 where there is no data). */
	public int resolve(GCoord coord) {
		return PoiManager.getInstance().getFirstAdcode(coord);
	}

	/** The same as resolve, for a point of either coordinate layer. */
	public int getAdCode(com.autonavi.xm.navigation.engine.dto.GCoord coord) {
		return PoiManager.getInstance().getFirstAdcode(coord);
	}

	/** The admin code at longitude lon, latitude lat (both scaled by 1,000,000). */
	public int getAdCodeAt(int lon, int lat) {
		return resolve(new GCoord(lon, lat));
	}

	/** A municipality (its code's first two digits name the city itself, e.g. 110000). */
	public boolean isMunicipality(int adminCode) {
		return PoiManager.isMunicipality(adminCode);
	}

	/**
	 * The area's name; level 0: province, city and district, 1: province and city, 2: city and
	 * district. Empty where the code is unknown.
	 */
	public String getAdminName(int adminCode, int level) {
		return PoiManager.getInstance().getAreaName(adminCode, level);
	}

	/** The same as getAdminName. */
	public String getAreaName(int adminCode, int level) {
		return getAdminName(adminCode, level);
	}

	/**
	 * The areas under adcode (0: the provinces), each with its own sub-areas filled in; areas the
	 * engine does not hold data for are left out.
	 */
	public GAdarea[] getAdAreas(int adcode) {
		PoiManager pm = PoiManager.getInstance();
		GAdarea[] areas = pm.getAdareas(adcode, true);
		if (areas == null) {
			return new GAdarea[0];
		}
		ArrayList<GAdarea> list = new ArrayList<GAdarea>();
		for (GAdarea area : areas) {
			GAdarea[] sub = pm.getAdareas(area.lAdminCode, true);
			if (sub != null) {
				area.pSubAdarea = sub;
				area.lNumberOfSubAdarea = sub.length;
			}
			if (pm.isValidAdcode(area.lAdminCode)) {
				list.add(area);
			}
		}
		return list.toArray(new GAdarea[list.size()]);
	}

	/** The area searches are made in. */
	public int getCurrentAdCode() {
		return PoiManager.getInstance().getCurrentAdcode();
	}

	/** The same as getCurrentAdCode. */
	public int getAdminCode() {
		return getCurrentAdCode();
	}

	/** Makes adminCode the area searches are made in. */
	public void setAdminCode(int adminCode) {
		PoiManager.getInstance().setCurrentAdcode(adminCode);
	}

	/** Whether the map data of the area is on the device. */
	public boolean isDataAvailable(int adminCode) {
		return PoiManager.getInstance().hasAdareaData(adminCode);
	}

	/** The area's centre as {longitude, latitude} in degrees; {0, 0} where it is unknown. */
	public double[] getCenterCoord(int adminCode) {
		double[] coord = new double[2];
		GAdareaInfoEx area = PoiManager.getInstance().getAdareaInfo(adminCode);
		if (area != null && area.coorCenter != null) {
			coord[0] = (double) area.coorCenter.x / 1000000;
			coord[1] = (double) area.coorCenter.y / 1000000;
		}
		return coord;
	}

	/** The user's recent destinations, newest first. */
	public ArrayList<SavedPlace> getRecentPlaces(String userId) {
		ArrayList<SavedPlace> places = new ArrayList<SavedPlace>();
		ArrayList<PlaceItem> items = PoiManager.getInstance().loadHistory(userId);
		if (items != null) {
			for (PlaceItem item : items) {
				places.add(SavedPlace.fromPlaceItem(item));
			}
		}
		return places;
	}

	/** Orders the points nearest the car first (unchanged while the car's place is unknown). */
	public void sortByDistance(PoiInfo[] pois) {
		PoiManager.getInstance().sortByDistance(pois);
	}

	/** Orders the points as the engine ranks them. */
	public void sortByDefault(PoiInfo[] pois) {
		PoiManager.getInstance().sortPois(pois);
	}
	/**
	 * The points of the category-th kind among pois (0: all of them; k: those of the k-th category
	 * in the order the categories first appear), in the engine's order.
	 */
	public PoiInfo[] sortByDefaultInCategory(PoiInfo[] pois, int category) {
		PoiInfo[] result = inCategory(pois, category);
		sortByDefault(result);
		return result;
	}

	/** The same points, nearest the car first. */
	public PoiInfo[] sortByDistanceInCategory(PoiInfo[] pois, int category) {
		PoiInfo[] result = inCategory(pois, category);
		sortByDistance(result);
		return result;
	}

	/** The points of the category-th kind, sorted as sortType says (0: default, 1: distance). */
	public PoiInfo[] filterByCategory(PoiInfo[] pois, int category, int sortType) {
		return sortType == 1 ? sortByDistanceInCategory(pois, category)
				: sortByDefaultInCategory(pois, category);
	}

	private static PoiInfo[] inCategory(PoiInfo[] pois, int category) {
		if (pois == null) {
			return null;
		}
		if (category <= 0) {
			return pois.clone();
		}
		ArrayList<Integer> kinds = new ArrayList<Integer>();
		for (PoiInfo poi : pois) {
			if (!kinds.contains(poi.lCategoryID)) {
				kinds.add(poi.lCategoryID);
			}
		}
		ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();
		if (category <= kinds.size()) {
			int kind = kinds.get(category - 1);
			for (PoiInfo poi : pois) {
				if (poi.lCategoryID == kind) {
					list.add(poi);
				}
			}
		}
		return list.toArray(new PoiInfo[list.size()]);
	}
	/**
	 * The point categories under level (0: the top), each with its sub-categories, as the
	 * intermediate layer holds them: a category's code is the first of the engine's codes for it,
	 * and at the top level row 0 is an empty head row, which its screens skip (their categories
	 * start at row 1).
	 */
	public com.autonavi.xm.navigation.server.poi.GPoiCategoryList getPoiCategoryList(int level) {
		com.autonavi.xm.navigation.engine.dto.GPoiCategoryList list = PoiManager.getInstance().getPoiCategoryList(level);
		if (list == null) {
			return null;
		}
		int first = level == 0 ? 1 : 0;
		com.autonavi.xm.navigation.server.poi.GPoiCategoryList result = new com.autonavi.xm.navigation.server.poi.GPoiCategoryList();
		result.lNumberOfCategory = list.lNumberOfCategory + first;
		result.pCategory = new com.autonavi.xm.navigation.server.poi.GPoiCategory[result.lNumberOfCategory];
		if (first == 1) {
			result.pCategory[0] = new com.autonavi.xm.navigation.server.poi.GPoiCategory();
		}
		for (int i = 0; i < list.lNumberOfCategory; i++) {
			com.autonavi.xm.navigation.engine.dto.GPoiCategory c = list.pCategory[i];
			com.autonavi.xm.navigation.server.poi.GPoiCategory category = toServerCategory(c);
			result.pCategory[i + first] = category;
			com.autonavi.xm.navigation.engine.dto.GPoiCategoryList subs = level == 0
					? PoiManager.getInstance().getPoiCategoryList(c.nCategoryIndex) : null;
			int count = subs == null ? 0 : subs.lNumberOfCategory;
			category.nNumberOfSubCategory = (short) count;
			category.pSubCategory = new com.autonavi.xm.navigation.server.poi.GPoiCategory[count];
			for (int j = 0; j < count; j++) {
				category.pSubCategory[j] = toServerCategory(subs.pCategory[j]);
			}
		}
		return result;
	}

	private static com.autonavi.xm.navigation.server.poi.GPoiCategory toServerCategory(
			com.autonavi.xm.navigation.engine.dto.GPoiCategory c) {
		com.autonavi.xm.navigation.server.poi.GPoiCategory category = new com.autonavi.xm.navigation.server.poi.GPoiCategory();
		category.szName = c.szName;
		category.lCategoryID = c.pnCategoryID != null && c.pnCategoryID.length > 0 ? c.pnCategoryID[0] : 0;
		return category;
	}
}
