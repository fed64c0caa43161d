/*
 * Holds shared constants for logging (feature flags, a log file name and log tags), plus two
 * helpers: one reads a method name from the current thread's stack trace and the other formats the
 * current time as a millisecond timestamp.
 */
package com.autonavi.xm.navigation.engine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GDBL_Global {
	public static final boolean IS_MULTI_LIB		= true;
	
	public static final boolean IS_LOG_MID			= false;
	public static final boolean IS_LOG_GPS			= false;	
	
	public static String LOG_GPS_FILENAME = "GNaviLoc_0.log";

	public static final String TAG = "autonavi_gdbl";
	public static final String MID_TAG = "autonavi_mid";
	
	// construct the SimpleDateFormat object
	private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    // get the name of the method at the given depth of the current thread's stack trace
    public static final String getCurrentMethodName(int index)
    {
    	StackTraceElement[]    stStackTraceElement    = Thread.currentThread().getStackTrace();  
    	
    	if (null == stStackTraceElement)
    	{
    		return "StackTraceElement is null!";
    	}    		
    	
    	// An index past the end of the trace returns a message with the trace length instead of
    	// throwing.
    	if (stStackTraceElement.length <= index)
    		return "StackTraceElement is too samll !"+ stStackTraceElement.length;
    	
    	return stStackTraceElement[index].getMethodName();
    }

	public static final String getNow() {
		Date date = new Date();
		// SimpleDateFormat is not thread-safe, so calls share the one formatter under its lock.
		synchronized (df) {
			return df.format(date);
		}
	}
}
