/*
 * Voice button handler. For a simplified or traditional Chinese system language it clears the
 * keyword field, disables voice input and broadcasts a start request to the speech plugin; for any
 * other language it shows an unavailable toast.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class VoiceSearchClickListener implements View.OnClickListener {
    private SearchActivity activity;

    VoiceSearchClickListener(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View arg0) {
        if (Tool.getSystemLanguage(this.activity) == GLanguage.GLANGUAGE_SIMPLE_CHINESE || Tool.getSystemLanguage(this.activity) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
            ThirdPartyStastics.onEvent("Search_voice");
            this.activity.keywordInput.setText("");
            // Voice input stays off until the plugin's finish message, which
            // SpeechBroadcastReceiver handles by turning it back on.
            this.activity.voiceEnabled = false;
            this.activity.voiceButton.setEnabled(false);
            Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
            // setPackage limits delivery to receivers in that one package.
            intent.setPackage("com.autonavi.xmgd.navigator");
            // The id and bundle extras form the request the plugin reads; its replies come back on
            // a different action as ids 31 and 32.
            intent.putExtra("id", 30);
            // With FLAG_INCLUDE_STOPPED_PACKAGES a stopped receiving package still
            // gets the broadcast.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            Bundle b = new Bundle();
            b.putInt("type", 1);
            intent.putExtra("bundle", b);
            this.activity.sendBroadcast(intent);
            return;
        }
        Tool.getTool().showToast(R.string.voice_search_unavailable, this.activity);
    }
}
