/*
 * Lazily created singleton that passes startVoiceRecorder calls through to a CyberonVoice instance
 * made in its private constructor. freeService drops the instance, so the next getService call
 * builds a new one with a fresh inner object.
 */
package com.autonavi.xmgd.voicesearch;

import android.content.Context;

public final class CyberonVoiceSearchService {
	public interface IVoiceSearchListener {
		public void onReceiveResult( String result );
	}
	
	protected interface IVoiceInner  {
		
		public void processResult( String result );
		
		public void startVoiceRecorder(Context context, String url, String domain, IVoiceSearchListener listener);
		
	}
	
	private static CyberonVoiceSearchService service = null;
	private IVoiceInner innerService = null;
		
	private CyberonVoiceSearchService() {
		super();
		this.innerService = new CyberonVoice();
	}
	
	public static CyberonVoiceSearchService getService() {
		if( service == null ) {
			service = new CyberonVoiceSearchService();
		}
		
		return service;
	}
	
	public static void freeService() {
		service = null;
	}
		
	public void startVoiceRecorder(Context context, String url, String domain, IVoiceSearchListener listener) {
		innerService.startVoiceRecorder(context, url, domain, listener);
	}
}
