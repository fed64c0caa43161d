package com.plugin.installapk.speechcommand;

/**
 * Loads a list page by page for GDPageableListView; the result of each page goes to the
 * view's PageableDataListener.onItemsLoaded.
 */
public interface DataLoaderHandler<T> {
	/** How many items the list may hold in all; no page is asked for beyond it. */
	int getMaxItems();

	/** How many items are loaded so far. */
	int getCurItems();

	boolean isLoading();

	void loadNextPage();
}
