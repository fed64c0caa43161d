/*
 * Handles broadcasts for the navigator: it shows a single warning when storage is unmounted while
 * the navigator is on screen, and it stops or restarts navigation when plugin exit or restart
 * actions arrive while no map exists. It also starts the data update service when the data update
 * alarm fires with no navigation logic alive, and it applies voice and TMC commands sent in the
 * "NAVI" extra of a command broadcast. onReceive stores the context in mContext on every call, and
 * stopNavi depends on that. The storage, plugin/alarm and command checks are separate steps, so
 * one intent runs through each of them in turn.
 */
package com.autonavi.xmgd.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.citydata.DataUpdateService;
import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.manager.TmcManager;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

public final class GDReceiver extends BroadcastReceiver
{
    /**
     * Static, so the storage warning appears at most once for the life of the process; nothing
     * resets it.
     */
    private static boolean sStorageWarned = false;

    private Context mContext;

	/**
	 * Tears down the map view, cleans up and drops the NaviLogic singleton in that order, then
	 * stops NaviService even when no NaviLogic existed.
	 */
	private void stopNavi() {
        if (NaviLogic.shareInstance() != null) {
	        NaviLogic.shareInstance().destroyMapView();
	        NaviLogic.shareInstance().cleanUp();
	        NaviLogic.destroyInstance();
        }
        Intent naviServiceIntent = new Intent(mContext, NaviService.class);
		mContext.stopService(naviServiceIntent);
	}
	
	/**
	 * Checks up to 50 running tasks and returns true as soon as one has a top activity in the
	 * navigator package, compared ignoring case.
	 */
	private boolean isNavigatorRunning(Context mContext)
	{
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> apps = manager.getRunningTasks(50);
		
		ActivityManager.RunningTaskInfo topApp = null;
		int appCount = apps.size();
		boolean isRunning = false;
		
		for (int i = 0; i < appCount; ++i)
		{
			topApp = apps.get(i);

			if (topApp.topActivity.getPackageName().equalsIgnoreCase(
					"com.autonavi.xmgd.navigator"))
			{
				isRunning = true;
				break;
			}
		}
		
		return isRunning;
	}
	
	
	/**
	 * Sets speakerMode to 0; returns false without changing anything when NaviLogic or
	 * NaviSettings is missing, and the caller shows its toast only on true.
	 */
	private boolean closeVoice()
	{
	    boolean result = false;
	    if ((NaviLogic.shareInstance() != null)
	        && (NaviSettings.getInstance() != null)) 
	    {
	        NaviSettings.getInstance().setSetting(NaviSettings.speakerMode, 0);	        
	        result = true;
	    }
	    
	    return result;
	}
	
	/**
	 * Besides setting speakerMode to 1, turns TTS on in MapLogicImpl if it exists and TTS is
	 * currently disabled.
	 */
	private boolean openVoice()
	{
	    boolean result = false;
	    if ((NaviLogic.shareInstance() != null)
	        && (NaviSettings.getInstance() != null)) 
	    {
	        NaviSettings.getInstance().setSetting(NaviSettings.speakerMode, 1);
	        
	        if ((MapLogicImpl.shareInstance() != null)
                && (!MapLogicImpl.shareInstance().isEnableTTS()))
            {
                MapLogicImpl.shareInstance().setTTSEnable(true);
            }
	        
	        result = true;
	    }
	    
	    return result;
	}
	 
	/**
	 * Prepares TMC for the admin code at the current map centre; false means a required singleton
	 * was absent.
	 */
	private boolean openTmc()
	{
	    boolean result = false;
	    if ((NaviLogic.shareInstance() != null) && (TmcManager.getInstance() != null))
        {         
		    int code = NaviLogic.shareInstance().getMapCenterAdmincode();
		    TmcManager.getInstance().prepare(code);
		    result = true;
        }
	    
	    return result;
	}
	
