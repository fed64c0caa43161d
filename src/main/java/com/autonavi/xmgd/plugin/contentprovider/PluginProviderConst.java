package com.autonavi.xmgd.plugin.contentprovider;

import android.net.Uri;

public class PluginProviderConst {
	private static final String RequestURIString = "content://" + PluginProviderConst.AUTOHORITY + "/" + PluginProviderConst.PATH;
	
	public static final String AUTOHORITY = "com.autonavi.xmgd.plugin.contentprovider";
	
	public static final String PATH = "plugin_request"; 
	
    /**
     * This is the code that sMatcher returns for any URI with one segment under plugin_request.
     * getType then answers with PLUGIN_PROVIDER_TYPE.
     */
    public static final int PLUGIN_PROVIDER_TYPE_CODE = 1; 
    
    public static final String PLUGIN_PROVIDER_TYPE = "vnd.android.cursor.dir/vnd.autonavi.xmgd.plugin.contentprovider";
    
    /**
     * QUERY_TYPE_TTS_PATH is declared further down, but as a constant it is already set when this
     * runs. PluginProvider.query has no "/tts_path" branch, so querying this URI returns null.
     */
    public static final Uri TTS_PATH_URI= Uri.parse(RequestURIString+PluginProviderConst.QUERY_TYPE_TTS_PATH);
    
    public static final Uri SEARCH_CONDITION_INFO_URI = Uri.parse(RequestURIString
			+ PluginProviderConst.QUERY_TYPE_SEARCH_CONDITION_INFO); 
    
    public static final Uri SYSCODE_URI = Uri.parse(RequestURIString
			+ PluginProviderConst.QUERY_TYPE_SYSCODE); 
    
    public static final Uri MD5KEY_URI = Uri.parse(RequestURIString
			+ PluginProviderConst.QUERY_TYPE_MD5KEY); 
    public static final String QUERY_TYPE_TTS_PATH="/tts_path";
    
    public static final String QUERY_TYPE_USER_POI_PATH="/user_poi";

    public static final String QUERY_TYPE_SEARCH_CONDITION_INFO = "/search_center_info"; 
    
    public static final String QUERY_TYPE_SYSCODE = "/syscode"; 
    
    public static final String QUERY_TYPE_MD5KEY = "/md5_key";
    
 // tts path
    public static final String TTSPATH_COLUMN_DIR= "ttspath_dir";
    public static final String TTSPATH_COLUMN_NAME= "ttspath_name";
    /**
     * TTS_PATH holds the column names for a TTS path query. The provider itself never reads these
     * names.
     */
    public static final String[] TTS_PATH= {TTSPATH_COLUMN_DIR,TTSPATH_COLUMN_NAME};
    
  //user poi
    public static final String UP_COLUMN_NAME="name";
    public static final String UP_COLUMN_ADDRESS="address";
    public static final String UP_COLUMN_LON="lon";
    public static final String UP_COLUMN_LAT="lat";
    public static final String UP_COLUMN_SIELONOFF="siELonOff";
    public static final String UP_COLUMN_SIELATOFF="siELatOff";
    public static final String UP_COLUMN_ADMINCODE="adminCode";
    
  //search center info
    public static final String SCI_COLUMN_CENTER_LON= "sci_center_lon";
    public static final String SCI_COLUMN_CENTER_LAT= "sci_center_lat";
    public static final String SCI_COLUMN_CENTER_ADCODE= "sci_center_adcode";
    public static final String SCI_COLUMN_CAR_LON= "sci_car_lon";
    public static final String SCI_COLUMN_CAR_LAT= "sci_car_lat";
    
    /**
     * SEARCH_CONDITION holds all five names that getSearchValueFromName handles. Passing it as the
     * projection to SEARCH_CONDITION_INFO_URI returns one row with each value.
     */
    public static final String[] SEARCH_CONDITION= {SCI_COLUMN_CENTER_LON,SCI_COLUMN_CENTER_LAT,SCI_COLUMN_CENTER_ADCODE,
    	SCI_COLUMN_CAR_LON,SCI_COLUMN_CAR_LAT};
    
