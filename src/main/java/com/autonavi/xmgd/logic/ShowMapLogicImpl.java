/*
 * Shows a set of POIs on the map ten at a time and lets the user step through them one by one.
 * showMultiMap copies the non-null POIs of a PoiUnion into allShowPoiList, and the PoiUnion's
 * index marks the current POI. showNextPoi and showPrePoi move that index and call updateMultiMap.
 * Each redraw is posted to the main thread, where fillShowList cuts out the page holding the index
 * and the listener removes the previous page's markers, moves to the current POI and adds the new
 * page. showMapBackNoChangedStatus tears this down once per showing.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.poiunion.PoiUnion;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class ShowMapLogicImpl extends LogicImpl implements IShowMapLogic {
	private static ShowMapLogicImpl instance;
	
	/**
	 * Bound to the main looper, so every listener callback posted here runs on the main thread
	 * whatever the caller's thread.
	 */
	private Handler listenerHandler = new Handler(Looper.getMainLooper());	//维护listener回调的线程
	
	PoiUnion currentShowPoiUnion = null; 			//PoiUnion，包括所有的Poi和当前的Poi，当前Poi下标
	
	private ArrayList<PoiInfo> allShowPoiList = null; 				//所有Poi集合	
	
	
	/**
	 * Page currently drawn; getCurrentShowList hands out this same object, which fillShowList
	 * clears and refills.
	 */
	ArrayList<PoiInfo> currentShowPoiList = new ArrayList<PoiInfo>();		//当前显示地图的Poi的集合
	
	/**
	 * Previous page, kept so its markers can be removed before the new page is added.
	 */
	ArrayList<PoiInfo> lastShowPoiList = new ArrayList<PoiInfo>();


	
	/**
	 * Guards showMapBackNoChangedStatus so teardown and onShowMapBack happen once per
	 * showMultiMap.
	 */
	private boolean isShowing = false;
	
	private int mShowType = 0;
	
	private String mBackActivityName = null;
	
	IShowMapLogic.IMapShowLogicListener mLogicListener;
	
	/**
	 * 每次显示的点的数量
	 */
	static private final int MULTI_SHOW_NUM = 10;	
	
    private static final boolean SHOULD_SHOW_POIS = true;


	private ShowMapLogicImpl() {
		super.setCheckEngineeInit(true);
	}

	public static IShowMapLogic createInstance() {
		if (instance == null)
			instance = new ShowMapLogicImpl();
		return instance;
	}

	/**
	 * Integer division snaps the index to a page start: index 23 gives start 20 and end 30, and
	 * with 25 POIs only entries 20 to 24 are added. An index of -1 gives start 0. The old page is
	 * copied before the clear, since keeping the same reference would leave lastShowPoiList empty
	 * too.
	 */
	final void fillShowList(int castIndex) {
		if (allShowPoiList != null) {
			lastShowPoiList = new ArrayList<PoiInfo>(currentShowPoiList);
			currentShowPoiList.clear();

			int start = castIndex / MULTI_SHOW_NUM * MULTI_SHOW_NUM;
			int end = start + MULTI_SHOW_NUM;
			for (; start < end; start++) {
				if (allShowPoiList.size() <= start) {
					break;
				}
				currentShowPoiList.add(allShowPoiList
						.get(start));
			}
		}
	}

	public static IShowMapLogic shareInstance() {
		return instance;
	}
	
	/**
	 * The POI is read now, but the page is filled when the runnable runs, using whatever union and
	 * index are current then. Steps run in order: remove old page, move to the POI, add new page.
	 */
	private void updateMultiMap(PoiUnion poiUnion) {
		currentShowPoiUnion = poiUnion;
		final PoiInfo showPoi = poiUnion.getCurrentPoi();
		listenerHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener may be cleared by finish or onDestory, and the union by
				// showMapBack, before the post runs, so both are checked again here.
				if (mLogicListener!=null && currentShowPoiUnion != null) {
					fillShowList(currentShowPoiUnion.getIndex());
					mLogicListener.removeShowMapPois(lastShowPoiList);
					mLogicListener.moveAndShowTip(showPoi, true);
					mLogicListener.addShowMapPois(currentShowPoiList);
				}
			}
		});
	}
	
	@Override
	public void finish(Context context) {
		mLogicListener = null;
		super.finish(context);
		instance = null;
	}
	
	@Override
	public String getBackActivityName() {
		return mBackActivityName;
	}
	
	@Override
	public ArrayList<PoiInfo> getCurrentShowList() {
		return currentShowPoiList;
	}
	
	@Override
	public int getCurrentShowType() {
		return mShowType;
	}
	
	@Override
	public String getKeyWord() {
		return currentShowPoiUnion != null ? currentShowPoiUnion.getKeyword() : "查图";
	}
	
	@Override
	public PoiUnion getShowMultiMapPoiUnion() {
		return currentShowPoiUnion;
	}
	
	@Override
	public ArrayList<PoiInfo> getShowMultiMapPois() {
		return allShowPoiList;
	}
	
	@Override
	public boolean hasNextPois() {
		boolean hasNext = false;
		// True only when a union exists, its index is not -1, it has a POI array and the index is
		// before the last slot; with 4 POIs, index 2 gives true and index 3 false.
		if (currentShowPoiUnion != null) {
			int currIndex = currentShowPoiUnion.getIndex();
			PoiInfo[] cPois = currentShowPoiUnion.getPois();
			
			if (currIndex != -1 && cPois != null) {
				if (currIndex >= cPois.length-1) {
					hasNext = false;
				} else {
					hasNext = true;
				}
			}
		}
		return hasNext;
	}
	
	@Override
	public boolean hasPrePois() {
		boolean hasPre = false;
		// Under the same conditions as hasNextPois, true only when the index is above 0.
		if (currentShowPoiUnion != null) {
			int currIndex = currentShowPoiUnion.getIndex();
			PoiInfo[] cPois = currentShowPoiUnion.getPois();
			
			if (currIndex != -1 && cPois != null) {
				if (currIndex <= 0) {
					hasPre = false;
				} else {
					hasPre = true;
				}
			}
		}
		return hasPre;
	}
	
	@Override
	public void onCreate(Application application, ILogicCallback logicCallback) {
		super.onCreate(application, logicCallback);
		// The callback passed in must implement IMapShowLogicListener, or this cast throws
		// ClassCastException.
		mLogicListener = (IMapShowLogicListener) logicCallback;
	}
	
	@Override
	public void onDestory(Context context) {
		mLogicListener = null;
		// The instance is dropped only when isUserDestory() reports true; otherwise shareInstance
		// keeps returning it.
		if (isUserDestory()) {
			instance = null;
		}
	}
	
	@Override
	public boolean shouldShowMapPois() {
		return SHOULD_SHOW_POIS;
	}

	@Override
	public void showMapBack() {
		showMapBackNoChangedStatus();
	}
	
	@Override
	public void showMapBackNoChangedStatus() {
		// Markers of the current page are removed before onShowMapBack, then all page state is
		// cleared so a later showMultiMap starts empty.
		if (isShowing) {
			isShowing = false;
			if (mLogicListener != null) {
				mLogicListener.removeShowMapPois(currentShowPoiList);
				mLogicListener.onShowMapBack();
			}
			currentShowPoiUnion = null;
			allShowPoiList = null;
			currentShowPoiList.clear();
			lastShowPoiList.clear();
		}
	}



	/**
	 * 显示地图，可滑动翻页
	 * 
	 * @param poiUnion
	 * @param mapType
	 * @param backActivityName
	 */
	@Override
	public void showMultiMap(final PoiUnion poiUnion, int mapType,
			String backActivityName) {
		// A repeat call while already showing is only logged; the new union replaces the old one.
		if (isShowing) {
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi",
						"[ShowMapLogicImpl]  Multi ShowMap!");
			}
		}
		isShowing = true;
		// With a null poiUnion the previously stored union is redrawn, so one must already be set.
		if (poiUnion != null) {
			currentShowPoiUnion = poiUnion;
			mShowType = mapType;
			mBackActivityName = backActivityName;
			// 查图点加进来之前, 先把allShowPoiList清空
			if (allShowPoiList == null) {
				allShowPoiList = new ArrayList<PoiInfo>();
			} else {
				allShowPoiList.clear();
			}
			// Null entries are skipped and every kept POI gets lCategoryID set to 918, which
			// changes the caller's objects.
			for (PoiInfo poiInfo : poiUnion.getPois()) {
				if (poiInfo != null) {
					poiInfo.lCategoryID = 918;
					allShowPoiList.add(poiInfo);
				}
			}
		}
		final PoiInfo showPoi = currentShowPoiUnion.getCurrentPoi();
		listenerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLogicListener!=null && currentShowPoiUnion != null) {
					fillShowList(currentShowPoiUnion.getIndex());
					mLogicListener.removeShowMapPois(lastShowPoiList);
					// Same sequence as updateMultiMap, but false rather than true is passed to
					// moveAndShowTip.
					mLogicListener.moveAndShowTip(showPoi, false);
					mLogicListener.addShowMapPois(currentShowPoiList);
				}
			}
		});
		
		
	}
	
	@Override
	public void showNextPoi() {
		if (currentShowPoiUnion != null) {

			int currIndex = currentShowPoiUnion.getIndex();
			PoiInfo[] cPois = currentShowPoiUnion.getPois();
			if (currIndex == -1 || cPois == null) {
				return;
			}
			// Clamps at the last POI, so at the end the same page is posted again. setIndex writes
			// into the shared union before the redraw reads it.
			if (currIndex >= cPois.length-1) {
				currIndex = cPois.length-1;
			} else {
				currIndex++;
			}

			currentShowPoiUnion.setIndex(currIndex);

			updateMultiMap(currentShowPoiUnion);
		}
	}
	
	@Override
	public void showPrePoi() {
		if (currentShowPoiUnion != null) {

			int currIndex = currentShowPoiUnion.getIndex();
			PoiInfo[] cPois = currentShowPoiUnion.getPois();
			
			if (currIndex == -1 || cPois == null) {
				return;
			}
			// Clamps at 0 the same way showNextPoi clamps at the end.
			if (currIndex <= 0) {
				currIndex = 0;
			} else {
				currIndex--;
			}
			currentShowPoiUnion.setIndex(currIndex);

			updateMultiMap(currentShowPoiUnion);
		}
	}
}
