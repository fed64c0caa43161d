/*
 * Groups one scheme's figures (nStartFootLen, nEndFootLen, nDriveLen, nFee and the station and
 * line counts) with its GByBusLine array and pszDescription. The counts are stored as given, so
 * nNumberOfLines is not computed from pBusLine. Each line holds its own GBusStation array, which
 * nests scheme, line and station.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GByBusScheme {
    public int nID;
    public int nStartFootLen;
    public int nEndFootLen;
    public int nDriveLen;
    public int nFee;
    public int nNumberOfStations;
    public int nNumberOfLines;
    public GByBusLine[] pBusLine;
    public String pszDescription;

    public GByBusScheme(int nID, int nStartFootLen, int nEndFootLen,
            int nDriveLen, int nFee, int nNumberOfStations, int nNumberOfLines,
            GByBusLine[] pBusLine, String pszDescription) {
        this.nID = nID;
        this.nStartFootLen = nStartFootLen;
        this.nEndFootLen = nEndFootLen;
        this.nDriveLen = nDriveLen;
        this.nFee = nFee;
        this.nNumberOfStations = nNumberOfStations;
        this.nNumberOfLines = nNumberOfLines;
        this.pBusLine = pBusLine;
        this.pszDescription = pszDescription;
    }
}
