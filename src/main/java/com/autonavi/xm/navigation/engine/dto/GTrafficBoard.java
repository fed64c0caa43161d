package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GTrafficBoardType;

//the direction guidance structure in the navigation status
public class GTrafficBoard {
	
	//Currently There are three main types: 
	//Route table:E_EXIT_DIR_BOARD
	//branch guide: E_BRIDGE_BOARD, ENTRY_TANK_BOARD, E_EXIT_DIR_EX_BOARD, E_GENERAL_BOARD
	//part detailed route  table board:  E_EXIT_DIR_LANDBVIEW_BOARD,E_BRIDGE_LANDBVIEW_BOARD
	
	//direction guidance board ID
	public int nTrafficBoardID;
	//coordinates of facilities
	public GCoord stPos;
	//the distance from the projector (in meters)
	public int nDistance;
	//direction description
	public String szDirDescription;
	//detailed route type
	public GTrafficBoardType euBoardType;
	
	/**
	 * Leaves every field at its default, so euBoardType and stPos start out null.
	 */
	public GTrafficBoard(){
		super();
	}
	
    public GTrafficBoard( int nTrafficBoardID,
                          GCoord stPos,
                          int nDistance,
                          String szDirDescription,
                          int nBoardType
                          ){
		this.nTrafficBoardID = nTrafficBoardID;
		this.stPos = stPos;
		this.nDistance = nDistance;
		this.szDirDescription = szDirDescription;
		// The raw board type becomes a GTrafficBoardType through its valueOf lookup; all three
		// board groups listed above share this one field.
		this.euBoardType = GTrafficBoardType.valueOf(nBoardType);
		
		return ;
	}
}
