/*
 * Adapts a paging source of NetPoi into PoiItem pages: refresh, loadNext, hasMore and the page and
 * count getters pass straight through to the source. Each answer the source delivers is converted
 * and handed to two listener lists and an optional list view. The constructor registers this
 * object on the source, so answers arrive as soon as the source loads.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.view.GDPageableListView;

import java.util.ArrayList;

/**
 * The pages of an online search (a main-version loader of NetPoi) as PoiItem: handed to the
 * result list (PagedDataSource) and to the result screen (DataLoadListener).
 */
abstract class PoiItemPages implements PagedDataSource<PoiItem>, SearchDataListener<NetPoi> {

	private final PagedDataSource<NetPoi> source;
	private final ArrayList<SearchDataListener<PoiItem>> listViews = new ArrayList<SearchDataListener<PoiItem>>();
	private final ArrayList<DataLoadListener<PoiItem>> listeners = new ArrayList<DataLoadListener<PoiItem>>();
	/**
	 * Always holds the whole converted result set, not one page. It is replaced on each answer
	 * because the source hands over every point loaded so far.
	 */
	private ArrayList<PoiItem> items = new ArrayList<PoiItem>();
	private GDPageableListView<PoiItem> listView;

	PoiItemPages(PagedDataSource<NetPoi> source) {
		this.source = source;
		source.addListener(this);
	}

	public void setListView(GDPageableListView<PoiItem> listView) {
		this.listView = listView;
	}

	public void addListener(DataLoadListener<PoiItem> listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DataLoadListener<PoiItem> listener) {
		listeners.remove(listener);
	}

	/** How many points are loaded. */
	public int getLoadedCount() {
		return items.size();
	}

	/** Hands the points loaded so far again to the list and the screen (a screen made anew). */
	public void reloadData() {
		// Null data keeps items as they are, so all listeners simply receive the current points
		// again, with ok true.
		dataLoaded(null, true, "");
	}

	@Override
	public void dataLoaded(ArrayList<NetPoi> newData, boolean ok, String message) {
		if (newData != null) {
			ArrayList<PoiItem> list = new ArrayList<PoiItem>();
			for (NetPoi poi : newData) {
				list.add(PoiItem.from(poi));
			}
			items = list;
		}
		// Read once before notifying, so every DataLoadListener of this call sees the same
		// end-of-data flag.
		boolean noMore = !source.hasMore();
		for (SearchDataListener<PoiItem> view : new ArrayList<SearchDataListener<PoiItem>>(listViews)) {
			view.dataLoaded(items, ok, message);
		}
		// The list view gets its own call only when it is not also registered as a listener, so it
		// is never told twice.
		if (listView != null && !listViews.contains(listView)) {
			listView.dataLoaded(items, ok, message);
		}
		for (DataLoadListener<PoiItem> listener : new ArrayList<DataLoadListener<PoiItem>>(listeners)) {
			// These listeners get a copy of the list, and the no-more-pages flag in place of the
			// ok flag.
			listener.dataLoaded(new ArrayList<PoiItem>(items), noMore, message);
		}
	}

	@Override
	public void citySearchResult(ArrayList<SearchItem> result) {
		// Cities are converted once for the DataLoadListeners, while view listeners receive the
		// raw SearchItem list.
		ArrayList<SearchResultInfo> cities = new ArrayList<SearchResultInfo>();
		if (result != null) {
			for (SearchItem city : result) {
				cities.add(SearchResultInfo.from(city));
			}
		}
		for (SearchDataListener<PoiItem> view : new ArrayList<SearchDataListener<PoiItem>>(listViews)) {
			view.citySearchResult(result);
		}
		for (DataLoadListener<PoiItem> listener : new ArrayList<DataLoadListener<PoiItem>>(listeners)) {
			listener.citySearchResult(cities);
		}
	}

	protected void clearItems() {
		items = new ArrayList<PoiItem>();
	}

	@Override
	public void refresh() {
		source.refresh();
	}

	@Override
	public void loadNext() {
		source.loadNext();
	}

	@Override
	public boolean hasMore() {
		return source.hasMore();
	}

	@Override
	public int getCurrentPage() {
		return source.getCurrentPage();
	}

	@Override
	public int getTotalCount() {
		return source.getTotalCount();
	}

	@Override
	public void addListener(SearchDataListener<PoiItem> listener) {
		if (listener != null && !listViews.contains(listener)) {
			listViews.add(listener);
		}
	}

	@Override
	public void removeListener(SearchDataListener<PoiItem> listener) {
		listViews.remove(listener);
	}
}
