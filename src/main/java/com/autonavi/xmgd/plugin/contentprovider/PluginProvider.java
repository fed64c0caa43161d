/*
 * Serves read-only navigation values to other apps through a content provider, one single-row
 * cursor per query. query checks the end of the URI path against the suffixes in
 * PluginProviderConst and hands off to one do...Query method. Each of those builds a MatrixCursor
 * whose columns are the caller's projection, and fills each cell by looking up that column name.
 * The values come from several places: the NaviLogic singleton, app resources, shared preferences
 * "autonavi", static fields of NaviApplication, RouteAroundHelper and ServerUrls, and a scan of
 * external storage. delete, insert and update change nothing.
 */
package com.autonavi.xmgd.plugin.contentprovider;

import static com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst.*;
import static com.autonavi.xmgd.utility.Tool.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.util.ArrayList;

public class PluginProvider extends ContentProvider {

	private static final String PROVIDER_TAG = "[PluginContentProvider]";
	
	/**
	 * Only getType uses this matcher; query picks its handler by path suffix instead. It matches
	 * the authority plus exactly one segment after "plugin_request/". Any other URI yields -1, the
	 * no-match code passed to the constructor.
	 */
	private static final UriMatcher sMatcher;

	static {
        sMatcher = new UriMatcher(-1);
        sMatcher.addURI(AUTOHORITY, PATH+"/*", PLUGIN_PROVIDER_TYPE_CODE);

    }
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch(sMatcher.match(uri)){
		case PLUGIN_PROVIDER_TYPE_CODE:
			return PLUGIN_PROVIDER_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		if (LOG) {
			LOG_D("autonavi70_hmi", PROVIDER_TAG + "PluginProvider onCreate");
		}
		
		if(true){
			if (LOG) {
				LOG_E("autonavi70_hmi", PROVIDER_TAG + "PluginProvider onCreate Failed !");
			}
		}
		
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (LOG) {
			LOG_D("autonavi70_hmi", PROVIDER_TAG + "PluginProvider query");
		}
		
		// MatrixCursor needs column names, so a null or empty projection returns a null cursor
		// rather than an empty one.
		if(projection == null || projection.length == 0){
			return null;
		}
		
		Cursor cursor = null;
		
		 // The first suffix that matches wins. For example, path "/plugin_request/syscode" ends
		 // with "/syscode" and goes to doSyscodeQuery. Suffixes with no branch here, such as
		 // "/tts_path" or "/gps_info", fall to the null return below.
		 if(uri.getPath().endsWith(QUERY_TYPE_SEARCH_CONDITION_INFO)){
			cursor = doSearchCondtionQuery(uri, projection, selection, selectionArgs, sortOrder);
		}else if(uri.getPath().endsWith(QUERY_TYPE_SYSCODE)){
			cursor = doSyscodeQuery(uri, projection, selection, selectionArgs, sortOrder);
		}else if(uri.getPath().endsWith(NaviPath.QUERY_TYPE_NAVI_DATA_PATH)){
			cursor = doNaviPathQuery(uri, projection, selection, selectionArgs, sortOrder);
		}else if(uri.getPath().endsWith(NaviResource.QUERY_TYPE_NAVI_RESCOURCE_PATH)){
			cursor = doNaviResourcePathQuery(uri, projection, selection, selectionArgs, sortOrder);
		}else if(uri.getPath().endsWith(QUERY_TYPE_MD5KEY)){
			cursor = doMD5KeyQuery(uri, projection, selection, selectionArgs, sortOrder);
		}else if(uri.getPath().endsWith(QUERY_DATAUPDATE_PARAM)) {
			cursor = doDataUpdateParamQuery(uri, projection, selection, selectionArgs, sortOrder);
		}else {
			if (LOG) {
				LOG_E("autonavi70_hmi", PROVIDER_TAG + "uri.getPath is unKnown !");
			}
			return null;
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	private Cursor doSearchCondtionQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		// Each cell is looked up from its column name, and unknown names give null. The row array
		// always has projection.length entries, which addRow requires: it rejects a row whose
		// length differs from the column count.
		MatrixCursor cursor = new MatrixCursor(projection);
		int value = projection.length;
		Object objects[] = new Object[value];
		for (int i =0; i<value; i++){
			objects[i] = getSearchValueFromName(projection[i]);
		}
		
		cursor.addRow(objects);
		
		return cursor;
		
	}
	private Cursor doSyscodeQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(projection);
		int value = projection.length;
		Object objects[] = new Object[value];
		for (int i =0; i<value; i++){
			objects[i] = getSyscodeValueFromName(projection[i]);
		}
		
		cursor.addRow(objects);
		
		return cursor;
		
	}
	
