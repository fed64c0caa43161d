/*
 * Stand-in for the TTS engine library's configuration (com.meltadex.tts.TtsConfig), which is not
 * in the tree. Written from its callers (tts.TtsManager, speechcommand.Global_SpeechCommand).
 */
package com.meltadex.tts;

/**
 * Settings of the TTS engine that callers read.
 */
public class TtsConfig {

	/**
	 * Code page of the text given to TtsEngine.speak: 65001 is UTF-8, any other value the
	 * platform's Chinese encoding.
	 */
	public static int codePage = 65001;
}
