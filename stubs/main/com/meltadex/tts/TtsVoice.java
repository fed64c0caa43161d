/*
 * Stand-in for the TTS engine library's voice listener (com.meltadex.tts.TtsVoice), which is not
 * in the tree. Written from its callers (tts.TtsEventAdapter, tts.TtsManager, manager.NaviSettings).
 */
package com.meltadex.tts;

/**
 * Told by TtsEngine about each spoken text: onReady when it starts, then onCompleted when it is
 * done, or one of the error calls instead.
 */
public interface TtsVoice {

	void onReady();

	void onCompleted();

	void onParseError(String error);

	void onPlayError(String error);
}
