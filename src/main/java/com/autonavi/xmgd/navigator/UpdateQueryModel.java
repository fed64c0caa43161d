/*
 * Implements IUpdateQuery with a requestUpdateInfo that does nothing and never calls its listener.
 */
package com.autonavi.xmgd.navigator;

public final class UpdateQueryModel implements IUpdateQuery {


    public UpdateQueryModel() {
    }

    @Override
    public void requestUpdateInfo(String szUri, IUpdateQuery.IUpdateQueryListener listener) {
        
    }
}
