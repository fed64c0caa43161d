/*
 * Implements the map model contract, but every navigation, drawing, routing, view and zoom method
 * returns false, or null for the three Bitmap-returning draws, without touching any state. The two
 * observer methods are the only ones that change anything, and they share one slot.
 */
package com.autonavi.xmgd.mvc.model;

import android.graphics.Bitmap;

import com.autonavi.xmgd.mvc.interfaces.IMapModel;
import com.autonavi.xmgd.mvc.interfaces.IMapModelObserver;
import com.meltadex.mek.POI;
import com.meltadex.mek.ROADINFO;

public final class MapModel implements IMapModel{
	/**
	 * Holds at most one observer; registering replaces any earlier one, and no method here calls
	 * it back.
	 */
	private IMapModelObserver observer;
	/*
	 * (non-Javadoc)
	 * @see com.autonavi.xmgd.mvc.interfaces.IMapModel#startSimulate(int)
	 */
	public boolean startSimulate(int argInterval) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.autonavi.xmgd.mvc.interfaces.IMapModel#pauseSimulate()
	 */
	public boolean pauseSimulate() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.autonavi.xmgd.mvc.interfaces.IMapModel#resumeSimulate()
	 */
	public boolean resumeSimulate() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.autonavi.xmgd.mvc.interfaces.IMapModel#stopSimulate()
	 */
	public boolean stopSimulate() {
		return false;
	}
	public boolean startNavi(){return false;}
	public boolean stopNavi(){return false;}
	public boolean setScaleLevel(int argLevel){return false;}
	public boolean setViewMode(int argMode){return false;}
	public boolean setDay(){return false;}
	public boolean setNight(){return false;}
	public boolean zoomIn(){return false;}
	public boolean zoomOut(){return false;}
	public boolean moveMapTo(int argX,int argY){return false;}
	public boolean moveMapTo(POI argPoi){return false;}
	public boolean setStartPoint(POI argPoi){return false;}
	public Bitmap drawMap(){return null;}
	public Bitmap drawWhole(){return null;}
	public Bitmap drawZoom(){return null;}
	public boolean getMapData(){return false;}
	public boolean getWholeData(){return false;}
	public boolean getZoomData(){return false;}
	public boolean initialize(){return false;}
	public boolean uninitialized(){return false;}
	public boolean calRoute(POI argEnd){return false;}
	public boolean calRoute(POI[] argPois){return false;}
	public boolean calRoute(ROADINFO[] argPid){return false;}
	public boolean deleteRoute(){return false;}
	/**
	 * Overwrites the slot, so a second registration drops the first observer rather than adding to
	 * a list.
	 */
	public void registerObserver(IMapModelObserver argObserver){
		observer=argObserver;
	}
	/**
	 * Clears the slot whatever argument is passed, even one that is not the registered observer.
	 */
	public void removeObserver(IMapModelObserver argObserver){
		observer=null;
	}

}
