/*
 * Starts voice keyword input for AroundSearch, but only when the system language is simplified or
 * traditional Chinese. It clears the keyword box, disables the voice button and broadcasts a
 * speech command request within the navigator package; other languages get a hint toast instead.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;

class SpeechSearchClickListener implements View.OnClickListener 
{
	private AroundSearch search = null;
	
	SpeechSearchClickListener(AroundSearch searach)
	{
		search = searach;
	}
	
    @Override
    public void onClick(View v) {
    	// The language is looked up once for each comparison; either Chinese variant allows voice
    	// input.
    	if(Tool.getSystemLanguage(search) == GLanguage.GLANGUAGE_SIMPLE_CHINESE 
    			|| Tool.getSystemLanguage(search) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
    	{
	    	search.editKeyword.setText("");
	        search.mBtnVoiceEnable = false;
	        search.btnSound.setEnabled(false);
	    	
	        Intent intent = new Intent();
	        intent.setAction("com.plugin.installapk.speechcommand.speechreceiver");
	        intent.setPackage("com.autonavi.xmgd.navigator");
	        intent.putExtra("id", 30);
	        // The flag lets the broadcast also reach receivers in packages that are stopped.
	        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	        Bundle bundle = new Bundle();
	        bundle.putInt("type", 1);
	        intent.putExtra("bundle", bundle);
	        search.sendBroadcast(intent);
    	}
    	else
    	{
    		Tool.getTool().showToast(R.string.language_hint, search);
    	}
    }
    
}
