/*
 * Pairs a cache id with its converted bitmap; the cache argument is ignored.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GBitmap;

/**
 * 缓存条目定义
 */
class IconCacheEntry {
    public GBitmap  bitmap = null;
    public int      id     = 0;

    IconCacheEntry(ControlIconCache cache) {
    }
}
