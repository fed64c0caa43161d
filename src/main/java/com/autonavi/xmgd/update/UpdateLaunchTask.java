/*
 * Posted by SoftUpdateManager with a 3 s delay; in data mode it clears the manager's extras and
 * starts the SoftUpdate activity in a new task.
 */
package com.autonavi.xmgd.update;

import android.content.Intent;

class UpdateLaunchTask implements Runnable {
    private SoftUpdateManager mSoftUpdateManager;

    UpdateLaunchTask(SoftUpdateManager manager) {
        this.mSoftUpdateManager = manager;
    }

    @Override
    public void run() {
    	if (mSoftUpdateManager.updateType == UpdateMode.MODE_DATA) {
    		Intent intent = new Intent(mSoftUpdateManager.context, SoftUpdate.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		mSoftUpdateManager.setExtras(null);
    		mSoftUpdateManager.context.startActivity(intent);
		}
        
    }
}
