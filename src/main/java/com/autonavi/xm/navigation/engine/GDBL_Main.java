/*
 * Loads the native navigation library, starts and shuts down the engine's subsystems, and forwards
 * general calls (distance, coordinate and version work, views) to NativeNaviMid. GDBL_SetDataDir
 * and GDBL_SetApplication should run first, because loadLibrary reads both. GDBL_Startup then
 * starts the native side and each subsystem singleton in a fixed order, and GDBL_Cleanup tears
 * them down. The data directory lives here, and other classes read it through getDataDir.
 */
package com.autonavi.xm.navigation.engine;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.autonavi.xm.navigation.server.GCoord;
import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.GVerCheckResult;
import com.autonavi.xm.navigation.server.GVersion;
import com.autonavi.xm.navigation.server.guide.GSoundCallback;

import java.io.File;

public class GDBL_Main{
	private static GDBL_Main sGDBL_Main;
	/**
	 * Used by getDataDir whenever no directory has been set; it is resolved from external storage
	 * when the class loads.
	 */
	private static final String DEFAULT_APP_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ "/autonavidata60/";
	/**
	 * Set from the native load result, so a failed load is retried on the next loadLibrary call. A
	 * successful load is not repeated, even after cleanup.
	 */
	private boolean mIsLibLoaded = false;
	private Application mApplication;
	private String mDataDir;

	private GDBL_Main()
	{

	}
	
	/**
	 * Lazily creates the one instance; synchronized so two threads cannot each create one.
	 */
	public final static synchronized GDBL_Main getInstance()
	{
		if (sGDBL_Main == null)
		{
			sGDBL_Main = new GDBL_Main();
		}
		return sGDBL_Main;
	}
	
	/**
	 * Every subsystem started here receives the main thread's looper.
	 */
	private static Looper getLooper()
	{
		return Looper.getMainLooper();
	}
	
	private void loadLibrary()
	{
		if (!mIsLibLoaded)
		{
			String sFilePath = null;
			// Without an Application, the second path passed to the native load is null.
			if (mApplication != null)
			{
					String sTempPath = null;

					// Prefers the app's files directory and falls back to the package data
					// directory; if that lookup fails, the path stays null.
					File filesDir = mApplication.getFilesDir();
					if (filesDir != null)
					{
						sTempPath = filesDir.getAbsolutePath();
					}
					else
					{
						try
						{
							ApplicationInfo appInfo = mApplication.getPackageManager().getApplicationInfo(mApplication.getPackageName(), 0);
							sTempPath = appInfo.dataDir;
						}
						catch (PackageManager.NameNotFoundException e)
						{
							sTempPath = null;
						}

					}
					sFilePath = sTempPath;
			}
			// Reads getDataDir at this moment, so a directory set after the first successful load
			// never reaches the native load.
			mIsLibLoaded = NativeNaviMid.load(getDataDir(), sFilePath);
		}
	}
	

	public GStatus GDBL_CalcDistance(GCoord pBegin, GCoord pEnd,
			int[] pDistance)
	{
		return NativeNaviMid.GDMID_CalcDistance(pBegin, pEnd, pDistance);
	}

	public GStatus GDBL_Cleanup()
	{		
		// Clears the callback set during startup, then the subsystems in roughly the reverse of
		// their start order, and finally the native engine.
		NativeNaviMid.GDMID_SetSoundCallback(null);
		GDBL_Tmc.getInstance().Clearup();
		GDBL_Favorite.getInstance().Clearup();
		GDBL_Location.getInstance().Clearup();
		GDBL_Poi.getInstance().Clearup();
		GDBL_Guide.getInstance().Clearup();
		GDBL_Map.getInstance().Clearup();
		GDBL_Config.getInstance().Clearup();
		
		// A later GDBL_Startup without a new GDBL_SetApplication passes a null Application to the
		// native startup.
		mApplication =null;
		return NativeNaviMid.GDMID_Cleanup();
	}

	public GStatus GDBL_ConvAdaCode(int[] src, int[] des, boolean isGeoToLocal)
	{
		return NativeNaviMid.GDMID_ConvAdaCode(src, des, isGeoToLocal);
	}

	public GStatus GDBL_CreateView(int hWnd)
	{
		return NativeNaviMid.GDMID_CreateView(hWnd);
	}

	public GStatus GDBL_DestroyView()
	{
		// The Java map state is torn down before the native view.
		GDBL_Map.getInstance().destroyView();
		return NativeNaviMid.GDMID_DestroyView();
	}

	public GStatus GDBL_EngineMapVerCompare(GVersion pEngineVer,
			GVersion pMapVer, GVerCheckResult[] pResult)
	{
		return NativeNaviMid.GDMID_EngineMapVerCompare(pEngineVer, pMapVer,pResult);
	}

	public GStatus GDBL_GeoCoordToSP(GCoord pGeoPoint, String[] szSPInfo,
			int szSPInfoLen)
	{
		return NativeNaviMid.GDMID_GeoCoordToSP(pGeoPoint, szSPInfo, szSPInfoLen);
	}

	public GStatus GDBL_GetEngineVersion(GVersion[] pEngineVer)
	{
		return NativeNaviMid.GDMID_GetEngineVersion(pEngineVer);
	}

