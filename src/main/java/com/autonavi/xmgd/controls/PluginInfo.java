package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.plugin.PluginWrapper;

/**
 * An installed plugin offered on a screen (the around search's own categories): its wrapper.
 */
public class PluginInfo {

	public PluginWrapper instance;

	public PluginInfo(PluginWrapper instance) {
		this.instance = instance;
	}
}
