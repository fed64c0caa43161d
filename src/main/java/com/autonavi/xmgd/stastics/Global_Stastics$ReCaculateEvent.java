package com.autonavi.xmgd.stastics;

// ReCaculateEvent is declared as a nested class of Global_Stastics.
