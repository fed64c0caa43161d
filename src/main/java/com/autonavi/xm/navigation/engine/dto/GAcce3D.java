/*
 * Holds one set of yaw, pitch and roll arrays together with their data type, axis, count, interval
 * and tick time, built from raw ints and arrays.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GLocThreeAXISType;

public class GAcce3D {
    public GLocDataType euDataType;
    public int          nType;
    public int          nCount;
    public GLocThreeAXISType       euAxis;
    /**
     * The constructor always replaces these four-element arrays with its own arguments, so the
     * real length is whatever the caller passes.
     */
    public double[]        fAcceYaw = new double[4];
    public double[]        fAccePitch = new double[4];
    public double[]        fAcceRoll = new double[4];
    public int          nInterval;
    public int          unTickTime;

    public GAcce3D(int dataType,int type,int Count,int axis,double[] fAcceYaw,double[] fAccePitch, double[] fAcceRoll, 
    		int nInterval,int unTickTime) {
    	// The constructor turns int codes into enum values through each enum's own valueOf(int)
    	// overload.
    	this.euDataType = GLocDataType.valueOf(dataType);
    	this.nType      = type;
    	this.nCount     = Count;
    	this.euAxis     = GLocThreeAXISType.valueOf(axis);
    	// The arrays are kept by reference and not copied, so later changes the caller makes to
    	// them show here.
    	this.fAcceYaw   = fAcceYaw;
    	this.fAccePitch = fAccePitch;
    	this.fAcceRoll  = fAcceRoll;
    	this.nInterval  = nInterval;
    	this.unTickTime = unTickTime;
    }   
}
