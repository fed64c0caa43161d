/*
 * Loads the ExpoEngine native library in a static block when the class is first initialized, and
 * exposes its calls as static native methods. EXPO_ZInitialize takes a path string. The search
 * calls pair a query record with a wrapper of the matching result type. The detail and picture
 * calls pair an earlier result record, such as ZEXPOTRRESULT or EXPORESULT, with another wrapper.
 */
package com.meltadex.expo;

public final class ExpoEngine
{
	
	static
	{
		try 
		{
			// The load error is caught here, so the class still initializes; a missing library
			// then surfaces as an UnsatisfiedLinkError from the first native call.
			System.loadLibrary("ExpoEngine");
		} 
		catch (UnsatisfiedLinkError e) 
		{
			
		}
	}
	
	public native static int EXPO_ZGetExpoBase(wrapperZExpoBaseHead ref_BaseHead);
	public native static int EXPO_ZGetExpoInfoPicData(ZExpoTxtData ref_PoiInfo,wrapperZEXPOPICDATA ref_PicData);
	public native static int EXPO_ZGetExpoIntro(wrapperZExpoTxtData ref_TxtData);
	
	
	public native static int EXPO_ZInitialize(String szServerPath);
	

	public native static int EXPO_ZChanageLan(int uiLangID);
	

	public native static int EXPO_ZFreePicData();
	
	
	public native static int EXPO_ZFinalRelease();

	
	public native static int EXPO_ZSearchTR(ZEXPOTRSEARCH ref_TrSTSearch ,wrapperZEXPOTRRESULT ref_TrSTResult);
	public native static int EXPO_ZSearchTRDetail(ZEXPOTRRESULT ref_Tr_Result,wrapperZEXPOTRDETAIL ref_TrDetailBase);
	public native static int EXPO_ZGetTRtype(wrapperZExpoTRType ref_TrType);
	public native static int EXPO_ZGetTRPicData(ZEXPOTRRESULT ref_Tr_Result,wrapperZEXPOPICDATA ref_PicData);
	
	
	public native static int EXPO_ZSearchExpoPOI(ZEXPOSEARCHINFO ref_POISearch,wrapperEXPORESULT ref_TrSTResult);
	public native static int EXPO_ZGetPOIDetail(EXPORESULT ref_POIDetailResult,wrapperEXPODETAIL ref_POIDetailView);
	public native static int EXPO_ZGetPOIPicData(EXPORESULT ref_SearchDetail,wrapperZEXPOPICDATA ref_PicData);
}
