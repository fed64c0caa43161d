/*
 * Holds one data directory's access settings, which the constructor fills in field order.
 */
package com.autonavi.xm.navigation.server;

/** 
 * 数据目录访问权限信息
 */
public class GDataDirInfo
{
	/**
	 * 目录的类型，参见GDataFileType
	 */
	public int nDirType;
	
	/**
	 * 是否允许删除：0--不可删除，1--可以删除。
	 */
	public int bDel;			
	
	/**
	 * 目录的名称及相对主存储器根路径的地址
	 */
	public String szDir;
	
	public GDataDirInfo(int nDirType,int bDel,String szDir)
	{
		this.nDirType = nDirType;
		this.bDel = bDel;
		this.szDir = szDir;
	}
}
