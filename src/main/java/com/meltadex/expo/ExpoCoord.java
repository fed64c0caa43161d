/*
 * Mutable pair of integer coordinates, lLon and lLan, both starting at zero; ZExpoBaseHead holds
 * arrays of these.
 */
package com.meltadex.expo;

final public class ExpoCoord {
    public int lLon = 0;
    public int lLan = 0;
}
