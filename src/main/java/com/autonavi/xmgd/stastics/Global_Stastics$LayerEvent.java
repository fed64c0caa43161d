package com.autonavi.xmgd.stastics;

// LayerEvent is declared as a nested class of Global_Stastics.
