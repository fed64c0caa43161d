package com.autonavi.xmgd.voicesearch;

import android.content.Context;

import java.util.Iterator;

/**
 * Voice search that runs in its own activity and
 * delivers the recognized text to an IVoiceSearchResult.
 */
public interface IVoiceSearch {
	/**
	 * Results arrive as an Iterator, which can be read only once, in a single pass.
	 */
	public interface IVoiceSearchResult {
		/**
		 * Receives the voice search result.
		 * 
		 * @param data user voice input
		 */
		public void onReceiveResult(Iterator<String> data);
	}
	
	/**
	 * Starts the voice search activity.
	 * 
	 * @param context used to start the activity
	 * @param who receiver of the search result
	 */
	public void startVoiceSearch(Context context, IVoiceSearchResult who);
}
