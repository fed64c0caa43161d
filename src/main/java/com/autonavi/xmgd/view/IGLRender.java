package com.autonavi.xmgd.view;

/**
 * Contract between a GL surface and its renderer for surface lifecycle events and frame drawing.
 */
public interface IGLRender {
    
    public void notifySurfaceCreated();

    public void notifySurfaceChanged ( int w, int h );

    public void notifySurfaceDestroyed();
    
    public void render();

}
