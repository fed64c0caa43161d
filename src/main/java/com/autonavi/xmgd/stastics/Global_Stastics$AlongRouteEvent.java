package com.autonavi.xmgd.stastics;

// AlongRouteEvent is declared as a nested class of Global_Stastics.
