/*
 * Calendar date stored as a short year and a byte month and day.
 */
package com.autonavi.xm.navigation.server;

import java.io.Serializable;

public class GDate  implements Serializable
{
	private static final long serialVersionUID = 1L;

	public short year;/** 年 */
	public byte month;/** 月份 */
	public byte day;  /** 日 */
	
	public GDate()
	{
		
	}
	
	public GDate(short year, byte month, byte day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
	}
	
	/**
	 * Returns a new GDate with the same three values; since they are primitives, later changes to
	 * either object do not affect the other.
	 */
	public GDate clone()
	{
		GDate dst = new GDate();
		dst.day = this.day;
		dst.month = this.month;
		dst.year = this.year;
		return dst;
	}
}
