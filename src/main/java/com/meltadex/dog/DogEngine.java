/*
 * Loads the DogEngine native library once, when the class is first initialized, and exposes its
 * functions as static native methods that take or fill the record classes of this package. Loading
 * by name is tried first. If that fails, a fixed file path is tried, or a second path when that
 * file is absent. A failure on that fallback is caught as well, so class initialization itself
 * does not fail.
 */
package com.meltadex.dog;

import java.io.File;

public final class DogEngine 
{	
	static
	{
		try 
		{
			System.loadLibrary("DogEngine");
		} 
		catch (UnsatisfiedLinkError e) 
		{
			// fall back to loading the library from a fixed path
			try 
			{
				File file = new File("/data/data/com.autonavi.xmgd.navigator/libDogEngine.so");
				// The existence check decides which single path System.load receives, so only one
				// load is attempted per fallback.
				if(file.exists())
				{
					System.load("/data/data/com.autonavi.xmgd.navigator/libDogEngine.so");
				}
				else
				{
					System.load("/data/libDogEngine.so");
				}
			} 
			catch (UnsatisfiedLinkError e2) 
			{
				
			}
		}
	}
	
	public native static int SEK_GetEVersion(byte[] szBuildNum, byte[] szVerNum);

	public native static int SEK_Initialize(String szPath);
	
	public native static int SEK_Final();
	
	public native static int SEK_SearchInDataWithString(
		int lLon
		, int lLat
		, short sSpeed
		, double dRadius 	
		, int[] lpKinds
		, int nKindCount
		, byte[] szCamKinds
		, wrapperSafeData refSD
		, wrapperMarkSafeData refMSD
	);

	public native static int DSP_Release();
	
	public native static int DSP_Init(String szPath);

	public native static int SEK_SetClientType(int nClient);
	
	public native static int DSP_SetLangType(int nType);
	
	public native static int DSP_WriteAllData();
	
	public native static int DSP_GetData(wrapperDSPPOI ref_DSP, int nType);
	
	public native static int DSP_StorePOI(DSPPOI sInfo, int nType);
	
	public native static int DSP_DeletePOI(DSPPOI sInfo, int nType);
	
	public native static int DSP_GetSoundPOI(DSPSearch csrc, wrapperDSPPOI ref_Dsp, byte[] voc);
}
