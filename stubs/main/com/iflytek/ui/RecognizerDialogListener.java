/*
 * Stand-in for the speech recognition SDK's dialog (com.iflytek.ui), an outside library that is
 * not served. Written from its caller (speechcommand.MscSpeechService).
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
