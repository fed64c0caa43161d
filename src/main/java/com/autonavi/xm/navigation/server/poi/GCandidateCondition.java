/*
 * Pairs a GCandidateType with a keyword string; the no-argument constructor leaves both null for
 * the caller to fill in.
 */
package com.autonavi.xm.navigation.server.poi;

/**
 * Candidate Condition
 *
 */
public class GCandidateCondition {

	public GCandidateCondition() {
		this.eCandidateType = null;
		this.szKeyword = null;
	}

	public GCandidateCondition(GCandidateType eCandidateType, String szKeyword) {
		this.eCandidateType = eCandidateType;
		this.szKeyword = szKeyword;
	}

	public GCandidateType eCandidateType;
	public String szKeyword;
}
