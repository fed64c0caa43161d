package com.autonavi.xmgd.citydata;

/**
 * 说明：数据更新的类型
 * 
 */

public enum DataUpdateService$UpdateType {
    /**
     * REBOOT_TO_UNZIP is the dialog shown when the id 6 archive is held back for a restart.
     */
    NO_UPDATE, FORCE_UPDATE_ALL, FORCE_UPDATE_BASE_ALL, FORCE_UPDATE_BASE_ADD, NO_MATCH, SIMPLE_UPDATE, SIMPLE_BASE_UPDATE, REBOOT_TO_UNZIP
};
