/*
 * Holds three strings, szProperty, szField and szValue, which the only constructor sets together
 * and which stay public for direct change.
 */
package com.autonavi.xm.navigation.engine.dto;

public class CFGConfigData {

	public String szProperty;
	public String szField;
	public String szValue;

	public CFGConfigData(String szProperty, String szField, String szValue) {
		this.szProperty = szProperty;
		this.szField = szField;
		this.szValue = szValue;
	}
}
