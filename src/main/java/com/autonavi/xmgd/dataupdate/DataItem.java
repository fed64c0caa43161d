package com.autonavi.xmgd.dataupdate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述一个用于显示在UI中数据项的类
 * 
 *
 */
public class DataItem implements Serializable{
	/** id */
	int id;
	/** 名称 */
	String name;
	/** 大小 */
	long size;
	/** 是否被勾选 */
	boolean isSelected;
	/** 是否已经下载 */
	boolean isDownloaded;
	/** 是否必需 */
	boolean isRequired;
	/** 是否正在下载 */
	boolean isDownloading;
	/** 是否正在删除 */
	boolean isRemoving;
	/** 下载地址 */
	String sourceUrl;
	/** 子项 */
	ArrayList<DataItem> children;

	
	/**
	 * Fixed so items stored as Serializable in Bundles and Intents, nested children included, stay
	 * readable after the class changes.
	 */
	private static final long serialVersionUID = 8271272453527995456L;
	
}
