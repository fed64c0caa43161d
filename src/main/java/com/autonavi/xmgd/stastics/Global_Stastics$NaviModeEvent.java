package com.autonavi.xmgd.stastics;

// NaviModeEvent is declared as a nested class of Global_Stastics.
