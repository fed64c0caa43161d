/*
 * Chooses how road names are labelled: with or without the name marker, rotated or not, or not at
 * all. valueOf(int) maps 0 to 3 in declaration order and returns null otherwise.
 */
package com.autonavi.xm.navigation.server.map;

public enum GRoadNameLabel {
	GROADNAME_LABEL_NOROTATE,		///< 不包括路名标记,不旋转
	GROADNAME_LABEL_ROTATE,			///< 包括路名标记,旋转
	GROADNAME_LABEL_NOROTATE_MARK,	///< 包括路名标记,不旋转
	GROADNAME_LABEL_NONE;				///< 路名和路名标识都不标注
	
    public static final GRoadNameLabel valueOf(int value) {
    	GRoadNameLabel roadnamelabel[] = values();
        if (value < 0 || value >= roadnamelabel.length)
            return null;
        return roadnamelabel[value];
    }
}
