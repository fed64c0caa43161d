package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;

/**
 * Starts voice input for the search screen (Chinese system languages only): the keyword is
 * emptied and the voice button disabled until SearchSpeechReceiver hears the end (id 32).
 */
class VoiceClickListener2 implements View.OnClickListener {

	private SearchActivity activity;

	VoiceClickListener2(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GLanguage language = Tool.getSystemLanguage(activity);
		if (language != GLanguage.GLANGUAGE_SIMPLE_CHINESE && language != GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			Tool.getTool().showToast(R.string.language_hint, activity);
			return;
		}
		activity.keywordEdit.setText("");
		activity.voiceEnabled = false;
		activity.voiceButton.setEnabled(false);
		Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
		intent.setPackage(activity.getPackageName());
		intent.putExtra("id", 30);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		intent.putExtra("bundle", b);
		activity.sendBroadcast(intent);
	}
}
