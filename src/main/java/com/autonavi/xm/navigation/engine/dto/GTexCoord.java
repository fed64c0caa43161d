package com.autonavi.xm.navigation.engine.dto;

// Texture coordinates
public class  GTexCoord{
	// s coordinate (or u texture coordinates)
	public double du;
	// t coordinate (or v texture coordinates)
	public double dv;
	
	public  GTexCoord(){
		super( );
	};

	/**
	 * Stores u and v as given; the no-argument constructor leaves both at 0.0.
	 */
	public  GTexCoord( double du,double dv){
		this.du = du;
		this.dv = dv;
		return ;
	}
}
