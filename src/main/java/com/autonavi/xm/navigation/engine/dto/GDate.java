/*
 * Holds a short year and a byte month and day, and is Serializable with a fixed serialVersionUID.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

public class GDate implements Serializable {

    private static final long serialVersionUID = 1L;

    public short year;
    public byte month;
    public byte day;

    public GDate() {

    }

    public GDate(short year, byte month, byte day) {

        this.year = year;
        this.month = month;
        this.day = day;

    }

    /**
     * Builds a new GDate field by field instead of calling super.clone(), so the copy never throws
     * CloneNotSupportedException.
     */
    public GDate clone() {

        GDate ret = new GDate();
        ret.day = this.day;
        ret.month = this.month;
        ret.year = this.year;
        return ret;

    }

}
