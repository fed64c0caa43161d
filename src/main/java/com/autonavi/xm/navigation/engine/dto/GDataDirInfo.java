/*
 * Wraps a single string field, szDir, which the only constructor sets.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GDataDirInfo {

    public String szDir;

    public GDataDirInfo(String szDir) {
        this.szDir = szDir;
    }

}
