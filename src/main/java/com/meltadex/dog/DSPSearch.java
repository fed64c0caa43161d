/*
 * Plain holder for a position (lLon, lLat), a speed and an angle, passed as the first argument of
 * DogEngine.DSP_GetSoundPOI.
 */
package com.meltadex.dog;

public final class DSPSearch
{
	public int lLon;
	
	public int lLat;
	
	public int usSpeed;
	
	public int usAngle;
}
