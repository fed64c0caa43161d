package com.autonavi.xmgd.stastics;

// NaviPageEvent is declared as a nested class of Global_Stastics.
