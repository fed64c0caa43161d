/*
 * A lazily created singleton that connects the safety-camera search in DogEngine to the map
 * engine, global navigation state and the map's icon views. naviSafeGetInfo clears the camera and
 * speed-limit fields in Global, then searches around the current car position at either a demo
 * speed or the GPS speed. It writes the first camera found and every speed-limit sign it meets
 * into Global for other code to read. The two draw methods load icon images from the SD-card data
 * folder and show Map.Self's safeIcon and speedIcon views; both reset positionsafe. The DSP
 * methods wrap DogEngine's user-point storage, and each reports success only when the engine
 * returns 1.
 */
package com.meltadex.middleware;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.dog.DSPPOI;
import com.meltadex.dog.DogEngine;
import com.meltadex.dog.wrapperDSPPOI;
import com.meltadex.dog.wrapperMarkSafeData;
import com.meltadex.dog.wrapperSafeData;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

public final class NaviSafe
{
	
	private static NaviSafe instance = null;
	/**
	 * Shared by every drawSafeIcon call: starting at 1, it goes to 2 on the first call, back to 1
	 * on the next, and so on, so the icon alternates between two frames.
	 */
	private static int iPicID = 1;
	private int positionsafe = 0;
	
	private NaviSafe() {}

	public static NaviSafe getInstance() {
		if (instance == null) {
			instance = new NaviSafe();
		}
		return instance;
	}
	
