package com.autonavi.xmgd.drivingrecord;

public interface DrivingRecordLogic$Listener
	{
		/**
		 * Reports the end of an analysis; didSucceed tells whether it worked.
		 */
		void finishAnalysis(boolean didSucceed);
	}
