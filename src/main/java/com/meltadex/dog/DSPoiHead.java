/*
 * Serializable record of a type, a flag, a length, a position, a speed and an angle, held in
 * public mutable fields.
 */
package com.meltadex.dog;

import java.io.Serializable;

public final class DSPoiHead implements Serializable
{
	public int usType;
	public short ucFlag;
	public short ucLength;
	public int lLon;
	public int lLat;
	public int usSpeed;
	public int usAngle;
}
