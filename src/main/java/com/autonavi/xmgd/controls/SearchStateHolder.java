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
	 * The search screen's saved page (keyword, area, style, back name), which the search screen
	 * (search.SearchActivity) reads from PageStateManager; null starts it from its intent.
	 */
	public void setSearchBundle(Bundle bundle) {
		PageStateManager.getInstance().setMapState(bundle);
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
}
