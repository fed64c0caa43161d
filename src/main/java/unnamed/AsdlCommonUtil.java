/*
 * Static helpers that format integer distances and times as short display strings and read locale
 * and orientation from a Context's resource configuration. The Context methods query the live
 * configuration on every call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AsdlCommonUtil {

	/**
	 * Values of 1000 and up print as kilometres with one decimal in the default locale, e.g. 12345
	 * gives "12.3km"; smaller values print as whole metres, e.g. 850 gives "850m".
	 */
	public static String formatDistance(int distance) {
		String formatedDistance = new String();
		if(distance>=10000){
			formatedDistance=String.format("%.1fkm", distance/1000.0);
		}else if(distance >= 1000) 
		{
			formatedDistance=String.format("%.1fkm", distance/1000.0);
		}
		else 
		{
			formatedDistance=String.format("%dm", distance);
		}
		
		return formatedDistance;
	}

	/**
	 * Splits the count into minutes and two-digit seconds with no hour field: 125 gives "02:05",
	 * 45 gives "00:45" and 3725 gives "62:05".
	 */
	public static String formatTime(int time) {
		StringBuilder hmss = new StringBuilder();
		if (time >= 60) {
			if (time / 60 < 10) {
				hmss.append('0').append(time / 60).append(":");
			} else {
				hmss.append(time / 60).append(":");
			}
			if (time % 60 < 10) {
				hmss.append('0').append(time % 60);
			} else {
				hmss.append(time % 60);
			}
		} else {
			hmss.append("00:");
			if (time < 10) {
				hmss.append('0').append(time);
			} else {
				hmss.append(time);
			}
		}

		return hmss.toString().trim();
	}

	public static DisplayMetrics getDisplayMetrics2(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Integer division truncates, so 1999 gives "1km".
	 */
	public static String formatShortDistance(int distance) {
		String formatedDistance=new String();
		if(distance >= 1000) 
		{
			formatedDistance=String.format("%dkm", distance/1000);
		}
		else
		{
			formatedDistance=String.format("%dm", distance);
		}
		return formatedDistance;
	}

	/**
	 * Returns false for a null context; otherwise true only for an exact match with zh_CN, zh_TW
	 * or the string zh_HK.
	 */
	public static boolean isChinaLocale(Context context) {
		boolean isChina = false;
		if (context != null) {
			Locale locale = context.getResources().getConfiguration().locale;
			AsdlLog.log("AsdlCommonUtil", "===AsdlCommonUtil locale:"
					+ locale.toString());
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)
					|| locale.equals(Locale.TRADITIONAL_CHINESE)
					|| locale.toString().equals("zh_HK")) {
				isChina = true;
			}
			AsdlLog.log("AsdlCommonUtil", "===AsdlCommonUtil mIsChina:"
					+ isChina);
		} else {
			AsdlLog.log("AsdlCommonUtil",
					"===AsdlCommonUtil context is null");
		}

		return isChina;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
