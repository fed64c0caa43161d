package com.autonavi.xm.navigation.engine;

class NaviBLImpl$Tmc$4 implements Runnable {

   final NaviBLImpl$Tmc tmc;
   final int requestCode;
   final int errorCode;

   NaviBLImpl$Tmc$4(NaviBLImpl$Tmc tmc, int requestCode, int errorCode) {
      super();
      this.tmc = tmc;
      this.requestCode = requestCode;
      this.errorCode = errorCode;
   }

   @Override
   public void run() {
      // Same handling as a failed HTTP response, but for a transport error.
      if(tmc.mIsRunning && tmc.mTmcCallback != null) {
         // A login error is reported without a retry.
         if(this.requestCode == 2) {
            tmc.mTmcCallback.onLoginNetError(this.errorCode);
            return;
         }

         if(this.requestCode == 1) {
            tmc.mTmcCallback.onUpdateNetError(this.errorCode);
            // Restarts the cycle in 20 s.
            tmc.process(20000L);
         }
      }

   }
}
