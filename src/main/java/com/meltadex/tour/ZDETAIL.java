package com.meltadex.tour;

/** Data structure of the tour engine (TourEngine natives): ZDETAIL. */
public class ZDETAIL {
    public byte[] wzIntro1;
    public byte[] wzAddr3;
    public byte[] wzTel4;
    public byte[] wzPrice5;
    public byte[] wzOpentime6;
}
