/*
 * Turns ApsLocateThread messages into APSLogic calls on the main looper. 5858 restarts locating
 * and 8888 reports failure code 1. Any other message has its AmapLoc converted into an android
 * Location and passed to onGetMyPositionSuccess. Every message is ignored once isdestory is set.
 */
package com.autonavi.xmgd.logic;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.aps.amapapi.AmapLoc;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.utility.Tool;

class ApsLocationHandler extends Handler
{
	final APSLogic apsLogic;
	ApsLocationHandler(APSLogic apsLogic, Looper looper)
	{
		super(looper);
		this.apsLogic = apsLogic;
	};
	
	@Override
	public void handleMessage(Message msg)
	{
		if (apsLogic.isdestory)
		{
			return;
		}
		
		
		if (Tool.LOG)
		{
			Tool.LOG_I("autonavi70_hmi", "[NetLocation] handleMessage");
		}
		if (msg.what == 5858)
		{
			apsLogic.startIAPS(apsLogic.shouldPlayTTS, apsLogic.isVoiceCommand);
		}
		else if (msg.what == 8888)
		{
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[NetLocation] handleMessage 8888");
			}
			apsLogic.onGetMyPositionFailed(1);
			apsLogic.apslocation = null;
		}
		else
		{
			if (Tool.LOG)
			{
				Tool.LOG_I("autonavi70_hmi", "[NetLocation] handleMessage 0000");
			}
			if (msg.obj != null)
			{
				try
				{
					apsLogic.apslocation = (AmapLoc) msg.obj;
					// Converts degrees to integer millionths for the engine, e.g. longitude 120.5
					// becomes 120500000. The int cast drops digits beyond the sixth decimal.
					int mLongitude = (int) (apsLogic.apslocation.getLon() * 1e6);
					int mLatitude = (int) (apsLogic.apslocation.getLat() * 1e6);

					float accuracy = apsLogic.apslocation.getAccuracy();
					// Conversion to engine coordinates is skipped in Taiwan mode or when no
					// NaviLogic exists. If the engine leaves gcs[0] null, the raw WGS values are
					// kept.
					if (apsLogic.isNeedCoverWifiLocationToGDCoord()
							&& NaviLogic.shareInstance() != null)
					{
						GCoord gc = new GCoord();
						gc.x = mLongitude;
						gc.y = mLatitude;
						GCoord[] gcs = new GCoord[1];
						apsLogic.mapLogic.mNaviLogic.WGSToGDCoord(gc, gcs);

						if(gcs[0] != null)
						{
							mLongitude = gcs[0].x;
							mLatitude = gcs[0].y;
						}
					}

					Location location = new Location("network");
					location.setLongitude(mLongitude / 1e6);
					location.setLatitude(mLatitude / 1e6);
					location.setAccuracy(accuracy);

					apsLogic.onGetMyPositionSuccess(location);

				}
				catch (Exception e)
				{
					if (apsLogic.mapLogic.mLogicCallback != null)
					{
						String errorMsg = Tool.getString(apsLogic.mapLogic.mAppContext, R.string.aps_location_error);
						apsLogic.onGetMyPositionFailed(errorMsg);
					}
					apsLogic.apslocation = null;
				}

			}
			else
			{
				if (Tool.LOG)
				{
					Tool.LOG_I("autonavi70_hmi", "[NetLocation] handleMessage message.obj = null");
				}
				if (apsLogic.mapLogic.mLogicCallback != null)
				{
					String errorMsg = Tool.getString(apsLogic.mapLogic.mAppContext, R.string.aps_location_error);
					apsLogic.onGetMyPositionFailed(errorMsg);
				}
				apsLogic.apslocation = null;
			}
		}
	}
	
}
