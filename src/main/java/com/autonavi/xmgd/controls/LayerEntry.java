/*
 * Pairs a layer id with the plugin wrapper behind that layer.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.plugin.PluginWrapper;

public class LayerEntry {
    public int layerId;
    public PluginWrapper plugin;

    public LayerEntry(int layerId, PluginWrapper plugin) {
        this.layerId = layerId;
        this.plugin = plugin;
    }
}
