/*
 * Turns a 16-bit code unit into a one-character string and keeps it with two counts.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.nio.charset.Charset;

public class GCandidateChar {
    public String strCode;
    public short Reserved;
    public int NumberOfPOI;

    public GCandidateChar() {
    }

    public GCandidateChar(short strCode, short reserved, int numberOfPOI) {
        byte[] code = new byte[2];
        
        // Puts the low byte first and the high byte second, the order UTF-16LE decoding expects;
        // for example, 0x0041 gives the bytes 0x41 and 0x00 and the string "A".
        code[0] = (byte) (strCode << 8 >> 8 & 0xFF);
        code[1] = (byte) (strCode >> 8 & 0xFF);
        this.strCode = new String(code, Charset.forName("UTF-16LE"));
        
        Reserved = reserved;
        NumberOfPOI = numberOfPOI;
    }
}
