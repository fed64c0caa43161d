/*
 * Holds admin-code and data-status int arrays with a single count, all stored without checking
 * array lengths.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GRouteErrorInfo {
    public int nNumberOfList;
    public int[] pAdminCodeList;
    public int[] pnDataStatus;

    public GRouteErrorInfo(int nNumberOfList, int[] pAdminCodeList, int[] pnDataStatus) {
        this.nNumberOfList = nNumberOfList;
        this.pAdminCodeList = pAdminCodeList;
        this.pnDataStatus = pnDataStatus;
    }
}
