package com.plugin.installapk.newrttc_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.autonavi.xmgd.utility.Tool;

class NewRttcInstance$NetworkChangesReceiver extends BroadcastReceiver {

	final NewRttcInstance outer;

    NewRttcInstance$NetworkChangesReceiver(NewRttcInstance newrttcinstance) {
		super();
		outer = newrttcinstance;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
        // Runs on every connectivity change. If a network is active and init has not yet
        // succeeded, it retries initTbt. getActiveNetworkInfo gives null when offline, so nothing
        // is retried then.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) outer.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        if (netInfo != null) {
        	if (Tool.LOG) {
        		Tool.LOG_D("rttc.debug", "[NetworkChangesReceiver --------- 》initTbt] " +
						"初始化  mIsInitTBTSucceed="+outer.mIsInitTBTSucceed);
        	}
            if (!outer.mIsInitTBTSucceed) {
            	if (Tool.LOG) {
            		Tool.LOG_D("rttc.debug", "[NetworkChangesReceiver --------- 》initTbt] " +
    						"初始化  =");
            	}
                outer.initTbt();
            }
        }
	}

}
