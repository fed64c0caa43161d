/*
 * Stand-in for the speech recognition SDK (com.iflytek.speech), an outside library that is not
 * served. Written from its caller (speechcommand.MscSpeechService.MyRecognizerListener).
 */
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onVolumeChanged(int volume);

	void onEndOfSpeech();

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
