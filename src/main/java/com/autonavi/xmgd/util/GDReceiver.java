/*
 * Receives broadcasts and acts on the intent action. Storage events either set a flag or exit the
 * navigator. The private ACTION_NAVI carries a SHOWMAP or NAVI URI: doRequest runs it at once when
 * the navigator package has a running task, and otherwise the URI is stored in Global.uri and the
 * launcher activity is started. The icar actions drive TTS, background start, exit, map moves,
 * traffic maps, routing and road-book playback, either through Map.Self or through extras on a new
 * Map activity. SMS and MMS broadcasts register two content observers once per process; these scan
 * the stores for bodies starting with FLAG_MESSAGE, hand them to PositionSmsManager or GpsCamera,
 * and delete them. The observers and doRequest reuse con and contentResolver, which onReceive sets
 * before they are needed.
 */
package com.autonavi.xmgd.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.BackgroundBootService;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.toolbox.gpscamera.GpsCamera;
import com.autonavi.xmgd.toolbox.positionsms.PositionSmsManager;
import com.meltadex.dog.DogEngine;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviInit;
import com.meltadex.tts.TtsService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * Global Receiver
 * */
public final class GDReceiver extends BroadcastReceiver 
{
	/**
	 * action, 属于项目私有
	 * */
	public static final String ACTION_NAVI = "com.autonavi.xmgd.ACTION";

	/**
	 * 主包名
	 * */
	public static final String PACKAGENAME = "com.autonavi.xmgd.navigator";
	
	/**
	 * scheme
	 * */
	private static final String SCHEME_SHOW = "SHOWMAP";
	private static final String SCHEME_NAVI = "NAVI";
	
	private final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	private final String MMS_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";
	
	/**   
     *   U盘拔出标记
     */  
    public static boolean unmounted = false;  
   
    /**
     * Prefix that marks an SMS or MMS body as a position message; bodies without it are left
     * untouched.
     */
    private final String FLAG_MESSAGE = "(autonavi)";
    
    /**
     * Static, unlike con and contentResolver, so it outlives one receiver instance and the
     * observers are registered at most once per process.
     */
    private static boolean isFirstObserveSms = true;
    
    /**
     * Context of the latest broadcast; the observers and doRequest keep using it after onReceive
     * returns.
     */
    private Context con;
    
    private ContentResolver contentResolver; 

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		con = context;
		
