package com.plugin.installapk.newrttc_v2;

import com.autonavi.xmgd.utility.Tool;

public class NewRttcInstance$InitCallBack {
	final NewRttcInstance outer;

	public NewRttcInstance$InitCallBack(NewRttcInstance newrttcinstance) {
		super();
		outer = newrttcinstance;
	}
	
	/**
	 * Latches: once true, later reports cannot reset it, so the network retry stops for good.
	 */
	public void onInitSucceed(boolean success) {
		if (!outer.mIsInitTBTSucceed) {
			outer.mIsInitTBTSucceed = success;
		}
	}

	/**
	 * This and the next two callbacks speak only for a pending manual request. Each clears the
	 * flag first, so a request gets at most one answer.
	 */
	public void onNoReport(String msg) {
		if (Tool.LOG) {
			Tool.LOG_D("rttc.debug", "【onNoReport】 =" + outer.isManual);
		}
		if (outer.isManual) {
			if (Tool.LOG) {
				Tool.LOG_D("rttc.debug", "【onNoReport】 =");
			}
			outer.isManual = false;
			String content = outer.getMarketWord();
			outer.sendBroadcast(content);
		}
	
	}

	
	public void onNotData() {
		if (outer.isManual) {
			outer.isManual = false;
			String content = outer.mContext.getResources().getString(
					2131231405);
			outer.sendBroadcast(content);
		}
	}
	public void onRequestFail() {
		if (outer.isManual) {
			outer.isManual = false;
			String content = outer.getMarketWord();
			outer.sendBroadcast(content);
		}
	}
}
