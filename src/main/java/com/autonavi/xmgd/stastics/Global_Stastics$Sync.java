package com.autonavi.xmgd.stastics;

// Sync is declared as a nested class of Global_Stastics.
