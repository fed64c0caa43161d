/*
 * One electronic compass sample: timestamp, device attitude and heading, all held as ints.
 */
package com.autonavi.xm.navigation.server.map;

public class GECompassData
{
    public int nTimestamp; // 时间戳
    public int nDeviceAttitude; // 设备姿态,待定。。。
    public int nAzimuth; // 设备朝向

    /**
     * Setting each field to zero explicitly gives the same result as Java's field defaults.
     */
    public GECompassData()
    {
        this.nTimestamp = 0;
        this.nDeviceAttitude = 0;
        this.nAzimuth = 0;
    }

    public GECompassData(int nTimestamp, int nDeviceAttitude, int nAzimuth)
    {
        super();
        this.nTimestamp = nTimestamp;
        this.nDeviceAttitude = nDeviceAttitude;
        this.nAzimuth = nAzimuth;
    }

}
