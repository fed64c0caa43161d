/*
 * A contract for a paged loader of skin items. Callers start a search with a list of skin plugin
 * data, ask for more with getNext, and read the current count, maximum count and loading state.
 * Registered observers get loaded pages and error codes through notifyObservers.
 */
package com.autonavi.xmgd.skin;

import java.util.ArrayList;

/**
 * 加载数据（搜索或获取下一页数据）的接口。
 */
public interface INetSkinLoadLogic<T> {

	public abstract void startSearch(ArrayList<SkinPluginData> serviceid);

	public abstract void getNext();

	public abstract void clear();

	public abstract int getCurItems();

	public abstract int getMaxItems();

	public abstract boolean isLoading();

	public abstract void registerObserver(INetSkinLoadLogicCallback<T> tskListener);

	public abstract void removeObserver(INetSkinLoadLogicCallback<T> tskListener);

	public abstract void notifyObservers(ArrayList<T> list, boolean isLoadMore, String errorCode);

	public abstract void removeAll();

	/**
	 * 加载数据完成及数据变更时回调的接口。
	 * 
	 * @param <T>
	 *            数据类型
	 */
	public interface INetSkinLoadLogicCallback<T> {
		/**
		 * 加载数据完成后回调。
		 * 
		 * @param obj
		 *            数据对象
		 */
		public void dataLoaded(ArrayList<T> obj, boolean bLoadMore , String errorCode);

		/**
		 * 数据集变更时回调。
		 * 
		 * @param obj
		 *            数据对象
		 */
		public void dataChange(ArrayList<T> obj);
	}
}
