/*
 * Turns the two trace broadcasts into commands for the trace service, sent through startService so
 * that the service handles both in onStartCommand. Any other action is ignored.
 */
package com.autonavi.xmgd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.service.TraceService;
import com.autonavi.xmgd.utility.Tool;

public class TraceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(null != intent ){
			Tool.LOG_D("autonavi60", "[TraceReceiver] onReceive action:"+intent.getAction());
			if( intent.getAction().equals("com.autonavi.xmgd.broadcast.TRACE_START")) {
				Intent startIntent = new Intent(context, TraceService.class);
				startIntent.setAction("com.autonavi.xmgd.service.TRACE_START");
				context.startService(startIntent);
					
			}else if(intent.getAction().equals("com.autonavi.xmgd.broadcast.TRACE_STOP")) {
				Intent stopIntent = new Intent(context, TraceService.class);
				stopIntent.setAction("com.autonavi.xmgd.service.TRACE_STOP");
				// Stopping also goes through startService, because the service unregisters its own
				// receiver and calls stopSelf when it gets this action.
				context.startService(stopIntent);
					
			}
		}
	}

}
