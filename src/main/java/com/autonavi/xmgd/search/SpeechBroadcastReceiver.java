/*
 * Receives speech plugin broadcasts for the search activity. Message 31 appends recognized text to
 * the keyword field, and message 32 re-enables voice input and starts a search when the field has
 * text.
 */
package com.autonavi.xmgd.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpeechBroadcastReceiver extends BroadcastReceiver {
    private SearchActivity activity;

    SpeechBroadcastReceiver(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is matched ignoring case; intents with any other action, or with none, are
        // ignored.
        if (action != null && action.equalsIgnoreCase("com.plugin.installapk.speechcommand.sendaction")) {
            // An intent without an id extra defaults to 100 and matches neither case.
            int id = intent.getIntExtra("id", 100);
            if (id == 31) {
                // Recognized text is appended to the keyword field
                String text = intent.getBundleExtra("bundle").getString("text");
                if (text != null) {
                    this.activity.keywordInput.append(text);
                }
            } else if (id == 32) {
                // Recognition finished: re-enable voice input and search if there is text
                this.activity.voiceEnabled = true;
                this.activity.voiceButton.setEnabled(true);
                String input = this.activity.keywordInput.getText().toString();
                if (input != null && input.length() > 0) {
                    // The search goes through the button's click handler, so input of only spaces
                    // still gets the empty-keyword toast.
                    this.activity.searchButton.performClick();
                }
            }
        }
    }
}
