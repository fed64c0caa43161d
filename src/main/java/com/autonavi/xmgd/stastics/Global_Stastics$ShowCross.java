package com.autonavi.xmgd.stastics;

// ShowCross is declared as a nested class of Global_Stastics.
