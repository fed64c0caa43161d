/*
 * Connects the layer logic to a bound service. A null binder shows an error toast and finishes the
 * Map; otherwise the binder is passed to mapLayerLogic.connectService. Disconnection is ignored.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xmgd.utility.Tool;

class MapServiceConnection implements ServiceConnection {
    private Map map;

    MapServiceConnection(Map map) {
        this.map = map;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        if (service == null) {
            Tool.getTool().showToast("图层管理，绑定Service出现异常", map.getApplicationContext());
            map.finish();
        } else {
            map.mapLayerLogic.connectService(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {

    }

}
