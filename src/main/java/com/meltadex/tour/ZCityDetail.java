/*
 * Plain holder of six city detail fields as raw bytes, passed to ZEK_ZGetCitysDetail.
 */
package com.meltadex.tour;

public final class ZCityDetail
{
    public byte[] wzIntro1;
    public byte[] wzWebAddr2;
    public byte[] wzCate3;
    public byte[] wzClimate4;
    public byte[] wzBestTime5;
    public byte[] wzSuitTel6;
};
