package com.autonavi.xmgd.citydata;

/**
 * onError receives these codes. The 10008 to 10019 values are specific failures, while 20000,
 * 30000 and 40000 stand for broader classes.
 */
public interface DataUpdateService$IGetDataListListener {
	public static final int ERROR_EXCEPTION1 = 10008;
	public static final int ERROR_EXCEPTION3 = 10010;
	public static final int ERROR_EXCEPTION4 = 10011;
	public static final int ERROR_EXCEPTION5 = 10012;
	public static final int ERROR_EXCEPTION6 = 10013;
	public static final int ERROR_EXCEPTION7 = 10014;
	public static final int ERROR_IOEXCEPTION = 10018;
	public static final int ERROR_MAX = 40000;
	public static final int ERROR_NETERROR = 30000;
	public static final int ERROR_NOEXISTDATA = 10016;
	public static final int ERROR_OUTOFMEMORY = 10019;
	public static final int ERROR_PARAMETER = 10015;
	public static final int ERROR_SERVICEEXCEPTION = 20000;

	void onError(int errorCode);
	void onGetDataList();
}
