package com.autonavi.xmgd.stastics;

// OverviewOperaEvent is declared as a nested class of Global_Stastics.
