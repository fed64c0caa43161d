package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.engine.dto.GSearchCondition;

/**
 * Main-thread handler. Message 100 re-runs search-condition setup here and then sets the flag that
 * the search thread is polling.
 */
class NaviBLImpl$Search$1 extends Handler {
    final NaviBLImpl$Search search;

    NaviBLImpl$Search$1(NaviBLImpl$Search search, Looper looper) {
        super(looper);
        this.search = search;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 100:
            NativeNaviMid.GDMID_InitSearchCondition((GSearchCondition)message.obj);
            // The flag is set even when setup fails, because the waiting search thread only needs
            // to be released.
            this.search.isInitSearchConditionFinish = true;
            break;
        default:
            break;
        }
    }
}
