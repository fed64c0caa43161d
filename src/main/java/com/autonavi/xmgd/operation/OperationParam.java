/*
 * Carries the points and the type of one operation, and can travel in an Intent.
 */
package com.autonavi.xmgd.operation;

import com.autonavi.xmgd.poi.PoiInfo;

import java.io.Serializable;

/**
 * 一次操作的参数：要操作的点与操作类型。也可作为 Intent 的附加数据交给界面。
 */
public class OperationParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serializing this object also serializes each PoiInfo here, so they must be serializable for
	 * the object to go into an Intent.
	 */
	private PoiInfo[] pois;
	private int type;

	public OperationParam() {
	}

	public void setPois(PoiInfo[] pois) {
		this.pois = pois;
	}

	public PoiInfo[] getPois() {
		return pois;
	}

	/**
	 * @return 第一个点，没有点时为 null
	 */
	public PoiInfo getPoi() {
		// A null array and an empty array are treated the same.
		if (pois == null || pois.length == 0) {
			return null;
		}
		return pois[0];
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
