/*
 * Listens to the TTS engine and moves TtsManager's queue along. On completion or on either error,
 * it drops the queue head, speaks the next head, and signals the end of sound to AsdlManager and
 * LinkPluginManager. On ready, it signals the start of sound to both.
 */
package com.autonavi.xmgd.tts;

import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.manager.LinkPluginManager;
import com.meltadex.tts.TtsVoice;

/**
 * TTS回调监听器
 */
class TtsEventAdapter implements TtsVoice {
	private TtsManager manager;
	
	TtsEventAdapter(TtsManager mgr){
		manager = mgr;
	}
	
	@Override
	public void onParseError(String error) {
		// The head is the message just finished or failed. It must be removed before speakFirst,
		// or that message would be spoken again.
		if(manager.queue != null && manager.queue.size() > 0)
			manager.queue.remove(0);
		
		manager.speakFirst();
		
		// The end is scheduled only when an AsdlManager instance already exists; peekInstance is
		// checked for null each time.
		if (AsdlManager.peekInstance() != null)
			AsdlManager.peekInstance().scheduleTtsEnd();
		
		LinkPluginManager.getInstance().notifySoundPlayStop();
	}
	
	@Override
	public void onPlayError(String error) {
		if(manager.queue != null && manager.queue.size() > 0)
			manager.queue.remove(0);
		
		manager.speakFirst();
		
		if (AsdlManager.peekInstance() != null)
			AsdlManager.peekInstance().scheduleTtsEnd();
		
		LinkPluginManager.getInstance().notifySoundPlayStop();
	}
	
	@Override
	public void onReady() {
		
		// Only start is signalled here; the queue is left alone until the engine reports
		// completion or an error.
		if (AsdlManager.peekInstance() != null)
			AsdlManager.peekInstance().startTts();
		
		LinkPluginManager.getInstance().notifySoundPlayStart();
	}
	
	@Override
	public void onCompleted() {
		if(manager.queue != null && manager.queue.size() > 0)
			manager.queue.remove(0);
		
		manager.speakFirst();
		
		if (AsdlManager.peekInstance() != null)
			AsdlManager.peekInstance().scheduleTtsEnd();
		
		LinkPluginManager.getInstance().notifySoundPlayStop();
	}	
}
