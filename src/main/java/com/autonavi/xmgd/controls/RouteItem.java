package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.List;

/**
 * 一条算路结果（RouteManager.getRouteList 的条目）：引擎路线句柄、规划策略、道路列表、
 * 时长与距离统计、路线信息，以及与之重复而合并进来的各条路线的规则。
 */
public class RouteItem {

	/** 引擎中的导航路线句柄 */
	public int guideRouteHandle;

	/** 规划策略（GRouteOption 的序号） */
	public int routeRule;

	/** 路线的目的地（算路时的终点） */
	public PoiInfo poi;

	/** 道路列表 */
	public GGuideRoadList roadList;

	/** 时长与距离统计 */
	public GPathStatisticList pathStatistic;

	/** 导航路线信息 */
	public GGuideRouteInfo guideRouteInfo;

	/** 该路线对应的规则列表（第一项为本路线的规则，其后为合并进来的重复路线的规则） */
	public List<Integer> ruleList;
}
