package com.autonavi.xmgd.stastics;

// RouteRuleEvent is declared as a nested class of Global_Stastics.
