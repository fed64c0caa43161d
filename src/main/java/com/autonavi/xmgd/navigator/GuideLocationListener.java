/*
 * Feeds location updates into the guide screen. Each fix updates the shown speed, and when the map
 * logic exists its highway helper checks whether a fatigue tip is due.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.LocationListener2;

/**
 * 定位事件回调
 */
class GuideLocationListener implements LocationListener2
{
    private MapGuideMode guideMode;
    
    GuideLocationListener(MapGuideMode mode)
    {
        guideMode = mode;
    }
    
    @Override
    public void onLocationChanged(Location location)
    {
        // Location.getSpeed() is in metres per second, and times 3.6 gives km/h, so 10 m/s is
        // shown as 36.
        guideMode.currentSpeed = location.getSpeed() * 3.6f;
        guideMode.refreshSpeedView();
        
        if (MapLogicImpl.shareInstance() != null)
        {
            MapLogicImpl.shareInstance().getmHighWay().checkFatigueTip(location);
        }
    }
    
    @Override
    public void onLocationStatusChanged(int type, int status)
    {
        // For any status except 2, the speed text is replaced with the value
        // getSpeedText() returns.
        if (status != 2)
        {
            guideMode.speedText.setText(guideMode.getSpeedText());
        }
    }
}
