/*
 * Converts latitude and longitude into a tile key "x,y" on a spherical Mercator grid measured in
 * meters. Neighbouring tiles are found by shifting those two numbers. neighborTiles returns the 24
 * tiles of the 5 by 5 block around a tile, leaving out the tile itself: first the eight adjacent
 * tiles, then the outer ring walked from x+2,y to x+2,y-1.
 */
package com.autonavi.aps.amapapi;

import android.text.TextUtils;

public final class TileUtils {
    private static double earthRadius = 6378173.0d;

    // Mercator projection in meters, divided into 400 m tiles
    public static String latLonToTile(double lat, double lon) {
        // The meters are truncated and then divided by 400, both rounding toward zero. Longitude 1
        // gives about 111320 m, which is tile 278. Longitude -1 gives -278, so tile 0 spans -400
        // to 400 m and is twice as wide as the others.
        long x = Double.valueOf(((earthRadius * lon) * Math.PI) / 180.0d).longValue() / 400;
        double sin = Math.sin((Math.PI * lat) / 180.0d);
        // Computes R/2·ln((1+sin)/(1-sin)), the Mercator northing. Latitude 0 gives sin 0, ln 1 =
        // 0 and y 0.
        long y = Double.valueOf(Math.log((1.0d + sin) / (1.0d - sin)) * (earthRadius / 2.0d)).longValue() / 400;
        return new StringBuilder(String.valueOf(x)).append(",").append(y).toString();
    }

    private static String neighborTile(String tile, String direction) {
        String result = null;
        // Diagonal directions first step right or left and then loop again with "top" or "btm";
        // "top" adds 1 to y and "btm" subtracts 1. An empty tile, an empty direction or an unknown
        // direction returns null.
        while (!TextUtils.isEmpty(tile) && !TextUtils.isEmpty(direction)) {
            String[] split = tile.split(",");
            if (direction.equals("right")) {
                result = new StringBuilder(String.valueOf(Long.parseLong(split[0]) + 1)).append(",").append(split[1]).toString();
                break;
            } else if (direction.equals("btm")) {
                result = new StringBuilder(String.valueOf(split[0])).append(",").append(Long.parseLong(split[1]) - 1).toString();
                break;
            } else if (direction.equals("left")) {
                result = new StringBuilder(String.valueOf(Long.parseLong(split[0]) - 1)).append(",").append(split[1]).toString();
                break;
            } else if (direction.equals("top")) {
                result = new StringBuilder(String.valueOf(split[0])).append(",").append(Long.parseLong(split[1]) + 1).toString();
                break;
            } else if (direction.equals("topright")) {
                tile = neighborTile(tile, "right");
                direction = "top";
            } else if (direction.equals("btmright")) {
                tile = neighborTile(tile, "right");
                direction = "btm";
            } else if (direction.equals("topleft")) {
                tile = neighborTile(tile, "left");
                direction = "top";
            } else if (!direction.equals("btmleft")) {
                break;
            } else {
                tile = neighborTile(tile, "left");
                direction = "btm";
            }
        }
        return result;
    }

    public static String[] neighborTiles(String tile) {
        // Each entry is built from an earlier one, so a null from an empty tile makes all 24
        // entries null.
        String[] strArr = new String[24];
        strArr[0] = neighborTile(tile, "right");
        strArr[1] = neighborTile(tile, "btm");
        strArr[2] = neighborTile(tile, "left");
        strArr[3] = neighborTile(tile, "top");
        strArr[4] = neighborTile(strArr[0], "top");
        strArr[5] = neighborTile(strArr[0], "btm");
        strArr[6] = neighborTile(strArr[2], "top");
        strArr[7] = neighborTile(strArr[2], "btm");
        strArr[8] = neighborTile(strArr[0], "right");
        strArr[9] = neighborTile(strArr[8], "top");
        strArr[10] = neighborTile(strArr[9], "top");
        strArr[11] = neighborTile(strArr[10], "left");
        strArr[12] = neighborTile(strArr[11], "left");
        strArr[13] = neighborTile(strArr[12], "left");
        strArr[14] = neighborTile(strArr[13], "left");
        strArr[15] = neighborTile(strArr[14], "btm");
        strArr[16] = neighborTile(strArr[15], "btm");
        strArr[17] = neighborTile(strArr[16], "btm");
        strArr[18] = neighborTile(strArr[17], "btm");
        strArr[19] = neighborTile(strArr[18], "right");
        strArr[20] = neighborTile(strArr[19], "right");
        strArr[21] = neighborTile(strArr[20], "right");
        strArr[22] = neighborTile(strArr[21], "right");
        strArr[23] = neighborTile(strArr[22], "top");
        return strArr;
    }
}
