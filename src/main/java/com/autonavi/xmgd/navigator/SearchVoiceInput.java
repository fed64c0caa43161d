package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;

/**
 * Voice input of a search screen. A tap on the voice button (onClick, Chinese system languages
 * only) empties the keyword and disables voice input, then asks the speech plugin (id 30). The
 * plugin's answers (onReceive): id 31 hands recognized text (appended to the keyword), id 32 ends
 * recognition (voice input enabled again; a keyword is searched). The keyboard's search action
 * (onEditorAction) goes through the search button.
 */
abstract class SearchVoiceInput extends BroadcastReceiver implements View.OnClickListener,
		TextView.OnEditorActionListener {

	private Activity screen;

	SearchVoiceInput(Activity screen) {
		this.screen = screen;
	}

	abstract EditText keyword();

	abstract void setVoiceEnabled(boolean enabled);

	abstract View voiceButton();

	abstract View searchButton();

	@Override
	public void onClick(View v) {
		GLanguage language = Tool.getSystemLanguage(screen);
		if (language != GLanguage.GLANGUAGE_SIMPLE_CHINESE && language != GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			Tool.getTool().showToast(R.string.language_hint, screen);
			return;
		}
		keyword().setText("");
		setVoiceEnabled(false);
		voiceButton().setEnabled(false);
		Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
		intent.setPackage(screen.getPackageName());
		intent.putExtra("id", 30);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Bundle b = new Bundle();
		b.putInt("type", 1);
		intent.putExtra("bundle", b);
		screen.sendBroadcast(intent);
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
				keyword().append(text);
			}
		} else if (id == 32) {
			setVoiceEnabled(true);
			if (voiceButton() != null) {
				voiceButton().setEnabled(true);
			}
			if (keyword().getText().length() > 0) {
				searchButton().performClick();
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchButton().performClick();
			return true;
		}
		return false;
	}
}
