package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.INaviBL.IDeviateCallback;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;

/**
 * Engine callback for leaving the guided route. It records the yaw and reports it. Depending on
 * whether the speech engine is ready (TtsEngine.isReady()), it also counts a recalculation and queues a spoken prompt.
 */
class DeviateHandler implements IDeviateCallback {
	private RouteManager owner;
	
	DeviateHandler(RouteManager rm) {
		this.owner = rm;
	}
	
	@Override
	public void onDeviate() {
		DrivingRecordLogic.getInstance().recordYaw();		
		
		owner.reportNavYaw();
		// 三方接口统计
		if (com.meltadex.tts.TtsEngine.isReady()) {
			ThirdPartyStastics.getInstance().addRecaculateTime();
			
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.type = MessageInfo.TYPE_DEVIATE;
			msgInfo.priority = 0;
			msgInfo.text = owner.context.getResources().getString(R.string.recal);
			TtsManager.getInstance().enqueue(msgInfo);
		}
	}
}
