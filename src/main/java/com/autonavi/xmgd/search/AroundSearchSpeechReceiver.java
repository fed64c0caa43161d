/*
 * Reacts to speech command broadcasts for the around-search screen, matching the action
 * case-insensitively. Id 31 appends the recognised text from the bundle to the keyword box. Id 32
 * re-enables the voice button and clicks search if the keyword is not empty. A missing id defaults
 * to 100 and is ignored.
 */
package com.autonavi.xmgd.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AroundSearchSpeechReceiver extends BroadcastReceiver {
	
	private AroundSearch aroundSearch;
	
	AroundSearchSpeechReceiver(AroundSearch aroundSearch) {
		this.aroundSearch = aroundSearch;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null)
		{					
			if(action.equalsIgnoreCase("com.plugin.installapk.speechcommand.sendaction"))
			{
				int id = intent.getIntExtra("id", 100);
				if(id == 31)
				{
					// The bundle is read without a null check, so an id 31 broadcast must carry
					// it.
					Bundle b = intent.getBundleExtra("bundle");
					String dt = b.getString("text");
					if(dt != null)
					{
						aroundSearch.editKeyword.append(dt);
					}
				}
				else if(id == 32)
				{
					aroundSearch.mBtnVoiceEnable = true;
					aroundSearch.btnSound.setEnabled(true);
					String name = aroundSearch.editKeyword.getText().toString();
					if(name != null && name.length() > 0)
						aroundSearch.btnSearch.performClick();	
				}
			}
		}
	}

}
