/*
 * Contract for choosing which cached files to keep under a DcConfig.
 */
package com.autonavi.datacollection;

import java.io.File;
import java.util.ArrayList;

public interface IStrategy {
    ArrayList<File> getFiles(ArrayList<File> files, DcConfig config);
}
