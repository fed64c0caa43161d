package com.autonavi.xm.navigation.server;

import java.io.Serializable;

/**
 * The intermediate version's coordinate is the engine's coordinate: it inherits x and y, so a
 * point read from this layer goes to the engine's calls as it is.
 */
public class GCoord extends com.autonavi.xm.navigation.engine.dto.GCoord implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public GCoord()
	{
		
	}
	
	public GCoord (int nX,int nY)
	{
		x = nX;
		y = nY;
	}
	
	/**
	 * Field-by-field copy that does not use Object.clone(). Changing the copy leaves this instance
	 * untouched.
	 */
	public GCoord clone()
	{
		GCoord dst = new GCoord();
		dst.x = this.x;
		dst.y = this.y;
		return dst;
	}
}
