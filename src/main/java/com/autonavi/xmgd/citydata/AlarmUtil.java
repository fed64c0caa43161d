/*
 * Shows the city-data reminder notification and schedules a repeating broadcast to GDReceiver at a
 * set time of day. startPollingService finds the next occurrence of hour:minute in GMT+8, turns
 * the wall-clock gap into a time-since-boot trigger, and hands it to AlarmManager with the
 * caller's repeat interval.
 */
package com.autonavi.xmgd.citydata;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.receiver.GDReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class AlarmUtil {

	/**
	 * One day in milliseconds: 86,400,000.
	 */
	public static long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

	public static final String BROADCAST_ACTION_ALARM = "com.autonavi.xmgd.citydata.alarm";

	public static int ALARM_HOUR = 13;

	public static int ALARM_MINUTE = 30;

	public static void showNotify(Context c)
	{
		NotificationCompat.Builder mull = new NotificationCompat.Builder(c); 
		mull.setSmallIcon(R.drawable.notify_icon); 
		mull.setContentTitle(c.getString(R.string.str_citydata_alarm_title)); 
		mull.setContentText(c.getString(R.string.str_citydata_alarm_content)); 
		mull.setAutoCancel(true); 

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName("com.autonavi.xmgd.navigator", Warn.class.getName());

		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes it
		// on each call.
		PendingIntent pi = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mull.setContentIntent(pi); 

		NotificationManager nma = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE); 
		// The notification id is fixed, so each call replaces the previous reminder instead of
		// adding another.
		nma.notify(14125, mull.getNotification()); 
	}

	public static void startPollingService(Context context, int hour, int minute, long repeat) {  

		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] startPollingService hour:"+hour+" minute:"+minute+" repeat:"+repeat);

		if (GlobalCity.LOG) GlobalCity.saveDataUpdateLog("startPollingService hour:"+hour+" minute:"+minute+" repeat:"+repeat);

		Intent intent = new Intent(context, GDReceiver.class);
		intent.setAction(BROADCAST_ACTION_ALARM);

		// Every call uses the same intent and request code, so AlarmManager treats repeated calls
		// as one alarm and the newer schedule replaces the old one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);  

		long firstTime = SystemClock.elapsedRealtime();
		long currentTime_current =  System.currentTimeMillis();

		// The target is today's hour:minute with seconds and milliseconds zeroed, using the GMT+8
		// zone.
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		long currentTime = calendar.getTimeInMillis();

		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] 闹钟触发的时间:"+currentTime);

		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] 系统时间:"+currentTime_current);

		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] 开机之后到现在的运行时间:"+firstTime);

		// A time already passed today moves to tomorrow: at 14:00 with 13:30 requested, the target
		// becomes 13:30 the next day, 23.5 hours or 84,600,000 ms away.
		if(currentTime_current > currentTime){
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			currentTime = calendar.getTimeInMillis();

			if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] 当前时间超过设定的时间，推迟到1天后:"+currentTime);
			if (GlobalCity.LOG) GlobalCity.saveDataUpdateLog("当前时间超过设定的时间，推迟到1天后:"+currentTime);

		}

		long delay=currentTime-currentTime_current;

		// ELAPSED_REALTIME_WAKEUP counts from boot, so the wall-clock delay is added to
		// elapsedRealtime instead of passing the calendar time directly.
		firstTime+= delay;

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);  
		// repeat is in milliseconds, e.g. ONE_DAY_TIME for a daily alarm.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, repeat, pendingIntent);  

		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] 时间差:"+delay);
		if (GlobalCity.LOG) GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] 第一次闹钟时间:"+firstTime);

	}  
}
