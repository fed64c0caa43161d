package com.autonavi.xm.navigation.engine;

import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Logger;

class NaviBLImpl$Tmc$2 implements Runnable {

   final NaviBLImpl$Tmc tmc;
   final int requestCode;
   final byte[] bufferResult;

   NaviBLImpl$Tmc$2(NaviBLImpl$Tmc tmc, int requestCode, byte[] bufferResult) {
      super();
      this.tmc = tmc;
      this.requestCode = requestCode;
      this.bufferResult = bufferResult;
   }

   @Override
   public void run() {
      // Runs on the TMC handler's looper. Results that arrive after GDBL_Close are dropped here.
      if(tmc.mIsRunning) {
         switch(this.requestCode) {
         case 1:
            // Request code 1 is a download. A parse failure reports onUpdateFailed and schedules
            // no further download.
            GStatus parseStatus = NativeNaviMid.GDMID_TMC_ParseDownloadedData(this.bufferResult, this.bufferResult.length);
            if(Logger.IS_LOG_TMC) {
               Integer[] showTmcValue = new Integer[1];
               tmc.naviBL.GDBL_GetParam(GParam.G_MAP_SHOW_TMC, showTmcValue);
               Log.d("tmc_trace", "TMC GDMID_TMC_ParseDownloadedData:" + parseStatus + ",showTmcValue:" + showTmcValue[0]);
               Log.d("tmc_trace", "TMC REQUEST_CODE_DOWNLOAD TMC_ParseDownloadedData :" + parseStatus);
            }

            if(parseStatus != GStatus.GD_ERR_OK) {
               if(tmc.mTmcCallback != null) {
                  tmc.mTmcCallback.onUpdateFailed();
               }
               break;
            } else {
               GStatus updateStatus = NativeNaviMid.GDMID_TMC_Update();
               if(Logger.IS_LOG_TMC) {
                  Log.d("tmc_trace", "TMC GDMID_TMC_Update :" + updateStatus);
               }

               if(updateStatus == GStatus.GD_ERR_OK) {
                  tmc.naviBL.mMap.refreshMapView();
               }

               // Success is reported even when GDMID_TMC_Update failed; the map is refreshed only
               // when the update succeeded.
               if(tmc.mTmcCallback != null) {
                  tmc.mTmcCallback.onUpdateSuccess();
               }

               // Retry sooner when the update itself failed.
               long delay = tmc.mUpdatePeriod;
               if(updateStatus != GStatus.GD_ERR_OK) {
                  delay = 20000L;
               }

               tmc.download(delay);
               break;
            }
         case 2:
            // Request code 2 is a login. Success goes through WHAT_ON_LOGIN_RESULT; failure closes
            // the cycle.
            GStatus loginStatus = NativeNaviMid.GDMID_TMC_CheckLoginData(this.bufferResult, this.bufferResult.length);
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC GDMID_TMC_CheckLoginData: " + loginStatus);
            }

            if(loginStatus == GStatus.GD_ERR_OK) {
               tmc.onLoginResult(loginStatus);
            } else {
               if(tmc.mTmcCallback != null) {
                  tmc.mTmcCallback.onLoginFailed();
               }

               tmc.GDBL_Close();
            }
         default:
         }
      }
   }
}
