package com.autonavi.xmgd.controls;

/**
 * One page of a paged view: the id its view gets and the title it shows.
 */
public class PageItem {
	public int id;
	public String title;
}
