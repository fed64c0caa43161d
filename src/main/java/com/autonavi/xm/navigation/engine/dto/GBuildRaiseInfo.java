/*
 * Holds an int nIndex and two doubles, fCurRaise and fDstRaise, which are set through the
 * constructor or by direct writes to the public fields.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GBuildRaiseInfo {
    public int nIndex;
    public double fCurRaise;
    public double fDstRaise;

    public GBuildRaiseInfo(int nIndex, double fCurRaise, double fDstRaise) {
        this.nIndex = nIndex;
        this.fCurRaise = fCurRaise;
        this.fDstRaise = fDstRaise;
    }
}
