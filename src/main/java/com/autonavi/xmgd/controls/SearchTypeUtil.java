package com.autonavi.xmgd.controls;

/**
 * The kinds of search a search type holds. Its last digit is the kind (0 name, 1 address/crossing,
 * 2 around, as the search screens make it: page 0, page 1, the around screen) and its tens the
 * caller that wants the point (0 the map, 1 favourites, 2 contacts, 3 a route point).
 */
public final class SearchTypeUtil {

	private SearchTypeUtil() {
	}

	public static boolean isKeyword(int searchType) {
		return searchType % 10 == 0;
	}

	public static boolean isCity(int searchType) {
		return searchType % 10 == 1;
	}

	public static boolean isAround(int searchType) {
		return searchType % 10 == 2;
	}

	/** A search for the map itself: its rows carry no button to choose the point for a caller. */
	public static boolean isNoCheck(int searchType) {
		return searchType < 10;
	}
}
