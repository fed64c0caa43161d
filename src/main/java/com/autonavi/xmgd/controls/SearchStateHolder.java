package com.autonavi.xmgd.controls;

import android.os.Bundle;

import com.autonavi.xmgd.data.RoutePoint;
import com.autonavi.xmgd.data.SavedPlace;

/**
 * Keeps the state a screen saves when it is destroyed (onSaveInstanceState), so that the screen
 * made next reads it back in onCreate instead of asking the server again; the reader clears it.
 */
public final class SearchStateHolder {
	private static SearchStateHolder instance = null;

	private Bundle savedBundle;

	private SearchStateHolder() {
	}

	public static synchronized SearchStateHolder getInstance() {
		if (instance == null) {
			instance = new SearchStateHolder();
		}
		return instance;
	}

	public Bundle getSavedBundle() {
		return savedBundle;
	}

	public void setSavedBundle(Bundle bundle) {
		savedBundle = bundle;
	}

	/** What the planner (navigator.Navigator) restores: its tab and flags. */
	private Bundle navigatorState;

	/** The route list's (navigator.Route) selected row. */
	private Bundle routeBundle;

	/** The destination handed to the map. */
	private RoutePoint destination;

	/** The favourite and the history entry last chosen for the planner. */
	private SavedPlace selectedFavorite;
	private SavedPlace selectedHistory;

	public Bundle getNavigatorState() {
		return navigatorState;
	}

	public void setNavigatorState(Bundle bundle) {
		navigatorState = bundle;
	}

	public Bundle getRouteBundle() {
		return routeBundle;
	}

	public void setRouteBundle(Bundle bundle) {
		routeBundle = bundle;
	}

	/**
	 * The search screen's saved state (keyword, page, area, style, back name: what saveState keeps
	 * and navigator.SearchActivity reads back with loadState); null starts it from its intent.
	 */
	public void setSearchBundle(Bundle bundle) {
		searchState = bundle;
	}

	public void setDestination(RoutePoint point) {
		destination = point;
	}

	public void setSelectedFavorite(SavedPlace place) {
		selectedFavorite = place;
	}

	public void setSelectedHistory(SavedPlace place) {
		selectedHistory = place;
	}

	private Bundle searchArgs;
	private Bundle searchState;
	private Bundle resultState;
	private int selectedPosition;
	private com.autonavi.xmgd.poi.PoiInfo selectedPoi;

	/** The search the result screen is to run (keyword, type, area, place). */
	public void setSearchParams(Bundle args) {
		searchArgs = args;
	}

	public Bundle getSearchArgs() {
		return searchArgs;
	}

	/** The search screen's own state (keyword, page, area), read back when it is made again. */
	public void saveState(Bundle state) {
		searchState = state;
	}

	public Bundle loadState() {
		return searchState;
	}

	/** The result screen's state; null makes the next result screen search anew. */
	public void setState(Bundle state) {
		resultState = state;
	}

	public Bundle getSavedState() {
		return resultState;
	}

	/** The row last chosen in the online results, selected again when the list is made anew. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/** The point last chosen from the results. */
	public void setSelectedPoi(com.autonavi.xmgd.poi.PoiInfo poi) {
		selectedPoi = poi;
	}
}
