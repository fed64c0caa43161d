package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.util.Logger;

/**
 * After a delay, asks for the route-calculation lock again and reruns the search.
 */
class NaviBLImpl$Search$2$1 implements Runnable {
    final NaviBLImpl$Search$2 lockListener;

    NaviBLImpl$Search$2$1(NaviBLImpl$Search$2 lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    public void run() {
        Logger.LOG_D("delay research!!");
        this.lockListener.search.doSearch();
    }
}
