/*
 * Pairs a GDate with a GTime; both are kept by reference, and the empty constructor leaves them
 * null.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDateTime {
    public GDate date;
    public GTime time;

    public GDateTime(){}
    
    public GDateTime(GDate date, GTime time) {
        this.date = date;
        this.time = time;
    }
}
