/*
 * Stand-in for the speech recognition SDK's dialog (com.iflytek.ui), an outside library that is
 * not served: a plain dialog that hears nothing. Written from its caller
 * (speechcommand.MscSpeechService). Once shown, it hands back as the result the next text a run or
 * a test put in com.iflytek.speech.SpeechRecognizer.texts (or "no speech heard" when there is
 * none), then dismisses itself, as the real dialog closes at the end of a session. Each session
 * is recorded in SpeechRecognizer.sessions as "engine|params|dialog params|sample rate".
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	private final String params;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerDialogListener listener;
	private String engine;
	private String engineParams;
	private SpeechConfig.RATE sampleRate = SpeechConfig.RATE.rate16k;

	public RecognizerDialog(Context context, String params) {
		super(context);
		this.params = params;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
		this.engineParams = params;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		sampleRate = rate;
	}

	@Override
	public void show() {
		super.show();
		com.iflytek.speech.SpeechRecognizer.sessions.add(engine + "|" + engineParams + "|" + params + "|" + sampleRate);
		handler.post(new Runnable() {
			public void run() {
				if (!isShowing()) {
					return;
				}
				RecognizerDialogListener l = listener;
				if (l != null) {
					String text = com.iflytek.speech.SpeechRecognizer.texts.poll();
					if (text == null) {
						l.onEnd(new SpeechError(SpeechError.ERROR_NO_SPEECH, "no speech heard"));
					} else {
						ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
						results.add(new RecognizerResult(text, 100));
						l.onResults(results, true);
						l.onEnd(null);
					}
				}
				dismiss();
			}
		});
	}

	@Override
	public void cancel() {
		handler.removeCallbacksAndMessages(null);
		super.cancel();
	}
}
