/*
 * Steps through a list of upcoming junctions held as a CrossTitleInfo array and tells a listener
 * to enter, update or leave the junction view. It keeps one current index for this. enterShowCross
 * sets the start index and opens the view. showNextCross, showPriorCross and doShowOtherViewCorss
 * move the index and then call doViewCross, which picks the listener callback. Each move
 * recomputes the waypoint flag from the entry's turnId, and moves are ignored while NaviLogic
 * reports isShowRouteCross. A single static instance is built by createInstance and dropped by
 * Destory or finish.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.controls.CrossTitleInfo;
import com.autonavi.xmgd.utility.Tool;

public class ShowCrossLogicImpl extends LogicImpl implements IShowCrossLogic {
	/**
	 * Single shared instance; shareInstance returns null until createInstance runs and again after
	 * Destory or finish.
	 */
	private static ShowCrossLogicImpl instance;
	private Context mContext;
	CrossTitleInfo[] mCrossTitleInfos;
	private boolean mIsEnterShowCross = false;
	private boolean mIsWaypoint = false;
	/**
	 * Index into mCrossTitleInfos of the junction on screen; every navigation method reads or
	 * clamps it.
	 */
	private int mCurrentRoadID = 0;
	private IShowCrossListener mLogicListener;
	private INaviLogic mNaviLogic;
    private int mOrigin = 0;
	
    private ShowCrossLogicImpl() {
   		super.setCheckEngineeInit(true);
	}

	private ShowCrossLogicImpl(Context context, CrossTitleInfo[] crossTitleInfos) {
		mCrossTitleInfos = crossTitleInfos;
		mContext = context;
	}

	/**
	 * Clears the listener before dropping the instance, so callbacks stop even if a caller still
	 * holds the old object.
	 */
	public static void Destory() {
		if (instance != null) {
			instance.removeListener();
			instance = null;
		}
	}

	/**
	 * The arguments are used only on the first call; later calls return the existing instance and
	 * ignore the new array.
	 */
	public static IShowCrossLogic createInstance(Context context,
			CrossTitleInfo[] crossTitleInfos) {
		if (instance == null) {
			instance = new ShowCrossLogicImpl(context, crossTitleInfos);
		}
		return instance;
	}
	
	/**
	 * && binds tighter than ||, so this is true for 306 through 310 inclusive or exactly 1, 5 or
	 * 6; 308 gives true, 311 gives false.
	 */
	private boolean isWaypointIconId(int nIconID) {
		if (nIconID >= 306
				&& nIconID <= 310 
				|| nIconID == 1
				|| nIconID == 5
				|| nIconID == 6) {
			return true;
		}
		return false;
	}

	public static IShowCrossLogic shareInstance() {
		return instance;
	}

	@Override
	public void doShowOtherViewCorss(int roadID) {
		// Runs only when no NaviLogic exists or it is not showing a route junction; roadID is used
		// unchecked, so it must be a valid index.
		if (mCrossTitleInfos != null
				&& (NaviLogic.shareInstance() == null || !NaviLogic
						.shareInstance().isShowRouteCross())) {
			mCurrentRoadID = roadID;
			mIsWaypoint = isWaypointIconId(mCrossTitleInfos[roadID].turnId);
			doViewCross(mCurrentRoadID, false);
		}
	}

	/**
	 * @param intoDetail
	 *            true:从全览进详情，false:其他
	 */
	public void doViewCross(int roadId, boolean intoDetail) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "【doViewCross】 = ");
		}
		// roadId is not bounds-checked here, so callers check or clamp it first. intoDetail picks
		// onEnterShowCross, otherwise onUpdateShowCrossTip, both with the entry's id and
		// coordinate.
		if (mCrossTitleInfos != null) {
			GCoord curPt = mCrossTitleInfos[roadId].coord;
			if (intoDetail) { //从全览进详情
				if (mLogicListener != null) {
					mLogicListener.onEnterShowCross(
							mCrossTitleInfos[roadId].id, curPt, "");
				}
			} else { //详情中移动
				if (mLogicListener != null) {
					mLogicListener.onUpdateShowCrossTip(
							mCrossTitleInfos[roadId].id, curPt, "");
				}
			}
		}
	}

	@Override
	public void enterShowCross(int crossID, int origin) {
		// Rejects indices at or past the end; with 5 entries, crossID 5 returns without changing
		// any state.
		if (mCrossTitleInfos == null || crossID >= mCrossTitleInfos.length) {
			return;
		}
		if (mCrossTitleInfos != null) {
			int nIconID = mCrossTitleInfos != null ? mCrossTitleInfos[crossID].turnId
					: -1;
		}
		mIsWaypoint = isWaypointIconId(mCrossTitleInfos[crossID].turnId);
		mIsEnterShowCross = true;
		mCurrentRoadID = crossID;
		// mOrigin is stored only after the listener call, so getOrigin called inside
		// onEnterShowCross still returns the previous origin.
		doViewCross(mCurrentRoadID, true);
		this.mOrigin = origin;
	}

	@Override
	public void exitShowCross() {
		mIsEnterShowCross = false;
		if (mLogicListener != null) {
			mLogicListener.onExitShowCross();
		}
	}

	@Override
	public void finish(Context application) {
		super.finish(application);
		instance = null;
	}

	@Override
	public int getOrigin() {
		return mOrigin;
	}

	@Override
	public int getShowCrossId() {
		if (mCrossTitleInfos != null) {
			// With no array the id is reset to 0; with an array it is reset only when it exceeds
			// the length, otherwise returned as is.
			if (mCurrentRoadID > mCrossTitleInfos.length) {
				mCurrentRoadID = 0;
			} else {
				// 传入的id不变
			}
		} else {
			mCurrentRoadID = 0;
		}
		return mCurrentRoadID;
	}

	@Override
	public boolean isFirstCross() {
		return mCurrentRoadID == 0;
	}

	@Override
	public boolean isInShowCross() {
		return mIsEnterShowCross;
	}

	@Override
	public boolean isLastCross() {
		// False when there is no array, while isFirstCross still reports true at index 0.
		return mCrossTitleInfos != null
				&& mCurrentRoadID >= mCrossTitleInfos.length - 1;
	}
	
	@Override
	public boolean isWaypoint() {
        return mIsWaypoint;
    }

    @Override
	public void moveEnd() {
		if (mLogicListener != null) {
			// getShowCrossId may reset the index to 0 before it is reported.
			mLogicListener.onMoveToCrossEnd(getShowCrossId());
		}
	}

	@Override
	public void onCreate(Application application, ILogicCallback logicCallback) {
		super.onCreate(application, logicCallback);
		mNaviLogic = NaviLogic.shareInstance();
	}

	@Override
	public void onDestory(Context context) {
	}

	public void removeListener() {
		mLogicListener = null;
	}

	@Override
	public void setListener(IShowCrossListener logicListener) {
		mLogicListener = logicListener;
	}

	@Override
	public void showNextCross() {
		if (mCrossTitleInfos == null
				|| (NaviLogic.shareInstance() != null && NaviLogic
						.shareInstance().isShowRouteCross())) {
			return;
		}
		// Clamps at the last entry: with 3 entries at index 2, the index stays 2 and the listener
		// is told about the same junction again.
		if (mCurrentRoadID >= mCrossTitleInfos.length - 1) {
			mCurrentRoadID = mCrossTitleInfos.length - 1;
		} else {
			mCurrentRoadID++;
		}
		mIsWaypoint = isWaypointIconId(mCrossTitleInfos[mCurrentRoadID].turnId);
		doViewCross(mCurrentRoadID, false);
	}

	@Override
	public void showPriorCross() {
		if (mCrossTitleInfos == null
				|| (NaviLogic.shareInstance() != null && NaviLogic
						.shareInstance().isShowRouteCross())) {
			return;
		}
		// Clamps at 0, so at the first junction the same one is sent to the listener again.
		if (mCurrentRoadID <= 0) {
			mCurrentRoadID = 0;
		} else {
			mCurrentRoadID--;
		}
		mIsWaypoint = isWaypointIconId(mCrossTitleInfos[mCurrentRoadID].turnId);
		doViewCross(mCurrentRoadID, false);
	}
}
