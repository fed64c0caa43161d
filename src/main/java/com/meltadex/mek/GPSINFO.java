package com.meltadex.mek;

import com.autonavi.xm.navigation.engine.dto.GGpsInfoEx;

/** Data structure of the old map engine (MapEngine natives): a GPS fix; the same fields as the engine's GGpsInfoEx. */
public class GPSINFO extends GGpsInfoEx {
}
