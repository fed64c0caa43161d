/*
 * Turns map gestures into calls on the Map's navigation logic and touch handler. Nearly every
 * callback first checks map.exitFlag and, while it is set, returns early (true for most, false for
 * fling) so the gesture has no map effect. Until isNaviLogicReady reports true, most callbacks
 * fall back to the base SimpleOnMapGestureListener result. After that, pinch, fling, scroll,
 * rotate and elevation go to private helpers that zoom, fling, drag, rotate or tilt the map.
 * Confirmed single taps are handed to map.gestureListener when one is set.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.gesture.MapGestureDetector.SimpleOnMapGestureListener;

public class MapGestureListener extends SimpleOnMapGestureListener {

  private Map map = null;

  private boolean allowScale(){
     return true;
 }

  /**
   * Steps one zoom level per scale event that moves more than 7% from 1. For example, scale 0.9
   * zooms out and 1.1 zooms in, while 0.95 returns false and changes nothing. Touch state is reset
   * first whatever the outcome.
   */
  private boolean handlePinchZoom(float scale){

     map.mapTouchHandler.resetTouch();
     
     if(Math.abs(scale - 1) > 0.07F){
         if (scale < 1) {
             ThirdPartyStastics.onEvent("Map_Pinch_Zoom_Out");
             map.naviLogic.getMapOperator().zoomOut();
             
         } else if (scale > 1) {
             ThirdPartyStastics.onEvent("Map_Pinch_Zoom_In");
             map.naviLogic.getMapOperator().zoomIn();
             
         } else {
             return false;
         }
     } else {
            return false;
     }
     return true;
 }

  private boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){

     // Velocity is truncated to int and then doubled, so a velocity of 850.7 on x becomes a
     // distance of 1700 handed to startFling.
     int tx = (int)((int)velocityX*2.0F);
     int ty = (int)((int)velocityY*2.0F);
     int[] dist = new int[2];
     dist[0] = tx;
     dist[1] = ty;
     map.mapTouchHandler.startFling(dist);
     return true;
 }

  /**
   * Tilts the map by step, then tells the gesture listener, when one is set, that the view mode
   * changed.
   */
  private boolean handleElevation(float step){
     map.naviLogic.getMapOperator().adjustMapElevation(step);
     if (map.gestureListener != null) {
         map.gestureListener.onUpdateMapViewMode();
     }
     return true;
 }

  /**
   * Drags the map by the scroll distance truncated to int, and returns true for any non-zero
   * distance, even when naviLogic is null.
   */
  private boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
     boolean bret = false;
     if(Math.abs(distanceX) > 0 || Math.abs(distanceY) > 0){
         if(map.naviLogic != null){

             // Move messages queued by the touch handler are cancelled before the drag is applied.
             map.mapTouchHandler.cancelMoveMessages();
             map.naviLogic.moveMap((int)distanceX, (int)distanceY,  GMoveMapOp.MOVEMAP_OP_DRAG);
         }
         bret = true;
     }
     return bret;
 }

  private boolean handleRotate(float angle){
     map.naviLogic.getMapOperator().rotateMap(angle);
     return true;
 }

 public MapGestureListener(Map map) {
     super();
     this.map = map;
 }

 @Override
 public boolean onScaleBegin() {
     if (map.exitFlag) {
         return true;
     }
  return allowScale();
 }

 @Override
 public void onScaleEnd() {
 }

 @Override
 public boolean onScale(float scale) {
     if (map.exitFlag) {
         return true;
     }
     if (!map.isNaviLogicReady())
         return super.onScale(scale);

  return handlePinchZoom(scale);
 }

 @Override
 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
     if(map.exitFlag) {
         return false;
     }
     if (!map.isNaviLogicReady())
         return false;

  return handleFling(e1, e2, velocityX, velocityY);
 }

 @Override
 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
     if (map.exitFlag) {
         return true;
     }
     if (!map.isNaviLogicReady())
         return super.onScroll(e1, e2, distanceX, distanceY);

  // Scrolls with more than one pointer are consumed without dragging the map.
  if(e2 != null && e2.getPointerCount() > 1){
         return true;
     }
  return handleScroll(e1, e2, distanceX, distanceY);
 }

 @Override
 public boolean onSingleTapUp(MotionEvent e) {
     if (map.exitFlag) {
         return true;
     }
  return super.onSingleTapUp(e);
 }

 @Override
 public boolean onDown(MotionEvent e) {
     if (map.exitFlag) {
         return true;
     }
     // Each new touch resets the touch handler state before the base class sees the down event.
     map.mapTouchHandler.resetTouch();
    return super.onDown(e);
 }

 @Override
 public boolean onRotate(float pshift) {
     if (map.exitFlag) {
         return true;
     }
     if (!map.isNaviLogicReady())
         return super.onRotate(pshift);

  return handleRotate(pshift);
 }

 @Override
 public boolean onElevation(float pshift) {
     if (map.exitFlag) {
         return true;
     }
     if (!map.isNaviLogicReady())
         return super.onElevation(pshift);

  return handleElevation(pshift);
 }


 @Override
 public void onLongPress(MotionEvent e) {
     if (map.exitFlag) {
         return;
     }

     // A long press only logs its truncated coordinates; the map is not changed.
     int xPt = (int)e.getX();
     int yPt = (int)e.getY();
     Tool.LOG_D("autonavi70_hmi", "onLongPress x:" + xPt + ",y :" + yPt);
 }

 @Override
 public boolean onDoubleTap(MotionEvent e) {
     if (map.exitFlag) {
         return true;
     }

  if(!map.isNaviLogicReady())
         return super.onDoubleTap(e);
  // A double tap zooms in one level and always returns true. The zoom level is re-read only on
  // GD_ERR_OK, so after a failed zoom the log shows null as the new level.
  GZoomLevel olZoomLevel = map.naviLogic.getZoomLevel();
    GStatus ret = map.naviLogic.getMapOperator().zoomIn();
    GZoomLevel zoomLevel = null;
    if(ret == GStatus.GD_ERR_OK){
        zoomLevel = map.naviLogic.getZoomLevel();
    }
  Tool.LOG_D("autonavi70_hmi", "onLongPress " + ret + ",olZoomLevel :" + olZoomLevel +",zoomLevel:" + zoomLevel);
  return true;
 }

 @Override
 public boolean onSingleTapConfirmed(MotionEvent e) {
     if (map.exitFlag) {
         return true;
     }
  // Without a gesture listener, the tap is consumed here.
  if(map.gestureListener == null)
         return true;

  return map.gestureListener.onSingleTapConfirmed(e);
 }

}
