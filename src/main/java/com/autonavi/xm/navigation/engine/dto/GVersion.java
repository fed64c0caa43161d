/*
 * Holds four numeric version fields plus a text form; the no-argument constructor leaves the
 * numbers at zero and the string null.
 */
package com.autonavi.xm.navigation.engine.dto;

//version information
public class GVersion {
	//version number
	public int nData1;
	public int nData2;
	public int nData3;
	public int nData4;
	//version information string
	public String szVersion;
	
	public GVersion(){
	}
	
	public GVersion(int nData1,int nData2,int nData3,int nData4,String szVersion){
		this.nData1 = nData1;
		this.nData2 = nData2;
		this.nData3 = nData3;
		this.nData4 = nData4;
		this.szVersion = szVersion;
		
		return ;
	}
}
