/*
 * Handler bound to the main looper that turns message codes into tips: 1 and 2 show the first and
 * the repeat short-trip tips through DrivingRecordLogic.showTip under one shared key, and 3 shows
 * a saved toast.
 */
package com.autonavi.xmgd.drivingrecord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

/** 提示Handler */
class TipHandler extends Handler {
	private DrivingRecordLogic	 logic;
	TipHandler(DrivingRecordLogic logic){
		super(Looper.getMainLooper());
		this.logic=logic;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				DrivingRecordLogic.showTip(logic, Tool.getTool().getApplicationContext(),  
						R.string.drive_record_tip_first_short, "drive_record_tip_first_less_than_one_kilometer");
				break;
		
			case 2:
				DrivingRecordLogic.showTip(logic, Tool.getTool().getApplicationContext(),  
						R.string.drive_record_tip_short, "drive_record_tip_first_less_than_one_kilometer");
				break;
				
			case 3:
				// The saved toast is skipped while no application context is available.
				if(Tool.getTool().getApplicationContext() != null){
					DrivingRecordTool.makeText(Tool.getTool().getApplicationContext(), R.string.drive_record_tip_saved);
				}
				break;
							
		}
	}
}
