package com.autonavi.xmgd.stastics;

// NaviDisEvent is declared as a nested class of Global_Stastics.