	/**
	 * 获取电子眼信息(3D地图)
	 *
	 */
	public int naviSafeGetInfo() {
		// Single-element arrays act as out-parameters that the native search and
		// coordinate-conversion calls fill in.
		int[] piNumInArea = new int[1];
		wrapperMarkSafeData pstLastSafeKind = new wrapperMarkSafeData();
		CARINFO carInfo = new CARINFO();
		wrapperSafeData pstSafeData = new wrapperSafeData();
		int iSearchMode = 0;
		byte[] chNaviSafeSound=new byte[200] ;
        for(int i=0;i<200;i++)
        	chNaviSafeSound[i]=0;
		int[] arrX = new int[1];
		int[] arrY = new int[1];
		int[] arrLon = new int[1];
		int[] arrLat = new int[1];
		// Indexed by the engine's demo-speed setting, so that setting must be 0 to 3; for example,
		// setting 2 gives a speed of 100.
		int[] aDemoSpeed = {60,80,100,160};
		// The outputs are reset before each search, so a cycle that finds nothing does not leave
		// the previous cycle's camera or limits in place.
		Global.m_bGotSafeData = true;
		Global.m_bMapCamera = false;
		Global.m_bCamera = false;
		Global.m_iCameraType = 0;
		Global.m_iCameraSpeedLimit = -1;
		Global.m_lNaviSafeDistance = 0;
		Global.m_iSpeedLimitNum = 0;
		
		double dSpeed = 0.0f;
		if (MapEngine.MEK_GetParam(Const.GD_DEMOING) != 0) {
			dSpeed = aDemoSpeed[MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED)];
		} else {
			dSpeed = Global.m_GpsDRInfo.Gps.dSpeed;
		}
		DrawNaviMap.getInstance().getCarInfo(0, carInfo);
		// A positive result means a sound string was written into chNaviSafeSound; Global keeps a
		// reference to that same buffer and raises the play flag.
		if (0 < DogEngine.SEK_SearchInDataWithString(carInfo.lLon, carInfo.lLat, (short)carInfo.lAngle, 
				dSpeed, piNumInArea, iSearchMode, chNaviSafeSound, pstSafeData, pstLastSafeKind)) {
			Global.m_bPlayWavSound = true;
			Global.m_szNaviSafeSound = chNaviSafeSound;
		}
		Global.m_bPassCamera = false;
		if (null != pstLastSafeKind
			&&null!=pstLastSafeKind.msd
			&& pstLastSafeKind.msd[0].sd.CamYLat == 1) {
			Global.m_bPassCamera = true;
		}
		boolean bCameraConfig = false;
		boolean bSpeedLimitConfig = false;
		// In single-icon mode (m_iOneSafeIcon nonzero), the loop stops at the entry after the
		// first one that set a camera or a speed limit.
		for (int i = 0; i < piNumInArea[0]; i++) {
			if (Global.m_iOneSafeIcon != 0 && (bCameraConfig || bSpeedLimitConfig)) { 
				break;
			}
			switch (pstLastSafeKind.msd[i].sd.Kind) {
			case 0:
				break;
			case 1:/*绿灯区间测速*/
			case 2:/*固定式摄像头*/
			case 3:/*移动区间测速*/
			case 4:/*移动式摄像头*/
				// Only the first camera-kind entry is recorded, because m_bCamera stays true for
				// the rest of the loop; its lon/lat is converted to map coordinates with
				// conversion mode 1.
				if (!Global.m_bCamera) {
					arrLon[0] = pstLastSafeKind.msd[i].sd.CamXLon;
					arrLat[0] = pstLastSafeKind.msd[i].sd.CamYLat;
					{
						MapEngine.MEK_ConvertCoord(1,arrX,arrY,arrLon,arrLat);
						Global.m_iMapCameraX = arrX[0];
						Global.m_iMapCameraY = arrY[0];
						Global.m_iMapCameraType = 0;
						Global.m_bMapCamera = true;
					}
					Global.m_bCamera = true;
					Global.m_iCameraType = pstLastSafeKind.msd[i].sd.Kind;
					Global.m_iCameraSpeedLimit = pstLastSafeKind.msd[i].sd.Speed;
					Global.m_lNaviSafeDistance = pstLastSafeKind.msd[i].distance;
					bSpeedLimitConfig = true;
				}
				break;
			case 27:/*20Km/h 限速*/
			case 28:/*30Km/h 限速*/
			case 29:/*40Km/h 限速*/
			case 30:/*50Km/h 限速*/
			case 31:/*60Km/h 限速*/
			case 32:/*70Km/h 限速*/
			case 33:/*80Km/h 限速*/
			case 34:/*90Km/h 限速*/
			case 35:/*100Km/h 限速*/
			case 36:/*110Km/h 限速*/
			case 37:/*120Km/h 限速*/
				// Maps sign kinds 27 to 37 onto 20 to 120 km/h in steps of 10, for example kind 31
				// gives (31-27)*10+20 = 60, and appends the value while counting it in
				// m_iSpeedLimitNum.
				Global.m_aSpeedLimit[Global.m_iSpeedLimitNum++] = ((pstLastSafeKind.msd[i].sd.Kind - 27)*10) + 20;
				bSpeedLimitConfig = true;
				break;
			default:
				break;
			
			}
		}
		return 0;
	}
	
	/**
	 * 在地图上绘制电子眼的图标(3D地图)
	 *
	 */
	public void drawSafeIcon(Canvas canvas, boolean shouldMove, int padding, int iSafeX, int iSafeY) {
		positionsafe = 0;
		if(iPicID != 1) {
			iPicID--;
		} else {
			iPicID++;
		}
		// Keeps the frame number inside the two image files that exist, SAFEICON_1 and SAFEICON_2.
		if(iPicID < 1 || iPicID > 2) {
			return;
		}
		Bitmap image;
		
		if (canvas != null) {
			image = Tool.loadImage(Global.NAVIDATA + Global.ImageOnSDCard + "SafeIcon/SAFEICON_" + iPicID + ".PNG");
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// The image is drawn 12 pixels left of and above the given point.
			GraphicCanvas.drawImage(canvas, image, iSafeX - 12, iSafeY - 12, paint);
		}
		
			if (shouldMove) {
				if (!Global.isLandscape() && Global.m_bZoomObject) {
					int zoomHeight = Global.ZoomHeight;
				}
				positionsafe = 0;
				
				Map.Self.safeIcon.setVisibility(View.VISIBLE);
			}
		
	}
	/**
	 * 在地图上绘制限速的图标(3D地图)
	 *
	 */
	public void drawLimitSpeedIcon(Canvas canvas, int speed) {
		
		if (!Global.isLandscape()) {
			int y = positionsafe + 400;
			if (Global.m_bZoomObject) {
				int zoomHeight = Global.ZoomHeight;
			}
		}
		
		
		// Turns a km/h limit into an image number: 60 gives (60-20)/10+3+1 = 8, i.e. SAFEICON_B8;
		// 20 to 129 give 4 to 14, and values outside 4 to 14 leave the view unchanged.
		speed = (speed - 20)/10 + 3 + 1;
		if(speed >= 4 && speed <= 14) {
			Bitmap img = Tool.loadImage(Global.NAVIDATA + Global.ImageOnSDCard + "SafeIcon/SAFEICON_B" + speed + ".PNG");
			Map.Self.speedIcon.setImageBitmap(img);
			Map.Self.speedIcon.setVisibility(View.VISIBLE);
		}
		positionsafe = 0;
	}

	public boolean getDspDate(wrapperDSPPOI DSPPOIpoints, int m_iDspType) {//非3D地图
		int iRet = DogEngine.DSP_GetData(DSPPOIpoints, m_iDspType);
		if (iRet == 1) {
			return true;
		}
		return false;
	}

	public int storeDspPoi(DSPPOI dspPoi1, int m_iDspType) {//非3D地图

		int ret = 0;

		// The store is persisted with DSP_WriteAllData only after the engine accepts the point.
		if (DogEngine.DSP_StorePOI(dspPoi1, 1) == 1) {
			DogEngine.DSP_WriteAllData();
			ret = 1;
		} else {
			ret = 0;
		}

		return ret;
	}

	public boolean deleteDspPoi(DSPPOI dspPOI, int m_iDspType) {//非3D地图
		int iRet = DogEngine.DSP_DeletePOI(dspPOI, 1);
		if (iRet == 1) {
			return true;
		} else {
			return false;
		}
	}

}
