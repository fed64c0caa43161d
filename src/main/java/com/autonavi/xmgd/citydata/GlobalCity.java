/*
 * Static helpers for the city map-data download screens, plus one singleton that holds per-session
 * state. The static helpers log through a switchable flag and forward city-database notifications
 * to the running navigation logic only when it exists. They also start or restart the navigation
 * activities, build the device and request parameters for the server, read network state and free
 * disk space, and keep province/city selection flags consistent. The singleton caches the list of
 * locally installed city data and the bundles handed between screens. It fills that list by
 * calling initData, then querying the area tree, then calling unInitData, and compares it against
 * server versions to mark items as downloaded or updatable.
 */
package com.autonavi.xmgd.citydata;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Warn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public class GlobalCity {
	
	/**
	 * Log tag used by every LOG_* call in this class.
	 */
	public static String TAG = "dataupdate";
	
	/**
	 * Global switch checked by all LOG_* helpers and by the explicit LOG guards below;
	 * setLogStatus flips it at run time for the whole process.
	 */
	public static boolean LOG = true;
	/** 在线离线数据统一标签 **/
	public static final String NEW_TAG = "_new";
	public static final String OLD_TAG = "_old";
	public static final String ZIP_TAG = ".zip";
	public static final String BASE_ALL_TAG = ".base_all";
	public static final String BASE_ADD_TAG = ".base_add";
	
	/** 没有足够空间标识 **/
	public static final int TASK_NO_ENOUGH_SPACE = -1;
	public static final int TASK_ADD_FAIL = 0;
	
	private static GlobalCity instance = null;
	/**
	 * Installed city data, built lazily by getDownloadedListInfo on first use and then reused for
	 * the life of this instance.
	 */
	private ArrayList<CityDataInfo> mDownloadedList;
	/**
	 * Two-decimal pattern shared by formateFileSize, for example 1.5 becomes "1.50".
	 */
	private static DecimalFormat fnum = new DecimalFormat("##0.00");
	private Bundle bundle = null;
	private Bundle dataUpdateDeleteModeBundle = null;
	/**
	 * A single reused Toast, so that repeated showToast calls replace the visible text instead of
	 * queueing new toasts.
	 */
	private Toast mToast;
	
	/**
	 * 网络类型
	 */
	public class NetType {
		/**
		 * Return values of getNetWorkType: -1 when no connected network, 0 for any connected
		 * non-Wi-Fi type, 1 for Wi-Fi.
		 */
		public final static int TYPE_NONE = -1;
		public final static int TYPE_MOBILE = 0;
		public final static int TYPE_WIFI = 1;
	}
	
	public Bundle getDataUpdateDeleteModeBundle() {
		return dataUpdateDeleteModeBundle;
	}

	public void setDataUpdateDeleteModeBundle(Bundle dataUpdateDeleteModeBundle) {
		this.dataUpdateDeleteModeBundle = dataUpdateDeleteModeBundle;
	}
	
	public static void LOG_D(String tag, String msg) {
		if (LOG) {
			Log.d(tag, msg);
		}
		
	}
	public static void LOG_E(String tag, String msg) {
		if (LOG) {
			Log.e(tag, msg);
		}
		
	}
	public static void LOG_E(String tag, String msg, Throwable tr) {
		if (LOG) {
			Log.e(tag, msg, tr);
		}
		
	}
	public static void LOG_I(String tag, String msg) {
		if (LOG) {
			Log.i(tag, msg);
		}
	}
	public static void LOG_V(String tag, String msg) {
		if (LOG) {
			Log.v(tag, msg);
		}
		
	}
	public static void LOG_W(String tag, String msg) {
		if (LOG) {
			Log.w(tag, msg);
		}
	}
	
	/**
	 * Lazily created on first call; onDestroy drops it, so the next call starts with no cached
	 * downloaded list and no stored bundles.
	 */
	public static GlobalCity getInstance() {
		if (instance == null) {
			instance = new GlobalCity();
		}
		
		return instance;
	}

	/**
	 * Only the data-update bundle is cleared here; onDestroy also nulls the instance, so the other
	 * fields go with it.
	 */
	private void destroy() {
		bundle = null;
	}
	
	public static void checkScreenSetting(Context context) {
		// The preference key is the string form of NaviSettings.mapTheme and defaults to 1 when
		// missing; the context must be an Activity because it is cast to reach its window.
		SharedPreferences sp = context.getSharedPreferences("com.autonavi.xmgd.navigator", Context.MODE_PRIVATE);
		// A stored value of 1 (or no value) keeps the screen on; any other value clears the
		// keep-on flag.
		if(null != sp && sp.getInt(""+NaviSettings.mapTheme,1) == 1) {
			// 设置屏幕常亮
			((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	public static void onDestroy() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}
	
	/**
	 * 城市数据库更新完成接口
	 *@param	cityID	城市ID
	 *@param	type		城市数据库类型
	 *@return	GStatus.GD_ERR_OK	成功	
	 * 
	 * @see	GStatus
	 */
	public static GStatus updateCityDBFinished(int cityID, GDbType type) {
		// When the navigation logic is not running, the engine is not notified and OK is returned
		// as is; every notification wrapper below follows the same pattern.
		GStatus result = GStatus.GD_ERR_OK;
		
		if( NaviLogic.shareInstance() != null) {
			result = NaviLogic.shareInstance().updateCityDBFinished(cityID, type);
		}
		
		return result;
	}
	
	/**
	 * 删除城市数据库接口
	 *@param	cityID	城市ID
	 *@param	type		城市数据库类型
	 *@return	GStatus.GD_ERR_OK	成功	
	 * 
	 * @see	GStatus
	 */
	public static GStatus deleteCityDB(int cityID, GDbType type) {
		GStatus result = GStatus.GD_ERR_OK;
		
		if( NaviLogic.shareInstance() != null) {
			result = NaviLogic.shareInstance().deleteCityDB(cityID, type);
		}
		
		return result;
	}
	
	/**
	 * 即将升级城市数据库通知接口
	 *@param	cityID	城市ID
	 *@param	type		城市数据库类型
	 *@return	GStatus.GD_ERR_OK	成功	
	 * 
	 * @see	GStatus
	 */
	public static GStatus prepareUpdateCityDB(int cityID, GDbType type)
	{
		GStatus result = GStatus.GD_ERR_OK;
		
		if( NaviLogic.shareInstance() != null) {
			result = NaviLogic.shareInstance().prepareUpdateCityDB(cityID, type);
		}
		
		return result;
	}
	/**
	 * 即将升级城市数据库通知接口
	 *@param	cityID	城市ID
	 *@param	type		城市数据库类型
	 *@return	GStatus.GD_ERR_OK	成功	
	 * 
	 * @see	GStatus
	 */
	public static GStatus locPrepareUpdateCityDB(int cityID, GDbType type)
	{
		GStatus result = GStatus.GD_ERR_OK;
		
		if( NaviLogic.shareInstance() != null) {
			result = NaviLogic.shareInstance().locPrepareUpdateCityDB(cityID, type);
		}
		
		return result;
	}
	/**
	 * 城市数据库更新完成接口
	 *@param	cityID	城市ID
	 *@param	type		城市数据库类型
	 *@return	GStatus.GD_ERR_OK	成功	
	 * 
	 * @see	GStatus
	 */
	public static GStatus locUpdateCityDBFinished(int cityID, GDbType type) {
		GStatus result = GStatus.GD_ERR_OK;
		
		if( NaviLogic.shareInstance() != null) {
			result = NaviLogic.shareInstance().locUpdateCityDBFinished(cityID, type);
		}
		
		return result;
	}
	/**
	 * 删除城市数据库接口
	 *@param	cityID	城市ID
	 *@param	type		城市数据库类型
	 *@return	GStatus.GD_ERR_OK	成功	
	 * 
	 * @see	GStatus
	 */
	public static GStatus locDeleteCityDB(int cityID, GDbType type) {
		GStatus result = GStatus.GD_ERR_OK;
		
		if( NaviLogic.shareInstance() != null) {
			result = NaviLogic.shareInstance().locDeleteCityDB(cityID, type);
		}
		
		return result;
	}
	
	/**
	 * 
	 * 功能描述: 获取字符串
	 * @param context 上下文
	 * @param resid ID
	 * @return 字符串，获取失败时为null
	 */
	public static String getString(Context context, int resid) {
		// Any failure, such as an unknown resource id, is swallowed and yields null.
		String strResult = null;
		try {
			strResult = context.getResources().getString(resid);
		} catch (Exception e) {
		}
		return strResult;
	}
	
	/**
	 * 
	 * 功能描述:字符串转换 
	 * 实现步骤: 1. 遍历字符串直到遇到\0，或者不管字符串尾是否有\0，到输入字节数组的最后为止
	 * 2. 把读取到的有效字节放到新的字节数组中
	 * 3. 按GBK编码解码
	 * @param byte[] bytearray 输入字节数组
	 * @return String 转换后的字符串
	 */
	public static String getString(byte[] bytearray) {  
		String backstr = null;
		if (bytearray != null) {
			try { 
				int len = bytearray.length;  
				// Counts bytes up to the first zero or the end of the array, so a C-style
				// terminated buffer {0x41,0x42,0,0x43} gives length 2 and decodes to "AB".
				int nLength = 0;
				//遍历字符串到\0或者数组的最后一个字节为止
				for (int i=0; i<len && bytearray[i]!=0; i++) {  
					nLength++;
				}  
				//将读取到的有效数据放到新的字节数组里
				byte[] validarray = new byte[nLength];
				for( int i=0; i<nLength; i++) {
					validarray[i] = bytearray[i];
				} 
				// GBK is a standard Java charset name; if the runtime lacks it, the exception is
				// swallowed and null is returned.
				backstr = new String(validarray, "GBK");//GBK
			} catch (UnsupportedEncodingException e) { 
			} 
		}
		return backstr;   
	} 
	
	/**
	 * 
	 * 功能描述: 退出导航
	 * @param context
	 */
	public static void exitNavigationBackground(Context context) {
		LOG_I(TAG, "exitNavigationBackground");
		// The exit request is sent only while the navigation logic is running; with nothing
		// running, this method does nothing beyond logging.
		if( NaviLogic.shareInstance() != null ) {
			// 退出应用程序
		    Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator");
		    intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
			intent.putExtra("play_exitvoice",false);
		    // NEW_TASK is required because the caller may pass a non-Activity context.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(intent);
		}
	}
	
	/**
	 * 
	 * 功能描述: 重新启动导航
	 * @param context
	 */
	public static void restartNavigation(Context context) {
		LOG_I(TAG, "restartNavigation");
		// When the navigation logic is not running, the launcher entry activity Warn is started
		// directly; otherwise the running app is asked to restart itself through a custom action.
		if( NaviLogic.shareInstance() == null ) {//未运行状态
			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName("com.autonavi.xmgd.navigator", Warn.class.getName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent); 
		}
		else {//正在运行状态
			// 重新启动导航
			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator");
			intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("play_exitvoice",false);
			context.startActivity(intent);  
		}
	}
	
	/**
	 * 
	 * 功能描述: 获取设备标识（IMEI、序列号或WiFi MAC）
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {  

        // The identifier is chosen in a fixed order: telephony device id, then the hardware
        // serial, then the Wi-Fi MAC without colons, and finally a fixed fallback string when all
        // of these are null or empty.
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //提前获取IMEI号
        String imei = mTelephonyMgr.getDeviceId();  
        if (imei != null && imei.length() > 0) {
        	return imei;
        }
        imei = getHardwareSerial(); 
        if (imei != null && imei.length() > 0) {
        	return imei;
        } else {
        	imei = getWiFiMAC(context); 
        	if ( imei == null || imei.equalsIgnoreCase("") ) {
        		imei =  "123456789012345" ; 
        	}
        	return imei;
        }
    }
    private static String getHardwareSerial(){
		String serial = null;

		// Build.VERSION.SDK is the API level as a string; on API 9 and above, Build.SERIAL is
		// read, and the NoSuchFieldError catch yields null where the field is absent.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			try {
				serial = Build.SERIAL; 
			}
			catch (NoSuchFieldError e) {
				serial = null;
			}
		}

		return serial;  
	}
	private static String getWiFiMAC(Context context) {
		String respone = null;
		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo(); 
			if (info != null) {
				String macAddress = info.getMacAddress();
				if (macAddress != null) {
					// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a null
					// MAC is returned unchanged.
					macAddress = macAddress.trim().replaceAll(":", "");
				}
				return macAddress;
			}
		}
		return respone;
	}
	
	/**
	 * 
	 * 功能描述: 获取机型
	 * @return
	 */
	public static String getModel() {
		String model =  Build.MODEL;
		try {
			// The model name is URL-encoded because it is sent as a request parameter; on the
			// encoding error, the raw model is returned.
			model = URLEncoder.encode(model,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return model;
	}
	
	/**
	 * 
	 * 功能描述: 获取屏幕密度
	 * @param imagePath 分辨率
	 * @return
	 */
	public static String getImageType(String imagePath)
	{
		if (imagePath != null && imagePath.length() > 0) {
			// Returns the text between the first and the last slash, so "x/y/z" gives "y"; a null
			// or empty input is returned as is.
			int min = imagePath.indexOf("/");
			int max = imagePath.lastIndexOf("/");
			imagePath = imagePath.substring(min+1,max);
		}
		return imagePath;
	}

	/**
	 * 
	 * 功能描述: 构造Map
	 * @param context 上下文
	 * @param mapPath 地图数据路径
	 * @param imagePath 屏幕分辨率
	 * @param apkVersion APK版本
	 * @param sysCode
	 * @param userId
	 * @param sid
	 * @return
	 */
    public static HashMap getHashMap(Context context, String mapPath,String imagePath,
		 String apkVersion, int sysCode, String userId, String sid) {
    	// Raw map of request parameters; syscode and pid are boxed Integers while the other values
    	// are Strings from the helpers below.
    	HashMap map  = new HashMap();
    	map.put("os", "Android" + android.os.Build.VERSION.RELEASE);
    	map.put("userid", userId);
    	map.put("syscode", sysCode);
    	map.put("imei", GlobalCity.getImei(context));
    	map.put("apkversion",apkVersion );
    	// Reads the map version through the engine from the given map data path.
    	map.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(mapPath)); //map_v.dat
    	map.put("model", GlobalCity.getModel());
    	map.put("pid", 1); 
    	map.put("resolution", GlobalCity.getImageType(imagePath));
    	map.put("sid", sid);
    	// The whole parameter map, including the device identifier, is written to the log when
    	// logging is on.
    	if( LOG ) {
    		LOG_I(TAG, "[GlobalCity] getHashMap:"+map.toString());
    	}
    	return map;
    } 
    
    public static int getNetWorkType(Context context) {
		int nNetType = -1;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo = manager.getActiveNetworkInfo();

		// Any connected network that is not TYPE_WIFI, such as mobile or ethernet, counts as
		// TYPE_MOBILE.
		if (NetInfo != null && NetInfo.isConnected()) {
			if (NetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				nNetType = NetType.TYPE_WIFI;
			}
			else {
				 nNetType = NetType.TYPE_MOBILE;
			}
		} else {
			nNetType = NetType.TYPE_NONE;
		}

		return nNetType;
	}
    
    /**
	 * 是否连接互联网
	 */
	public static boolean isConnectInternet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * 功能描述: 获取语言类型
	 * @param mContext
	 * @return 0 简体中文，2 繁体中文，1 其他
	 */
	public static int getSystemLanguage(Context mContext)
	{
		int nLangCode = 0;
		Resources resources = mContext.getResources();
		Configuration config = resources.getConfiguration();
		Locale currentLocale = config.locale;
		// Mapping: zh_CN gives 0, zh_TW or a locale string of exactly "zh_HK" gives 2, and every
		// other locale gives 1.
		if (currentLocale.equals(Locale.SIMPLIFIED_CHINESE))
		{
			nLangCode = 0;
		}
		else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)
					|| currentLocale.toString().equals("zh_HK"))
		{
			nLangCode = 2;
		}
		else
		{
			nLangCode = 1;
		}
		
		return nLangCode;
	}
	
	public static int getDownloadType(DataItem dataItem) {
		int downType = 0;//城市级别
		// Result is 0 for a non-differential item (updatetype 0). A differential item gives 1 if
		// it is id 6, the base package, or is already downloaded, and 0 otherwise.
		if( dataItem.updatetype != 0 ) {//差分
			if( dataItem.id == 6) {//基础包
				downType = 1;
			}
			else {
				if( dataItem.isDownloaded ) {
					downType = 1;
				}
			}
		}
		return downType;
	}
	
	/**
	 * 
	 * 功能描述: 获取本地资源版本号
	 * @param dataStoragePath
	 * @return
	 */
	public static String getResVersion(String dataStoragePath) {
		String version = "";
		// The resource version file is located by plain concatenation, so dataStoragePath must end
		// with a separator; a missing or unreadable file gives "".
		String strPath = dataStoragePath+"navi/res_version";
		byte[] data = FileUtils.readFile(strPath);
		version = GlobalCity.getString(data);
		
		if (version == null) {//读取失败时为null
			version = "";
		}
		return version;
	}
	
	/**
	 * 
	 * 功能描述: 格式化文件存储大小
	 * @param fileSize byte为单位
	 * @return
	 */
	public static String formateFileSize(long fileSize) {
		String strFileSize = null;
		// Thresholds are strict, so exactly 1048576 bytes goes to the KB branch as "1024KB".
		// 1572864 bytes is above 1 MiB and gives "1.50MB". Below 1 KiB, the integer division gives
		// "0KB".
		if (fileSize > 1024*1024*1024) {//GB
			float gb = fileSize/1024f/1024f/1024f;
			strFileSize = fnum.format(gb)+"GB"; 
		}
		else if (fileSize > 1024*1024) {//MB
			float mb = fileSize/1024f/1024f;
			strFileSize = fnum.format(mb)+"MB"; 
		}
		else {//KB
			long kb = fileSize/1024;
			strFileSize = kb+"KB"; 
		}
		return strFileSize;
	}
	
	public static boolean getLogStatus() {
		return LOG;
	}
	
	public static void setLogStatus(boolean logStatus) {
		LOG = logStatus;
	}
	
	/**
	 * 页面跳转前需要先保存选择项到admincodes
	 * 
	 * @param dataList
	 * @param admincodes
	 */
	public static void saveSelect(ArrayList<DataItem> dataList, ArrayList<Integer> admincodes) {
		
		// Only leaf items are recorded: flat entries without children, and the children of grouped
		// entries. The group's own flag is not saved, because restoreSelect rebuilds it through
		// fixProvince.
		if( dataList != null && admincodes != null ) {
			admincodes.clear();

			for(DataItem dataItem1 : dataList) {
				if( dataItem1.children == null ) {
					if( dataItem1.isSelected ) {
						admincodes.add(dataItem1.id);
					}
				}
				else {
					for(DataItem dataItem2 : dataItem1.children) {
						if( dataItem2.isSelected) {
							admincodes.add(dataItem2.id);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 刷新列表后按admincodes恢复选择项，与saveSelect相对
	 * 
	 * @param dataList
	 * @param admincodes
	 */
	public static void restoreSelect(ArrayList<DataItem> dataList, ArrayList<Integer> admincodes) {
		// The inverse of saveSelect. Each leaf is set to whether its id is in admincodes, which
		// also clears leaves that are missing from it.
		if( dataList != null && admincodes != null ) {
			for(DataItem dataItem1 : dataList) {
				if( dataItem1.children == null ) {
					dataItem1.isSelected = admincodes.contains(dataItem1.id);
				}
				else {
					for(DataItem dataItem2 : dataItem1.children) {
						dataItem2.isSelected = admincodes.contains(dataItem2.id);
					}
				}
			}
			// Parent flags are derived from the restored children rather than stored.
			GlobalCity.fixProvince(dataList);
		}
	}

	/**
	 * 空间不足对话框的参数："size" 可用空间，"needSize" 需要的空间(均已格式化)
	 * 
	 * @param storagePath 数据存储路径
	 * @param needSpace 需要的空间(byte)
	 * @return
	 */
	public static Bundle getNoEnoughSpaceDialogBundle(String storagePath, long needSpace) {
		Bundle args = new Bundle();
		// availableDiskSpace returns -1 on failure, which is clamped to 0 here so the dialog shows
		// "0KB" instead of a negative size.
		long available = availableDiskSpace(storagePath);
		args.putString("size", formateFileSize(available < 0 ? 0 : available));
		args.putString("needSize", formateFileSize(needSpace));
		return args;
	}

	/** 用户选择了无网络时不再提示 */
	private static boolean mHaveNoneWifiTask = false;

	/**
	 * Process-wide flag with no link to any instance, so onDestroy leaves it unchanged.
	 */
	public static void setHaveNoneWifiTask(boolean haveNoneWifiTask) {
		mHaveNoneWifiTask = haveNoneWifiTask;
	}

	public static boolean isHaveNoneWifiTask() {
		return mHaveNoneWifiTask;
	}

	public static void startDataUpdate(Context context, int[] admincodes) {
		// A null array starts nothing. Otherwise the codes go under "admincode" inside a nested
		// Bundle stored as the "bundle" extra, which is the same layout as the Bundle overload.
		if( admincodes != null ) {
			Intent intent = new Intent(context, DataUpdate.class); // 启动DataUpdate
			intent.setAction("com.autonavi.xmgd.navigator.dataupdate"); // 动作
			Bundle bundle = new Bundle();
			bundle.putIntArray("admincode", admincodes);	
			intent.putExtra("bundle", bundle);//传递参数bundle
			// NEW_TASK lets this be started from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	public static void startDataUpdate(Context context, Bundle bundle) {
		Intent intent = new Intent(context, DataUpdate.class); 		// 启动DataUpdate
		intent.setAction("com.autonavi.xmgd.navigator.dataupdate"); 	// 动作
		if( bundle != null ) {
			intent.putExtra("bundle", bundle);							// 传递参数bundle
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 判断省会类型的行政区划
	 * @return
	 */
	public static boolean isSpecialAdmincode(int admincode){
		boolean result=false;
		// The code is truncated to a multiple of 10000 before matching. For example, 110105
		// becomes 110000 and matches, while 440300 becomes 440000 and does not.
		switch(admincode/10000*10000){
		case 110000:
		case 120000:
		case 310000:
		case 500000:
		case 710000:
		case 810000:
		case 820000:
		result=true;
		break;
		}
		return result;
	}
	
	public static String getStringTime(){
		long curTime = System.currentTimeMillis();
		// Local-time stamp of 14 digits in year-month-day-hour-minute-second order, with no
		// separators.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); 
		Date curDate = new Date(curTime); 
		String strTime = sdf.format(curDate); 
		return strTime;
	}
	
	public Bundle getDataUpdateBundle() {
		return this.bundle;
	}
	
	public void setDataUpdateBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public JSONArray getReqDataVersion(String dataStoragePath) {
		// Reuses the cached list when present; this path passes dataStoragePath directly, while
		// checkCityDownloadedAndUpdate appends mapDataPath.
		if( mDownloadedList == null ) {
			getDownloadedListInfo(dataStoragePath);
		}
		
 		// A set removes duplicate versions shared by several cities; the JSON array order follows
 		// HashSet iteration and is not defined.
 		Set<String> set = new HashSet<String>();
 		//add to set   
 		for(CityDataInfo cityDataInfo : mDownloadedList) {
 			set.add(cityDataInfo.version);
 		} 
 		JSONArray array = new JSONArray();     
 		for ( Iterator<String> iterator =  set.iterator(); iterator.hasNext();) {
 			array.put(iterator.next());
 		}   
 		return array;
	}
	/**
	 * 对比行政区版本，网络版本较新时返回true
	 * @param localVersion
	 * @param netVersion
	 * @return
	 */
	private static boolean compareCityVersion(String localVersion, String netVersion) {  
		boolean bResult = false;  
		try {
			String[] regionCodeA = netVersion.split("\\.");
			String[] regionCodeB = localVersion.split("\\.");
			
			int majorVerA = Integer.parseInt(regionCodeA[0]);
			int majorVerB = Integer.parseInt(regionCodeB[0]);
			
			if( majorVerA > majorVerB) {//大
				bResult = true;
			}
			else if(majorVerA == majorVerB){//相等
				// A version with fewer than four fields or a non-numeric part throws, and is
				// caught below as "no update".
				int rcsVerA = Integer.parseInt(regionCodeA[3]);
				int rcsVerB = Integer.parseInt(regionCodeB[3]);
				if(rcsVerA > rcsVerB) {
					bResult = true;
				}

			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    return bResult;    
	} 
	
	/**
	 * 对比资源版本大小
	 * @param localVersion
	 * @param netVersion
	 * @return
	 */
	private static boolean compareResVersion(String localVersion, String netVersion){
		boolean bResult = false; 
		try {
			// Resource versions are single integers; any parse failure means "no update" (false).
			int versionA = Integer.parseInt(netVersion);
			int versionB = Integer.parseInt(localVersion);
			
			if( versionA > versionB ) {
				bResult = true;
			} 
		} catch (Exception e) {
		}
		
		return bResult;
	}

    /**
	 * 获取基础包及行政区划下的数据版本，并判断是否需要更新
	 */
	public void checkCityDownloadedAndUpdate(DataItem dataItem, String dataStoragePath, String mapDataPath, String resolution) {

		if( dataItem != null  ) {
			// The installed list is built only once per instance; later calls reuse it even if
			// files changed, until onDestroy discards the instance.
			if( mDownloadedList == null ) {
				getDownloadedListInfo(dataStoragePath + mapDataPath);
			}
			
			//check base 
			if( dataItem.id == 6 && isBaseResourceComplete(dataStoragePath, mapDataPath, resolution) ) {
				dataItem.isDownloaded = true;
				dataItem.version_local = getResVersion(dataStoragePath);
				dataItem.isUpdate = compareResVersion(dataItem.version_local, dataItem.version_net);
			}
			
			// Marks the item downloaded and compares versions when any installed city has the same
			// admin code; with duplicate codes, the last match wins.
			for (CityDataInfo cityDataInfo : mDownloadedList) {
				if( dataItem.id == cityDataInfo.adcode) {
					dataItem.isDownloaded = true;
					dataItem.version_local = cityDataInfo.version;
					dataItem.isUpdate = compareCityVersion(dataItem.version_local, dataItem.version_net);
				}
			}
		}
	}
	
	
	
	private ArrayList<CityDataInfo> getDownloadedListInfo(String mapDataPath) {
		// The list is replaced up front, so a failed storage init leaves an empty list rather than
		// null.
		mDownloadedList = new ArrayList<CityDataInfo>();
		
		boolean bResult = false;
		// Result 0 means the navigation logic already has storage open and 1 means it was opened
		// here; both allow querying, while 2 does not.
		int initData = initData(mapDataPath);
		if(initData == 0
				|| initData == 1) { //存储器可用
			bResult = true;
		}
        
		if( bResult ){
			
			StaticNaviBL.getInstance().setHTM();
			
			GAdareaList[] pGAdareaList = new GAdareaList[1];
			// Area code 0 asks the engine for the top-level areas; the result comes back through
			// the one-element out array.
			if( StaticNaviBL.getInstance().getAdareaWithDataList(0, pGAdareaList, GRegionCode.eREGION_CODE_CHN.nativeValue) == GStatus.GD_ERR_OK
					&& pGAdareaList[0] != null ) { 
				for (GAdarea gAdarea : pGAdareaList[0].pAdarea) { 
					// Entries with admin code 0 are skipped.
					if( gAdarea.lAdminCode != 0 ) {
						// Codes matched by isSpecialAdmincode are kept as single entries, while
						// other top-level areas are expanded one level into their child areas.
						if( isSpecialAdmincode(gAdarea.lAdminCode) ) {//省会行政区
							CityDataInfo cityDataInfo = new CityDataInfo();
							cityDataInfo.name = gAdarea.szAdminName;
							cityDataInfo.adcode = gAdarea.lAdminCode;
							cityDataInfo.version = StaticNaviBL.getInstance().getCityMapVersionWithoutV(mapDataPath, cityDataInfo.adcode);
							// An empty version string means no map data is installed for that
							// code, so the city is left out.
							if( !"".equals(cityDataInfo.version) ) { 
								mDownloadedList.add(cityDataInfo);
							}
						}
						else {//市级行政区
							GAdareaList[] pGAdareaListForLocation = new GAdareaList[1];
							if( StaticNaviBL.getInstance().getAdareaWithDataList(gAdarea.lAdminCode, pGAdareaListForLocation, GRegionCode.eREGION_CODE_CHN.nativeValue) == GStatus.GD_ERR_OK
									&& pGAdareaListForLocation[0] != null ) { 
								for (GAdarea gAdareaCity : pGAdareaListForLocation[0].pAdarea) {
									CityDataInfo cityDataInfo = new CityDataInfo();
									cityDataInfo.name = gAdareaCity.szAdminName;
									cityDataInfo.adcode = gAdareaCity.lAdminCode;
									cityDataInfo.version = StaticNaviBL.getInstance().getCityMapVersionWithoutV(mapDataPath, cityDataInfo.adcode);
									if( !"".equals(cityDataInfo.version) ) {
										mDownloadedList.add(cityDataInfo);
									}
								} 
							}
						}
					}
				}
			}
		}
		// Always called, even when init failed; unInitData itself does nothing while the
		// navigation logic is running.
		unInitData();
		return mDownloadedList;
	}
	
	
	public static String getFormatSize(long size) {
		// -1 is the "unknown" size and renders as an empty string.
		if( size == -1 ) {
			return "";
		}
		// Unlike formateFileSize, the thresholds here are inclusive and a byte unit exists. For
		// example, 1536 gives "1.50KB" and 1024 gives "1.00KB".
		if (size >= 1024L*1024*1024) {
			return String.format("%1$.2f",size/1073741824f)+ "GB";
		}
		if (size >= 1024L*1024) {
			return String.format("%1$.2f",size/1048576f)+ "MB";
		}
		if (size >= 1024L) {
			return String.format("%1$.2f",size/1024f)+ "KB";
		}
		return String.format("%1$.2f",size/1.0f)+ "B";
    }
	
	public static long availableDiskSpace(String storagePath) {
		long availableSize = -1;
		
		try {
			// StatFs throws for a missing path; the product is computed in long to avoid int
			// overflow on large volumes.
			StatFs statFs = new StatFs(storagePath);
			//Block数 * Block容量
			availableSize = ((long)statFs.getBlockSize() * statFs.getAvailableBlocks());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return availableSize;
	}
	
	/**
	 * 差分选择调整
	 * 省下全部市为选中或下载中状态，且至少有一个市不在下载中时，选中省；否则取消省的选中状态
	 */
	private static void fixProvince(ArrayList<DataItem> dataList) {
		if( dataList != null ) {
			for(DataItem dataItem1 : dataList) {
				if( dataItem1.children == null ) {//直辖市
					
				}
				else {
					// A province becomes selected when every child is selected or downloading and
					// at least one child is not downloading. For example, with 3 children (2
					// selected, 1 downloading), the counts are 3 and 2, so the province is
					// selected. With all 3 downloading, the second count is 0, so the province is
					// cleared.
					int selectCount = 0;//省下选中或下载中的市数量 
					int notDownloadingCount = 0;//省下未在下载的市数量
					for(DataItem dataItem2 : dataItem1.children) {
						if( dataItem2.isSelected || dataItem2.isDownloading ) {
							selectCount++;
						}
						if( !dataItem2.isDownloading ) {
							notDownloadingCount++;
						}
					}

					if( selectCount == dataItem1.children.size() 
							&& notDownloadingCount > 0 ) {
						// The province is switched on only when it is not itself downloading.
						if( dataItem1.isSelected == false && dataItem1.isDownloading == false ) {//为选中状态
							dataItem1.isSelected = true;
						}
					}
					else {
						if( dataItem1.isSelected ) {
							dataItem1.isSelected = false;
						}
					}
				}
			}
		}
	}
	
	public static void setCheckItem(ArrayList<DataItem> dataList, DataItem itemData, boolean isCheck) {
		if( itemData != null ) {
			// A province with children changes those children only when that changes the
			// aggregate. Checking fills the unselected, non-downloading children. Unchecking
			// clears children only when all are currently covered.
			itemData.isSelected = isCheck;

			if( itemData.children != null ) {//省
				int selectCount = 0;//省下选中或下载中的市数量 
				for(DataItem dataItem2 : itemData.children) {
					if( dataItem2.isSelected || dataItem2.isDownloading ) {
						selectCount++;
					}
				}

				// Children that are downloading keep their state in both directions.
				if( (isCheck == true && selectCount != itemData.children.size()) ||
						(isCheck == false && selectCount == itemData.children.size()) ) {
					for(DataItem dataItem2 : itemData.children) {
						if( !dataItem2.isDownloading ) {
							dataItem2.isSelected = isCheck;
						}
					} 
				}
			}

			// The province flags are recomputed at the end, so a parent set here can still be
			// reverted if its children do not qualify.
			GlobalCity.fixProvince(dataList);
		}
	}
	
	/**
	 * 获取已选中数据（根据Admincode）
	 * @param dataList
	 * @param selectAdminCodeArray
	 * @return
	 */
	 public static ArrayList<DataItem> getSelectItemList(ArrayList<DataItem> dataList, ArrayList<Integer> selectAdminCodeArray) {
		// Returns null when either argument is null, and an empty list when no codes are given.
		// Results follow the order of the codes.
		ArrayList<DataItem> selectList = null;
		if( dataList != null && selectAdminCodeArray != null ) {
			selectList =  new ArrayList<DataItem>();
			if( selectAdminCodeArray != null && selectAdminCodeArray.size() > 0 ) {
				
				for(int admincodeid : selectAdminCodeArray) {
					for(DataItem dataItem1 : dataList) {
						if( dataItem1.children == null ) {
							if( admincodeid == dataItem1.id ) {
								selectList.add(dataItem1);
								// For a flat entry, this break ends the scan over dataList for the
								// current code.
								break;
							}
						}
						else {
							for(DataItem dataItem2 : dataItem1.children) {
								if( admincodeid == dataItem2.id) {
									selectList.add(dataItem2);
									// This break leaves only the children loop, so the scan over
									// the remaining groups continues.
									break;
								}
							}
						}
					}
				}								
			}
			// The caller's code list is consumed: it is emptied after the lookup.
			selectAdminCodeArray.clear();
		}
		return selectList;
	}
	/**
	 * 尝试初始化存储插件
	 * @param mapStoragePath  存储路径
	 * @return int 0 导航业务已运行，无需初始化
	 *             1 初始化存储器成功
	 *             2 存储器没法初始化 
	 */
	public static int initData(String mapStoragePath) {
		// Storage is opened here only when the navigation logic is not running; each 1 result must
		// be paired with unInitData, which is guarded by the same condition.
		int initData = 0;
		if( LOG ) {
			LOG_I(TAG, "[GlobalCity] initData :"+mapStoragePath);
		}
		if(NaviLogic.shareInstance() == null){
			GStatus result = StaticNaviBL.getInstance().initData(mapStoragePath);
			if( LOG ) {
				LOG_I(TAG, "[GlobalCity] initData :"+result);
			}
			if( result == GStatus.GD_ERR_OK ) {
				StaticNaviBL.getInstance().setHTM();
				initData = 1;//初始化存储器成功
			}
			else {
				initData = 2;
			}
		}else{
			initData = 0;
		}
		return initData;
		
	}
	/**
	 * 去初始化存储器
	 */
	public static void unInitData() {
		if( LOG ) {
			LOG_I(TAG, "[GlobalCity] unInitData");
		}
		// The same running check as initData, so storage held by the running navigation logic is
		// never closed here.
		if(NaviLogic.shareInstance() == null){
			StaticNaviBL.getInstance().uninitData();
		}
	}
	
	/**
	 * 检查基础资源是否完整：
	 * 1:检查必需的文件和目录是否存在
	 * 2:检查TTS资源是否存在
	 * 3:检查资源、Global数据及全国数据是否完整
	 */
	public static boolean isBaseResourceComplete(
			String dataStoragePath, String mapDataPath, String resolution) {
		boolean bResult = false;
		
		if( LOG ) {
			LOG_I(TAG, "[DataCheck] isBaseResourceComplete rootPath：" + dataStoragePath);
			LOG_I(TAG, "[DataCheck] isBaseResourceComplete resolution：" + resolution);
		}
		// All paths are joined by plain concatenation, so dataStoragePath must end with a
		// separator; resolution is itself one of the required relative paths.
		if( dataStoragePath != null && dataStoragePath.length() != 0 && resolution != null) {
			try {
				// Each listed path must exist. After that, at least one of the two TTS resource
				// files must exist; any missing item returns false before the engine checks run.
				String[] resources = { 
						"navi", 
						"data/download",
						"data/overall",
						"data/chn/overall",
						"navi/map_v.dat",
						"navi/res_version",
						resolution
						};
				for (String res : resources) {
					if (!new File(dataStoragePath + res).exists()) {
						if( LOG ) {
							LOG_I(TAG, "[DataCheck] isBaseResourceFilesExists is not exist = " + dataStoragePath + res);
						}
						return bResult;
					}
				}
				
				//检查TTS是否存在
				if( !new File(dataStoragePath + "navi/TTS/android/xiaoyan.irf").exists() && !new File(dataStoragePath + "navi/TTS/Resource.irf").exists() ) {
					return bResult ;
				}
				
			} catch (Exception exception ) {
				exception.printStackTrace();
				return bResult;
			}
			
			// The resource check is run on dataStoragePath+resolution, and the global data checks
			// on dataStoragePath+mapDataPath.
			bResult = checkBaseComplete(dataStoragePath+resolution, dataStoragePath+mapDataPath);
		}
		
		return bResult;
	}
	
	private static boolean checkBaseComplete(String dataStoragePath, String mapDataPath) {
		
		if( LOG ) {
			LOG_I(TAG, "[DataCheck] checkBaseComplete resolution："+dataStoragePath);
		}
		if( LOG ) {
			LOG_I(TAG, "[DataCheck] checkBaseComplete mapdataPath："+mapDataPath);
		}
		
		// The engine reports through a one-element boolean out array. A check passes only when the
		// call returns OK and the flag is set.
		boolean[] bExit = {false};
		if(StaticNaviBL.getInstance().checkResource(dataStoragePath, bExit) == GStatus.GD_ERR_OK && bExit[0]){
			if( LOG ) {
				LOG_I(TAG, "[DataCheck] Resource Complete");
			}
			
			boolean[] bBaseExit = {false};
			// The checks run in this order: resources, then the region-less global data, then the
			// national data. The first failure returns false.
			if(StaticNaviBL.getInstance().checkGlobalData(mapDataPath,GRegionCode.eREGION_CODE_NULL,bBaseExit) == GStatus.GD_ERR_OK && bBaseExit[0]){
				if( LOG ) {
					LOG_I(TAG, "[DataCheck] Base Global Complete");
				}
			}else{
				if( LOG ) {
					LOG_I(TAG, "[DataCheck] data/overall NO Complete");
				}
				return false;
			}
			boolean[] bCHNExit = {false};
			if(StaticNaviBL.getInstance().checkGlobalData(mapDataPath,GRegionCode.eREGION_CODE_CHN,bCHNExit) == GStatus.GD_ERR_OK && bCHNExit[0]){
				if( LOG ) {
					LOG_I(TAG, "[DataCheck] Base CHN Complete");
				}
			}else{
				if( LOG ) {
					LOG_I(TAG, "[DataCheck] data/chn/overall NO Complete");
				}
				return false;
			}
		}else{
			if( LOG ) {
				LOG_I(TAG, "[DataCheck] Resource NO Complete");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 显示Toast
	 * @param context
	 * @param toast  待显示字段
	 */
	public void showToast(Context context,String toast) {
		// Created once with the first context passed in; the placeholder text is always replaced
		// by setText before showing.
		if(mToast == null){
			mToast = Toast.makeText(context, "null", Toast.LENGTH_LONG);
		}
		if(mToast != null){
			mToast.setText(toast);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
	
	public static void saveDataUpdateLog(String errorCode) {
		FileOutputStream fos = null;
        
		try {
			File file = new File("/sdcard/crashreport/dataupdate.txt");
			// A log that has reached 2 MB is deleted before appending, which keeps the file size
			// bounded.
			if( file.exists() && file.length() >= 2*1024*1024 ) {
        		file.delete();
			}
			file.getParentFile().mkdirs();
			
			StringBuffer sb = new StringBuffer();
			long curTime = System.currentTimeMillis();
			sb.append('\n');
			// Each entry is a newline, a local timestamp and the error code. Write errors are
			// silently ignored, while the stream is still closed in finally.
			sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(curTime)));
			sb.append(", errorCode = " + errorCode);
			
			fos = new FileOutputStream(file, true);
			fos.write(sb.toString().getBytes(), 0, sb.toString().getBytes().length);
			
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void saveDataUpdateLog(int errorCode) {
		// Converts the number to text and delegates to the String overload.
		saveDataUpdateLog(""+errorCode);
	}
}
