package com.autonavi.xmgd.stastics;

// CarOwner is declared as a nested class of Global_Stastics.
