package com.autonavi.xmgd.data;

import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

/**
 * A safety point (camera, speed limit, ...) the user added: the engine's record plus its address
 * and what the sync with the account server needs (id, last operation and its time, language and
 * the province/city/district names).
 */
public class SafeInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public GUserSafeInfo userSafeInfo;
	public String address = "";
	/** Store id of the entry, sent as the sync id. */
	public String uuid = "";
	/** Time of the last change, as the store writes it. */
	public String time = "";
	/** Last change: sent to the server as the operation code. */
	public int operation;
	public GLanguage language;
	public String provinceName = "";
	public String cityName = "";
	public String districtName = "";

	public SafeInfo() {
	}
}
