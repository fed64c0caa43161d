package com.autonavi.xm.navigation.engine.dto;

/**
 * Definition of safety information
 */
public class GUserSafeData
{
	//Safe data identification
	public int  nId;
	//The packet of head information
	public GUserSafeDataHead stDataHead;
	//Administrative districts code
	public int  nAdaCode;
	//Date and time
	public GDateTime stDateTime;
	//Security information name
	public String czName;
	
	/**
	 * stDataHead and stDateTime are kept by reference, so later changes to those objects show
	 * through here.
	 */
	public GUserSafeData(int  nId, GUserSafeDataHead stDataHead, int  nAdaCode,
			GDateTime stDateTime,String czName)
	{
		this.nId  		= nId;
		this.stDataHead = stDataHead;
		this.nAdaCode   = nAdaCode;
		this.stDateTime = stDateTime;
		this.czName 	= czName;

		return ;
	};							
}
