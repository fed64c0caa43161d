/*
 * Stand-in for the speech recognition SDK (com.iflytek.speech), an outside library that is not
 * served: it hears nothing. Written from its caller (speechcommand.MscSpeechService). What counts
 * as "said" is what a run or a test puts in `texts` before the session: startListening then, on the
 * main looper, reports begin and end of speech and hands the next text back as the one result
 * (confidence 100); with the queue empty it ends with "no speech heard" (SpeechError 20011).
 * Each session's engine and parameters are recorded in `sessions`. A run gives its texts with the
 * system property speech.said (texts separated by '|').
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeechRecognizer {
	/** The texts the next sessions recognize, in order. */
	public static final Queue<String> texts = new ConcurrentLinkedQueue<String>();

	static {
		String said = System.getProperty("speech.said");
		if (said != null) {
			for (String text : said.split("\\|")) {
				if (text.trim().length() > 0) {
					texts.add(text.trim());
				}
			}
		}
	}
	/** "engine|params|grammar" of each session started, oldest first. */
	public static final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());

	private static SpeechRecognizer recognizer;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerListener listener;
	private boolean listening;

	private SpeechRecognizer() {
	}

	public static synchronized SpeechRecognizer createRecognizer(Context context, String params) {
		if (recognizer == null) {
			recognizer = new SpeechRecognizer();
		}
		return recognizer;
	}

	public static synchronized SpeechRecognizer getRecognizer() {
		return recognizer;
	}

	public void startListening(RecognizerListener l, String engine, String params, String grammar) {
		sessions.add(engine + "|" + params + "|" + grammar);
		listener = l;
		listening = true;
		handler.post(new Runnable() {
			public void run() {
				if (listening && listener != null) {
					listener.onBeginOfSpeech();
					listener.onVolumeChanged(0);
				}
			}
		});
		handler.post(new Runnable() {
			public void run() {
				finishSession();
			}
		});
	}

	/** Ends the recording now; the result follows as if the speaker had stopped. */
	public void stopListening() {
		handler.post(new Runnable() {
			public void run() {
				finishSession();
			}
		});
	}

	public void cancel() {
		listening = false;
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private void finishSession() {
		RecognizerListener l = listener;
		if (!listening || l == null) {
			return;
		}
		listening = false;
		listener = null;
		l.onEndOfSpeech();
		deliver(l);
	}

	static void deliver(RecognizerListener l) {
		String text = texts.poll();
		if (text == null) {
			l.onEnd(new SpeechError(SpeechError.ERROR_NO_SPEECH, "no speech heard"));
			return;
		}
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(new RecognizerResult(text, 100));
		l.onResults(results, true);
		l.onEnd(null);
	}
}
