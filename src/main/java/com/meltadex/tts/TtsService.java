package com.meltadex.tts;

import android.content.Context;

import com.autonavi.xmgd.interfaces.ITTSListener;

public final class TtsService 
{
	private static boolean mIsServiceEnabled = true;
	private static TtsService service = null;
	private static TtsEngine tts= null;
	private static TtsService sNullService;

	public static TtsService getService(Context ct, String resPackDir, String resPackName, String tmpDir) 
	{
		if (!mIsServiceEnabled) return getNullService();
		if(service == null){
		    service = new TtsService(ct, resPackDir, resPackName, tmpDir);
		    // engine creation failed: report no service
		    if(tts == null)
		        service = null;
		}
		return service;
	}
	
	public static TtsService getService() 
	{
		if (!mIsServiceEnabled) return getNullService();
		return (service == null) ? getNullService() : service;
	}
	private static TtsService getNullService() {
		if (sNullService == null) {
			sNullService = new TtsService();
		}
		// Clearing both static fields makes any instance held earlier fall into the no-engine
		// paths as well.
		service = null;
		tts = null;
		return sNullService;
	}
	private TtsService() {
	
	}
	public void disableService() {
		// The engine is stopped now, but it stays referenced until the next getService call
		// reaches getNullService.
		mIsServiceEnabled = false;
		stop();
	}
	
	public void freeService() 
	{
		if(service != null && tts != null){ 
		    tts.releaseTTS();
		    tts = null;
		    service = null;
		}
		
	}

	private TtsService(Context ct, String resPackDir, String resPackName, String tmpDir) 
	{
		tts = TtsEngine.GetTtsEngine(ct, resPackDir, resPackName, tmpDir);
	}

	public void play(String text) 
	{
		if (tts != null && text != null)
			tts.play(text);
		
	}
	
	public void play(byte[] text) 
	{
		// Arrays that are empty or start with a zero byte are treated as empty text and are not
		// played.
		if (tts != null && text != null && text.length > 0 && text[0] != 0)
			tts.play(text);
		
	}
	
	public void stop() 
	{
		if (tts != null)
			tts.stop();
	}
	
	public boolean isPlaying() 
	{
	    return tts == null ? false : tts.isPlaying();
	}
	
	public int setRole(int nParamID, int nParamValue)
	{
	    // ivTTS_SetParam is static on TtsEngine, so the tts check only decides whether -1 is
	    // returned instead.
	    return tts == null ? -1 : TtsEngine.ivTTS_SetParam(nParamID, nParamValue);
	}
	
	public void setListener(ITTSListener who)
	{
	    if(tts != null)
	        tts.setListener(who);
	}
	
	public int getMaxVolume()
	{
	    return tts == null ? -1 : tts.getMaxVolume();
	}
	
	public int getVolume()
	{
	    return tts == null ? 0 : tts.getVolume();
	}
	
	public void setVolume(int aVolume)
	{
	    if(tts != null)
	        tts.setVolume(aVolume);
	}
}
