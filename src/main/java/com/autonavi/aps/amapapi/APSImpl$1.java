package com.autonavi.aps.amapapi;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class APSImpl$1 extends PhoneStateListener {

	final APSImpl aps;
	/**
	 * 小区位置变化时更新小区信息
	 */
	public final void onCellLocationChanged(CellLocation cellLocation) {
	    if(aps.isCellLocationValid(cellLocation))
	        aps.cellLocation = cellLocation;
	}

	APSImpl$1(APSImpl aps) {
		this.aps = aps;
	}

	/**
	 * 记录信号强度
	 */
	public final void onSignalStrengthChanged(int cdmastrength) {
		int  strength =-113;
		switch (aps.phoneType) {
		case 1://1.2.gsm?cdma?网络网络下gsm和cdma不一样，所以获取要判断下
			strength=LocationUtil.asuToDbm(cdmastrength);
			break;
		case 2:
			strength=LocationUtil.asuToDbm(cdmastrength);
			break;
		}
		aps.setDbm(strength);
	}

	/**
	 * 1.2.gsm?cdma?网络网络下gsm和cdma不一样，所以获取要判断下
	 */
	public final void onSignalStrengthsChanged(SignalStrength signalstrength) {
		if (signalstrength != null) {
			int strength=-113;
			switch (aps.phoneType) {
			case 1:
				strength = LocationUtil.asuToDbm(signalstrength.
						getGsmSignalStrength());
				break;
			case 2:
				strength = signalstrength.getCdmaDbm();
				break;
			}
			aps.setDbm(strength);
		}
	}

	/**
	 * 1.onServiceStateChanged方法，运营商服务状态改变会调用
	 * @param serviceState
     */
	public final void onServiceStateChanged(ServiceState serviceState) {
		int state = serviceState.getState();
		switch (state) {
		case 0x00000000: // ServiceState.STATE_IN_SERVICE
			aps.onServiceAvailable();
			break;
		case 0x00000001: // ServiceState.STATE_OUT_OF_SERVICE
		 aps.onServiceLost();
			break;
		}
	}
}
