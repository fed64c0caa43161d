/*
 * Holds one list row's display names, identifier and result count.
 */
package com.autonavi.xmgd.search;

public class SearchItem {
	/**
	 * 列表项的文字内容，一般用于显示标题
	 */
	public String name;
	public String englishName;
	/**
	 * 该列表项的标识符
	 */
	public int id;
	/**
	 * 该条搜索内容的搜索结果数，默认为 0
	 */
	public int count;
}
