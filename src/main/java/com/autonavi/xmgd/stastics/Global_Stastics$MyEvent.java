package com.autonavi.xmgd.stastics;

// MyEvent is declared as a nested class of Global_Stastics.
