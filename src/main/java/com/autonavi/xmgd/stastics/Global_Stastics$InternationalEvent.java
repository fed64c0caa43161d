package com.autonavi.xmgd.stastics;

// InternationalEvent is declared as a nested class of Global_Stastics.
