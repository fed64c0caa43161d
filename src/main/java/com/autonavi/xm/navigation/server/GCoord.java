package com.autonavi.xm.navigation.server;

import java.io.Serializable;

public class GCoord  implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public int x;
	public int y;
	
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
