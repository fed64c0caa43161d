package com.autonavi.xmgd.search;

import java.util.ArrayList;

/**
 * The online search around a place (SearchDataLoader) for the intermediate result screen, one
 * loader an id.
 */
public class AroundSearchLoader extends PoiItemPages {

	private static final ArrayList<AroundSearchLoader> instances = new ArrayList<AroundSearchLoader>();

	private final int searchId;
	private final SearchDataLoader loader;

	private AroundSearchLoader(int searchId, SearchDataLoader loader) {
		super(loader);
		this.searchId = searchId;
		this.loader = loader;
	}

	public static synchronized AroundSearchLoader getInstance(int searchId) {
		SearchDataLoader loader = SearchDataLoader.create(searchId);
		for (AroundSearchLoader instance : instances) {
			if (instance.searchId == searchId) {
				// The online loader of the id is made anew after SearchDataLoader.destroyAll.
				if (instance.loader == loader) {
					return instance;
				}
				instances.remove(instance);
				break;
			}
		}
		AroundSearchLoader instance = new AroundSearchLoader(searchId, loader);
		instances.add(instance);
		return instance;
	}

	/** Sets the search for keyword in category within radius metres of lon/lat (degrees). */
	public void search(String keyword, String radius, String lon, String lat, String category, int pageSize) {
		loader.search(keyword, radius, lon, lat, category, pageSize);
		clearItems();
	}

	public void clear() {
		loader.clear();
		clearItems();
	}
}
