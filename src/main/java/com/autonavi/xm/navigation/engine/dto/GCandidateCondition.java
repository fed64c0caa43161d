/*
 * Holds a GCandidateType and a keyword string; the int constructor maps its type through
 * GCandidateType.valueOf(int), and the empty one leaves both null.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GCandidateType;

public class GCandidateCondition {
    public GCandidateType eCandidateType;

    public String szKeyword;

    public GCandidateCondition() {
    }

    public GCandidateCondition(int euCandidateType, String szKeyword) {
        this.eCandidateType = GCandidateType.valueOf(euCandidateType);
        this.szKeyword = szKeyword;
    }
}
