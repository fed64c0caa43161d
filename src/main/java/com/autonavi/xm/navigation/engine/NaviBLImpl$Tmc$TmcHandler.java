package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Logger;

class NaviBLImpl$Tmc$TmcHandler extends Handler {

   final NaviBLImpl$Tmc tmc;

   public NaviBLImpl$Tmc$TmcHandler(NaviBLImpl$Tmc tmc, Looper looper) {
      super(looper);
      this.tmc = tmc;
   }

   @Override
   public void handleMessage(Message message) {
      // Cases 2 to 5 match WHAT_LOGIN, WHAT_DOWNLOAD, WHAT_PROCESS and WHAT_ON_LOGIN_RESULT. Each
      // one does nothing once mIsRunning is false.
      switch(message.what) {
      case 2:
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "TMC WHAT_LOGIN 1 mIsRunning:" + tmc.mIsRunning);
         }

         if(tmc.mIsRunning) {
            String[] subUrl = new String[1];
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC  WHAT_LOGIN szProvider:" + tmc.mRtLogon.szProvider);
               // Only whether a password is set gets logged, never its value.
               Log.d("tmc_trace", "TMC  WHAT_LOGIN szPwd:" + (tmc.mRtLogon.szPwd != null ? "***" : null));
               Log.d("tmc_trace", "TMC  WHAT_LOGIN sid:" + tmc.mRtLogon.szSID);
            }

            NativeNaviMid.GDMID_TMC_GetLoginSubUrl(tmc.mRtLogon, subUrl);
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC  WHAT_LOGIN  subUrl:" + subUrl[0]);
            }

            // Request code 2 routes the response back as a login result.
            tmc.mHttpHandler.sendRequest(tmc.makeRequestUrl(subUrl[0]), 2);
            return;
         }
         break;
      case 3:
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "WHAT_DOWNLOAD  mIsRunning:" + tmc.mIsRunning);
         }

         if(tmc.mIsRunning) {
            // -1 means no city is selected, so admin code 0 is tried. It stays -1 if that
            // selection fails.
            if(tmc.mCurAdminCode < 0) {
               tmc.GDBL_SelectCity(0);
            }

            String[] subUrl = new String[1];
            GStatus status = NativeNaviMid.GDMID_TMC_GetDownloadSubUrl(tmc.mCurAdminCode, true, subUrl);
            if(Logger.IS_LOG_TMC) {
               Log.d("tmc_trace", "TMC  WHAT_DOWNLOAD GetDownloadSubUrl :" + subUrl[0] + ",mCurAdminCode:" + tmc.mCurAdminCode);
            }

            // If no sub-url is produced, nothing is sent. The cycle resumes only when process()
            // runs again.
            if(status == GStatus.GD_ERR_OK) {
               String url = tmc.makeRequestUrl(subUrl[0]);
               if(Logger.IS_LOG_TMC) {
                  Log.d("tmc_trace", "WHAT_DOWNLOAD url :" + url);
               }

               tmc.mHttpHandler.sendRequest(url, 1);
               return;
            }
         }
         break;
      case 4:
         if(Logger.IS_LOG_TMC) {
            Log.d("tmc_trace", "TMC WHAT_DOWNLOAD WHAT_PROCESS  mIsRunning:" + tmc.mIsRunning + ",mIsLogin:" + tmc.mIsLogin);
         }

         if(tmc.mIsRunning) {
            // Once logged in, the login step is skipped.
            if(tmc.mIsLogin) {
               tmc.download(0L);
               return;
            }

            tmc.login(0L);
            return;
         }
         break;
      case 5:
         if(tmc.mIsRunning) {
            // The status comes from onLoginResult. Anything other than GD_ERR_OK counts as not
            // logged in.
            GStatus status = (GStatus)message.obj;
            boolean loggedIn = false;
            if(status == GStatus.GD_ERR_OK) {
               loggedIn = true;
            }

            tmc.mIsLogin = loggedIn;
            if(tmc.mIsLogin) {
               tmc.download(0L);
               return;
            }

            // Retry login after 20 s.
            tmc.login(20000L);
            return;
         }
      default:
         return;
      }

   }
}
