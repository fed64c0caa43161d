package com.autonavi.xmgd.stastics;

// Skin is declared as a nested class of Global_Stastics.