	private Cursor doNaviPathQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(projection);
		int length = projection.length;
		Object[] objects = new Object[length];
		// Only cells named navi_data_path get a value, and the others stay null. A repeated column
		// runs the path lookup, and possibly the storage scan, once per repeat.
		for (int i =0; i<length; i++){
			if(projection[i] != null && projection[i].equals(NaviPath.COLUMN_NAME_NAVI_DATA_PATH)){
				objects[i] = getNaviDataPath();
			}
		}
		
		cursor.addRow(objects);
		
		return cursor;
	}
	
	private Cursor doNaviResourcePathQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(projection);
		int length = projection.length;
		Object[] objects = new Object[length];
		for (int i =0; i<length; i++){
			if(projection[i] != null && projection[i].equals(NaviResource.COLUMN_NAME_NAVI_RESOURCE_PATH)){
				// Returns the resource string itself, not a path checked on disk.
				objects[i] = getContext().getResources().getString(R.string.naviassets_dir);
			}
		}
		
		cursor.addRow(objects);
		
		return cursor;
	}
	
	private Cursor doMD5KeyQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		LOG_I("autonavi60", "----------doMD5KeyQuery--------------");
		MatrixCursor cursor = new MatrixCursor(projection);
		int length = projection.length;
		Object[] objects = new Object[length];
		for (int i =0; i<length; i++){
			if(projection[i] != null && projection[i].equals(PluginProviderConst.MD5_KEY)){
				objects[i] = "MD5_KEY_PLACEHOLDER";
			}
		}
		
		cursor.addRow(objects);
		
		return cursor;
	}

	/**
	 * Reads live engine state at query time. The result is null when the NaviLogic singleton does
	 * not exist or the car info is null, and also for any unknown name.
	 */
	private Object getSearchValueFromName(String searchName){
		Object result = null;
		
		if(SCI_COLUMN_CAR_LON.equals(searchName) || SCI_COLUMN_CAR_LAT.equals(searchName)){
			if(NaviLogic.shareInstance() != null){
				GCarInfo carinfo = NaviLogic.shareInstance().getCarInfo();
				if(carinfo != null){
					// The two car columns share one branch: longitude takes Coord.x and latitude
					// takes Coord.y. The center branch below splits the same way.
					if(SCI_COLUMN_CAR_LON.equals(searchName)){
						result = carinfo.Coord.x;
					}else{
						result = carinfo.Coord.y;
					}
				}
			}
		}else if(SCI_COLUMN_CENTER_LON.equals(searchName) || SCI_COLUMN_CENTER_LAT.equals(searchName)){
			if(NaviLogic.shareInstance() != null){
				GMapCenterInfo mcinfo = NaviLogic.shareInstance().getMapCenterInfo();
				if(SCI_COLUMN_CENTER_LON.equals(searchName)) {
					result = mcinfo.CenterCoord.x;
				}else {
					result = mcinfo.CenterCoord.y;
				}
			}
		}else if(SCI_COLUMN_CENTER_ADCODE.equals(searchName)){
			if(NaviLogic.shareInstance() != null){
				result = NaviLogic.shareInstance().getMapCenterAdmincode();
			}
		}else {
			if (LOG) {
				LOG_E("autonavi70_hmi", PROVIDER_TAG + "getSearchValueFromName is unKnown !");
			}
			return null;
		}
		
		return result;
	}
	
	private Object getSyscodeValueFromName(String name){
		Object result = null;
		if(SYSCODE_COLUMN_SYSCODE.equals(name)){
			// Reads the static field at query time, so the value reflects whatever it holds when
			// the query runs.
			result = RouteAroundHelper.sdkVersion;
		}else {
			if (LOG) {
				LOG_E("autonavi70_hmi", PROVIDER_TAG + "getSyscodeValueFromName is unKnown !");
			}
			return null;
		}
		return result;
	}
	
	/**
	 * Returns the navigation data directory, ending in "autonavidata70/", or null. It uses the
	 * path stored in preferences while that path still exists on disk. Otherwise it rescans the
	 * external storage roots.
	 */
	private String getNaviDataPath() {
		SharedPreferences sharedPreferences=this.getContext().getSharedPreferences("autonavi",Context.MODE_PRIVATE);
		String path=sharedPreferences.getString("autonavidata70_dir", null);
		if (path==null || !new File(path).exists()){			
			// Scan external storage; only a single match is remembered
			ArrayList<String> paths=Tool.enumExternalStroragePath(this.getContext());
			ArrayList<String> finded=new ArrayList<String>();
			// A null root list is treated as empty. That leaves finded empty, so the method
			// returns null.
			if (paths==null){
				paths=new ArrayList<String>();				
			}
			for(String p:paths){
				File file=new File(p+File.separator+"autonavidata70/");
				if (file.exists()){
					finded.add(p);
				}
			}
			// The path is stored only when exactly one root contains the folder. With two matching
			// roots, for example, size is 2, the result is null and nothing is written. A stale
			// stored value is not cleared either, so the next call scans again.
			if (finded.size()==1){
				path=finded.get(0)+File.separator+"autonavidata70/";
				// commit writes synchronously, so the stored path is on disk before the cursor is
				// returned.
				sharedPreferences.edit().putString("autonavidata70_dir", path).commit();
			}else{
				path=null;
			}
		}
		return path;		
	}
	
	private Cursor doDataUpdateParamQuery(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		int value = projection.length;
		Object objects[] = new Object[value];
		for (int i =0; i<value; i++){
			objects[i] = getDataUpdateParam(projection[i]);
		}
		cursor.addRow(objects);
		return cursor;
	}
	
	/**
	 * Maps one DATAUPDATE_* column name to its value. Names that match no branch return null
	 * without the error log the other lookups write.
	 */
	private Object getDataUpdateParam(String paramType) {
		Object obj = null;
		if(DATAUPDATE_PACKAGENAME.equals(paramType)) {
			obj = getContext().getPackageName();
		}else if(DATAUPDATE_URL.equals(paramType)) {
			obj = ServerUrls.mapUpdateUrl;
		}else if(DATAUPDATE_MAP_PATH.equals(paramType)) {
			obj = "data/";
		}else if(DATAUPDATE_NAVI_PATH.equals(paramType)) {
			// Reads only the stored preference and never scans. It returns whatever was last
			// written under "autonavidata70_dir", for example by getNaviDataPath, or null.
			obj = getContext().getSharedPreferences("autonavi",Context.MODE_PRIVATE).getString("autonavidata70_dir", null);
		}else if(DATAUPDATE_SYSCODE.equals(paramType)) {
			// Integer.valueOf throws NumberFormatException if the syscode resource is not a
			// decimal integer, and that exception propagates out of query.
			obj = Integer.valueOf(getContext().getResources().getString(R.string.syscode));
		}else if(DATAUPDATE_ASSETS.equals(paramType)) {
			obj = getContext().getResources().getString(R.string.naviassets_dir);
		}else if(DATAUPDATE_VERSIONCODE.equals(paramType)) {
			String packageName = getContext().getPackageName();
			try {
				// If the package lookup throws, the exception is only printed and the cell stays
				// null.
				obj = getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}else if(DATAUPDATE_USERID.equals(paramType)) {
			obj = NaviApplication.userid;
		}else if(DATAUPDATE_SESSIONID.equals(paramType)) {
			obj = NaviApplication.sessionid;
		}
		return obj;
	}
}
