/*
 * Bridges Java callers to a native navigation engine through static JNI declarations and thin
 * static wrappers. Each wrapper either forwards its arguments unchanged or unpacks the fields of a
 * parameter object and its enum values into primitives. It then calls the matching native method
 * and turns the returned int into a GStatus with GStatus.valueOf, though a few hand back the raw
 * int or boolean instead. Results come back through caller-allocated arrays that are handed
 * straight to the native side. Several wrappers first check that such an array is non-null and
 * non-empty, and answer GD_ERR_INVALID_PARAM without calling native code when it is not. The class
 * keeps no mutable state, only the MAX_JOURNEY_POINT constant.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.callback.ISafeInfoCallback;
import com.autonavi.xm.navigation.engine.dto.CFGGetConfigData;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadCityInfo;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GDynamicViewParams;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GImagePix;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GOverViewParams;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GSize;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.dto.RTLogon;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GLocThreeAXISType;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GRouteCityType;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * Every member is static, so nothing here needs an instance. The natives declared without the
 * private modifier can be called from elsewhere in the package; callers that use them directly get
 * raw int codes and must do the GStatus conversion themselves. The private natives are reachable
 * only through the wrappers further down.
 */
public class NativeNaviMid {
   /**
    * GDMID_GetCurrentJourneyPoint checks its array length against a literal 7 rather than this
    * constant, so changing the value here does not change that check.
    */
   public static final int MAX_JOURNEY_POINT = 7;

   /**
    * Package-private and without a wrapper in this class, so whoever calls it receives the bare
    * int status rather than a GStatus.
    */
   static native int native_GDMID_AbortRouteCalculation();

   static native int native_GDMID_AbortSearchPOI();

   static native int native_GDMID_AddAvoidMainRoad(int routeIndex, int roadId, int flag);

   /**
    * Private, so its only caller is GDMID_AddDetourRoad, which passes 0L for both reserved longs
    * and builds the remaining arguments from a GDetourRoadInfo.
    */
   private static native int native_GDMID_AddDetourRoad(int index, byte layerId, byte objectRev, short adareaId, int meshId, int objectId, int rev, int x, int y, int option, long reserved1, long reserved2, String roadName);

   private static native int native_GDMID_AddGuideRoute(int routeHandle);

   private static native int native_GDMID_AddJourneyPoint(int pointType, GPoi poi, int option);

   private static native int native_GDMID_AddUserSafeInfo(int index, int id, int adminCode, int category, int x, int y, short speed, short angle, String name, short year, byte month, byte day, byte hour, byte minute, byte second);

   private static native int native_GDMID_AdjustCar(int handle, int x, int y, int direction);

   private static native int native_GDMID_AdjustMapViewElevation(int viewHandle, double elevation);

   static native int native_GDMID_BindRoad();

   /**
    * The result is delivered through the distance array, so the caller must supply an array for
    * the native side to write into.
    */
   static native int native_GDMID_CalcDistance(int x1, int y1, int x2, int y2, int[] distance);

   private static native int native_GDMID_ChangeCarRoad(GObjectId roadId);

   private static native int native_GDMID_ChangeGuideRoute(int routeHandle);

   private static native int native_GDMID_CheckAdareaData(String dataPath, int regionCode, int adCode, boolean[] result);

   static native boolean native_GDMID_CheckDeviate();

   private static native int native_GDMID_CheckResource(String path, boolean[] result);

   static native int native_GDMID_Cleanup();

   static native int native_GDMID_ClearGuideRoute();

   static native int native_GDMID_ClearJourneyPoint();

   private static native int native_GDMID_ClearUserSafeInfo(int category);

   private static native int native_GDMID_CloseZoomView();

   /**
    * The Configs getters all deliver their value through a caller-supplied array. Only GetRect has
    * a guarded wrapper below; the others are package-private natives with no Java-side check on
    * the array.
    */
   static native int native_GDMID_Configs_GetBoolean(int key, boolean[] value);

   static native int native_GDMID_Configs_GetCoord(int key, GCoord[] value);

   static native int native_GDMID_Configs_GetInt(int key, int[] value);

   static native int native_GDMID_Configs_GetRect(int key, GRect[] value);

   static native int native_GDMID_Configs_GetSize(int key, GSize[] value);

   static native int native_GDMID_Configs_GetString(int key, String[] value);

   static native int native_GDMID_Configs_PutBoolean(int key, boolean value);

   static native int native_GDMID_Configs_PutCoord(int key, int x, int y);

   static native int native_GDMID_Configs_PutInt(int key, int value);

   static native int native_GDMID_Configs_PutRect(int key, int left, int top, int right, int bottom);

   static native int native_GDMID_Configs_PutSize(int key, int width, int height);

   static native int native_GDMID_Configs_SetAutoModeDayNight(int mode);

   private static native int native_GDMID_ContinueDemo(int mode);

   /**
    * The result slot is an untyped Object[], so whoever reads it must cast the element to the
    * expected type.
    */
   static native int native_GDMID_CoordConvert(int srcType, int dstType, double lon, double lat, int x, int y, Object[] result);

   static native int native_GDMID_CreateView();

   static native int native_GDMID_DelGuideRoute(int routeHandle);

   static native int native_GDMID_DelJourneyPoint(int pointType);

   private static native int native_GDMID_DelUserSafeInfo(int category, int id);

   private static native int native_GDMID_DeleteCityDB(int adminCode, int dbType);

   private static native int native_GDMID_Demoing(int step);

   static native int native_GDMID_DestroyView();

   private static native int native_GDMID_DrawMapView(int viewHandle, int viewType);

   private static native boolean native_GDMID_DrawText(String text, int x, int y, int width, int height, int fontSize, int textColor, int backgroundColor, int align, int style, int flags);

   private static native int native_GDMID_DynamicView(int viewHandle, int frame, int dynamicViewType, int index, int tickCount);

