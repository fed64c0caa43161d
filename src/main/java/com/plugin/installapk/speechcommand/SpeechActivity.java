package com.plugin.installapk.speechcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.plugin.installapk.speechcommand.Global_SpeechCommand.VoiceAcitonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice command screen the map's voice button opens (SpeechCommandReceiver, type 0). It shows
 * the listening view with the command help, recognizes one utterance through the speech service
 * (headless mode), matches it against the commands of R.array.voice_command and sends the command
 * to the map (sendaction, id = command). The map answers on speechreceiver with the same id and
 * "value" 1 (done), 0 (failed) or 2 (nothing found): done closes the screen, anything else lets the
 * user tap to try again. Text that is no command is sent as id 31 with the text, as SpeechDialog
 * does. Closing sends id 32.
 */
public class SpeechActivity extends SpeechBaseActivity {

	/**
	 * Command ids of the entries of R.array.voice_command, in its order. The first two need a
	 * place name and are not matched as commands; their text goes out as plain text.
	 */
	private static final int[] VOICE_COMMAND_IDS = { VoiceAcitonService.ACTION_NAVIGATORTO,
			VoiceAcitonService.ACTION_SEARCHAROUND, VoiceAcitonService.ACTION_GO_HOME,
			VoiceAcitonService.ACTION_GO_COMPANY, VoiceAcitonService.ACTION_TURNON_REALTRIFC,
			VoiceAcitonService.ACTION_TURNOFF_REALTRIFC, VoiceAcitonService.ACTION_ZOOMINMAP,
			VoiceAcitonService.ACTION_ZOOMOUTMAP };

	private ISpeechService mSpeechService;
	private VoiceModeView mVoiceModeView;
	private int[] mCmdIds;
	/** The command sent to the map and not yet answered, -1 when none. */
	private int mPendingCommandId = -1;
	private final Handler mHandler = new Handler();

	private final Runnable mCommandTimeout = new Runnable() {
		@Override
		public void run() {
			mPendingCommandId = -1;
			mVoiceModeView.switchToSelect();
		}
	};

