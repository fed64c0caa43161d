/*
 * Receives the speech broadcast and, for the start-voice-mode id, opens a speech screen:
 * SpeechDialog when the bundle's "type" is 1, and SpeechActivity otherwise, including when the
 * bundle is missing.
 */
package com.plugin.installapk.speechcommand;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.plugin.installapk.speechcommand.Global_SpeechCommand.VoiceAcitonService;

public class SpeechCommandReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Global_SpeechCommand.LOG_I("speechcommand", " ---------Speech receiver------------");
		// Only the speechreceiver action is handled, compared case-insensitively.
		if(intent != null && intent.getAction().equalsIgnoreCase("com.plugin.installapk.speechcommand.speechreceiver")){
			// A missing id reads as 100 and goes through the same switch.
			int id = intent.getIntExtra("id",100);
			
			Global_SpeechCommand.LOG_I("speechcommand", "SpeechCommandReceiver reveiver id = " + id);
			switch (id) {
			case VoiceAcitonService.ACTION_STARTVOICEMODE:
				Bundle mBundle = intent.getBundleExtra("bundle");
		        int type = 0;
		        if (mBundle != null) {
		            type = mBundle.getInt("type");
		        }
		        if (type == 1) {
		            Intent mIntent = new Intent(context, SpeechDialog.class);
		            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
		            // receiver's Context rather than from an Activity.
		            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(mIntent);
		        } else {
		            Intent mIntent = new Intent(context, SpeechActivity.class);
		            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            context.startActivity(mIntent);
		        }
				break;
			default:
				break;
			}
		}
	
	}

}
