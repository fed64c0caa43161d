/*
 * Holds shared constants and static state for the account screens: preference file names, intent
 * action strings, activity request codes and the local icon file path. It also holds a
 * process-wide login flag and a preferences handle that any class in the app can read or change.
 */
package com.autonavi.xmgd.user;

import android.content.SharedPreferences;
import android.os.Environment;

public class GDAccount_Global {
	public final static boolean	DEBUG_URL = false;
	public final static boolean	DEBUG = false;
	
	static  final String SERVICE_CENTER_NUMBER = "4000000000";
	
	public final static String PREF_AUTONAVI = "autonavi";//类似于文件的文件名	
	public final static String NAVI_SHARE_PREFERENCE_NAME = "com.autonavi.xmgd.navigator";
	
	public final static String USER_ACTION_ISLOGIN = "com.autonavi.xmgd.user.islogin";
	public final static String USER_ACTION_LOGIN = "com.autonavi.xmgd.user.login";

	
	
	
	
	public final static int REQUEST_CODE_FROM_MYNAVIGATE_TO_GDACCOUNT_LOGIN = 1;
	
	public static final int REQUEST_CODE_FROM_MYNAVIGATE_BIND_TELPHONE = 2;
	
	public final static int REQUEST_CODE_FROM_MILEAGE_DIALOG_TO_GDACCOUNT_LOGIN = 3;

	
	public final static int REQUEST_CODE_FROM_PROFILE_TO_GDACCOUNT_LOGIN = 5;
	
	public final static int REQUEST_CODE_FROM_PROFILE_BIND_TELPHONE = 6;
	
	public final static int REQUEST_CODE_MODIFY_NICKNAME = 7;
	
	/**
	 * Resolved once, when the class is first loaded, from the external storage directory at that
	 * moment.
	 */
	public static final String MYICON_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/autonavi_my_icon.jpg";
	
	//相机相关
    public static final int REQUEST_CODE_CAMERA_WITH_DATA=1001;
    public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA=1002;
    
    public static boolean isLogin = false;
    
    /**
     * Nothing here assigns it, so it stays null until other code sets it.
     */
    public static SharedPreferences cache_autonavi;//对应于某个文件，一般缓存局部信息
    
    public static final int REQUEST_CODE_MILEAGE = 4;

}