		String action = intent.getAction();
		
		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) 
        {
			// The flag is set only while a navigator task exists, and nothing in this class clears
			// it.
			if (isNaviOnTask(context))
			{
				unmounted = true;
			}
        }
		else if(action.equals(Intent.ACTION_DEVICE_STORAGE_LOW))
		{
			// 内存不足，退出程序
			if (isNaviOnTask(context) && Map.Self != null)
			{
				Map.Self.doAppExit();
			}
			return;
		}
        else if (action.equals(ACTION_NAVI))
        {
        	// 从广播中获得程序uri，和外部激活连接一致
			Uri uri = intent.getData();
			
			// A running navigator takes the URI at once; otherwise the URI is parked in Global.uri
			// and the app's launcher activity is started.
			if (isNaviOnTask(context))
        	{
	        	// 直接做操作就行.
				doRequest(uri);
        	}
			else
	        {
	        	// 记录该信息，随后启动程序
	        	Global.uri = uri;

		        // Asks the package manager for this package's MAIN/LAUNCHER activity and launches
		        // the first match. NEW_TASK is needed because a receiver's context is not an
		        // activity, and CLEAR_TOP drops the activities above an existing instance.
		        Intent startIntent = new Intent();  
		        startIntent.setPackage(context.getPackageName());  
		        startIntent.setAction(Intent.ACTION_MAIN);  
		        startIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
		        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(startIntent, 0);

		        ResolveInfo info = infos.get(0);
		        
				Intent it = new Intent();
				it.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				context.startActivity(it);
	        }
        }
        else if (action.equals(SMS_RECEIVED) || action.equals(MMS_RECEIVED))
        {
        	// Registration happens only on the first SMS or MMS broadcast seen while
        	// GDConfig.config is loaded with flag 5 set; later broadcasts rely on the observers
        	// already in place.
        	if (GDConfig.config != null && GDConfig.config[5] && isFirstObserveSms)
        	{
        		contentResolver = con.getContentResolver();
        		// notifyForDescendants is true, so changes under any sms or mms sub-URI also fire
        		// onChange. Each Handler is bound to the looper of the thread running onReceive,
        		// and onChange is delivered there.
        		contentResolver.registerContentObserver(Uri.parse("content://sms"), true, new SMSObserver(new Handler()));
        		contentResolver.registerContentObserver(Uri.parse("content://mms"), true, new MMSObserver(new Handler()));
        		
        		isFirstObserveSms = false;
        	}
        }
        // 语音提醒播放
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_PLAY_TTS"))
        {
        	String text = intent.getStringExtra("com.autonavi.xmgd.icar.playTTS");
        	TtsService tts = TtsService.getService();	
        	// A play request that arrives while speech is already playing is dropped, not queued.
        	if (tts != null && !tts.isPlaying())
			{				
				tts.play(text);
			}
        }
        // 语音提醒停止播放
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_STOP_TTS"))
        {
        	TtsService tts = TtsService.getService();	
			if (tts != null && tts.isPlaying())
			{				
				tts.stop();
			}
        }
        // 背景启动
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_BACKGROUND_START"))
        {
        	// The background service is started only when Global.Start is false.
        	if (!Global.Start)
        	{
        		Log.i("nothing", "ACTION_BACKGROUND_START");
        		Intent intent4 = new Intent("android.intent.action.RUN");   //创建一个要启动service的Intent对象    
        		intent4.setClass(context, BackgroundBootService.class);     //为intent对象设置要启动的service    
        		context.startService(intent4);   //启动service
        	}
        }
        // 退出导航
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_EXIT_NAVIGATOR"))
        {
        	Log.i("nothing", "ACTION_EXIT_NAVIGATOR");
        	// With no Map instance, exitNavigator releases the engines and kills the process;
        	// otherwise the map activity finishes and runs its own exit path.
        	if(Map.Self == null)
        	{
        		exitNavigator();
        	}
        	else
        	{
        		Map.Self.finish();
        		Map.Self.doAppExit();
        	}
        }
        // 查看地图
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_WATCH_MAP"))
        {
        	Log.i("nothing", "ACTION_WATCH_MAP");
        	// Expected as {longitude, latitude} in degrees. It may be null, in which case the map
        	// is shown without moving.
        	double []pps = intent.getDoubleArrayExtra("com.autonavi.xmgd.icar.watchMap");
        	
        	if (Map.Self != null)
        	{
        		Map.Self.setBootByiCar(true);

				if (pps != null)
				{
					// Degrees become integer millionths, truncated toward zero: 121.5 gives
					// 121500000.
					int lon = (int)(pps[0] * 1E6);
					int lat = (int)(pps[1] * 1E6);
					Map.Self.intentMoveMap(lon, lat);
				}

    			// Brings the Map activity forward; NEW_TASK is required when starting from a
    			// receiver context.
    			Intent startIntent = new Intent(Map.Self, com.autonavi.xmgd.navigator.Map.class);

    			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    			con.startActivity(startIntent);
        	}
        	else
        	{
        		// Without a live Map, the request travels as extras. icar_broadcast code 1 marks a
        		// map view here, 2 a traffic map and 3 a route, and param carries the raw
        		// coordinates or the admin code.
        		Intent startIntent = new Intent(context, com.autonavi.xmgd.navigator.Map.class);

    			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startIntent.putExtra("icar_broadcast", 1);
    			startIntent.putExtra("param", pps);

    			con.startActivity(startIntent);
        	}
        }
        // 显示实时路况地图
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_SHOW_REALTRAFFIC_MAP"))
        {
        	Log.i("nothing", "ACTION_SHOW_REALTRAFFIC_MAP");
        	// Admin code of the area whose traffic map is shown; it is passed on as is, even when
        	// null.
        	String adminCode = intent.getStringExtra("com.autonavi.xmgd.icar.showRealTrafficMap");
        	
	        if (Map.Self != null)
        	{
        		Map.Self.setBootByiCar(true);
				Map.Self.intentRealtrafficMap(adminCode);

				Intent startIntent = new Intent(Map.Self, com.autonavi.xmgd.navigator.Map.class);

				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

    			con.startActivity(startIntent);
        	}
        	else
        	{
        		Intent startIntent = new Intent(context, com.autonavi.xmgd.navigator.Map.class);
        		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        		startIntent.putExtra("icar_broadcast", 2);
        		startIntent.putExtra("param", adminCode);
        		con.startActivity(startIntent);
        	}
        }
        // 请求算路
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_NAVIGATE"))
        {
        	Log.i("nothing", "ACTION_NAVIGATE");
        	double []pps = intent.getDoubleArrayExtra("com.autonavi.xmgd.icar.navigate");

	        if (Map.Self != null)
        	{
        		Map.Self.setBootByiCar(true);

				// Same {longitude, latitude} layout and scaling as the watch-map case, but here
				// the point becomes the route destination.
				if (pps != null)
				{
					int lon = (int)(pps[0] * 1E6);
					int lat = (int)(pps[1] * 1E6);
					Map.Self.intentMapSetDest(lon, lat);
				}

				Intent startIntent = new Intent(Map.Self, com.autonavi.xmgd.navigator.Map.class);

				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

				con.startActivity(startIntent);
        	}
        	else
        	{
        		Intent startIntent = new Intent(context, com.autonavi.xmgd.navigator.Map.class);

        		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        		startIntent.putExtra("icar_broadcast", 3);
        		startIntent.putExtra("param", pps);

        		con.startActivity(startIntent);
        	}
        }
        // 电子导游播放
        else if (action.equals("com.autonavi.xmgd.icar.ACTION_ROADBOOK"))
        {
        	Log.i("nothing", "ACTION_ROADBOOK");
        	String text = intent.getStringExtra("ACTION_ROADBOOK");
        	
    		// Road-book text plays only when the map exists, the text is present, GDConfig.config
    		// flag 39 is on, Global.m_iPlayRoadBook is 1 and the map is in the foreground; in
    		// every other case the text is dropped.
    		if (Map.Self != null && text != null
    				&& GDConfig.config[39])
			{
				if (Global.m_iPlayRoadBook == 1 && Map.isMapOnForeground)
				{
					Map.Self.intentPlayRoadBook(text);
				}				
			}
        }
	}
	
	/**
	 * Watches the MMS store and rescans every MMS row on each change. For each body that starts
	 * with FLAG_MESSAGE, it takes a position from GpsCamera, reads the first part found as image
	 * bytes, saves them with that position and deletes the message.
	 */
	public class MMSObserver extends ContentObserver
	{
		public MMSObserver(Handler h)
		{
		    super(h);
		}

		public void onChange(boolean selfChange)
		{
			super.onChange(selfChange);

			Uri uriMms = Uri.parse("content://mms");
			// _id comes before body in the projection, so mID already holds this row's id when the
			// body column is handled.
			Cursor cnt = contentResolver.query(uriMms, new String[] { "_id", "address", "date", "body" }, null, null, null);

			while (cnt.moveToNext())
			{
				String strColumnValue = "";
				String strColumnName = "";
				
				// Reset for each row; lon and lat stay 0 when parseMessage returns null.
				String mID = "";
				int lon = 0;
				int lat = 0;

				for (int i = 0; i < cnt.getColumnCount(); i++)
				{
					strColumnName = cnt.getColumnName(i);
					strColumnValue = cnt.getString(i);

					if (strColumnName.equals("_id"))
					{
						mID = strColumnValue;
						continue;
					}

					if (strColumnName.equals("body"))
					{
						if(!strColumnValue.startsWith(FLAG_MESSAGE))
						{
							continue;
						}
						
						//return autonavi position
						int [] position = GpsCamera.getInstance(con).parseMessage(strColumnValue);
						if (position != null)
						{
							lon = position[0];
							lat = position[1];
						}
						
						String selectionMms = "mid=?";
						// Looks up the parts whose mid is this message's id and keeps only the
						// first row's _id; a message with no parts is skipped.
						Cursor c = contentResolver.query(Uri.parse("content://mms/part"), null, selectionMms, new String[] { mID }, null);
						if (!c.moveToFirst())
						{
							c.close();
							continue;
						}
						int _partID = c.getInt(c.getColumnIndex("_id"));
						c.close();
						
						String partID = String.valueOf(_partID);
						Uri partURI = Uri.parse("content://mms/part/" + partID);

						// read the JPG data from MMS and put into byte []
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int len = 0;
						
						InputStream is = null;
						try
						{
							is = contentResolver.openInputStream(partURI);
							// Copies the part stream in 256-byte chunks until read returns -1; a
							// zero-length read just loops again.
							byte[] buffer = new byte[256];
							len = is.read(buffer);
							while (len >= 0)
							{
								baos.write(buffer, 0, len);
								len = is.read(buffer);
							}

							byte[] jepg = baos.toByteArray();
							
							if (jepg != null)
							{
								GpsCamera.getInstance(con).saveJepg(jepg, lon, lat);
							}

							// Deletion matches on the body text, so every MMS with the same body
							// is removed, not only this row.
							contentResolver.delete(uriMms, "body=?", new String[] {strColumnValue } );
						}
						catch (IOException e)
						{
							// A failed read logs and skips the delete, so the message stays and is
							// scanned again on the next change.
							Log.e("GDReceiver", "read mms part failed", e);
						}
						finally
						{
							if (is != null)
							{
								try
								{
									is.close();
								}
								catch (IOException e)
								{
								}
							}
						}
					}
				}
			}
			cnt.close();
		}
	}

	/**
	 * Watches the SMS store and rescans the whole inbox on each change. Every FLAG_MESSAGE body is
	 * offered to PositionSmsManager together with its sender and date.
	 */
	public class SMSObserver extends ContentObserver
	{
		public SMSObserver(Handler h)
		{
			super(h);
		}

		public void onChange(boolean selfChange)
		{
		    super.onChange(selfChange);

		    String smsBody = "";
		    Cursor cnt = null;
		    
		    // query sms at content://sms/inbox
		    try
		    {
		    	Message msg = new Message();
		    	
		    	smsBody = "xxxxxxxxxx";
		    	msg.obj = smsBody;
		    	
		    	String smsAddress = "";
		    	String smsDate = "";
		    	
				String strColumnValue = "";
				String strColumnName = "";
				
				String strUriInbox = "content://sms/inbox";
		    	Uri uriSms = Uri.parse(strUriInbox);
		    	
		    	// The projection order address, date, body makes the column loop fill smsAddress
		    	// and smsDate before it reaches the body of the same row.
		    	cnt = contentResolver.query(uriSms,
		    			new String[] { "address", "date", "body" },                      
		    			null,
		    			null, 
		    			null);
		    	
		    	while (cnt.moveToNext())
		    	{
					for (int i = 0; i < cnt.getColumnCount(); i++)
					{
						strColumnName = cnt.getColumnName(i);
						strColumnValue = cnt.getString(i);
						
						if (strColumnName.equals("address"))
						{
							smsAddress = strColumnValue;
							continue;
						}
						
						if (strColumnName.equals("date"))
						{
							smsDate = strColumnValue;
							continue;
						}
						
						if (strColumnName.equals("body"))
						{
							if (!strColumnValue.startsWith(FLAG_MESSAGE))
							{
								continue;
							}
							
							// Only a message that addPosSMS accepts is deleted, matched by body
							// across the whole sms store. When no navigator task runs, saveSR is
							// also called at once.
							if (PositionSmsManager.getService(con).addPosSMS(strColumnValue, smsAddress, smsDate))
							{
								contentResolver.delete(Uri.parse("content://sms"), "body=?", new String[] {strColumnValue } );
								
								if (!isNaviOnTask(con))
								{
									PositionSmsManager.getService(con).saveSR();
								}								
							}
						}
					}
		    	}
		    }
			catch (NullPointerException ex)
		   {
				Log.e("GDReceiver", "process sms inbox failed", ex);
		   }
			catch (Exception e)
		   {
				Log.e("GDReceiver", "process sms inbox failed", e);
		   }
			finally
		   {
				// Any exception ends the scan of the remaining rows, and the cursor is still
				// closed here.
				if (cnt != null)
				{
					cnt.close();
				}
		   }
		}
	}
	
	/**
	 * Handles a SHOWMAP or NAVI URI, with the scheme matched ignoring case. The scheme-specific
	 * part is split by parseData, and its first two fields, longitude and latitude in degrees, are
	 * scaled to millionths. The point is then centred on the map or set as the destination, and
	 * Map is brought forward. Nothing happens when Map.Self is null.
	 */
	private void doRequest(Uri uri)
    {
		try
		{
			if (uri != null)
			{
				if (uri.getScheme().equalsIgnoreCase(SCHEME_SHOW))
	        	{
					String data = uri.getSchemeSpecificPart();
	        		ArrayList<String> al = parseData(data);
	        		
	        		// Example: SHOWMAP:121.5,31.2, yields the fields 121.5 and 31.2. Without the
	        		// trailing comma only 121.5 is collected, get(1) throws and the catch below
	        		// shows the toast.
	        		if (al != null && al.get(0) != null && !al.get(0).equals("")
	        				&& al.get(1) != null && !al.get(1).equals(""))
	        		{
	    				// Scaling is done in float, which keeps about seven significant digits, so
	    				// coordinates with many decimals lose their last digits.
	    				int xx = (int)(Float.parseFloat(al.get(0)) * 1E6f);
	    				int yy = (int)(Float.parseFloat(al.get(1)) * 1E6f);

	    				if (Map.Self != null)
	    				{
	    					Map.Self.intentMoveMap(xx, yy);
	    					
		        			Intent intent = new Intent(Map.Self, com.autonavi.xmgd.navigator.Map.class);
			
		    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
		    				con.startActivity(intent);
	    				}
	        		}
	        	}
	        	else if (uri.getScheme().equalsIgnoreCase(SCHEME_NAVI))
	        	{
	        		String data = uri.getSchemeSpecificPart();
	        		ArrayList<String> al = parseData(data);
	        		
	        		if (al != null && al.get(0) != null && !al.get(0).equals("")
	        				&& al.get(1) != null && !al.get(1).equals(""))
	        		{
	        			int xx = (int)(Float.parseFloat(al.get(0)) * 1E6f);
	    				int yy = (int)(Float.parseFloat(al.get(1)) * 1E6f);
	    				
	    				if (Map.Self != null)
	    				{
	    					Map.Self.intentMapSetDest(xx, yy);
		        			Intent intent = new Intent(Map.Self, com.autonavi.xmgd.navigator.Map.class);
			
		    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
		    				con.startActivity(intent);
	    				}	
	        		}
	        	}
			}
		}
		catch (NumberFormatException e)
		{
			GDActivity.showToast("请正确传入参数！");
		}
		catch (Exception exception)
		{
			GDActivity.showToast("请正确传入参数！");
		}
    }
	
	/**
	 * 按逗号拆分数据，只收集以逗号结尾的各段
	 */
	private ArrayList<String> parseData(String data)
	{
		// Example: "a,,b,c" gives [a, "", b], because the text after the last comma is dropped. A
		// null input gives null rather than an empty list.
		if (data != null)
		{
			ArrayList<String> al = new ArrayList<String>();
			
			int j = 0;
			int count = data.length();
			for (int i = 0; i < count; ++i)
			{
				if (data.charAt(i) == ',')
				{
					al.add(data.substring(j, i));
					j = i + 1;
				}
			}
			
			return al;
		}
		
		return null;
	}
	
	/**
	 * True when any of up to 50 running tasks has a top activity from PACKAGENAME, compared
	 * ignoring case.
	 */
	private boolean isNaviOnTask(Context context)
	{
		final int MaxNumTask = 50;
		
		boolean naviOn = false;
		
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);     
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(MaxNumTask);

        int count = taskInfoList.size();
        for (int i = 0; i < count; ++i) 
        {
           	if (taskInfoList.get(i).topActivity.getPackageName().equalsIgnoreCase(PACKAGENAME))
        	{
           		naviOn = true;
           		break;
        	}
        }
        
        return naviOn;
	}
	
	/**
	 * Does nothing unless Global.Start is set. Otherwise it releases the map engine, the UI, TTS,
	 * the DogEngine parts and TaskService in that order, clears Global.tempSoundText and kills
	 * this process, so no code after it runs.
	 */
	private void exitNavigator()
	{
		if (Global.Start)
		{ 
			NaviInit.getInstance().releaseMEK();

			MapEngine.UI_Release();

			TtsService tts = TtsService.getService();
			if (tts != null)
			{
				tts.freeService();
			}
			
			DogEngine.SEK_Final();
			DogEngine.DSP_Release();
			
			TaskService.freeService();
			
			Global.tempSoundText.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
