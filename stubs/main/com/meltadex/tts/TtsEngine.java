/*
 * Stand-in for the TTS engine library (com.meltadex.tts.TtsEngine, a Java front of a native speech
 * synthesizer), which is not in the tree. Written from its callers: logic.NaviLogic,
 * manager.NaviSettings, tts.TtsManager, controls.GDActivity, and the older meltadex.tts.TtsService
 * and navigator.BackgroundBootService. It makes no sound: each text handed to speak/play is printed
 * (`tts speaks: ...`) and taken as spoken at once, and the listeners are told so (onReady, then onCompleted) on the main looper,
 * the way the engine reports a finished text, so the voice queue moves on.
 */
package com.meltadex.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.interfaces.ITTSListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TtsEngine {

	/** ivTTS status: success */
	private static final int IV_ERR_OK = 0;
	/** ivTTS status: the engine is not initialized */
	private static final int IV_ERR_NOT_INIT = 1;

	private static final int MAX_VOLUME = 15;

	private static TtsEngine instance;

	private final ArrayList<TtsVoice> voices = new ArrayList<TtsVoice>();
	private final HashMap<Integer, Integer> params = new HashMap<Integer, Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITTSListener ttsListener;
	private boolean initialized;
	private boolean decoding;
	private String resourceDir;
	private String[] resourceFiles;
	private GLanguage language;
	private int voiceOffset;
	private int volume = MAX_VOLUME;

	private TtsEngine() {
	}

	public static synchronized TtsEngine getInstance() {
		if (instance == null) {
			instance = new TtsEngine();
		}
		return instance;
	}

	/**
	 * Loads the voice resources (the .irf files of dir) and makes the engine ready.
	 */
	public static synchronized void init(Context context, String dir, String[] files, String tmpDir) {
		TtsEngine engine = getInstance();
		engine.resourceDir = dir;
		engine.resourceFiles = files;
		engine.initialized = true;
	}

	/** Older form: one resource package. */
	public static synchronized TtsEngine GetTtsEngine(Context context, String dir, String name, String tmpDir) {
		init(context, dir, new String[] { name }, tmpDir);
		return instance;
	}

	public static synchronized boolean isInitialized() {
		return instance != null && instance.initialized;
	}

	public static synchronized boolean isReady() {
		return isInitialized();
	}

	/**
	 * Stops speaking and drops the engine with its listeners; getInstance gives a new one that
	 * needs init again.
	 */
	public static synchronized void release() {
		if (instance != null) {
			instance.stop();
			instance.initialized = false;
			instance = null;
		}
	}

	public void releaseTTS() {
		release();
	}

	/** Synthesizes text given in the configured code page; 0 on success. */
	public static int ivTTS_SynthText(byte[] text) {
		if (!isInitialized()) {
			return IV_ERR_NOT_INIT;
		}
		getInstance().speak(text);
		return IV_ERR_OK;
	}

	public static int ivTTS_SetParam(int paramId, int value) {
		if (!isInitialized()) {
			return IV_ERR_NOT_INIT;
		}
		getInstance().setParam(paramId, value);
		return IV_ERR_OK;
	}

	/** Sets an engine parameter (e.g. 1280 = speaker role). */
	public void setParam(int paramId, int value) {
		synchronized (params) {
			params.put(Integer.valueOf(paramId), Integer.valueOf(value));
		}
	}

	public void setLanguage(GLanguage language) {
		this.language = language;
	}

	public void setVoiceOffset(int offset) {
		this.voiceOffset = offset;
	}

	public void addListener(TtsVoice voice) {
		synchronized (voices) {
			if (voice != null && !voices.contains(voice)) {
				voices.add(voice);
			}
		}
	}

	public void removeListener(TtsVoice voice) {
		synchronized (voices) {
			voices.remove(voice);
		}
	}

	/** The registered listeners, so they can be moved to a new engine with setVoices. */
	public ArrayList<TtsVoice> getVoices() {
		synchronized (voices) {
			return new ArrayList<TtsVoice>(voices);
		}
	}

	public void setVoices(ArrayList<TtsVoice> list) {
		synchronized (voices) {
			voices.clear();
			if (list != null) {
				voices.addAll(list);
			}
		}
	}

	public void setListener(ITTSListener listener) {
		this.ttsListener = listener;
	}

	/** True from speak until the listeners have been told the text is done. */
	public boolean isDecoding() {
		return decoding;
	}

	public boolean isPlaying() {
		return decoding;
	}

	/**
	 * Speaks text given in TtsConfig.codePage. An empty text is a parse error; an engine that is
	 * not initialized reports a play error.
	 */
	public void speak(byte[] text) {
		if (text == null || text.length == 0 || text[0] == 0) {
			post(ERROR_PARSE, "empty text");
		} else if (!initialized) {
			post(ERROR_PLAY, "engine not initialized");
		} else {
			decoding = true;
			// What the speaker says, for a run to show (text in the code page TtsConfig names; the
			// engine's control tags such as [z1] are not spoken).
			System.out.println("tts speaks: " + new String(text, java.nio.charset.Charset.forName(
					TtsConfig.codePage == 65001 ? "UTF-8" : "GBK")).replaceAll("\\[[a-z]\\d*\\]", "").trim());
			post(DONE, null);
		}
	}

	public void play(byte[] text) {
		speak(text);
	}

	public void play(String text) {
		speak(text == null ? null : text.getBytes());
	}

	/** Drops the text being spoken; its listeners hear nothing more of it. */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
		decoding = false;
	}

	public int getMaxVolume() {
		return MAX_VOLUME;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
	}

	private static final int DONE = 0;
	private static final int ERROR_PARSE = 1;
	private static final int ERROR_PLAY = 2;

	private void post(final int result, final String error) {
		handler.post(new Runnable() {
			public void run() {
				decoding = false;
				ITTSListener old = ttsListener;
				for (TtsVoice voice : getVoices()) {
					if (result == DONE) {
						voice.onReady();
						voice.onCompleted();
					} else if (result == ERROR_PARSE) {
						voice.onParseError(error);
					} else {
						voice.onPlayError(error);
					}
				}
				if (old != null) {
					if (result == DONE) {
						old.onReady();
						old.onCompleted();
					} else if (result == ERROR_PARSE) {
						old.onParseError(error);
					} else {
						old.onPlayError(error);
					}
				}
			}
		});
	}
}