	private final BroadcastReceiver mCommandResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int id = intent.getIntExtra("id", 100);
			if (mPendingCommandId == -1 || id != mPendingCommandId) {
				return;
			}
			mHandler.removeCallbacks(mCommandTimeout);
			mPendingCommandId = -1;
			Bundle bundle = intent.getBundleExtra("bundle");
			int value = bundle != null ? bundle.getInt("value", 0) : 0;
			Global_SpeechCommand.LOG_I("speechcommand", "SpeechActivity command " + id + " value = " + value);
			if (value == 1) {
				finish();
			} else {
				mVoiceModeView.switchToSelect();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockCurrentOrientation();
		mVoiceModeView = new VoiceModeView(this);
		mVoiceModeView.addMyView(new VoiceHelpTip(this));
		setContentView(mVoiceModeView);
		mVoiceModeView.getActionBar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int status = mVoiceModeView.getCurrentStatus();
				if (status == VoiceModeView.STATUS_STANDBY || status == VoiceModeView.STATUS_SELECT) {
					startListening();
				}
			}
		});

		String[] phrases = getResources().getStringArray(R.array.voice_command);
		Map<Integer, List<String>> commands = new HashMap<Integer, List<String>>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < phrases.length && i < VOICE_COMMAND_IDS.length; i++) {
			int id = VOICE_COMMAND_IDS[i];
			if (id == VoiceAcitonService.ACTION_NAVIGATORTO || id == VoiceAcitonService.ACTION_SEARCHAROUND) {
				continue;
			}
			List<String> keys = new ArrayList<String>();
			keys.add(phrases[i]);
			commands.put(id, keys);
			ids.add(id);
		}
		mCmdIds = new int[ids.size()];
		for (int i = 0; i < mCmdIds.length; i++) {
			mCmdIds[i] = ids.get(i);
		}

		registerReceiver(mCommandResultReceiver, new IntentFilter(
				Global_SpeechCommand.SPEECHCOMMAND_BROCAST_SPEECHRECEIVER));

		Global_SpeechCommand.beginSpeech(getApplicationContext());
		mSpeechService = MscSpeechService.getService();
		mSpeechService.setCommandList(commands);
		startListening();
	}

	private void startListening() {
		if (!mSpeechService.isSpeechServiceAvailable(this)) {
			mVoiceModeView.switchToSelect();
			return;
		}
		// false selects the headless recognizer: this screen is the speech UI.
		mSpeechService.startSpeech(this, new ISpeechService.ISpeechRecognitionListener() {

			@Override
			public void onReadyForSpeech() {
				Global_SpeechCommand.LOG_I("speechcommand", "onReadyForSpeech");
				mVoiceModeView.switchToSpeaking();
			}

			@Override
			public void onBeginningOfSpeech() {
				Global_SpeechCommand.LOG_I("speechcommand", "onBeginningOfSpeech");
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
				Global_SpeechCommand.LOG_I("speechcommand", "onEndOfSpeech");
				mVoiceModeView.switchToRecognizing();
			}

			@Override
			public void onError(int error, int errorId, int errorParamId) {
				Global_SpeechCommand.LOG_I("speechcommand", "onError " + error);
				mVoiceModeView.switchToSelect();
			}

			@Override
			public void onResults(Bundle resultsBundle, int latencyRecognize, int latencyAddress) {
				Global_SpeechCommand.LOG_I("speechcommand", "onResults");
				String[] strArr = resultsBundle.getStringArray("results_recognition");
				if (strArr == null || strArr.length < 1 || strArr[0] == null) {
					mVoiceModeView.switchToSelect();
					return;
				}
				String text = strArr[0];
				int index = text.indexOf("。");
				if (index != -1) {
					text = text.substring(0, index);
				}
				int[] cmdIds = resultsBundle.getIntArray("results_commandid");
				int cmdId = (cmdIds != null && cmdIds.length > 0) ? cmdIds[0] : VoiceAcitonService.ACTION_KEYWORD;
				if (cmdId == VoiceAcitonService.ACTION_KEYWORD) {
					Bundle outputBundle = new Bundle();
					outputBundle.putString("text", text);
					sendCommand(VoiceAcitonService.ACTION_SPEECH_TEXT, outputBundle);
					mVoiceModeView.setText(text, 1);
					mVoiceModeView.switchToSelect();
				} else {
					mVoiceModeView.switchToDealing();
					mPendingCommandId = cmdId;
					mHandler.postDelayed(mCommandTimeout, VoiceModeView.RECOGNITION_TIMEOUT_MILLIS);
					sendCommand(cmdId, null);
				}
			}
		}, false, mCmdIds);
	}

	private void sendCommand(int id, Bundle bundle) {
		Intent intent = new Intent();
		intent.setPackage("com.autonavi.xmgd.navigator");
		intent.setAction(Global_SpeechCommand.SPEECHCOMMAND_BROCAST_ACTION);
		intent.putExtra("id", id);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		sendBroadcast(intent);
	}

	@Override
	public void finish() {
		Global_SpeechCommand.LOG_I("speechcommand", "SpeechActivity finish");
		if (mSpeechService != null) {
			mSpeechService.destroy();
			mSpeechService = null;
		}
		Global_SpeechCommand.endSpeech(getApplicationContext());
		sendCommand(VoiceAcitonService.ACTION_EXIT_DIALOG, null);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mCommandTimeout);
		if (mSpeechService != null) {
			mSpeechService.destroy();
			mSpeechService = null;
			Global_SpeechCommand.endSpeech(getApplicationContext());
			sendCommand(VoiceAcitonService.ACTION_EXIT_DIALOG, null);
		}
		unregisterReceiver(mCommandResultReceiver);
		mVoiceModeView.stopFlipping();
		super.onDestroy();
		unlockCurrentOrientation();
	}
}
