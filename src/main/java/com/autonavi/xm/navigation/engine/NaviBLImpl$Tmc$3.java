package com.autonavi.xm.navigation.engine;

class NaviBLImpl$Tmc$3 implements Runnable {

   final NaviBLImpl$Tmc tmc;
   final int requestCode;
   final int responseCode;

   NaviBLImpl$Tmc$3(NaviBLImpl$Tmc tmc, int requestCode, int responseCode) {
      super();
      this.tmc = tmc;
      this.requestCode = requestCode;
      this.responseCode = responseCode;
   }

   @Override
   public void run() {
      // Runs on the handler looper after a non-success HTTP response.
      if(tmc.mIsRunning && tmc.mTmcCallback != null) {
         // A failed login is only reported and is not retried.
         if(this.requestCode == 2) {
            tmc.mTmcCallback.onLoginNetError(this.responseCode);
            return;
         }

         if(this.requestCode == 1) {
            tmc.mTmcCallback.onUpdateNetError(this.responseCode);
            // Restarts the whole cycle after 20 s.
            tmc.process(20000L);
         }
      }

   }
}
