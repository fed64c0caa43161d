package com.autonavi.xmgd.navconfig;

import com.autonavi.xmgd.navigator.R;

/**
 * The app's identity in its requests (system code, channel and key of the notice service) and the
 * categories of the search along the route: 10000 gas stations, 20000 parking, 40000 catering,
 * 50000 hotels, 70000 scenic spots, 150400 toilets.
 */
public class RouteAroundHelper {

	/** System code of the app, sent as "syscode" and signed into the requests. */
	public static int sdkVersion = 21010;
	/** Channel name of the app at the notice service. */
	public static String noticeChannel = "anav";
	/** Key the notice requests are signed with; set per installation. */
	public static String apiKey = "YOUR_NOTICE_API_KEY";

	public static final int CATEGORY_GAS = 10000;
	public static final int CATEGORY_PARKING = 20000;
	public static final int CATEGORY_CATERING = 40000;
	public static final int CATEGORY_HOTEL = 50000;
	public static final int CATEGORY_SCENIC = 70000;
	public static final int CATEGORY_TOILET = 150400;

	/**
	 * Name searched for online along the route.
	 */
	public static String getRouteAroundName(int category) {
		switch (category) {
		case CATEGORY_GAS:
			return "\u52a0\u6cb9\u7ad9";
		case CATEGORY_PARKING:
			return "\u505c\u8f66\u573a";
		case CATEGORY_CATERING:
			return "\u9910\u996e";
		case CATEGORY_HOTEL:
			return "\u5bbe\u9986";
		case CATEGORY_SCENIC:
			return "\u98ce\u666f\u540d\u80dc";
		case CATEGORY_TOILET:
			return "\u516c\u5395";
		default:
			return "\u52a0\u6cb9\u7ad9";
		}
	}

	/**
	 * Category id the found points carry on the map; unknown categories count as gas stations, as
	 * the search does.
	 */
	public static int getRouteAroundCode(int category) {
		switch (category) {
		case CATEGORY_GAS:
		case CATEGORY_PARKING:
		case CATEGORY_CATERING:
		case CATEGORY_HOTEL:
		case CATEGORY_SCENIC:
		case CATEGORY_TOILET:
			return category;
		default:
			return CATEGORY_GAS;
		}
	}

	public static int getCategoryCode(int category) {
		return getRouteAroundCode(category);
	}

	/**
	 * Drawable of the found points of a category.
	 */
	public static int getRouteAroundIcon(int category) {
		switch (category) {
		case CATEGORY_PARKING:
			return R.drawable.poicategory_parking;
		case CATEGORY_CATERING:
			return R.drawable.poicategory_food;
		case CATEGORY_HOTEL:
			return R.drawable.poicategory_hotel;
		case CATEGORY_SCENIC:
			return R.drawable.poicategory_landmark;
		case CATEGORY_TOILET:
			return R.drawable.poicategory_toilet;
		default:
			return R.drawable.poicategory_gas;
		}
	}

	public static int getIconResId(int category) {
		return getRouteAroundIcon(category);
	}
}
