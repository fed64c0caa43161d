package com.autonavi.xmgd.stastics;

// Set_Waypoint is declared as a nested class of Global_Stastics.