    //syscode
    public static final String SYSCODE_COLUMN_SYSCODE = "syscode";
    
    public static final String[] SYSCODE = {SYSCODE_COLUMN_SYSCODE};
    
  //md5_key
    public static final String MD5_KEY = "md5key";
    
    /**
     * MD5KEY is the one-column projection for MD5KEY_URI. doMD5KeyQuery fills only the cell named
     * "md5key".
     */
    public static final String[] MD5KEY = {MD5_KEY};
    
    public static final String DATAUPDATE_PACKAGENAME = "dataupdate_packagename";
    public static final String DATAUPDATE_URL = "dataupdate_url";
    public static final String DATAUPDATE_MAP_PATH = "dataupdate_mappath";
    public static final String DATAUPDATE_NAVI_PATH = "dataupdate_navipath";
    public static final String DATAUPDATE_SYSCODE = "dataupdate_syscode";
    public static final String DATAUPDATE_ASSETS = "dataupdate_assets";
    public static final String DATAUPDATE_VERSIONCODE = "dataupdate_versioncode";
    public static final String DATAUPDATE_USERID = "dataupdate_userid";
    public static final String DATAUPDATE_SESSIONID = "dataupdate_sessionid";
    /**
     * DATAUPDATE_PARAM holds all nine names that getDataUpdateParam handles, in the order of its
     * branches. Used as the projection, it returns every data-update value in one row.
     */
    public static final String[] DATAUPDATE_PARAM = {DATAUPDATE_PACKAGENAME, DATAUPDATE_URL, DATAUPDATE_MAP_PATH,
    		DATAUPDATE_NAVI_PATH, DATAUPDATE_SYSCODE, DATAUPDATE_ASSETS, DATAUPDATE_VERSIONCODE,
    		DATAUPDATE_USERID, DATAUPDATE_SESSIONID};
    
    public static final String QUERY_DATAUPDATE_PARAM = "/dataupdate_param";
    public static final Uri DATAUPDATE_PARAM_URI = Uri.parse(RequestURIString
			+ QUERY_DATAUPDATE_PARAM); 
    /**
	 * <P>
	 * 类说明: Gps坐标相关
	 * </P>
	 * 
	 */
	public static final class NaviPath {
		public static final String QUERY_TYPE_NAVI_DATA_PATH="/navi_data_path";
		public static final String COLUMN_NAME_NAVI_DATA_PATH = "navi_data_path";
		/**
		 * QUERY_TYPE_GPS_INFO is not final, but GPS_INFO_URI is built from it when the class
		 * initialises, so later changes do not alter that Uri. query has no "/gps_info" branch
		 * either.
		 */
		public static String QUERY_TYPE_GPS_INFO = "/gps_info"; // 获取GPS坐标路径
		public static final String GPS_INFO_LON = "lon";
		public static final String GPS_INFO_LAT = "lat";
		public static final Uri GPS_INFO_URI = Uri.parse(RequestURIString
				+ QUERY_TYPE_GPS_INFO);
		/**
		 * NAVI_DATA_PATH_URI is answered by doNaviPathQuery, which fills only the column named by
		 * COLUMN_NAME_NAVI_DATA_PATH.
		 */
		public static final Uri NAVI_DATA_PATH_URI = Uri.parse(RequestURIString+QUERY_TYPE_NAVI_DATA_PATH);
		public static final String[] GPS_INFO = {GPS_INFO_LON, GPS_INFO_LAT };
	}
	
	public static final class NaviResource {
		public static final String QUERY_TYPE_NAVI_RESCOURCE_PATH="/navi_resource_path";
		public static final String COLUMN_NAME_NAVI_RESOURCE_PATH = "navi_resource_path";
		/**
		 * NAVI_RESOURCE_PATH_URI is answered by doNaviResourcePathQuery with the naviassets_dir
		 * resource string.
		 */
		public static final Uri NAVI_RESOURCE_PATH_URI = Uri.parse(RequestURIString+QUERY_TYPE_NAVI_RESCOURCE_PATH);
	}
}
