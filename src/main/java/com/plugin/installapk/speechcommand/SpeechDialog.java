/*
 * Runs one full-screen recognition through MscSpeechService and reports back to the navigator
 * package by broadcast. The first recognized text, cut at the first "。", is sent as
 * ACTION_SPEECH_TEXT. End of speech finishes the activity and sends ACTION_EXIT_DIALOG. finish
 * destroys the service singleton and calls endSpeech, pairing with beginSpeech in onCreate.
 */
package com.plugin.installapk.speechcommand;

import android.content.Intent;
import android.os.Bundle;

import com.plugin.installapk.speechcommand.Global_SpeechCommand.VoiceAcitonService;

public class SpeechDialog extends SpeechBaseActivity {

	private ISpeechService mSpeechService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with unlockCurrentOrientation in onDestroy.
		lockCurrentOrientation();
        Global_SpeechCommand.beginSpeech(getApplicationContext());
		mSpeechService = MscSpeechService.getService();
		// The true argument selects the RecognizerDialog path in MscSpeechService.
		mSpeechService.startSpeech(this, new ISpeechService.ISpeechRecognitionListener(){

			@Override
			public void onBeginningOfSpeech() {
				Global_SpeechCommand.LOG_I("speechcommand", "onBeginningOfSpeech");	
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
				// 结束的时候退出
				Global_SpeechCommand.LOG_I("speechcommand", "onEndOfSpeech");	
				SpeechDialog.this.finish();
				Intent intent = new Intent();
				intent.setPackage("com.autonavi.xmgd.navigator");
	        	intent.setAction("com.plugin.installapk.speechcommand.sendaction");

	        	intent.putExtra("id", VoiceAcitonService.ACTION_EXIT_DIALOG);
				SpeechDialog.this.sendBroadcast(intent);
			}

			@Override
			public void onError(int error, int errorId, int errorParamId) {
				Global_SpeechCommand.LOG_I("speechcommand", "onError");	
			}

			@Override
			public void onReadyForSpeech() {
				Global_SpeechCommand.LOG_I("speechcommand", "onReadyForSpeech");	

			}

			@Override
			public void onResults(Bundle resultsBundle, int latencyRecognize,
					int latencyAddress) {
				Global_SpeechCommand.LOG_I("speechcommand", "onResults");	

				String[] strArr = resultsBundle.getStringArray("results_recognition");
				if (strArr == null || strArr.length < 1) return;
				String poiName = strArr[0];
				// Keeps only the text before the first "。": "abc。def" becomes "abc"; text without
				// one is sent whole.
				int index = poiName.indexOf("。");
				if (index != -1) {
					poiName = poiName.substring(0, index);
				}

				Bundle outputBundle = new Bundle();
				outputBundle.putString( "text", poiName);
				Intent intent = new Intent();

				intent.putExtra("bundle", outputBundle);

				intent.setPackage("com.autonavi.xmgd.navigator");
	        	intent.setAction("com.plugin.installapk.speechcommand.sendaction");

	        	intent.putExtra("id", VoiceAcitonService.ACTION_SPEECH_TEXT);
				SpeechDialog.this.sendBroadcast(intent);
			}
			
		},true, null);
		
	}

	@Override
	protected void onDestroy() {
		Global_SpeechCommand.LOG_I("speechcommand", "SpeechDialog onDestroy");	
		super.onDestroy();
		unlockCurrentOrientation();
	}

	@Override
	public void finish() {
		Global_SpeechCommand.LOG_I("speechcommand", "SpeechDialog finish");	
        // Cancels recognition and clears the singleton, so the next dialog gets a fresh service.
        if (mSpeechService != null) {
      	    mSpeechService.destroy();
        }
        Global_SpeechCommand.endSpeech(getApplicationContext());
		super.finish();
	}


	
	
}
