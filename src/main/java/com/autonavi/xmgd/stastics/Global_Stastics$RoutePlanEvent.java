package com.autonavi.xmgd.stastics;

// RoutePlanEvent is declared as a nested class of Global_Stastics.
