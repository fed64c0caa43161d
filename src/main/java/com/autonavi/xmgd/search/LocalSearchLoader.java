package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * The online search by name or address in a city (PoiSearchLoader) for the intermediate result
 * screen, one loader an id.
 */
public class LocalSearchLoader extends PoiItemPages {

	private static final ArrayList<LocalSearchLoader> instances = new ArrayList<LocalSearchLoader>();

	private final int searchId;
	private final PoiSearchLoader loader;

	private LocalSearchLoader(int searchId, PoiSearchLoader loader) {
		super(loader);
		this.searchId = searchId;
		this.loader = loader;
	}

	/** The loader of searchId (an id PoiSearchLoader accepts; null for another). */
	public static synchronized LocalSearchLoader getInstance(int searchId) {
		PoiSearchLoader loader = PoiSearchLoader.getInstance(searchId);
		if (loader == null) {
			return null;
		}
		for (LocalSearchLoader instance : instances) {
			if (instance.searchId == searchId) {
				// The online loader of the id is made anew after PoiSearchLoader.destroyAll.
				if (instance.loader == loader) {
					return instance;
				}
				instances.remove(instance);
				break;
			}
		}
		LocalSearchLoader instance = new LocalSearchLoader(searchId, loader);
		instances.add(instance);
		return instance;
	}

	/** Sets the search (type 0 a name, 2 an address) in adCode; the list's first load sends it. */
	public void search(String keyword, int adCode, int type, int pageSize) {
		loader.setSearchParams(keyword, adCode, type, pageSize, true,
				Tool.getSystemLanguage(Tool.getTool().getApplicationContext()));
		clearItems();
	}

	public void clear() {
		loader.reset();
		clearItems();
	}
}
