/*
 * Holds one IStrategy and forwards getFiles to it unchanged, so callers can swap strategies behind
 * a single type.
 */
package com.autonavi.datacollection;

import java.io.File;
import java.util.ArrayList;

public class CheckCacheStrategyContext implements IStrategy {
    private IStrategy mStrategy = null;

    public CheckCacheStrategyContext(IStrategy strategy) {
        // Null is rejected here, so getFiles never meets a null delegate.
        if (null == strategy) {
            throw new IllegalArgumentException();
        }
        this.mStrategy = strategy;
    }

    @Override
    public ArrayList<File> getFiles(ArrayList<File> files, DcConfig config) {
        return mStrategy.getFiles(files, config);
    }
}
