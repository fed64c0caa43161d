package com.autonavi.xm.navigation.engine;

/**
 * Wraps configParse so it can be posted to a handler and run on that handler's thread.
 */
class NaviBLImpl$Tmc$1 implements Runnable {
    final NaviBLImpl$Tmc tmc;

    NaviBLImpl$Tmc$1(NaviBLImpl$Tmc tmc) {
        this.tmc = tmc;
    }

    @Override
    public void run() {
        this.tmc.configParse();
    }
}
