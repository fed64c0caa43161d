/*
 * Fixed-size record of a Kind, a position (CamYLat, CamXLon), an Angle and a Speed, all primitive
 * fields.
 */
package com.meltadex.dog;

public final class SafeData
{
	public byte Kind;
	public int CamYLat;
	public int CamXLon;
	public short Angle;
	public byte Speed;
}
