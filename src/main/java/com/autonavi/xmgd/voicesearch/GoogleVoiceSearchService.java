/*
 * Singleton IVoiceSearch that keeps the most recent result listener and starts the
 * GoogleVoiceSearch activity. getResultListener returns whichever listener was stored by the
 * latest accepted startVoiceSearch call.
 */
package com.autonavi.xmgd.voicesearch;

import android.content.Context;
import android.content.Intent;

public final class GoogleVoiceSearchService implements IVoiceSearch {
	private IVoiceSearchResult listener;
	private static GoogleVoiceSearchService gss;
	
	public static GoogleVoiceSearchService getService() {
		if( gss == null ) {
			gss = new GoogleVoiceSearchService();
		}
		return gss;
	}
	
	private GoogleVoiceSearchService() {
		super();
	}

	/**
	 * Stores the result listener and starts the GoogleVoiceSearch activity.
	 */
	@Override
	public void startVoiceSearch(Context context, IVoiceSearchResult who) {
		// A null context or listener is ignored, and any listener stored earlier stays in place.
		if( context == null || who == null )
			return;
		
		listener = who;
		Intent it = new Intent( context, GoogleVoiceSearch.class );
		context.startActivity( it );
	}
	
	public IVoiceSearchResult getResultListener() {
		return listener;
	}
}
