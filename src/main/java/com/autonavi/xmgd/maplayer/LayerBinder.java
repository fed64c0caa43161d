/*
 * Exposes the layer service's operations through a Binder and fans service events out to
 * registered callbacks. Calls such as refreshLayers, setPluginList, downloadPlugin and
 * removePlugin go straight to the MapLayerService passed to the constructor. The two enable
 * setters tell listeners only when the service reports a change. Request and download results
 * reach listeners through the notify methods. A successful download (status 1) also enables that
 * plugin's layer, which sends listeners a second callback.
 */
package com.autonavi.xmgd.maplayer;

import android.os.Binder;

import java.util.ArrayList;

/**
 * Service binder for MapLayerService
 */
public class LayerBinder extends Binder implements IMapLayerService {
	
	/**
	 * Kept free of duplicates by registerCallback, which checks equals before adding, so each
	 * callback gets one call per event.
	 */
	private ArrayList<MapLayerCallback> listeners = new ArrayList<MapLayerCallback>();
	private MapLayerService service;	
	
	public LayerBinder(MapLayerService service) {
		this.service = service;		
	}
	
	@Override
	public void registerCallback(MapLayerCallback callback) {
		//避免重复添加
		if(!listeners.contains(callback))
			listeners.add(callback);
	}
	
	@Override
	public void unregisterCallback(MapLayerCallback callback) {
		// Removes the first equal entry only; an unregistered callback leaves the list unchanged.
		listeners.remove(callback);
	}
	
	@Override
	public void refreshLayers() {
		service.refreshLayers();
	}
	
	public void notifyRequestError(String statusCode, String statusMsg) {
		if(listeners != null && listeners.size() > 0) {
			for(MapLayerCallback cb : listeners) {
				cb.onRequestError(statusCode, statusMsg);
			}
		}
	}
	
	public void notifyRequestFinish(ArrayList<MapLayerPluginData> layers) {
		if(listeners != null && listeners.size() > 0) {
			for(MapLayerCallback cb : listeners) {
				cb.onRequestFinish(layers);
			}
		}
	}

	@Override
	public void setLocalLayerEnabled(int id, boolean enabled) {
		// A false result from the service means nothing changed, so no listener is called.
		if(service.setLocalLayerEnabled(id, enabled)) {
			//回调
			if(listeners != null && listeners.size() > 0) {
				for(MapLayerCallback cb : listeners) {
					cb.onLocalLayerEnablChanged(id, enabled);
				}
			}
		}		
	}
	
	@Override
	public void setPluginLayerEnabled(String pluginId, int layerId, boolean enabled) {
		if(service.setPluginLayerEnabled(pluginId, layerId, enabled)) {
			//回调
			if(listeners != null && listeners.size() > 0) {
				for(MapLayerCallback cb : listeners) {
					// Listeners receive the plugin id and the new state, but not the layer id.
					cb.onPluginLayerEnablChanged(pluginId, enabled);
				}
			}
		}		
	}
	
	@Override
	public void setPluginList(ArrayList<MapLayerPluginData> pluginList) {
		service.setPluginList(pluginList);
	}
	
	@Override
	public boolean downloadPlugin(MapLayerPluginData plugin) {
		return service.downloadPlugin(plugin);
	}
	
	@Override
	public boolean removePlugin(String pluginId) {
		return service.removePlugin(pluginId);
	}
	
	/**
	 * 下载完成
	 */
	public void notifyDownloadFinish(MapLayerPluginData plugin, int statusCode) {
		if(listeners != null && listeners.size() > 0) {
			for(MapLayerCallback cb : listeners) {
				// Listeners hear of the download before the layer is enabled, so they see the
				// finish callback before any enable-changed callback.
				cb.onDowloadFinish(plugin, statusCode);
			}
		}
		
		//设置勾
		if(statusCode == 1)
			setPluginLayerEnabled(plugin.serviceId, plugin.versionCode, true);
	}
}
