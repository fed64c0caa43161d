/*
 * Groups an int board ID, a GDateTime stamp, a description string and a GBitmap image. The
 * no-argument constructor leaves the int at 0 and the three references null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GBoardStatusInfo {
    public int nTrafficBoardID;
    public GDateTime stTimestamp;
    public String szDescription;
    public GBitmap stImage;

    public GBoardStatusInfo(int nTrafficBoardID, GDateTime stTimestamp,
            String szDescription, GBitmap stImage) {
        this.nTrafficBoardID = nTrafficBoardID;
        this.stTimestamp = stTimestamp;
        this.szDescription = szDescription;
        this.stImage = stImage;
    }

    public GBoardStatusInfo() {

    }
}