	public GStatus GDBL_GetMapVersion(String szDataDir, GVersion[] pMapVer)
	{
		return NativeNaviMid.GDMID_GetMapVersion(szDataDir, pMapVer);
	}
	
	public GStatus GDBL_GetResourceVersion(String szDataDir, GVersion[] pResourceVer)
	{
		return NativeNaviMid.GDMID_GetResourceVersion(szDataDir, pResourceVer);
	}
	

	public GStatus GDBL_GetTDataVersion(String szDataDir, GVersion[] pTDataVer)
	{
		
		return GStatus.GD_ERR_OK;
	}

	public GStatus GDBL_MapMapVerCompare(GVersion pOldVer, GVersion pNewVer,
			GVerCheckResult[] pResult)
	{
		return NativeNaviMid.GDMID_MapMapVerCompare(pOldVer, pNewVer, pResult);
	}

	public GStatus GDBL_SPToGeoCoord(String szSpInfo,
			GCoord[] pGeoPoint)
	{
		return NativeNaviMid.GDMID_SPToGeoCoord(szSpInfo, pGeoPoint);
	}
	
	/**
	 * Stores the Application and loads the library right away. A null argument leaves the stored
	 * one untouched and returns GD_ERR_INVALID_PARAM.
	 */
	public GStatus GDBL_SetApplication(Application application)
	{
		GStatus errorStatus = null;
	    if (application == null)
	    {
	      errorStatus = GStatus.GD_ERR_INVALID_PARAM;
	    }
	    else
	    {
	      this.mApplication = application;
	      loadLibrary();
	      errorStatus = GStatus.GD_ERR_OK;
	    }
	    return errorStatus;
	}


	/**
	 * Rejects null or empty paths and stores the rest with a trailing separator, so callers can
	 * append file names directly; for example, "/sdcard/nav" becomes "/sdcard/nav/".
	 */
	public GStatus GDBL_SetDataDir(String szDataDir)
	{
		GStatus errorStatus = null;
	    if ((szDataDir == null) || (szDataDir.length() <= 0))
	    {
	      errorStatus = GStatus.GD_ERR_INVALID_PARAM;
	    }
	    else
	    {
	      this.mDataDir = szDataDir;
	      if (!this.mDataDir.endsWith(File.separator)) {
	        this.mDataDir += File.separator;
	      }
	      errorStatus = GStatus.GD_ERR_OK;
	    }
	    return errorStatus;
	}


	/**
	 * Loads the library if needed, starts the native engine with the stored Application and data
	 * directory, then starts Config, Map, Guide, Poi, Location, Favorite and Safe in that order.
	 * The first status other than GD_ERR_OK is returned, and nothing after it is started. The
	 * sound callback is set only once all of these succeed.
	 */
	public GStatus GDBL_Startup(GSoundCallback pSoundCallback)
	{
		GStatus errorStatus = null;
		
		loadLibrary();
		
		errorStatus = NativeNaviMid.GDMID_Startup(mApplication, getDataDir());
	    if (errorStatus == GStatus.GD_ERR_OK)
	    {
	    	errorStatus = GDBL_Config.getInstance().Startup(getLooper());	
			if (errorStatus == GStatus.GD_ERR_OK)
	    	{	    		  
				errorStatus = GDBL_Map.getInstance().Startup(getLooper());	
				if (errorStatus == GStatus.GD_ERR_OK)
				{
					errorStatus = GDBL_Guide.getInstance().Startup(getLooper());			
					if (errorStatus == GStatus.GD_ERR_OK)
					{
						errorStatus = GDBL_Poi.getInstance().Startup(getLooper());	
						if (errorStatus == GStatus.GD_ERR_OK)
						{
							errorStatus = GDBL_Location.getInstance().Startup(mApplication, getLooper());
							if (errorStatus == GStatus.GD_ERR_OK)
							{															
								errorStatus = GDBL_Favorite.getInstance().Startup(getLooper());	
								if (errorStatus == GStatus.GD_ERR_OK)
								{
									errorStatus = GDBL_Safe.getInstance().Startup(getLooper());
									if (errorStatus == GStatus.GD_ERR_OK)
									{
										NativeNaviMid.GDMID_SetSoundCallback(pSoundCallback);
										// TMC starts only when the native side reports support. A
										// TMC failure is returned, while no support still yields
										// GD_ERR_OK.
										if (NativeNaviMid.GDMID_TMC_IsSupport())
										{
											errorStatus = GDBL_Tmc.getInstance().Startup(getLooper());
											if (errorStatus != GStatus.GD_ERR_OK)
											{
												return errorStatus;
											}
										}
										
										errorStatus = GStatus.GD_ERR_OK;
									}
										
								}
							}
						}
					}
				}
			}
	    }
	    return errorStatus ;	
	}

	public GStatus GDBL_WGSToGDCoord(GCoord pWgsCoord,
			GCoord[] pAMapCoord)
	{
		return NativeNaviMid.GDMID_WGSToGDCoord(pWgsCoord, pAMapCoord);
	}
	
	/**
	 * Package-private so GDBL_Register can pass the same directory to the native user check.
	 */
	String getDataDir()
	{
		String sFilePath = "";
		if (null == mDataDir)
		{
			sFilePath = DEFAULT_APP_PATH;
		}
		else
		{
			sFilePath = mDataDir;
		}
		
		return sFilePath;
	}

}
