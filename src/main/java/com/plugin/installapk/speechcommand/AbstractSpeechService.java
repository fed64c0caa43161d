/*
 * Base class for speech services, holding the command table, the settings Bundle and the current
 * listener. The public startSpeech stores the listener and the list of command IDs to try, then
 * hands off to the subclass's two-argument startSpeech. getCmdId matches recognized text against
 * only the IDs passed to the latest startSpeech call, and only after setCommandList has supplied
 * the phrase map. It writes its answer into the shared cmdId and cmdParam fields rather than
 * returning it.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

abstract class AbstractSpeechService implements ISpeechService {

	protected int[] mCmdIdList;
	protected Map<Integer, List<String>> mCmdList;
	protected int cmdId;
	protected String cmdParam;

	protected ISpeechRecognitionListener mListener;
	protected Bundle settingBundle = new Bundle();

	public static final String APP_ID = "APP_ID";
	public static final String LOG_ENABLE = "LOG_ENABLE";

	AbstractSpeechService() {
		settingBundle.putInt(KEY_MAX_RESULTS, 10);
		settingBundle.putBoolean(LOG_ENABLE, true);
	}

	abstract protected boolean startSpeech(Context context, boolean continuous);

	/**
	 * 在命令字列表中查找第一个匹配的命令，设置cmdId和cmdParam。
	 * 未匹配时cmdId为-1，cmdParam为原始命令。
	 */
	protected final void getCmdId(String command) {
		// Reset first so a miss leaves cmdId at -1 and cmdParam holding the whole text. Otherwise
		// the result of the previous call would remain.
		cmdId = -1;
		cmdParam = command;
		if (mCmdIdList != null && mCmdList != null) {
			for (int cmd : mCmdIdList) {
				for (String key : mCmdList.get(cmd)) {
					int index = command.indexOf(key);
					if (index > -1) {
						// Matching phrases are tried in ID order, then list order, and the first
						// hit wins. With key "go home", "go home now" gives cmdParam " now". With
						// key "home", "go home" gives "go ", because text after a non-leading key
						// is dropped.
						if (index == 0) {
							cmdParam = command.substring(key.length());
						} else {
							cmdParam = command.substring(0, index);
						}

						cmdId = cmd;
						return;
					}
				}
			}
		}
	}

	@Override
	public Bundle getPreference() {
		// Returns a copy, so changes made by the caller do not reach settingBundle.
		return new Bundle(settingBundle);
	}

	@Override
	public boolean isSpeechServiceAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean setCommandList(Map commands) {
		mCmdList = commands;
		return true;
	}

	@Override
	public void setPreference(Bundle rules) {
		// Replaces the whole Bundle, so the constructor defaults are lost unless rules contains
		// them.
		settingBundle = rules;

	}

	@Override
	public boolean startSpeech(Context context, ISpeechRecognitionListener recognitionListener, boolean manualMode, int[] cmdList) {
		boolean flag = false;

		// With a null listener nothing is stored and false is returned without starting
		// recognition.
		if (recognitionListener != null) {
			mListener = recognitionListener;
			mListener.onReadyForSpeech();
			mCmdIdList = cmdList;
			flag = startSpeech(context, manualMode);
		}

		return flag;
	}

}