   private static native int native_GDMID_GetAdareaDataStatus(String path, int adminCode, boolean[] status);

   private static native int native_GDMID_GetAdareaDirList(String path, int level, int count, GDataDirInfo[] result);

   static native int native_GDMID_GetAdareaInfoEx(int adminCode, GAdareaInfoEx[] result);

   static native int native_GDMID_GetAdareaList(int level, int adminCode, GAdareaList[] result, int flag);

   private static native int native_GDMID_GetAdareaWithDataList(int level, GAdareaList[] result, int flag);

   private static native int native_GDMID_GetAdminCode(GCoordTel coordTel, int option, GAdminCode[] result);

   static native int native_GDMID_GetCarInfo(GCarInfo[] result);

   private static native int native_GDMID_GetCarParallelRoads(GCarParallelRoad[][] roads, int[] count);

   static native int native_GDMID_GetCountryAreaCode(int x, int y, int[] result);

   private static native int native_GDMID_GetCurrentJourneyPoint(GPoi[] points);

   private static native int native_GDMID_GetDetourRoadCityInfo(String path, GDetourRoadCityInfo[][] infos, int[] count);

   static native int native_GDMID_GetGpsInfo(GGpsInfo[] result);

   private static native int native_GDMID_GetGuideFlags(int[] flags);

   static native int native_GDMID_GetGuideRoadList(int routeHandle, boolean whole, GGuideRoadList[] result);

   private static native int native_GDMID_GetGuideRouteCityInfo(int routeHandle, int routeType, int adaLevel, GGuideRouteCityInfo[] result);

   private static native int native_GDMID_GetGuideRouteInfo(int routeHandle, GGuideRouteInfo[] result);

   static native int native_GDMID_GetGuideRouteList(int[] routeHandles, int maxCount, int[] count);

