package com.autonavi.xmgd.navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The speech plugin's answers to the search screen: id 31 hands recognized text (appended to the
 * keyword), id 32 ends recognition (voice input enabled again; a keyword is searched).
 */
class SearchSpeechReceiver extends BroadcastReceiver {

	private SearchActivity activity;

	SearchSpeechReceiver(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.plugin.installapk.speechcommand.sendaction".equalsIgnoreCase(intent.getAction())) {
			return;
		}
		int id = intent.getIntExtra("id", 100);
		if (id == 31) {
			String text = intent.getBundleExtra("bundle").getString("text");
			if (text != null) {
				activity.keywordEdit.append(text);
			}
		} else if (id == 32) {
			activity.voiceEnabled = true;
			if (activity.voiceButton != null) {
				activity.voiceButton.setEnabled(true);
			}
			if (activity.keywordEdit.getText().length() > 0) {
				activity.searchButton.performClick();
			}
		}
	}
}
