/*
 * Wraps a GCarParallelRoad array with its count, lNumberOfCarParallelRoad; the constructor takes
 * the array first and never checks the count against it.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GCarParallelRoadList {
	public GCarParallelRoad[] pCarParallelRoad;
	public int lNumberOfCarParallelRoad;

    public GCarParallelRoadList(GCarParallelRoad[] pCarParallelRoad,
            int lNumberOfCarParallelRoad) {
        this.pCarParallelRoad = pCarParallelRoad;
        this.lNumberOfCarParallelRoad = lNumberOfCarParallelRoad;
    }
}
