package com.plugin.installapk.speechcommand;

import java.util.ArrayList;

/**
 * Told by a DataLoaderHandler when a page of items has been loaded (or failed to load).
 */
public interface PageableDataListener<T> {
	/**
	 * @param items the items of the page
	 * @param success false when the page could not be loaded
	 * @param exInfo extra text for the retry message, e.g. an error code
	 */
	void onItemsLoaded(ArrayList<T> items, boolean success, String exInfo);
}
