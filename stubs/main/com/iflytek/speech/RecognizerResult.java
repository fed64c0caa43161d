/*
 * Stand-in for the speech recognition SDK (com.iflytek.speech), an outside library that is not
 * served. Written from its caller (speechcommand.MscSpeechService): one recognized text with its
 * confidence (0..100).
 */
package com.iflytek.speech;

public class RecognizerResult {
	public String text;
	public int confidence;

	public RecognizerResult(String text, int confidence) {
		this.text = text;
		this.confidence = confidence;
	}
}
