/*
 * Holds one traffic event as read back from the native parser; RealTraffic copies each field into
 * the listener's event type.
 */
package com.autonavi.xmgd.realtraffic50;

public final class EventContentEx_RT {

	/* 報警點到狀況點的距離，單位：米 */
	public int 		distance;
	/* 決定狀況顯示符號的朝向 */
	public int 		direction;
	/*提示语在站點數據文件中的編號,从0开始*/
	public int 		suggestdiv;
	/* 從緩衝區起始到狀況點緯經度字串的結束計位元組數，不足4個位元組的部分填0 */
	public int 		eventBitLength;
	/*事件開始時間*/
	public int 		startEIflag;
	/*事件結束時間*/
	public int 		endEIflag;
	/*事件持續时间*/
	public int		lasttime;
	/*所屬的報警點編號，從0開始*/
	public int 		locationID;
	/*4個位元組ID編號的狀況*/
	public int 		eventID;
	public byte[]   enventDetail = null;
	
	
	public static int sizeof()
	{
		// Always returns 40 (10 × 4), whatever the length of enventDetail.
		int size = 10*4;
		
		return size;
	}
}
