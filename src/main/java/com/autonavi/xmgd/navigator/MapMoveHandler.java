/*
 * Runs a fling as a chain of delayed messages on the given looper, and serves other map commands
 * by message id. A fresh fling is message 1 or 2 carrying a two-element array. It is converted
 * into a direction and a per-step decrement for each axis. Each step drags the map by one
 * hundredth of the remaining distance, and while anything remains it posts message 2 with a
 * six-element state array 20 ms later. When both axes reach zero it sends message 13, which falls
 * to the default case here. Other ids chase owner.targetPoint, set or clear owner.moveLocked,
 * forward moving/not-moving events, go to the car, or check the map centre for a POI popup.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class MapMoveHandler extends Handler {
  private MapTouchHandler owner;
  
  MapMoveHandler(MapTouchHandler owner, Looper looper) {
     super(looper);
     this.owner = owner;
 }

  private void clearMessages() {
     removeCallbacksAndMessages(null);
 }

  private void handleMoveMessage(int[] msgObj) {
        moveMapAndScheduleNext(msgObj);
 }

  private void moveMapAndScheduleNext(int[] msgObj) {
     if (null == msgObj || msgObj.length < 2) {
         return;
     }
     
     int dist_x = msgObj[0];
     int dist_y = msgObj[1];
     
     if (!owner.map.isNaviLogicReady()) {
         return;
     }
     
     int direction_x = 0;
     int direction_y = 0;
     int dist_xi = 0;
     int dist_yi = 0;
     
     // A two-element array starts a new fling, so any pending step message is removed first.
     if (msgObj.length <= 2) {
         removeMessages(2);
         
         direction_x = (dist_x != 0) ? (dist_x > 0 ? 1 : -1) : 0;
         direction_y = (dist_y != 0) ? (dist_y > 0 ? 1 : -1) : 0;

         dist_x = Math.abs(dist_x); 
         dist_y = Math.abs(dist_y);
         
         // The long cast keeps the squares from overflowing int. For example, dist (3000, -4000)
         // gives directions 1 and -1 and vectorDist 5000. vectorStep is then 0.3, so each step
         // consumes 900 on x and 1200 on y, and the fling ends after four drags.
         double vectorDist = Math.sqrt((long)dist_x*dist_x + (long)dist_y*dist_y);
         
         // distance consumed per step, scaled so the whole vector shrinks by 1500 each step
         double vectorStep = 1500.0/vectorDist;
         dist_xi = (int)(dist_x*vectorStep);
         dist_yi = (int)(vectorStep*dist_y);
         // A non-zero axis always consumes at least 1 per step so its remainder reaches zero.
         if (dist_x != 0 && dist_xi == 0) {
             dist_xi = 1;
         }
         if (dist_y != 0 && dist_yi == 0) {
             dist_yi = 1;
         }
     } else {
         direction_x = msgObj[2];
         direction_y = msgObj[3];
         dist_xi = msgObj[4];
         dist_yi = msgObj[5];
     }
     
     // A zero-length fling sends the stop message without moving. For a fresh zero array,
     // vectorStep is infinite, but both products cast to 0.
     if (dist_x == 0 && dist_y == 0) {
         Message stopMsg = this.obtainMessage(13);
         stopMsg.sendToTarget();
         return;
     }

     // Each step drags by 1% of the remaining distance, negated on the next call; in the example
     // the first drag is (-30, 40). A remainder under 100 drags nothing but still counts down.
     int mv_dist_x =  direction_x * dist_x / 100;
     int mv_dist_y =  direction_y * dist_y / 100;
     
     owner.map.naviLogic.moveMap(-mv_dist_x, -mv_dist_y, GMoveMapOp.MOVEMAP_OP_DRAG);
     
         
     dist_x -= dist_xi;
     dist_x = (dist_x > 0) ? dist_x : 0;
     
     dist_y -= dist_yi;
     dist_y = (dist_y > 0) ? dist_y : 0;
     
     // Stops once both axes are used up; an axis that finished early stays at zero while the other
     // continues.
     if (dist_x <= 0 && dist_y <= 0) {
         Message stopMsg = this.obtainMessage(13);
         stopMsg.sendToTarget();
         return;
     }

     // The state array carries the remaining distances, signs and decrements, so later steps skip
     // the vector computation.
     int[] moveMsg = new int[6];
     moveMsg[0] = dist_x;
     moveMsg[1] = dist_y;
     moveMsg[2] = direction_x;
     moveMsg[3] = direction_y;
     moveMsg[4] = dist_xi;
     moveMsg[5] = dist_yi;

     Message message = this.obtainMessage(2, 0, 0, moveMsg);
     sendMessageDelayed(message, 20L);
 }

 /**
  * After the standard dispatch, ids are handled only while naviLogic is ready; otherwise queued
  * messages are dropped.
  */
 @Override
 public void dispatchMessage(Message msg) {
     super.dispatchMessage(msg);
     if(!owner.map.isNaviLogicReady()) {
         return;
     }
     switch (msg.what) {
         case 1: {
             handleMoveMessage((int[])msg.obj);
             break;
         }
         // Continuation steps also mark the touch handler as moving, which a fresh fling via id 1
         // does not.
         case 2: {
             moveMapAndScheduleNext((int[])msg.obj);
             owner.map.mapTouchHandler.setMoving(true);
             break;
         }
         // Removes every pending callback and message of this handler, ending a fling or a target
         // chase.
         case 3: {
             clearMessages();
             break;
         }
            case 4: {
                owner.map.naviLogic.goCar();
                break;
            }
         // Re-posts itself every 50 ms, so the chase continues until id 16 is removed, for example
         // by message 3. With target (400, 300) and the centre on screen at (380, 320), moveMap
         // receives (20, -20).
         case 16: {
             // keep moving the map centre towards the target screen point
             int x = owner.targetPoint.x;
             int y = owner.targetPoint.y;
             GCoord centerCoord = owner.map.naviLogic.getMapCenterCoord();
             GFCoord screenCoord = owner.map.naviLogic.geoToScreenCoord(centerCoord);
             owner.map.naviLogic.moveMap(x - (int) screenCoord.x, y - (int) screenCoord.y,
                     GMoveMapOp.MOVEMAP_OP_CLICK);
             sendEmptyMessageDelayed(16, 50L);
             break;
         }
         case 17: {
             if ((String) msg.obj == null) {
             }
             break;
         }
         // Ids 18 and 19 set and clear the owner's move lock.
         case 18: {
             owner.moveLocked = true;
             break;
         }
         case 19: {
             owner.moveLocked = false;
             break;
         }
         case 20: {
             if (owner.map.gestureListener!= null) {
                 owner.map.gestureListener.onGestureMovingMap();
             }
             break;
         }
            case 21: {
                if (owner.map.gestureListener != null) {
                    owner.map.gestureListener.onGestureNotMoveMap();
                }
                break;
            }
            // Decides what follows the end of a map move. There is nothing without a centre POI,
            // and a toast outside China. A float-panel refresh follows when the POI has no map
            // data; otherwise a POI popup shows when the admin code is valid and the centre has
            // data.
            case 22: {
                PoiInfo poi = owner.map.naviLogic.getMapCenterPoi();

                if (poi == null) {
                    break;
                }

                // 出国内
                if (owner.map.isOutOfChina(poi.Coord)) {
                    Tool.getTool().showToast(R.string.map_out_of_china, owner.map.getApplicationContext());
                    break;
                }
                if (!PoiManager.getInstance().hasMapData(poi.Coord)) {
                    Tool.LOG_D("autonavi70_hmi", "updateFloatPanel for MSG_MOVEMAP_END_SHOWTIP!");
                    if (owner.map.gestureListener != null) {
                        owner.map.gestureListener.onUpdateFloatPanel();
                    }
                    break;
                }

                // 非出国内，有POI，判断是否有地图数据
                int adcode = owner.map.naviLogic.getMapCenterAdmincode();
                if (PoiManager.getInstance().isValidAdcode(adcode)) {
                    GCoord coord = owner.map.naviLogic.getMapCenterCoord();
                    boolean isMapCenterHasData = PoiManager.getInstance().hasMapData(coord);
                    if (Tool.LOG)
                        Tool.LOG_D("autonavi70_hmi", "Map center isMapCenterHasData:" + isMapCenterHasData);
                    // 如果地图位置有数据
                    if (isMapCenterHasData) {
                        // 弹出POI地图选点浮层
                        if (owner.map.gestureListener != null) {
                            owner.map.gestureListener.onGestureAddPoiPop(poi);
                        }
                    } else {
                        if (Tool.LOG)
                            Tool.LOG_D("autonavi70_hmi",
                                    "Map center has noData:" + owner.map.naviLogic.getMapCenterAdmincode());
                    }
                }
                break;
            }
         default: {
             break;
         }
     }
 }
}
