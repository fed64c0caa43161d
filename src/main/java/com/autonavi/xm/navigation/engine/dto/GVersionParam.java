package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GVersionID;

//version parameters
public class GVersionParam {
	//specify the version ID to be set
	public GVersionID eVersionID; 
	//the administrative district code corresponding to the data to be set
	public GAdminCode stAdcode; 
	//specify the data to be set for guidance, offline search, or local POI data used for real time update
	public GDbType euDBType; 
	//the path where the data to be set is stored	
	public String szPath; 
	
	public GVersionParam(  int VersionID,
			 GAdminCode stAdcode,
			 int DBType,
			 String szPath){
		// Version ID and database type arrive as raw integers and are converted through their enum
		// valueOf lookups; stAdcode and szPath are kept as passed.
		this.eVersionID = GVersionID.valueOf(VersionID);
		this.stAdcode = stAdcode;
		this.euDBType = GDbType.valueOf(DBType);
		this.szPath = szPath;
		
		return ;
	}         
}
