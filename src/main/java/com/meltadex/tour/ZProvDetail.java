/*
 * Plain holder of two province detail fields as raw bytes, passed to ZEK_ZGetProvsDetail.
 */
package com.meltadex.tour;

public final class ZProvDetail
{    
    public byte[] wzIntro1;
    public byte[] wzWebaddr2;
};
