/*
 * Serves as a settings-item plugin with two entries chosen by setSettingNum: entry 1 picks a
 * traffic-report mode and entry 2 is an on/off switch. Each entry stores its selected index as a
 * string under index1 or index2 in the user_info preferences, and setIndex on entry 2 can rewrite
 * entry 1's value. Choosing a mode on entry 1 broadcasts a start or stop for the service and a
 * start or removal of automatic fetching. A receiver registered in load listens for the service's
 * state broadcast, records whether the service is running and replays the automatic choice. Titles
 * and labels are picked per locale from fixed Chinese and English text.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;

import java.util.Locale;

public class RoadConditionReport implements IPrefernceSettingItemPlugin {
	
	Context mContext = null;
	private NotePluginState mNotePluginState;
	private Resources mRes = null;
	private static final String INDEX1 = "index1";
	private static final String INDEX2 = "index2";
	/**
	 * Selects which entry this instance serves: 1 is the mode, 2 is the switch; any other value
	 * makes most getters return null, 0 or -1, and unload resets it to 0.
	 */
	private int num=0;
	/**
	 * True after entry 1 last selected index 1 or 3; NotePluginState uses it to decide whether a
	 * freshly started service should begin or remove automatic fetching.
	 */
	boolean isStartAuto=false;//暂停或者开始时候字段
	/**
	 * Mirrors the last real_traffic_if_start value received; startOrEndAuto sends its auto
	 * broadcasts only while this is true.
	 */
	boolean mServiceState=false;//播放状态
	SharedPreferences mSharedPreferences;
	
	@Override
	public String getDescription(Locale locale) {
		if (num == 1) {
			return roadConditionSet(locale);
		}
		if (num == 2) {
			return roadConditionStart(locale);
		}
		return null;
	}

	@Override
	public int getDialogType() {
		if (num == 1) {
			return 3;
		}
		if (num == 2) {
			return 2;
		}
		return 0;
	}

	@Override
	public Bitmap getIcon(Locale locale) {
		return null;
	}

	@Override
	public int getIndex() {
		// An absent key reads as the default "3" for either entry; a stored value that is not an
		// integer makes parseInt throw, and entries other than 1 and 2 return -1.
		int temp = 3;
		// mContext is set only by load, so this and the other preference readers need load to have
		// run first.
		mSharedPreferences = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (num == 1) {
			if (mSharedPreferences.getString(INDEX1, "")!=null) {
				temp = Integer.parseInt(mSharedPreferences.getString(INDEX1, "3")) ;
			}
			else {
				temp = 3;
			}
			
		} else if (num == 2) {
			if (mSharedPreferences.getString(INDEX2, "")!=null) {
				temp = Integer.parseInt(mSharedPreferences.getString(INDEX2, "3")) ;
			}
			else {
				temp = 3;
			}
			
		} else {
			temp = -1;
		}
		return 	temp;
	}

	@Override
	public Bitmap getItemIcon() {
		if (num == 1) {
			return loadImage(mContext,R.drawable.setting_icon);
		}
		if (num == 2) {
			return loadImage(mContext,R.drawable.setting_icon);
		}
		return null;
	}

	@Override
	public String[] getItemValuesArray(Locale locale) {
		if (num == 1) {
			return mContext.getResources().getStringArray(R.array.real_traffic_value);
		}
		if (num == 2) {
			return mContext.getResources().getStringArray(R.array.real_traffic_start);
		}
		return null;
	}

	@Override
	public int getItemValuesCount() {
		return 2;
	}

	@Override
	public String getSecondTitle(boolean isAuto, int index, Locale locale) {
		// Only entry 1 has a second title. isAuto or index 0 gives the automatic label, index 1
		// gives the manual label, and any other index gives the close label.
		if (num == 1) {
			String temp = null;
			mSharedPreferences = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			if (isAuto) {
				temp = automatic(locale);
			}
			else {
				if (index == 0) {
					temp = automatic(locale);
				}
				else if (index == 1) {
					if (locale == null) {
						temp = "手动";
					} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						temp = "手动";
					} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
						temp = "手動";
					} else {
						temp = "Manual";
					}
				}
				else {
					// Choosing close here also stores index2 as "0", so the switch entry reads as
					// off the next time getIndex runs.
					mSharedPreferences.edit().putString(RoadConditionReport.INDEX2, "0").commit();
					if (locale == null) {
						temp = "关闭";
					} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
						temp = "关闭";
					} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
						temp = "關閉";
					} else {
						temp = "Close";
					}
				}
			}
			return temp;
		}
		return null;
	}

	@Override
	public int getSettingNum() {
		return 1;
	}

	@Override
	public String getSettingTitle(Locale locale) {
		if (num == 1) {
			return roadConditionSet(locale);
		}
		if (num == 2) {
			return roadConditionStart(locale);
		}
		return null;
	}

	@Override
	public String getTitle(Locale locale) {
		if (num == 1) {
			return roadConditionSet(locale);
		}
		if (num == 2) {
			return roadConditionStart(locale);
		}
		return null;
	}

	@Override
	public boolean isBackgroundRunning() {
		return false;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public String load(Context context, Resources res, String value, Bundle extras) {
		// Any earlier receiver is unregistered before it is replaced, so repeated load calls leave
		// only one NotePluginState listening.
		if (mContext != null && mNotePluginState != null) {
			mContext.unregisterReceiver(mNotePluginState);
		}
		mContext = context;
		mNotePluginState=new NotePluginState();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.plugin.installapk.realtraffic.state");
		mContext.registerReceiver(mNotePluginState, intentFilter);
		return null;
	}

	@Override
	public void onConfigChanged(Bundle bundle) {
	}

	@Override
	public int reset() {
		// Writes the entry's default and reads it back, so entry 1 returns 3 and entry 2 returns
		// 1; any other entry returns 1 without writing.
		int temp = 1;
		mSharedPreferences = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (num == 1) {
			mSharedPreferences.edit().putString(INDEX1, "3" ).commit();
			temp = Integer.parseInt(mSharedPreferences.getString(INDEX1, ""));
		}
		else if (num == 2) {
			mSharedPreferences.edit().putString(INDEX2, "1" ).commit();
			temp = Integer.parseInt(mSharedPreferences.getString(INDEX2, ""));
		}
		return temp;
	}

	@Override
	public void setIndex(int index) {
		mSharedPreferences = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (num == 1) {
			// Read before the overwrite so startOrEndAuto can compare old and new; for example,
			// moving from 1 to 3 while already automatic sends nothing.
			int previous=Integer.parseInt(mSharedPreferences.getString(INDEX1, "3"));
			mSharedPreferences.edit().putString(INDEX1, index+"" ).commit();
			// Order: the service start or stop goes first, then the auto change, then the button
			// update.
			this.startService(index);
			startOrEndAuto(index,previous);
			updateButtonState(index);
			
		}
		else if (num == 2) {
			mSharedPreferences.edit().putString(INDEX2, index+"" ).commit();
			// The switch only writes preferences and sends no broadcast. Turning it on while the
			// mode is 0 moves the mode to 1, and turning it off forces the mode to 0; any other
			// switch value leaves the mode as stored.
			if (index==1&&Integer.parseInt(mSharedPreferences.getString(INDEX1, "3"))==0) {
				mSharedPreferences.edit().putString(INDEX1, "1" ).commit();
			}
			else if (index==0) {
				mSharedPreferences.edit().putString(INDEX1, "0" ).commit();
			}
		}

	}

	@Override
	public void setLogFlag(boolean flag, String tag) {
	
	}

	@Override
	public void setSettingNum(int settingNum) {
		// Must be called before the getters, since num is 0 after construction and after unload.
		num = settingNum;
	}

	@Override
	public String unload() {
		if (mContext != null && mNotePluginState != null) {
			mContext.unregisterReceiver(mNotePluginState);
			// Nulled so a later load does not unregister the same receiver a second time.
			mNotePluginState = null;
		}
		mContext = null;
		mRes = null;
		num = 0;
		return null;
	}

	@Override
	public void updateResources(Context context, Resources resources) {
		
	}

	private String roadConditionSet(Locale locale)
	{
		// Traditional text is chosen for TRADITIONAL_CHINESE or a device default country of hk,
		// but only after the simplified check, so SIMPLIFIED_CHINESE on an hk device still gets
		// simplified text; a null locale gets simplified text.
		if (locale == null) {
			return "路况播报";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "路况播报";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
			return "路況播報";
		} else {
			return "Traffic Report ";
		}
	}
	
	private String roadConditionStart(Locale locale)
	{
		if (locale == null) {
			return "路况播报开关";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "路况播报开关";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
			return "路況播報開關";
		} else {
			return "Traffic Report Switch";
		}
	}
	
	private String automatic(Locale locale)
	{
		if (locale == null) {
			return "自动";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "自动";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
			return "自動";
		} else {
			return "Automatic";
		}
	}
	
	private Bitmap loadImage(Context context, int id) {
		Bitmap bitmap = null; 
        try{
           BitmapFactory.Options options = new BitmapFactory.Options();
            // Lets the platform reclaim the decoded pixels under memory pressure; on any Exception
            // or OutOfMemoryError the method returns null instead of throwing.
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
        }catch (OutOfMemoryError E) { 
           return bitmap;
        }catch(Exception e){
           return bitmap;
        }
        return bitmap;
	}
	
	private void startService(int index)
	{
		// Any nonzero index starts the service; only 0 stops it.
		if (index != 0) {
			Intent startIntent = new Intent("com.plugin.installapk.realtraffic.start");
			startIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			mContext.sendBroadcast(startIntent);
		} else if (index == 0){
			Intent starIntent = new Intent("com.plugin.installapk.realtraffic.stop");
			starIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			mContext.sendBroadcast(starIntent);
		}
	}
	
	private void startOrEndAuto(int currentIndex,int previousIndex)
	{
		// Indices 1 and 3 mean automatic, while 0 and 2 do not. Moving between two automatic
		// indices while already automatic sends nothing; for example, moving from 3 to 2 sends a
		// remove if the service is running and clears isStartAuto.
		if(isStartAuto&&(currentIndex==1||currentIndex==3)&&(previousIndex==1||previousIndex==3))
		   return;
		 if(currentIndex==0||currentIndex==2){
			 if (mServiceState) {
				 Intent intent = new Intent("com.plugin.installapk.realtraffic.removeautogetcontent");
				 intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				 mContext.sendBroadcast(intent);
			}				
			 // The flag updates even when the service is not running, so NotePluginState can apply
			 // the choice once the service reports it has started.
			 isStartAuto=false;
		 } 
		 else if(currentIndex==1||currentIndex==3) {
			 isStartAuto=true;
			 //如果有进程，开启播报
			 if (mServiceState) {
				 Intent intent2 = new Intent("com.plugin.installapk.realtraffic.autogetcontent");
				 intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				 mContext.sendBroadcast(intent2);
			}
		 }
		 
		 
	}
	
	private void updateButtonState(int index)
	{
		Intent intent= new Intent("com.plugin.installapk.realtraffic.updatebtn");
		// Unlike the other broadcasts here, this one excludes stopped packages.
		intent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
		Bundle bundle=new Bundle();
		// Indices 2 and 3 ask for the manual button to be shown; 0 and 1 ask for it to be hidden.
		if (index==2||index==3) {
			bundle.putBoolean("update_manual_button", true);
		}
		else {
			bundle.putBoolean("update_manual_button", false);
		}
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}

	class NotePluginState extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// A start report with isStartAuto requests automatic fetching, and a start report
			// without it requests removal; both mark the service running, while any other report
			// marks it stopped.
			if(intent.getAction().equals("com.plugin.installapk.realtraffic.state"))
			{
				Bundle bundle=intent.getExtras();
				if(bundle.getBoolean("real_traffic_if_start")&&isStartAuto)
				{
					mServiceState=true;
					 Intent intent2 = new Intent("com.plugin.installapk.realtraffic.autogetcontent");
					 intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					 mContext.sendBroadcast(intent2);
				}
				else if(bundle.getBoolean("real_traffic_if_start")&&!isStartAuto)
				{
					mServiceState=true;
					Intent intentEnd = new Intent("com.plugin.installapk.realtraffic.removeautogetcontent");
					intentEnd.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					 mContext.sendBroadcast(intentEnd);
				}
				else
				{
					mServiceState=false;
				}
			}

		}

	}
}
