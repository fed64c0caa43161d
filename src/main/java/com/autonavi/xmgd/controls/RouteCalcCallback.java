/*
 * Relays route calculation results to its activity, dropping them once the activity is finishing
 * so a closing screen does not act on a late result.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.manager.RouteStatusListener;
import com.autonavi.xmgd.utility.Tool;

class RouteCalcCallback implements RouteStatusListener {
    
    private GDActivity activity = null;
    
    /**
     * 构造函数
     * 
     * @param activity
     */
    RouteCalcCallback(GDActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRouteCalculated(GStatus statu,GCalRouteType type){
        if (Tool.LOG)
            Tool.LOG_D("autonavi70_hmi","OnRouteCallback " + this + ",isFinishing? " + activity.isFinishing());
        
        // isFinishing is read when the callback arrives, so a result delivered after finish() is
        // only logged.
        if (!activity.isFinishing()){
            activity.onRouteCalculationResult(statu,type);
        } else {
            if (Tool.LOG)
                Tool.LOG_D("autonavi70_hmi",this + " OnRouteCallback is Finishing, negelect!");
        }
    }
}
