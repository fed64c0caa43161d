/*
 * Holds a version as four short parts plus a text form; both constructors only assign fields, so
 * nothing keeps szVersion matching the numeric parts.
 */
package com.autonavi.xm.navigation.server;

public class GVersion {
    public short nData1;                      //产品id
    public short nData2;                      //子产品id
    public short nData3;                      //版本号
    public short nData4;                      //子版本号
    public String szVersion;                  //字符串，例"2.4.1.992321"
    
    public GVersion() {}
    
    public GVersion(short data1, short data2, short data3, short data4, String version) {
        nData1 = data1;
        nData2 = data2;
        nData3 = data3;
        nData4 = data4;
        szVersion = version;
    }
}
