/*
 * Wraps the iFlytek recognizer library behind ISpeechService as a lazily created singleton.
 * startSpeech either shows the library's RecognizerDialog (full screen) or starts a headless
 * SpeechRecognizer. Both paths feed the same MyRecognizerListener, which adds up partial texts and
 * confidences for each alternative until the last batch, then packs them into a Bundle for
 * mListener. init must run before each session because onResults writes into the arrays it
 * allocates. Library errors are mapped onto ISpeechRecognitionListener codes, and destroy clears
 * the singleton so the next getService builds a new instance.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.Setting;
import com.iflytek.Version;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.Locale;

public class MscSpeechService extends AbstractSpeechService {

	/**
	 * Shared instance, created by getService and set back to null by destroy.
	 */
	private static ISpeechService mService = null;

	private SpeechRecognizer recognizer;
	private RecognizerDialog mRecoDialog;



	/**
	 * Start point for the latency reported with the final results. In headless mode it is set when
	 * speech ends; in dialog mode it is set as each result batch arrives.
	 */
	long startRecognizeTime;

	/**
	 * Forwards dialog callbacks into mRecordListener so both modes share the same accumulation
	 * logic. It stamps startRecognizeTime just before forwarding, so for the final dialog batch
	 * the reported latency covers only the time between these two calls.
	 */
	private final RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			startRecognizeTime = System.currentTimeMillis();
			mRecordListener.onResults(results, isLast);
		}

		@Override
		public void onEnd(SpeechError error) {
			mRecordListener.onEnd(error);
		}

	};
	class MyRecognizerListener implements RecognizerListener {
		final MscSpeechService service;

		MyRecognizerListener(MscSpeechService  service) {
			this.service = service;
		
			
		}

		public void onVolumeChanged(int volume) {
	
		}

		/**
		 * 开始录制
		 * 
		 */
		public void onBeginOfSpeech() {
		
			service.mListener.onBeginningOfSpeech();
		}

		/**
		 * 结束录制
		 * 
		 */
		public void onEndOfSpeech() {
	
			startRecognizeTime = System.currentTimeMillis();
			service.mListener.onEndOfSpeech();
		}

		public void onBufferReceived(byte[] buffer, int percent) {
			service.mListener.onBufferReceived(buffer);
		}

		/**
		 * Accumulators indexed by alternative: text is concatenated and confidence summed across
		 * batches; count is the number of batches received and maxCount the widest batch seen,
		 * which sets how many alternatives are reported.
		 */
		private String[] mResult;
		private int[] mConfi;
		private int count;
		private int maxCount;

		/**
		 * Sizes the accumulators from the "max_results" setting and resets the counters. Strings
		 * start as "" so that += concatenation does not begin with "null". If the key is absent,
		 * getInt yields 0, so no alternative is ever reported.
		 */
		public void init() {
			int size = service.settingBundle.getInt("max_results");
			mResult = new String [size];
			mConfi = new int [size];
			count = 0;
			maxCount = 0;
			for(int i =0; i < size ; i++ ){
				mResult[i] = "";
			}
		}
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
	        	int size = mResult.length;
	        	// Caps the loop at both the array capacity and the batch size, so a batch wider
	        	// than max_results is truncated.
	        	if (results.size() < size)size = results.size();
	        	if (size > maxCount) maxCount = size; 
	        	for(int i=0; i < size; i++) {
	        		RecognizerResult result = results.get(i);
	        		mResult[i] += result.text;
	        		mConfi[i] += result.confidence;
	        	}
	        	count++;
	        	if (isLast) {
	        		/* 语音最后识别结果，不再有后续识别结果。 */
	        		long nowTime = System.currentTimeMillis();
	    			int time = (int) (nowTime - startRecognizeTime);
	    			String[] recognitions = new String[maxCount];
	    			float[] confidences = new float[maxCount];
	    			int[] commandids = new int [maxCount];
	        		for(int i =0 ; i < maxCount ; i++){
	        			String result = mResult[i];
	        			// The recognition text and command id are read from service.cmdParam and
	        			// service.cmdId right after getCmdId is called with this alternative's
	        			// text, so the call must come first.
	        			service.getCmdId(result);
	        			recognitions[i] = service.cmdParam;
	        			// Averages the summed confidence over all batches, then divides by 100.
	        			// For example, batches of 80 and 60 give 140 / 2 = 70, then 0.7. count
	        			// includes batches in which this alternative was absent.
	        			confidences[i] = (float) mConfi[i] / count ;
	        			confidences[i] = confidences[i] / 100.0f;
	        			commandids[i] = service.cmdId;
	        		}

	    		Bundle resultsBundle = new Bundle();
	    		resultsBundle.putStringArray("results_recognition", recognitions);
	    		resultsBundle.putFloatArray("results_confidence", confidences);
	    		// Command ids are sent only when mCmdIdList is set; otherwise the key holds null.
	    		resultsBundle.putIntArray("results_commandid", (service.mCmdIdList == null)? null:commandids);
	    		
	    		long endTime = System.currentTimeMillis();
	    		
	    		// Second latency is the time spent building the result bundle after the last
	    		// batch.
	    		service.mListener.onResults(resultsBundle,time, (int) (endTime - nowTime));
	        	}
	        }

		public void onEnd(SpeechError error) {
		
			if (error != null) {
				// MSC error codes are offset by 20000
				int errorcode = error.getErrorCode() - 20000;
				if (service.settingBundle.getBoolean("LOG_ENABLE")) {
					Log.e("auto", "msc error code:" + errorcode + "," + error.getErrorDesc());
				}
				// Maps the adjusted library code onto listener error categories; any code not
				// listed falls through to ERROR_SERVER. A null error reports nothing.
				switch (errorcode) {
				case 1:
				case 3:
						service.mListener
								.onError(ISpeechRecognitionListener.ERROR_NETWORK, 0, 0);
					break;
				case 2:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_NETWORK_TIMEOUT, 0, 0);
					break;
				case 4:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_INSUFFICIENT_PERMISSIONS, 0, 0);
					break;
				case 5:
				case 6:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_SERVER, 0, 0);
					break;
				case 9:
					service.mListener
							.onError(ISpeechRecognitionListener.ERROR_AUDIO, 0, 0);
					break;
				case 10:
					service.mListener
							.onError(ISpeechRecognitionListener.ERROR_NO_MATCH, 0, 0);
					break;
				case 11:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_SPEECH_TIMEOUT, 0,
							0);
					break;
				case -9882:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_SPEECH_TIMEOUT, 0,
							0);
					break;
				case 8:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_CLIENT, 0,
							0);
					break;
				default:
					service.mListener.onError(ISpeechRecognitionListener.ERROR_SERVER, 0, 0);
					break;
				}
			}

		}

		public void onCancel() {
		}
	}
	final MyRecognizerListener mRecordListener;

	/**
	 * Private so instances come only from getService. Seeds the inherited settingBundle with the
	 * engine name and RECORD_RATE 2, which startSpeech maps to 16 kHz.
	 */
	private MscSpeechService() {
		Setting.showLogcat(true);
		// 应用程序的ID
		settingBundle.putString("APP_ID", "YOUR_MSC_APP_ID");  
		// 支持高德引擎
		settingBundle.putString(ENGIN, "autonavi");
		mRecordListener = new MyRecognizerListener(this);
		settingBundle.putInt(RECORD_RATE, 2);
		
		if(Global_SpeechCommand.LOG){
			Log.d("speechcommand", "MscSpeechService Version=" + getVersion());	
		}
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static ISpeechService getService() {
		if (mService == null) {
			mService = new MscSpeechService();
		}
		return mService;
	}

	/**
	 * The dialog is built once and reused until cancel clears it. A construction failure is
	 * reported as ERROR_CLIENT and returns false without starting recognition.
	 */
	@Override
	protected boolean startSpeech(Context context, boolean isFullScreen) {	
		if (isFullScreen) {
			
			if (mRecoDialog == null) {
				try {
					mRecoDialog = new RecognizerDialog(context, "leftcancel=1");
					mRecoDialog.setListener(mRecognizerDialogListener);
					mRecoDialog.setCancelable(false);
					mRecoDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									// Dismissing the dialog is reported as end of speech;
									// SpeechDialog finishes itself on that callback.
									if (null != mListener) {
										mListener.onEndOfSpeech();
									}
								}
							});
				} catch (Exception e) {
					mRecoDialog = null;
					e.printStackTrace();
					mListener.onError(ISpeechRecognitionListener.ERROR_CLIENT, 0, 0);
					return false;
				}
			}
			mRecordListener.init();
			mRecoDialog.setEngine(settingBundle.getString(ENGIN), "ssm=" +0, null);
			// Maps the RECORD_RATE values 0 to 3 onto 8k, 11k, 16k and 22k. Any other value leaves
			// the dialog's sample rate unchanged.
			switch (settingBundle.getInt(RECORD_RATE, 2)) {
			case 0:
				mRecoDialog.setSampleRate(SpeechConfig.RATE.rate8k);
				break;
			case 1:
				mRecoDialog.setSampleRate(SpeechConfig.RATE.rate11k);
				break;
			case 2:
				mRecoDialog.setSampleRate(SpeechConfig.RATE.rate16k);
				break;
			case 3:
				mRecoDialog.setSampleRate(SpeechConfig.RATE.rate22k);
				break;
			}
			mRecoDialog.show();
		} else {
			// Headless mode uses the library's global recognizer, creating it on first use and
			// then fetching it again through getRecognizer.
			recognizer = SpeechRecognizer.getRecognizer();
			if (recognizer == null) {
				try {
					recognizer = SpeechRecognizer.createRecognizer(context,
							null);
					recognizer = SpeechRecognizer.getRecognizer();
				} catch (Exception e) {
					recognizer = null;
					e.printStackTrace();
					mListener.onError(ISpeechRecognitionListener.ERROR_CLIENT, 0, 0);
					return false;
				}
			}
			mRecordListener.init();
			recognizer.startListening(mRecordListener, settingBundle.getString(ENGIN),"ssm=" +0, null);
		}

		return true;
	}

	@Override
	public void stopSpeech() {
		// Looks up the global recognizer instead of trusting the field, which stays null in dialog
		// mode.
		recognizer = SpeechRecognizer.getRecognizer();
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	public static final String ENGIN = "ENGIN";
	public static final String LOCALE = "LOCALE";
	public static final String RECORD_RATE = "RECORD_RATE";

	@Override
	public void setPreference(Bundle preference) {
		super.setPreference(preference);
		Setting.showLogcat(settingBundle
				.getBoolean("LOG_ENABLE"));
		// LOCALE 0, 1 and 2 select Chinese, Traditional Chinese and English; any other value
		// leaves the library language unchanged.
		switch (settingBundle.getInt(LOCALE)) {
		case 0://Chinese
			Setting.setLanguage(Locale.CHINESE);
			break;
		case 1://Traditional Chinese
			Setting.setLanguage(Locale.TRADITIONAL_CHINESE);
			break;
		case 2://English
			Setting.setLanguage(Locale.ENGLISH);
			break;
		}
	}

	public String getVersion() {
		return Version.getVersion();
	}

	@Override
	public void cancel() {
		recognizer = SpeechRecognizer.getRecognizer();
		if (recognizer != null) {
			recognizer.cancel();
		}
		if (mRecoDialog != null) {
				mRecoDialog.cancel();
			mRecoDialog = null;
		}

	}

	

	@Override
	public void destroy() {
     // Cancels any session before clearing the singleton, so a later getService returns a fresh
     // instance with default settings.
     this.cancel();
     mService = null;
	}

 
}
