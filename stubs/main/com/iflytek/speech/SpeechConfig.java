/*
 * Stand-in for the speech recognition SDK (com.iflytek.speech), an outside library that is not
 * served. Written from its caller (speechcommand.MscSpeechService): the recording sample rates.
 */
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE {
		rate8k, rate11k, rate16k, rate22k
	}
}