	/**
	 * True only when NaviLogic, NaviSettings and TmcManager all exist; the first one found missing
	 * is logged.
	 */
	private boolean isMapStarted()
	{
	    boolean result = false;
        if (NaviLogic.shareInstance() == null)
        {
            if (Tool.LOG)
            {
                Tool.LOG_D("autonavi70_hmi", "GDReceiver onReceiver isMapStarted NaviLogic is null");
            }
        }
        else if (NaviSettings.getInstance() == null)
        {
            if (Tool.LOG)
            {
                Tool.LOG_D("autonavi70_hmi", "GDReceiver onReceiver isMapStarted NaviConfigManager is null");
            }
        }
        else if (TmcManager.getInstance() == null)
        {
            if (Tool.LOG)
            {
                Tool.LOG_D("autonavi70_hmi", "GDReceiver onReceiver isMapStarted TMCManager is null");
            }
        }
        else
        {
            result = true;
        }
        
        return result;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    mContext = context;
	    if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        // The flag is tested before isNavigatorRunning, so once the warning has been shown the
        // task scan is skipped on later unmounts.
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) && !sStorageWarned && isNavigatorRunning(context))
        {
            sStorageWarned = true;                			    
            Toast.makeText(mContext, R.string.StorageChangeWarnning, Toast.LENGTH_SHORT).show();
        }           
      
        if("com.plugin.action.exit_app".equals(action))
		{
			// Only acts while no map exists; otherwise the exit action is ignored.
			if (!NaviApplication.isMapExist()) {
				stopNavi();
			}
		} 
		else if("com.plugin.action.restart_app".equals(action))
		{
			if (!NaviApplication.isMapExist()) {
				stopNavi();
				Intent naviIntent = new Intent();
				naviIntent.setAction(Intent.ACTION_MAIN);
				// Launches the Warn activity of the navigator package; NEW_TASK is needed to start
				// an activity from a receiver context, and CLEAR_TASK discards the old task stack.
				naviIntent.setComponent(new ComponentName("com.autonavi.xmgd.navigator",	Warn.class.getName()));
				naviIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(naviIntent);
			}
		}        
		else if("com.autonavi.xmgd.citydata.alarm".equals(action))
        {
		    if(GlobalCity.LOG)
            {
	            GlobalCity.LOG_I(GlobalCity.TAG, "[AlarmUtil] " + "闹钟响了:检测数据更新");
			}  
		    //本地保存数据更新日志
			GlobalCity.saveDataUpdateLog("闹钟响了:检测数据更新");
		    // The alarm is always logged, but the update service is started only while no
		    // navigation logic is alive.
		    if(null == NaviLogic.shareInstance())
		    {
			    Intent serviceIntent = new Intent(context, DataUpdateService.class);
			    serviceIntent.setAction("com.autonavi.xmgd.citydata.SERVICE_START_ALARM");
				serviceIntent.setPackage("com.autonavi.xmgd.navigator");
                context.startService(serviceIntent);
            }		    
        }      

		// Checked separately from the chain above, so a command broadcast is still tested here
		// after the earlier action checks.
		if(intent.getAction().equals("com.autonavi.xmgd.navigator.broadcast.COMMAND"))
		{
        	String npdata = intent.getStringExtra("NAVI");
        	if(npdata != null){
        		// Stays true for unrecognised commands, so those only produce the log line with
        		// result true.
        		boolean excResult = true;
        		// When the map is not fully started, a toast is shown and no command is applied.
        		if (!isMapStarted())
                {
                    //地图没有起来
                    Toast.makeText(context, R.string.MapIsNotOpend, Toast.LENGTH_SHORT).show();
                }
        		else
        		{
        			if(npdata.equals("CLOSE_VOICE"))
        			{
        			    excResult = closeVoice();
        			    if (excResult)
        			    {
        			        Toast.makeText(context, R.string.CloseVoice, Toast.LENGTH_SHORT).show();
        			    }        				
        			}
        			else if(npdata.equals("OPEN_VOICE"))
        			{
        				excResult = openVoice();
        			    if (excResult)
        			    {
        			        Toast.makeText(context, R.string.OpenVoice, Toast.LENGTH_SHORT).show();
        			    }
        			}
        			else if(npdata.equals("OPEN_TMC"))
        			{
        			    excResult = openTmc();
        			}
        			
        			if (Tool.LOG)
                    {
                        Tool.LOG_D("autonavi70_hmi", "[NaviService]ThirdPartReceiver onReceive action:" + intent.getAction()
                            + ",param :" + npdata + ",result: " + excResult);
                    }
        		}
        	}
        }	        
	}
}
