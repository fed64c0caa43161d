package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GTime implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * hour, minute and second are signed bytes, stored without range checks.
     */
    public byte hour;
    public byte minute;
    public byte second;

    public GTime() {

    }

    public GTime(byte hour, byte minute, byte second) {

        this.hour = hour;
        this.minute = minute;
        this.second = second;

    }

    /**
     * Builds a new GTime rather than calling super.clone().
     */
    public GTime clone() {

        GTime ret = new GTime();
        ret.hour = this.hour;
        ret.minute = this.minute;
        ret.second = this.second;
        return ret;

    }

}
