/*
 * Draws a recorded driving trace on the map through the engine's track layer, or clears it.
 * showTrack turns each line of the trace into a GTrackLineInfo of engine points, grows one
 * bounding rectangle over all of its coordinates, hands both to NaviLogic and remembers the trace.
 * clearTrack forgets the trace and passes an empty array. getInstance creates the single instance
 * lazily, and peekInstance returns it without creating one.
 */
package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoint;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.drivingrecord.DrivingTrace;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

import java.util.ArrayList;

/**
 * 地图上的足迹（驾驶记录的轨迹）：把轨迹各段交给引擎的轨迹图层显示，或清除。
 */
public class TrackManager {

	private static final int LINE_WIDE = 6;
	private static final int LINE_SIDE_WIDE = 2;

	private static TrackManager instance;

	private DrivingTrace track;

	private TrackManager() {
	}

	public static synchronized TrackManager getInstance() {
		if (instance == null) {
			instance = new TrackManager();
		}
		return instance;
	}

	/**
	 * @return 已有的实例，没有显示过足迹时为 null
	 */
	public static TrackManager peekInstance() {
		return instance;
	}

	public DrivingTrace getTrack() {
		return track;
	}

	/**
	 * 显示轨迹，显示范围为轨迹的外接矩形
	 */
	public GStatus showTrack(DrivingTrace trace) {
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (trace == null || naviLogic == null) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}
		GRGBA side = new GRGBA((byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff);
		GRGBA fill = new GRGBA((byte) 0x1e, (byte) 0x78, (byte) 0xf0, (byte) 0xff);
		// The rectangle starts inverted, with left and top at MAX_VALUE and right and bottom at
		// MIN_VALUE, so the first coordinate replaces every edge. For example, a single point (5,
		// 7) gives left = right = 5 and top = bottom = 7. A trace with no points passes it on
		// still inverted.
		GRect rect = new GRect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		ArrayList<ArrayList<GCoord>> lines = trace.getLines();
		GTrackLineInfo[] infos = new GTrackLineInfo[lines.size()];
		for (int i = 0; i < infos.length; i++) {
			ArrayList<GCoord> line = lines.get(i);
			GPoint[] pts = new GPoint[line.size()];
			for (int j = 0; j < pts.length; j++) {
				GCoord c = line.get(j);
				pts[j] = new GPoint(c.x, c.y, 0);
				rect.left = Math.min(rect.left, c.x);
				rect.right = Math.max(rect.right, c.x);
				rect.top = Math.min(rect.top, c.y);
				rect.bottom = Math.max(rect.bottom, c.y);
			}
			infos[i] = new GTrackLineInfo(pts, pts.length, LINE_WIDE, LINE_SIDE_WIDE, side, fill);
		}
		// The trace is stored before the engine call, so getTrack returns it even when
		// setTrackLineInfo reports an error.
		track = trace;
		return naviLogic.setTrackLineInfo(infos, rect);
	}

	/**
	 * 清除地图上的足迹
	 */
	public void clearTrack() {
		track = null;
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null) {
			naviLogic.setTrackLineInfo(new GTrackLineInfo[0], new GRect());
		}
	}
}
