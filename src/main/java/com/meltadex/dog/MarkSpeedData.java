/*
 * Holds the isHave, distance and isQianFang ints beside a SafeData that starts non-null.
 */
package com.meltadex.dog;

public final class MarkSpeedData
{
	public int            isHave;
	public int            distance;
	public int            isQianFang;
	public SafeData sd = new SafeData();
}
