package com.autonavi.xmgd.stastics;

// DetailEvent is declared as a nested class of Global_Stastics.
