/*
 * Starts or stops NewRttcService from broadcasts. The start action launches the service with the
 * broadcast's extras when the global state says it is not running. Any other action stops the
 * service when the state says it is running.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NewRttcReceiver extends BroadcastReceiver {
	/**
	 * Rebuilt for each broadcast that starts or stops the service.
	 */
	private Intent intent1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if(intent.getAction().equals("com.plugin.installapk.realtraffic.start")){
				if (!NewRttcGlobal.createRealTrafficGlobal().isServiceState()) {
					Bundle data = intent.getExtras();
					Log.d("tar","\u958b\u555f\u5e7f\u64ad");
					intent1 = new Intent(context,NewRttcService.class);
					// Extras are copied only when the broadcast carries them.
					if (data != null) {
						intent1.putExtras(data);
					}
					context.startService(intent1);
				}
			}else{
				if (NewRttcGlobal.createRealTrafficGlobal().isServiceState()) {
					intent1 = new Intent(context,NewRttcService.class);
					context.stopService(intent1);
				}
			}
		}
	}
}
