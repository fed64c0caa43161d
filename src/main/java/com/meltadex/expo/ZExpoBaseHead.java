/*
 * Header record holding a position (lPosLon, lPosLan), a count and four short counts, plus two
 * ExpoCoord arrays. The arrays start null, unlike the zeroed scalars.
 */
package com.meltadex.expo;

final public class ZExpoBaseHead {
    public int lPosLon = 0;
    public int lPosLan = 0;

    public int lPoiCount = 0;

    public short ucClassNum = 0;
    public short ucAreaNum = 0;
    public short ucEntryNum = 0;
    public short ucExitNum = 0;

    public ExpoCoord[] stCoordEntry;
    public ExpoCoord[] stCoordExit;
}
