/*
 * Extends GDMenuItem with two independent descriptions, a text and an integer id, each stored and
 * returned unchanged by plain accessors.
 */
package com.autonavi.xmgd.util;

public abstract class GDRouteManagerMenuItem extends GDMenuItem
{
	/*
	 * member
	 * */
	//具体描述信息
	private String descript;
	//详细描述id
	private int descriptid;
	
	public GDRouteManagerMenuItem(String title)
	{
		super(title);
	}
	
	public void setDescriptId(int id)
	{
		descriptid = id;
	}
	
	public int getDescriptId()
	{
		return descriptid;
	}
	
	public void setDescript(String descript)
	{
		this.descript = descript;
	}
	
	public String getDescript()
	{
		return descript;
	}
}
