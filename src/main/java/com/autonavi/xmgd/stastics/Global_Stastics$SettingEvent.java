package com.autonavi.xmgd.stastics;

// SettingEvent is declared as a nested class of Global_Stastics.
