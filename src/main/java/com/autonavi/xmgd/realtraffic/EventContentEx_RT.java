package com.autonavi.xmgd.realtraffic;

public final class EventContentEx_RT
{
	// size of this structure
	public static int sizeof()
	{
		// Constant byte size reported for this structure; it is not computed from the fields, so
		// adding fields leaves it unchanged.
		return 40;
	}
	
	
	public int eventBitLength;
	
	/** 事件编号 11bits (2048个) 不唯一就是了 */
	public int eventID;
	
	/** 位置编号 16bits (65536) */
	public int locationID;
	
	/** 行驶方向 1bits */
	public int direction;
	
	/** 离下一ei的距离 3bits */
	public int distance;
	
	/** 预计持续时间 3bits */
	public int lasttime;
	
	/** 是否为建议分路行驶 1bits */
	public int suggestdiv;

	

	/** 起点电子眼标志 */
	public int startEIflag;
	
	/** 终点电子眼标志 */
	public int endEIflag;
	
	/** 详细信息 */
	public byte[] enventDetail;
}
