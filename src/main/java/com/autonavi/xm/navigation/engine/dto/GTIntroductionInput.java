/*
 * Identifies an introduction by an admin code, an ID and a type, which is converted from an int
 * code through GTIntroductionType.valueOf.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GTIntroductionType;

public class GTIntroductionInput {
	public GTIntroductionType eType;
	// 行政区划代码
	public int nAdmincode; 
	public int nID;

	public GTIntroductionInput(int eType, int nAdmincode, int nID) {
		this.eType = GTIntroductionType.valueOf(eType);
		this.nAdmincode = nAdmincode;
		this.nID = nID;
	}
}
