package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GFavoriteCategory;

/**
 * Space Information Table
 */
public class GFavoriteStatus {
	/** Space information within each category */
	public GSpaceStatus[] Status;
	/** Total Space Information */
	public GSpaceStatus TotalStatus;

	/**
	 * Mind the argument order: the total comes first, then the per-category array, the reverse of
	 * the field order.
	 */
	public GFavoriteStatus(GSpaceStatus TotalStatus, GSpaceStatus[] Status)
	{
		this.Status = new GSpaceStatus[GFavoriteCategory.values().length];
		this.TotalStatus = TotalStatus;
		this.Status = Status;
	}
}
