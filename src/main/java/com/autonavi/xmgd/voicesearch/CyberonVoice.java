/*
 * Implements the inner voice contract that CyberonVoiceSearchService forwards to. processResult
 * hands a result string unchanged to the search listener held in mListener.
 */
package com.autonavi.xmgd.voicesearch;

import android.content.Context;

public class CyberonVoice implements CyberonVoiceSearchService.IVoiceInner {

	private CyberonVoiceSearchService.IVoiceSearchListener mListener;
	private Context mContext;

	@Override
	public void startVoiceRecorder(Context context, String url, String domain, CyberonVoiceSearchService.IVoiceSearchListener listener) {
	}

	@Override
	public void processResult(String result) {	
		mListener.onReceiveResult(result);
	}

}
