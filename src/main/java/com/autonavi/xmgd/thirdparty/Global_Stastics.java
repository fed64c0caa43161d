package com.autonavi.xmgd.thirdparty;

/**
 * Declares no members; every holder constructor below takes an instance of it.
 */
public class Global_Stastics {
}
