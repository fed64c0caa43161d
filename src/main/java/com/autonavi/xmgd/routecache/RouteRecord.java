/*
 * A serializable value holding one calculated route and its bookkeeping. RouteRecordManager writes
 * it into the history file and RouteCacheManager into the continue file. The constructor sets
 * every field, and setUserId, which mergeUserRoutes calls, changes the owner later. isSameRoute
 * compares waypoint coordinates only and ignores rule, time and user.
 */
package com.autonavi.xmgd.routecache;

import com.autonavi.xmgd.poi.PoiInfo;

import java.io.Serializable;

/**
 * 一条路线记录：算路成功的路点（下标 0 起点，6 终点，1~5 途经点）、规划规则、
 * 记录编号、操作时间与操作类型（同步到服务器时使用），以及所属用户。
 */
public class RouteRecord implements Serializable {

	/**
	 * The fixed version lets stored files deserialize as long as the fields stay compatible; an
	 * incompatible change makes the files unreadable, and the readers then return null.
	 */
	private static final long serialVersionUID = 1L;

	/** 操作类型：新增 */
	public static final int OPERATE_ADD = 1;
	/** 操作类型：删除 */
	public static final int OPERATE_DELETE = 3;

	private String recordId;
	private String operateTime;
	private int operateType;
	private int rule;
	private PoiInfo[] waypoints;
	private String userId;

	public RouteRecord(String recordId, String operateTime, int operateType, int rule,
			PoiInfo[] waypoints, String userId) {
		this.recordId = recordId;
		this.operateTime = operateTime;
		this.operateType = operateType;
		this.rule = rule;
		this.waypoints = waypoints;
		this.userId = userId;
	}

	public String getRecordId() {
		return recordId;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public int getOperateType() {
		return operateType;
	}

	public int getRule() {
		return rule;
	}

	public PoiInfo[] getWaypoints() {
		return waypoints;
	}

	public String getUserId() {
		return userId;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}

	void setOperate(int operateType, String operateTime) {
		this.operateType = operateType;
		this.operateTime = operateTime;
	}

	/**
	 * 起点、终点与途经点的坐标都相同时视为同一路线。
	 */
	boolean isSameRoute(RouteRecord other) {
		// Arrays of different lengths, or a missing array on either side, are never the same
		// route.
		if (other == null || other.waypoints == null || waypoints == null
				|| other.waypoints.length != waypoints.length) {
			return false;
		}
		for (int i = 0; i < waypoints.length; i++) {
			PoiInfo a = waypoints[i];
			PoiInfo b = other.waypoints[i];
			// Two empty slots match; an empty slot against a filled one does not.
			if (a == null || b == null) {
				if (a != b) {
					return false;
				}
			} else if (a.Coord == null || b.Coord == null || a.Coord.x != b.Coord.x
					|| a.Coord.y != b.Coord.y) {
				return false;
			}
		}
		return true;
	}
}
