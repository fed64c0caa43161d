/*
 * Pairs a distance with a SafeData record; sd starts as an empty SafeData rather than null.
 */
package com.meltadex.dog;

public final class MarkSafeData 
{
	public int            distance;
	
	
	public SafeData sd = new SafeData();	
}
