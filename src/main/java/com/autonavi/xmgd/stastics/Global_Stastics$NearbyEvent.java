package com.autonavi.xmgd.stastics;

// NearbyEvent is declared as a nested class of Global_Stastics.