   private static native int native_GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] result);

   static native int native_GDMID_GetImage(int imageType, int imageId, int flag, GObjectId objectId, GBitmap[] result);

   private static native int native_GDMID_GetImagePixs(int imageType, GImagePix[] pixs, int[] count);

   static native int native_GDMID_GetInstallCode(String deviceId, String[] result);

   static native int native_GDMID_GetJourneyPoint(GPoi[] points);

   private static native int native_GDMID_GetLocLogString(byte[] buffer, int length);

   static native int native_GDMID_GetManeuverInfo(GManeuverInfo[] result);

   private static native int native_GDMID_GetManeuverTextList(int routeHandle, GManeuverTextList[] result);

   private static native int native_GDMID_GetMapObjectInfo(int viewHandle, GMapViewInfo[] result);

   static native int native_GDMID_GetMapViewCenterInfo(int viewHandle, GMapCenterInfo[] result);

   private static native int native_GDMID_GetMapViewHandle(int viewType, int[] handle);

   private static native int native_GDMID_GetNearestPOI(GPoi[] result);

   static native int native_GDMID_GetPOICategoryList(int level, GPoiCategoryList[] result);

   static native int native_GDMID_GetPOIResult(short start, short count, GPoiResult[] result);

   private static native int native_GDMID_GetPaletteList(boolean night, GPaletteList[] result);

   static native int native_GDMID_GetPathStatisticInfo(int routeHandle, boolean whole, boolean detail, GPathStatisticList[] result);

   private static native int native_GDMID_GetRoadAttr(GObjectId roadId, GObjectId nextRoadId, int option, GRoadAttr[] result);

   private static native int native_GDMID_GetRoadInfoByCoord(int x, int y, GRoadInfo[] result);

   private static native int native_GDMID_GetRouteErrorInfo(GRouteErrorInfo[] result, int cityType);

   private static native int native_GDMID_GetUserSafeInfoList(int category, GUserSafeInfoList[] result);

   static native int native_GDMID_GetVersion(int type, int option, String path, GVersion[] result);

   private static native int native_GDMID_GetZoomViewObject(GZoomObject[] result);

   static native int native_GDMID_GoToCCP();

   private static native int native_GDMID_GuideTheRoute(int routeHandle);

   private static native int native_GDMID_InitData(String dataPath);

   private static native int native_GDMID_InitSearchCondition(GSearchCondition condition);

   static native int native_GDMID_IsValidateUser(String user, String password, int flag);

   private static native int native_GDMID_LocDeleteCityDB(int adminCode, int dbType);

   private static native int native_GDMID_LocPrepareUpdateCityDB(int adminCode, int dbType);

   private static native int native_GDMID_LocResetGpsInfo();

   private static native int native_GDMID_LocUpdateCityDBFinished(int adminCode, int dbType);

   private static native int native_GDMID_MapViewZoomIn(int viewHandle, int flag, int step);

   private static native int native_GDMID_MapViewZoomOut(int viewHandle, int flag, int step);

   private static native int native_GDMID_MapViewZoomTo(int viewHandle, int scaleLevel, int flag, int step);

   private static native int native_GDMID_MoveMapView(int viewHandle, int operation, double deltaX, double deltaY);

   private static native int native_GDMID_PreDrawMapView(int viewHandle, int viewType);

   private static native int native_GDMID_PrepareUpdateCityDB(int adminCode, int dbType);

   private static native int native_GDMID_RecoveryView(int[] handles, int count);

   static native int native_GDMID_Register(String code);

   static native int native_GDMID_RemoveGuideRoute(int routeHandle);

   private static native int native_GDMID_RequestNearestPOI(int x, int y);

   private static native int native_GDMID_ResetMapCtrlParam();

   private static native int native_GDMID_RotateMapView(int viewHandle, double angle);

   static native int native_GDMID_SaveUserConfig();

   private static native int native_GDMID_SelectElementsByHit(int viewType, int x, int y, int command, GPoi[][] result, int[] count);

   private static native int native_GDMID_SetBuildingRaiseInfo(int index, double curRaise, double dstRaise);

   static native int native_GDMID_SetCurAdarea(int adminCode);

   private static native int native_GDMID_SetDynamicFrameMax(int viewType, int maxFrame);

   private static native int native_GDMID_SetGetElementCB(IGCustomElementCallback callback);

   private static native int native_GDMID_SetGetElementList(GCustomElement[] elements, int elementCount, GBitmap[] bitmaps, int bitmapCount);

   private static native int native_GDMID_SetGpsCarLoc(int mode);

   /**
    * Feeds sensor and positioning samples to the engine. All of the SetLocData natives except
    * Empty and GpsRawNmea carry a tick argument. Acce3D and Gyro take a GLocThreeAXISType object
    * directly rather than an ordinal or nativeValue.
    */
   static native int native_GDMID_SetLocData_Acce3D(int tick, int count, GLocThreeAXISType axisType, double[] xValues, double[] yValues, double[] zValues, int interval, int flag);

   static native int native_GDMID_SetLocData_Dr(int tick, int azimuth, int speed, int distance, int x, int y, int status, int flag);

   static native int native_GDMID_SetLocData_EcompassData(int tick, double azimuth, int flag);

   static native int native_GDMID_SetLocData_Empty();

   static native int native_GDMID_SetLocData_GpsAlt(double altitude, int tick);

   static native int native_GDMID_SetLocData_GpsAzi(double azimuth, int tick);

   static native int native_GDMID_SetLocData_GpsDate(int year, int month, int day, int hour, int minute, int second, int tick);

   static native int native_GDMID_SetLocData_GpsDop(double hdop, double vdop, double pdop, int tick);

   static native int native_GDMID_SetLocData_GpsMistake(int mistake, int tick);

   static native int native_GDMID_SetLocData_GpsMode(byte mode, int tick);

   static native int native_GDMID_SetLocData_GpsPos(byte latDirection, byte lonDirection, int lat, int lon, int x, int y, int precision, int flag, int tick);

   static native int native_GDMID_SetLocData_GpsRawNmea(byte[] nmea, int length);

   static native int native_GDMID_SetLocData_GpsSataNum(int satelliteCount, int tick);

   /**
    * The count sits beside four parallel short arrays for ids, elevations, azimuths and SNR
    * values; none of their lengths is checked on the Java side.
    */
   static native int native_GDMID_SetLocData_GpsSataStd(short count, short[] ids, short[] elevations, short[] azimuths, short[] snrs, int tick);

   static native int native_GDMID_SetLocData_GpsSpd(double speed, int tick);

   static native int native_GDMID_SetLocData_GpsStatus(byte status, int tick);

   static native int native_GDMID_SetLocData_Gyro(int tick, int count, GLocThreeAXISType axisType, int[] xValues, int[] yValues, int[] zValues, int temperature, int interval, int flag);

   static native int native_GDMID_SetLocData_Pulse(int tick, int count, int interval, int flag);

   static native int native_GDMID_SetLocData_Temperature(int temperature, int tick);

   private static native int native_GDMID_SetMapViewMode(int viewHandle, int setMode, int viewMode, int value, int flag);

   private static native int native_GDMID_SetPositioningAccuracy(byte fillRed, byte fillGreen, byte fillBlue, byte fillAlpha, byte borderRed, byte borderGreen, byte borderBlue, byte borderAlpha, float radius);

   private static native int native_GDMID_SetSafeInfoCallback(ISafeInfoCallback callback);

   static native int native_GDMID_SetScaleRate(int viewHandle, int rate);

   private static native int native_GDMID_SetSoundCallback(IGSoundCallback callback);

   private static native int native_GDMID_SetTrackLineInfo(GTrackLineInfo[] infos, int count, int left, int top, int right, int bottom);

   private static native int native_GDMID_ShowMapView(int viewType, int flag, int x, int y);

   private static native int native_GDMID_SpeakNaviSound();

   private static native int native_GDMID_StartDemo();

   private static native int native_GDMID_StartGuide(int routeHandle);

   /**
    * Package-private with no wrapper here; route handles come back through the routeHandles array
    * and the status as a raw int.
    */
   static native int native_GDMID_StartRouteCalculation(boolean recalculate, int[] ruleFlags, int[] routeHandles, boolean multiRoute);

   static native int native_GDMID_StartSearchPOI(GSearchCondition condition);

   /**
    * Takes an Android Context alongside the data path; there is no GStatus wrapper for it in this
    * class.
    */
   static native int native_GDMID_Startup(Context context, String dataPath);

   private static native int native_GDMID_StopDemo();

   static native int native_GDMID_StopGuide(boolean clear);

   /**
    * The TMC natives below are private and are reached only through the GDMID_TMC_ wrappers,
    * several of which guard their array arguments first.
    */
   private static native int native_GDMID_TMC_CheckLoginData(byte[] data, int length);

   private static native int native_GDMID_TMC_GetDownloadSubUrl(int cityCode, boolean whole, String[] url);

   private static native int native_GDMID_TMC_GetFrequency(int[] frequency);

   private static native int native_GDMID_TMC_GetLoginSubUrl(RTLogon logon, String[] url);

   private static native boolean native_GDMID_TMC_IsShow();

   private static native boolean native_GDMID_TMC_IsSupport();

   private static native int native_GDMID_TMC_ParseDownloadedData(byte[] data, int length);

   private static native int native_GDMID_TMC_Prepare();

   private static native int native_GDMID_TMC_Release();

   private static native int native_GDMID_TMC_SelectCity(int[] cityCodes);

   private static native int native_GDMID_TMC_Update();

   static native int native_GDMID_UnLoadImage(int imageType, int imageId, int flag, GObjectId objectId, GBitmap bitmap);

   private static native int native_GDMID_UninitData();

   private static native int native_GDMID_UpdateCityDBFinished(int adminCode, int dbType);

   private static native int native_GDMID_UpdateCloudAvoidInfo(String avoidInfo);

   static native int native_GDMID_UpdateGuideRoadId();

   private static native int native_GDMID_ViewCross(int viewHandle, int crossType, boolean show, boolean flag);

   private static native int native_GDMID_ViewToOverView(int viewHandle, int type, int frontLeft, int frontTop, int frontRight, int frontBottom, int backLeft, int backTop, int backRight, int backBottom, boolean whole, int mode, int pointLeft, int pointTop, int pointRight, int pointBottom, int[] result);

   static native int native_GDMID_WGSToGDCoord(GCoord wgsCoord, GCoord[] result);

   /**
    * Besides the config array and count, six separate String[] slots are passed; the public
    * wrapper GDNET_CFG_ConfigParse forwards all of them unchanged.
    */
   private static native int native_GDNET_CFG_ConfigParse(byte[] data, int length, CFGGetConfigData[] configData, int[] count, String[] firstText, String[] secondText, String[] thirdText, String[] fourthText, String[] fifthText, String[] sixthText);

   /**
    * Forwards its three ints unchanged. The only translation is GStatus.valueOf on the returned
    * code, which is the pattern most wrappers below follow.
    */
   public static GStatus GDMID_AddAvoidMainRoad(int routeIndex, int roadId, int flag) {
      return GStatus.valueOf(native_GDMID_AddAvoidMainRoad(routeIndex, roadId, flag));
   }

   /**
    * Flattens a GDetourRoadInfo into thirteen primitive and string arguments. A null info yields
    * GD_ERR_INVALID_PARAM without any native call, and a null Coord sends (0, 0). stObjectId and
    * eOption are dereferenced without a check, so a null in either throws NullPointerException.
    */
   public static GStatus GDMID_AddDetourRoad(GDetourRoadInfo info) {
      // y starts at 0 so that the null-Coord branch only has to set x; both coordinates then reach
      // the native call as 0.
      int y = 0;
      GStatus status;
      if(info == null) {
         status = GStatus.GD_ERR_INVALID_PARAM;
      } else {
         int x;
         if(info.Coord != null) {
            x = info.Coord.x;
            y = info.Coord.y;
         } else {
            x = 0;
         }

         // eOption goes across as its ordinal, so reordering that enum's constants changes the
         // value the engine sees. The seven object-id fields are unpacked in declaration order
         // from layer id through revision.
         status = GStatus.valueOf(native_GDMID_AddDetourRoad(info.nIndex, info.stObjectId.u8LayerID, info.stObjectId.u8Rev, info.stObjectId.u16AdareaID, info.stObjectId.unMeshID, info.stObjectId.unObjectID, info.stObjectId.unRev, x, y, info.eOption.ordinal(), 0L, 0L, info.szRoadName));
      }

      return status;
   }

   public static GStatus GDMID_AddGuideRoute(int routeHandle) {
      return GStatus.valueOf(native_GDMID_AddGuideRoute(routeHandle));
   }

   /**
    * The journey point type is sent by ordinal, so the first declared GJourneyPointType constant
    * arrives as 0. The GPoi itself is passed as an object reference.
    */
   public static GStatus GDMID_AddJourneyPoint(GJourneyPointType type, GPoi poi, int option) {
      return GStatus.valueOf(native_GDMID_AddJourneyPoint(type.ordinal(), poi, option));
   }

   /**
    * Unpacks the safe-info record field by field. The category is sent by nativeValue rather than
    * ordinal, and the date and time are split into year, month, day, hour, minute and second. A
    * null info, coord, Date, Time or eCategory throws NullPointerException before the native call.
    */
   public static GStatus GDMID_AddUserSafeInfo(GUserSafeInfo info) {
      return GStatus.valueOf(native_GDMID_AddUserSafeInfo(info.nIndex, info.nId, info.lAdminCode, info.eCategory.nativeValue, info.coord.x, info.coord.y, info.nSpeed, info.nAngle, info.szName, info.Date.year, info.Date.month, info.Date.day, info.Time.hour, info.Time.minute, info.Time.second));
   }

   /**
    * Package-private; it splits the coordinate into x and y, so a null coord throws before the
    * native call.
    */
   static GStatus GDMID_AdjustCar(int handle, GCoord coord, int direction) {
      return GStatus.valueOf(native_GDMID_AdjustCar(handle, coord.x, coord.y, direction));
   }

   public static GStatus GDMID_AdjustMapViewElevation(int viewHandle, double elevation) {
      return GStatus.valueOf(native_GDMID_AdjustMapViewElevation(viewHandle, elevation));
   }

   /**
    * Unlike GDMID_AddDetourRoad, which unpacks a GObjectId field by field, this passes the
    * GObjectId object itself to native code.
    */
   static GStatus GDMID_ChangeCarRoad(GObjectId roadId) {
      return GStatus.valueOf(native_GDMID_ChangeCarRoad(roadId));
   }

   public static GStatus GDMID_ChangeGuideRoute(int routeHandle) {
      return GStatus.valueOf(native_GDMID_ChangeGuideRoute(routeHandle));
   }

   /**
    * The admin code is reduced to its region's nativeValue and nAdCode. The boolean result array
    * is forwarded as given.
    */
   static GStatus GDMID_CheckAdareaData(String dataPath, GAdminCode code, boolean[] result) {
      return GStatus.valueOf(native_GDMID_CheckAdareaData(dataPath, code.euRegionCode.nativeValue, code.nAdCode, result));
   }

   static GStatus GDMID_CheckResource(String path, boolean[] result) {
      return GStatus.valueOf(native_GDMID_CheckResource(path, result));
   }

   public static GStatus GDMID_ClearJourneyPoint() {
      return GStatus.valueOf(native_GDMID_ClearJourneyPoint());
   }

   /**
    * Sends the category's nativeValue, so this call does not depend on the order in which
    * GSafeCategory declares its constants.
    */
   public static GStatus GDMID_ClearUserSafeInfo(GSafeCategory category) {
      return GStatus.valueOf(native_GDMID_ClearUserSafeInfo(category.nativeValue));
   }

   static GStatus GDMID_CloseZoomView() {
      return GStatus.valueOf(native_GDMID_CloseZoomView());
   }

   /**
    * Guards the output array: a null or zero-length array returns GD_ERR_INVALID_PARAM without a
    * native call. For example, new GRect[0] is rejected, while new GRect[1] reaches the engine.
    */
   public static GStatus GDMID_Configs_GetRect(int key, GRect[] rects) {
      GStatus status;
      if(rects != null && rects.length > 0) {
         status = GStatus.valueOf(native_GDMID_Configs_GetRect(key, rects));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   public static GStatus GDMID_ContinueDemo(int mode) {
      return GStatus.valueOf(native_GDMID_ContinueDemo(mode));
   }

   public static GStatus GDMID_DelGuideRoute(int routeHandle) {
      return GStatus.valueOf(native_GDMID_DelGuideRoute(routeHandle));
   }

   /**
    * The point type is sent by ordinal, the same mapping used by GDMID_AddJourneyPoint, so both
    * calls name a point type with the same number.
    */
   public static GStatus GDMID_DelJourneyPoint(GJourneyPointType type) {
      return GStatus.valueOf(native_GDMID_DelJourneyPoint(type.ordinal()));
   }

   public static GStatus GDMID_DelUserSafeInfo(int category, int id) {
      return GStatus.valueOf(native_GDMID_DelUserSafeInfo(category, id));
   }

   /**
    * The database type is sent by ordinal. The Loc and non-Loc city database wrappers below all
    * convert GDbType the same way.
    */
   public static GStatus GDMID_DeleteCityDB(int adminCode, GDbType dbType) {
      return GStatus.valueOf(native_GDMID_DeleteCityDB(adminCode, dbType.ordinal()));
   }

   public static GStatus GDMID_Demoing(int step) {
      return GStatus.valueOf(native_GDMID_Demoing(step));
   }

   /**
    * The view type goes across by ordinal; the third declared GMapViewType constant, for instance,
    * is sent as 2.
    */
   public static GStatus GDMID_DrawMapView(int viewHandle, GMapViewType viewType) {
      return GStatus.valueOf(native_GDMID_DrawMapView(viewHandle, viewType.ordinal()));
   }

   /**
    * Returns the native boolean directly, with no GStatus conversion. Colours, alignment, style
    * and flags are passed as raw ints.
    */
   static boolean GDMID_DrawText(String text, int x, int y, int width, int height, int fontSize, int textColor, int backgroundColor, int align, int style, int flags) {
      return native_GDMID_DrawText(text, x, y, width, height, fontSize, textColor, backgroundColor, align, style, flags);
   }

   /**
    * Unpacks the dynamic-view parameters into the type's ordinal, an index and a tick count; a
    * null params throws NullPointerException.
    */
   static GStatus GDMID_DynamicView(int viewHandle, int frame, GDynamicViewParams params) {
      return GStatus.valueOf(native_GDMID_DynamicView(viewHandle, frame, params.euDynamicViewType.ordinal(), params.nIndex, params.uTickCount));
   }

   static GStatus GDMID_GetAdareaDataStatus(String path, int adminCode, boolean[] status) {
      return GStatus.valueOf(native_GDMID_GetAdareaDataStatus(path, adminCode, status));
   }

   static GStatus GDMID_GetAdareaDirList(String path, int level, int count, GDataDirInfo[] result) {
      return GStatus.valueOf(native_GDMID_GetAdareaDirList(path, level, count, result));
   }

   static GStatus GDMID_GetAdareaWithDataList(int level, GAdareaList[] result, int flag) {
      return GStatus.valueOf(native_GDMID_GetAdareaWithDataList(level, result, flag));
   }

   public static GStatus GDMID_GetAdminCode(GCoordTel coordTel, int option, GAdminCode[] result) {
      return GStatus.valueOf(native_GDMID_GetAdminCode(coordTel, option, result));
   }

   static GStatus GDMID_GetCarParallelRoads(GCarParallelRoad[][] roads, int[] count) {
      return GStatus.valueOf(native_GDMID_GetCarParallelRoads(roads, count));
   }

   /**
    * Rejects an array shorter than seven slots before calling native code. A length of 6 returns
    * GD_ERR_INVALID_PARAM, while a length of 7 or more is passed through.
    */
   public static GStatus GDMID_GetCurrentJourneyPoint(GPoi[] points) {
      GStatus status;
      if(points != null && points.length >= 7) {
         status = GStatus.valueOf(native_GDMID_GetCurrentJourneyPoint(points));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   static GStatus GDMID_GetDetourRoadCityInfo(String path, GDetourRoadCityInfo[][] infos, int[] count) {
      return GStatus.valueOf(native_GDMID_GetDetourRoadCityInfo(path, infos, count));
   }

   /**
    * Uses the same null-or-empty guard as GDMID_Configs_GetRect before handing the flags array to
    * native code.
    */
   public static GStatus GDMID_GetGuideFlags(int[] flags) {
      GStatus status;
      if(flags != null && flags.length > 0) {
         status = GStatus.valueOf(native_GDMID_GetGuideFlags(flags));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   /**
    * Mixes two enum encodings: the route type is sent by ordinal and the area level by
    * nativeValue.
    */
   public static GStatus GDMID_GetGuideRouteCityInfo(int routeHandle, GGuideRouteType routeType, GAdaLevel level, GGuideRouteCityInfo[] result) {
      return GStatus.valueOf(native_GDMID_GetGuideRouteCityInfo(routeHandle, routeType.ordinal(), level.nativeValue, result));
   }

   public static GStatus GDMID_GetGuideRouteInfo(int routeHandle, GGuideRouteInfo[] result) {
      return GStatus.valueOf(native_GDMID_GetGuideRouteInfo(routeHandle, result));
   }

   public static GStatus GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] result) {
      return GStatus.valueOf(native_GDMID_GetHighwayManeuverInfo(result));
   }

   /**
    * The image type is sent by ordinal; the pixel array and count array are forwarded without a
    * check.
    */
   public static GStatus GDMID_GetImagePixs(GMapImageType imageType, GImagePix[] pixs, int[] count) {
      return GStatus.valueOf(native_GDMID_GetImagePixs(imageType.ordinal(), pixs, count));
   }

   public static GStatus GDMID_GetJourneyPoint(GPoi[] points) {
      return GStatus.valueOf(native_GDMID_GetJourneyPoint(points));
   }

   /**
    * Returns the raw native int rather than a GStatus. The buffer and length are forwarded without
    * comparing length to buffer.length.
    */
   public static int GDMID_GetLocLogString(byte[] buffer, int length) {
      return native_GDMID_GetLocLogString(buffer, length);
   }

   public static GStatus GDMID_GetManeuverTextList(int routeHandle, GManeuverTextList[] result) {
      return GStatus.valueOf(native_GDMID_GetManeuverTextList(routeHandle, result));
   }

   public static GStatus GDMID_GetMapObjectInfo(int viewHandle, GMapViewInfo[] result) {
      return GStatus.valueOf(native_GDMID_GetMapObjectInfo(viewHandle, result));
   }

   /**
    * The view type goes across by ordinal, and any handle comes back in the caller's int array.
    */
   public static GStatus GDMID_GetMapViewHandle(GMapViewType viewType, int[] handle) {
      return GStatus.valueOf(native_GDMID_GetMapViewHandle(viewType.ordinal(), handle));
   }

   static GStatus GDMID_GetNearestPOI(GPoi[] result) {
      return GStatus.valueOf(native_GDMID_GetNearestPOI(result));
   }

   static GStatus GDMID_GetPaletteList(boolean night, GPaletteList[] result) {
      return GStatus.valueOf(native_GDMID_GetPaletteList(night, result));
   }

   static GStatus GDMID_GetRoadAttr(GObjectId roadId, GObjectId nextRoadId, int option, GRoadAttr[] result) {
      return GStatus.valueOf(native_GDMID_GetRoadAttr(roadId, nextRoadId, option, result));
   }

   /**
    * Splits the coordinate into x and y; a null coord throws NullPointerException.
    */
   public static GStatus GDMID_GetRoadInfoByCoord(GCoord coord, GRoadInfo[] result) {
      return GStatus.valueOf(native_GDMID_GetRoadInfoByCoord(coord.x, coord.y, result));
   }

   public static GStatus GDMID_GetRouteErrorInfo(GRouteErrorInfo[] result, GRouteCityType cityType) {
      return GStatus.valueOf(native_GDMID_GetRouteErrorInfo(result, cityType.ordinal()));
   }

   /**
    * Forwards only when the output array is non-null and has at least one slot; otherwise it
    * returns GD_ERR_INVALID_PARAM. The category is sent by nativeValue.
    */
   public static GStatus GDMID_GetUserSafeInfoList(GSafeCategory category, GUserSafeInfoList[] lists) {
      GStatus status;
      if(lists != null && lists.length > 0) {
         status = GStatus.valueOf(native_GDMID_GetUserSafeInfoList(category.nativeValue, lists));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   public static GStatus GDMID_GetZoomViewObject(GZoomObject[] result) {
      return GStatus.valueOf(native_GDMID_GetZoomViewObject(result));
   }

   public static GStatus GDMID_GuideTheRoute(int routeHandle) {
      return GStatus.valueOf(native_GDMID_GuideTheRoute(routeHandle));
   }

   public static GStatus GDMID_InitData(String dataPath) {
      return GStatus.valueOf(native_GDMID_InitData(dataPath));
   }

   public static GStatus GDMID_InitSearchCondition(GSearchCondition condition) {
      return GStatus.valueOf(native_GDMID_InitSearchCondition(condition));
   }

   public static GStatus GDMID_LocDeleteCityDB(int adminCode, GDbType dbType) {
      return GStatus.valueOf(native_GDMID_LocDeleteCityDB(adminCode, dbType.ordinal()));
   }

   public static GStatus GDMID_LocPrepareUpdateCityDB(int adminCode, GDbType dbType) {
      return GStatus.valueOf(native_GDMID_LocPrepareUpdateCityDB(adminCode, dbType.ordinal()));
   }

   static GStatus GDMID_LocResetGpsInfo() {
      return GStatus.valueOf(native_GDMID_LocResetGpsInfo());
   }

   public static GStatus GDMID_LocUpdateCityDBFinished(int adminCode, GDbType dbType) {
      return GStatus.valueOf(native_GDMID_LocUpdateCityDBFinished(adminCode, dbType.ordinal()));
   }

   public static GStatus GDMID_MapViewZoomIn(int viewHandle, int flag, int step) {
      return GStatus.valueOf(native_GDMID_MapViewZoomIn(viewHandle, flag, step));
   }

   public static GStatus GDMID_MapViewZoomOut(int viewHandle, int flag, int step) {
      return GStatus.valueOf(native_GDMID_MapViewZoomOut(viewHandle, flag, step));
   }

   public static GStatus GDMID_MapViewZoomTo(int viewHandle, int scaleLevel, int flag, int step) {
      return GStatus.valueOf(native_GDMID_MapViewZoomTo(viewHandle, scaleLevel, flag, step));
   }

   /**
    * The move operation is sent by ordinal, and deltaCoord's x and y are passed into the native
    * double parameters.
    */
   public static GStatus GDMID_MoveMapView(int viewHandle, GMoveMap moveMap) {
      return GStatus.valueOf(native_GDMID_MoveMapView(viewHandle, moveMap.eOP.ordinal(), moveMap.deltaCoord.x, moveMap.deltaCoord.y));
   }

   public static GStatus GDMID_PreDrawMapView(int viewHandle, GMapViewType viewType) {
      return GStatus.valueOf(native_GDMID_PreDrawMapView(viewHandle, viewType.ordinal()));
   }

   public static GStatus GDMID_PrepareUpdateCityDB(int adminCode, GDbType dbType) {
      return GStatus.valueOf(native_GDMID_PrepareUpdateCityDB(adminCode, dbType.ordinal()));
   }

   /**
    * Forwards the handle array together with a separate count; the two are not compared here.
    */
   static GStatus GDMID_RecoveryView(int[] handles, int count) {
      return GStatus.valueOf(native_GDMID_RecoveryView(handles, count));
   }

   public static GStatus GDMID_RemoveGuideRoute(int routeHandle) {
      return GStatus.valueOf(native_GDMID_RemoveGuideRoute(routeHandle));
   }

   static GStatus GDMID_RequestNearestPOI(int x, int y) {
      return GStatus.valueOf(native_GDMID_RequestNearestPOI(x, y));
   }

   public static GStatus GDMID_ResetMapCtrlParam() {
      return GStatus.valueOf(native_GDMID_ResetMapCtrlParam());
   }

   public static GStatus GDMID_RotateMapView(int viewHandle, double angle) {
      return GStatus.valueOf(native_GDMID_RotateMapView(viewHandle, angle));
   }

   /**
    * Unpacks the selection parameters: the view type by ordinal, the hit position as x and y, and
    * the command by nativeValue. Matches come back through the two-dimensional GPoi array and the
    * count array.
    */
   static GStatus GDMID_SelectElementsByHit(GSelectParam param, GPoi[][] result, int[] count) {
      return GStatus.valueOf(native_GDMID_SelectElementsByHit(param.eViewType.ordinal(), param.pos.x, param.pos.y, param.eCmd.nativeValue, result, count));
   }

   /**
    * Passes the building index plus the current and destination raise values straight from the
    * info object.
    */
   static GStatus GDMID_SetBuildingRaiseInfo(GBuildRaiseInfo info) {
      return GStatus.valueOf(native_GDMID_SetBuildingRaiseInfo(info.nIndex, info.fCurRaise, info.fDstRaise));
   }

   static GStatus GDMID_SetDynamicFrameMax(int viewType, int maxFrame) {
      return GStatus.valueOf(native_GDMID_SetDynamicFrameMax(viewType, maxFrame));
   }

   static GStatus GDMID_SetGetElementCB(IGCustomElementCallback callback) {
      return GStatus.valueOf(native_GDMID_SetGetElementCB(callback));
   }

   static GStatus GDMID_SetGetElementList(GCustomElement[] elements, int elementCount, GBitmap[] bitmaps, int bitmapCount) {
      return GStatus.valueOf(native_GDMID_SetGetElementList(elements, elementCount, bitmaps, bitmapCount));
   }

   /**
    * Returns the native int unchanged instead of converting it to a GStatus.
    */
   public static int GDMID_SetGpsCarLoc(int mode) {
      return native_GDMID_SetGpsCarLoc(mode);
   }

   /**
    * A null viewMode is sent as 0, which is also the ordinal of GMapViewMode's first constant, so
    * the engine cannot tell the two apart. setMode is not null-checked.
    */
   public static GStatus GDMID_SetMapViewMode(int viewHandle, GSetMapViewMode setMode, GMapViewMode viewMode, int value, int flag) {
      int viewModeValue = 0;
      if(viewMode != null) {
         viewModeValue = viewMode.ordinal();
      }

      return GStatus.valueOf(native_GDMID_SetMapViewMode(viewHandle, setMode.ordinal(), viewModeValue, value, flag));
   }

   /**
    * Flattens the two colours into eight arguments, fill red, green, blue and alpha first and then
    * the same four for the border, followed by the radius.
    */
   static GStatus GDMID_SetPositioningAccuracy(GRGBA fillColor, GRGBA borderColor, float radius) {
      return GStatus.valueOf(native_GDMID_SetPositioningAccuracy(fillColor.r, fillColor.g, fillColor.b, fillColor.a, borderColor.r, borderColor.g, borderColor.b, borderColor.a, radius));
   }

   public static GStatus GDMID_SetSafeInfoCallback(ISafeInfoCallback callback) {
      return GStatus.valueOf(native_GDMID_SetSafeInfoCallback(callback));
   }

   public static GStatus GDMID_SetSoundCallback(IGSoundCallback callback) {
      return GStatus.valueOf(native_GDMID_SetSoundCallback(callback));
   }

   /**
    * The rectangle is unpacked as left, top, right, bottom after the track-line array and its
    * count.
    */
   static GStatus GDMID_SetTrackLineInfo(GTrackLineInfo[] infos, int count, GRect rect) {
      return GStatus.valueOf(native_GDMID_SetTrackLineInfo(infos, count, rect.left, rect.top, rect.right, rect.bottom));
   }

   public static GStatus GDMID_ShowMapView(GMapViewType viewType, int flag, int x, int y) {
      return GStatus.valueOf(native_GDMID_ShowMapView(viewType.ordinal(), flag, x, y));
   }

   public static GStatus GDMID_SpeakNaviSound() {
      return GStatus.valueOf(native_GDMID_SpeakNaviSound());
   }

   public static GStatus GDMID_StartDemo() {
      return GStatus.valueOf(native_GDMID_StartDemo());
   }

   public static GStatus GDMID_StartGuide(int routeHandle) {
      return GStatus.valueOf(native_GDMID_StartGuide(routeHandle));
   }

   public static GStatus GDMID_StartSearchPOI(GSearchCondition condition) {
      return GStatus.valueOf(native_GDMID_StartSearchPOI(condition));
   }

   public static GStatus GDMID_StopDemo() {
      return GStatus.valueOf(native_GDMID_StopDemo());
   }

   /**
    * Only the array itself is checked for null and emptiness; length is forwarded unchanged and is
    * not compared with data.length.
    */
   public static GStatus GDMID_TMC_CheckLoginData(byte[] data, int length) {
      GStatus status;
      if(data != null && data.length > 0) {
         status = GStatus.valueOf(native_GDMID_TMC_CheckLoginData(data, length));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   /**
    * Guards only the url output array; the city code and the whole flag are forwarded as given.
    */
   public static GStatus GDMID_TMC_GetDownloadSubUrl(int cityCode, boolean whole, String[] url) {
      GStatus status;
      if(url != null && url.length > 0) {
         status = GStatus.valueOf(native_GDMID_TMC_GetDownloadSubUrl(cityCode, whole, url));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   public static GStatus GDMID_TMC_GetFrequency(int[] frequency) {
      GStatus status;
      if(frequency != null && frequency.length > 0) {
         status = GStatus.valueOf(native_GDMID_TMC_GetFrequency(frequency));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   /**
    * Only the url array is checked; the RTLogon argument is forwarded even when it is null.
    */
   public static GStatus GDMID_TMC_GetLoginSubUrl(RTLogon logon, String[] url) {
      GStatus status;
      if(url != null && url.length > 0) {
         status = GStatus.valueOf(native_GDMID_TMC_GetLoginSubUrl(logon, url));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   /**
    * Passes the native boolean straight through.
    */
   public static boolean GDMID_TMC_IsShow() {
      return native_GDMID_TMC_IsShow();
   }

   public static boolean GDMID_TMC_IsSupport() {
      return native_GDMID_TMC_IsSupport();
   }

   /**
    * Applies the same guard as GDMID_TMC_CheckLoginData: the array must be non-null and non-empty,
    * while length is forwarded unchecked.
    */
   public static GStatus GDMID_TMC_ParseDownloadedData(byte[] data, int length) {
      GStatus status;
      if(data != null && data.length > 0) {
         status = GStatus.valueOf(native_GDMID_TMC_ParseDownloadedData(data, length));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   public static GStatus GDMID_TMC_Prepare() {
      return GStatus.valueOf(native_GDMID_TMC_Prepare());
   }

   public static GStatus GDMID_TMC_Release() {
      return GStatus.valueOf(native_GDMID_TMC_Release());
   }

   /**
    * No count is passed alongside the array, so the native side receives the whole cityCodes array
    * after the non-empty check.
    */
   public static GStatus GDMID_TMC_SelectCity(int[] cityCodes) {
      GStatus status;
      if(cityCodes != null && cityCodes.length > 0) {
         status = GStatus.valueOf(native_GDMID_TMC_SelectCity(cityCodes));
      } else {
         status = GStatus.GD_ERR_INVALID_PARAM;
      }

      return status;
   }

   public static GStatus GDMID_TMC_Update() {
      return GStatus.valueOf(native_GDMID_TMC_Update());
   }

   /**
    * Unpacks the image parameters into the type's ordinal, the image id and the flag, but passes
    * stImageID as an object. The bitmap is forwarded as given.
    */
   public static GStatus GDMID_UnLoadImage(GImageParam param, GBitmap bitmap) {
      return GStatus.valueOf(native_GDMID_UnLoadImage(param.eImageType.ordinal(), param.nImageID, param.nFlag, param.stImageID, bitmap));
   }

   public static GStatus GDMID_UninitData() {
      return GStatus.valueOf(native_GDMID_UninitData());
   }

   public static GStatus GDMID_UpdateCityDBFinished(int adminCode, GDbType dbType) {
      return GStatus.valueOf(native_GDMID_UpdateCityDBFinished(adminCode, dbType.ordinal()));
   }

   public static GStatus GDMID_UpdateCloudAvoidInfo(String avoidInfo) {
      return GStatus.valueOf(native_GDMID_UpdateCloudAvoidInfo(avoidInfo));
   }

   public static GStatus GDMID_UpdateGuideRoadId() {
      return GStatus.valueOf(native_GDMID_UpdateGuideRoadId());
   }

   public static GStatus GDMID_ViewCross(int viewHandle, int crossType, boolean show, boolean flag) {
      return GStatus.valueOf(native_GDMID_ViewCross(viewHandle, crossType, show, flag));
   }

   /**
    * Flattens GOverViewParams into seventeen arguments. These are the type ordinal, the front
    * rectangle's four edges, the back rectangle's four edges, bWhole, the mode ordinal, the point
    * rectangle's four edges, and the result array. Changing that order here breaks the match with
    * the native signature.
    */
   static GStatus GDMID_ViewToOverView(int viewHandle, GOverViewParams params, int[] result) {
      return GStatus.valueOf(native_GDMID_ViewToOverView(viewHandle, params.euType.ordinal(), params.stFrontRect.left, params.stFrontRect.top, params.stFrontRect.right, params.stFrontRect.bottom, params.stBackRect.left, params.stBackRect.top, params.stBackRect.right, params.stBackRect.bottom, params.bWhole, params.euMode.ordinal(), params.stPntRect.left, params.stPntRect.top, params.stPntRect.right, params.stPntRect.bottom, result));
   }

   /**
    * Forwards all ten arguments unchanged without any null or length checks, then converts the
    * returned code to a GStatus.
    */
   public static GStatus GDNET_CFG_ConfigParse(byte[] data, int length, CFGGetConfigData[] configData, int[] count, String[] firstText, String[] secondText, String[] thirdText, String[] fourthText, String[] fifthText, String[] sixthText) {
      return GStatus.valueOf(native_GDNET_CFG_ConfigParse(data, length, configData, count, firstText, secondText, thirdText, fourthText, fifthText, sixthText));
   }
}
