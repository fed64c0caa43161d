/*
 * Seven candidate kinds covering names, spellings, house numbers and roads, keyed by ordinal;
 * valueOf(int) scans values(), so 6 gives CANDIDATE_ROAD_NAME and 7 gives null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GCandidateType {
	CANDIDATE_POI_NAME,				//POI名称
	CANDIDATE_POI_SPELL,			//POI拼音
	CANDIDATE_ADAREA_NAME,			//行政区名称
	CANDIDATE_CROSS_NAME,			//交叉点行政区名称
	CANDIDATE_CROSS_SPELL,			//交叉点拼音
	CANDIDATE_HOUSENO_NAME,			//门牌号
	CANDIDATE_ROAD_NAME,			// 路名
	
	;
	
	public static GCandidateType valueOf(int nOrdinal) {
		for (GCandidateType e : values()) {
			if (e.ordinal() == nOrdinal) return e;
		}
		return null;
	}
}
