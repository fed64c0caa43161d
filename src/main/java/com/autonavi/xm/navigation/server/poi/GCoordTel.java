/*
 * Carries a coordinate and a telephone area code, plus an eFlag of type GCoordTelType that marks
 * which of the two applies.
 */
package com.autonavi.xm.navigation.server.poi;

import com.autonavi.xm.navigation.server.GCoord;

/**
 * Coord And Tel
 *
 */
public class GCoordTel {

	public GCoordTel() {
		eFlag = null;
		Coord = null;
		lTelAreaCode = 0;
	}

	public GCoordTel(GCoordTelType eFlag, GCoord Coord, int lTelAreaCode) {
		this.eFlag = eFlag;
		this.Coord = Coord;
		this.lTelAreaCode = lTelAreaCode;
	}
	public GCoordTelType eFlag;
	public GCoord Coord;
	public int lTelAreaCode;

}
