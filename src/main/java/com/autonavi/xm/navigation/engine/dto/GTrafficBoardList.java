package com.autonavi.xm.navigation.engine.dto;

public class GTrafficBoardList {
	//driving route number
	public int nNumberOfBoard;
	//the pointer of the driving route
	public GTrafficBoard[] pstTrafficBoard;
	
	public GTrafficBoardList(){
		super();
	}
	
	/**
	 * pstTrafficBoard holds GTrafficBoard entries; the count is stored as passed, not taken from
	 * the array.
	 */
	public GTrafficBoardList(int nNumberOfBoard, GTrafficBoard[] pstTrafficBoard){
		this.nNumberOfBoard = nNumberOfBoard;
		this.pstTrafficBoard = pstTrafficBoard;
		
		return ;
	}	
}
