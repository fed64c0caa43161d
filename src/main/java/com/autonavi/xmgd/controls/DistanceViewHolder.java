package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 距离列表显示的ViewHolder
 */
class DistanceViewHolder {
	/**
	 * 距离单位
	 */
	TextView unitView;
	/**
	 * 距离
	 */
	TextView distanceView;
	/**
	 * 方向
	 */
	ImageView directionIcon;
	/**
	 * 道路名称
	 */
	TextView roadView;
}
