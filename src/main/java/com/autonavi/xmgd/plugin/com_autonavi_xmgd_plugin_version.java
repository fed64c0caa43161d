/*
 * Exposes a single compile-time integer constant, VERSION, which javac copies into any code that
 * reads it.
 */
package com.autonavi.xmgd.plugin;

public final class com_autonavi_xmgd_plugin_version {
    public static final int VERSION = 36;
}
