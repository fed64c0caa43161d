/*
 * Holds a start GCoord, an end GCoord and a GByBusRule; unlike the int-taking constructors
 * elsewhere in this package, this one takes the rule already as an enum.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GByBusRule;

public class GByBusCondition {
    public GCoord coordStart;
    public GCoord coordEnd;
    public GByBusRule eRule;

    public GByBusCondition(GCoord coordStart, GCoord coordEnd, GByBusRule eRule) {
        this.coordStart = coordStart;
        this.coordEnd = coordEnd;
        this.eRule = eRule;
    }
}
