package com.autonavi.xmgd.stastics;

// SetDestanceWay is declared as a nested class of Global_Stastics.
