/*
 * Bundles two short counts, NumberOfCandidate and NumberOfPOI, with a GCandidateChar array, a
 * GCandidateWord array and a byte Flag. The constructor stores the arrays as given and neither
 * checks the counts against them nor derives the counts from them.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GCandidateList {
	public short NumberOfCandidate;
	public short NumberOfPOI;
	public GCandidateChar[] pCandidateChar;
	public GCandidateWord[] pCandidateWord;
	public byte Flag;
	
    public GCandidateList() {
    }
    
    public GCandidateList(short nNumberOfCandidate, short nNumberOfPOI, GCandidateChar[] pCandidateChar, 
    		GCandidateWord[] pCandidateWord, byte Flag) {
        this.NumberOfCandidate = nNumberOfCandidate;
        this.NumberOfPOI = nNumberOfPOI;
        this.pCandidateChar = pCandidateChar;
        this.pCandidateWord = pCandidateWord;
        this.Flag = Flag;  
    }

}
