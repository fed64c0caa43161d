/*
 * Holds a word string with a byte Length and two reserved values; Length is stored as passed and
 * is not taken from szWord.length(), and as a byte it only spans -128 to 127.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GCandidateWord {
    public byte Length;
    public byte Reserved1;
    public short Reserved2;
    public String szWord;

    public GCandidateWord() {
    }

    public GCandidateWord(byte byLength, byte byReserved1, short nReserved2, String szWord) {
        this.Length = byLength;
        this.Reserved1 = byReserved1;
        this.Reserved2 = nReserved2;
        this.szWord = szWord; 
    }
}
