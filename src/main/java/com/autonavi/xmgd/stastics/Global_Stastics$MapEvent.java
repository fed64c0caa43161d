package com.autonavi.xmgd.stastics;

// MapEvent is declared as a nested class of Global_Stastics.
