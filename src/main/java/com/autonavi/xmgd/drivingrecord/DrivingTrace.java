/*
 * Collects a record's trace as non-empty point lines, added in order. It derives the start, end
 * and point count from those lines, and prefers the stored start point when one was given.
 */
package com.autonavi.xmgd.drivingrecord;

import com.autonavi.xm.navigation.engine.dto.GCoord;

import java.util.ArrayList;

/**
 * 一条驾驶记录的轨迹：由轨迹文件读出的各段折线上的点（单位百万分之一度），供地图显示足迹。
 */
public class DrivingTrace {

	private final long fileurl;
	private final int systemType;
	private final GCoord startPoint;
	private final ArrayList<ArrayList<GCoord>> lines = new ArrayList<ArrayList<GCoord>>();

	DrivingTrace(long fileurl, GCoord startPoint, int systemType) {
		this.fileurl = fileurl;
		this.startPoint = startPoint;
		this.systemType = systemType;
	}

	void addLine(ArrayList<GCoord> line) {
		// Null and empty lines are dropped, so every kept line has at least one point, which the
		// start and end lookups rely on.
		if (line != null && line.size() > 0) {
			lines.add(line);
		}
	}

	public long getFileurl() {
		return fileurl;
	}

	public int getSystemType() {
		return systemType;
	}

	/**
	 * @return 起点；记录中没有起点时为第一个轨迹点
	 */
	public GCoord getStartPoint() {
		if (startPoint != null) {
			return startPoint;
		}
		return lines.isEmpty() ? null : lines.get(0).get(0);
	}

	/**
	 * @return 终点（最后一个轨迹点）
	 */
	public GCoord getEndPoint() {
		if (lines.isEmpty()) {
			return null;
		}
		ArrayList<GCoord> last = lines.get(lines.size() - 1);
		return last.get(last.size() - 1);
	}

	/**
	 * Returns the live list, so changes made by the caller alter this trace.
	 */
	public ArrayList<ArrayList<GCoord>> getLines() {
		return lines;
	}

	public int getPointCount() {
		int count = 0;
		for (ArrayList<GCoord> line : lines) {
			count += line.size();
		}
		return count;
	}
}
