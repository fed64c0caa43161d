/*
 * Pairs a name with a CFGConfigData array and a count nSize; the constructor stores all three as
 * given, so nothing ties nSize to the array length.
 */
package com.autonavi.xm.navigation.engine.dto;

public class CFGGetConfigData {
	
	public	String		szName;
	public	int			nSize;
	public CFGConfigData[] pConfigData;
	
	public CFGGetConfigData(String szName, int nSize,
			CFGConfigData[] pConfigData) {
		this.szName = szName;
		this.nSize = nSize;
		this.pConfigData = pConfigData;
	}

	
}
