/*
 * Describes one line with an ID, a station count, nLength, three name strings and a GBusStation
 * array. nNumberOfStations is stored as passed and is not derived from pGBusStation.length, so
 * nothing ties the two together.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GByBusLine {
    public int nID;
    public int nNumberOfStations;
    public int nLength;
    public String szLineName;
    public String szFrontName;
    public String szTerminalName;
    public GBusStation[] pGBusStation;

    public GByBusLine(int nID, int nNumberOfStations, int nLength,
            String szLineName, String szFrontName, String szTerminalName,
            GBusStation[] pGBusStation) {
        this.nID = nID;
        this.nNumberOfStations = nNumberOfStations;
        this.nLength = nLength;
        this.szLineName = szLineName;
        this.szFrontName = szFrontName;
        this.szTerminalName = szTerminalName;
        this.pGBusStation = pGBusStation;
    }
}
