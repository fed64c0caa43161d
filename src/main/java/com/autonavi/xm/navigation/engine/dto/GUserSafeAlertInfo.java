package com.autonavi.xm.navigation.engine.dto;

public class GUserSafeAlertInfo {
	//alert data number           
	public int nAlertCnt;         
	//alert data Pointer
	public GUserSafeData pstAlertSafety[]; 
	//alert sequence number
	public int pnDisAlert[];         
	//display data number          
	public int nDisyplayCnt;          
	//display data pointer         
	public GUserSafeData pstDisplaySafety[]; 
	// display sequence number     
	public int pnDisDisplay[];        
	
	/**
	 * Holds two parallel groups: alert data with its sequence numbers, and display data with its
	 * sequence numbers. Each count is stored as passed, not derived from the arrays.
	 */
	public GUserSafeAlertInfo (int nAlertCnt, GUserSafeData pstAlertSafety[], int pnDisAlert[],
			int nDisyplayCnt, GUserSafeData pstDisplaySafety[], int pnDisDisplay[])
	{
		this.nAlertCnt = nAlertCnt;
		this.pstAlertSafety = pstAlertSafety;
		this.pnDisAlert = pnDisAlert;
		this.nDisyplayCnt = nDisyplayCnt;
		this.pstDisplaySafety = pstDisplaySafety;
		this.pnDisDisplay = pnDisDisplay;
		
		return ;//lint !e1522
	};
};
