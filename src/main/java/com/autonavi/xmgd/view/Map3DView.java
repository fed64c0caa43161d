/*
 * Shows the 3D navigation map on a GL surface. The inner renderer drives the native MapEngine
 * GRE_* calls each frame, while the view forwards touches to the owning Map activity and turns
 * multi-finger gestures into zoom and rotation. render() is the public per-update entry: it queues
 * navigation updates on a Handler and then asks for a GL frame. isNight is written by view
 * callbacks and read by the renderer on its next frame. The Context passed in must be the Map
 * activity, since init casts it.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.controller.GDGuidePostController;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.MultiFingerMove;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.weather.WeatherInterface;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperGUIDEPOST;
import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviGuide;
import com.meltadex.middleware.NaviInit;
import com.meltadex.middleware.NaviSafe;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class Map3DView extends GDGLSurfaceView implements GDDayNightController.IDayNight {
    private MultiFingerMove mMultiFingerMove;

    /**
     * Message codes posted by render() and dispatched by the handler switch below.
     */
    private static final int MESSAGE_SIMULATING = 0;
    private static final int MESSAGE_SIMULATE_COMPLETED = 1;
    private static final int MESSAGE_DDD = 2;
    private static final int MESSAGE_REFRESH_HIGH_WAY_GUIDEPOST = 3;

    /**
     * 显示安全提醒
     */
    private static final int MESSAGE_REFRESH_SAFE_ICON = 4;
    
    /**
     * Owning activity. It receives every single-finger touch and the simulation callbacks.
     */
    private Map map;
    private IGLRender mRenderer;
    /**
     * Map size captured by createMapCache from Global.MapWidth/MapHeight. reset() restores dest to
     * this size.
     */
    private int cache_width;
    private int cache_height;
    
    private boolean isNight;
    private boolean multiTouch;
    
    private final Rect dest = new Rect();

    private final boolean useWeatherSkyTexture = false;
    private int currentSkyTextureId = 0;
    private int updateWeatherStatus = 0;
    private int oldCurrentSkyTextureId;
    
    private final int OFFSET = 2;

    public Map3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public Map3DView(Context context) {
        this(context, null);
    }
    
    private void init(final Context context) {
        // The cast throws ClassCastException if the view is created under any Context other than
        // Map.
        map = (Map) context;

        mRenderer = new Map3DRenderer(this, context);
        setRender(mRenderer);
        setAutoRestore(true);
        mMultiFingerMove = new MultiFingerMove(new MultiFingerMove.IMultiFingerMoveListener() {
            public void onMultiFingerUp() {
            }

            public void onMultiFingerDown() {
            }

            public void onMultiFingerMove() {
            }

            public void onMove(int len, int type) {
                // type: 1 zoom in, 0 zoom out, 2 / 3 rotate the map angle
                if ( (!Map.Self.zoombutton.canZoomIn() && type == 1) ||
                		(!Map.Self.zoombutton.canZoomOut() && type == 0) ) {
                	return;
                }
                
                if (type == 1) {
                    // No zoom happens while map.isElevation reports 9 (for zoom in) or 1 (for zoom
                    // out). After a zoom, reset returns dest to the cached size.
                    if (!isElevation(9)) {
                        zoomIn();
                        reset();
                    }
                } else if(type == 0) {
                    if (!isElevation(1)) {
                        zoomOut();
                        reset();
                    }
                } else if(type == 2) {
                	// Each gesture step moves the engine's map angle by 8. Type 3 wraps below
                	// zero, e.g. 4 - 8 = -4 becomes 356.
                	int mapAngle = MapEngine.MEK_GetParam(Const.GD_MAP_ANGLE);
                	mapAngle += 8;
                	MapEngine.MEK_SetParam(Const.GD_MAP_ANGLE, mapAngle);
                } else if(type == 3) {
                	int mapAngle = MapEngine.MEK_GetParam(Const.GD_MAP_ANGLE);
                	mapAngle -= 8;
                	if (mapAngle < 0)
                		mapAngle += 360; 
                	MapEngine.MEK_SetParam(Const.GD_MAP_ANGLE, mapAngle);
                }
                // Reached for every type that passed the limit check, so the new angle or zoom
                // gets drawn.
                requestRender();
            }
        });
        mMultiFingerMove.setSensitivityParam(18);
    }
    
    /**
     * On gaining focus, sends the view size and car anchor to the engine again. This is the same
     * work as onSizeChanged, without the cache update.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int x = Global.MapWidth;
            int y = Global.MapHeight;

            // The engine's map size comes from the view itself, while the car anchor below uses
            // Global.MapWidth/MapHeight.
            NaviInit.getInstance().setMapSize(getWidth(), getHeight());

            // The car anchor sits at the horizontal centre, one sixth of the height above the
            // bottom. For example, 800x480 gives x = 400 and y = 480 - 80 = 400.
            int carPosX = x >> 1;
            int carPosY = y - y/6;

            // Packed with y in the high 16 bits and x in the low 16: (400 << 16) | 400 = 26214800.
            // Each coordinate must stay below 65536 to survive the packing.
            int pos = (carPosY << 16) | carPosX;
            MapEngine.MEK_SetParam(Const.GD_CAR_POS, pos);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        NaviInit.getInstance().setMapSize(w, h);

        int x = Global.MapWidth;
        int y = Global.MapHeight;

        int carPosX = x >> 1;
        int carPosY = y - y/6;

        int pos = (carPosY << 16) | carPosX;
        MapEngine.MEK_SetParam(Const.GD_CAR_POS, pos);
        
        // Records the cached size after the engine has been given the new map size.
        createMapCache();
    }

    public void createMapCache() {
        cache_width = Global.MapWidth;
        cache_height = Global.MapHeight;
        dest.set(0, 0, cache_width, cache_height);
    }
    
    public boolean onTouchEvent(MotionEvent event) {
		// Any event with two or more pointers goes to MultiFingerMove, after clearing the
		// activity's touch-down state.
		if (event.getPointerCount() > 1) {
			map.clearHasTouchDown();
			return mMultiFingerMove.notifyTouchEvent(event);
		}
		// Single-pointer events are refused while multiTouch is true.
		if (multiTouch)
			return false;

        boolean f;

        // A Global.m_iMoveMapMode of 0 selects drag handling; any other value selects touch
        // handling.
        if(Global.m_iMoveMapMode == 0)
        {
        	f = onTouchEvent_DragMode(event);
        }
        else
        {
        	f=onTouchEvent_TouchMode(event);
        }
        return f;
	}
	/**
	 * DOWN, MOVE and UP go to the Map's drag-mode handlers with coordinates truncated to int, and
	 * are always consumed. Other actions, such as CANCEL, fall back to the default View handling.
	 */
	private boolean onTouchEvent_DragMode(MotionEvent event){
        boolean f;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int x = (int)event.getX();
            int y = (int)event.getY();

            map.doTouchUp_DragMode(x, y);
            f = true;
        } 
        else if (action == MotionEvent.ACTION_MOVE) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            
            map.doTouchMove_DragMode(x, y);
            f = true;
        }
        else if(action == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            
            map.doTouchDown_DragMode(x, y);
            f = true;
        } else {
            f = super.onTouchEvent(event);
        }
        return f;
	}
	private boolean onTouchEvent_TouchMode(MotionEvent event){
		// Before dispatch, every event refreshes Global.m_MapInfo and puts Global.curRoadName on
		// the activity's road label. The name is replaced by a fixed fallback when getCurRoadName
		// returns false. Dispatch then follows the same action split as drag mode.
		DrawNaviMap.getInstance().getMapInfo(Global.m_MapInfo);
		boolean f;
		if (NaviGuide.getInstance().getCurRoadName() == false){
            Global.curRoadName = "未命名道路";
          }        
          map.curRoadNameView.setText(Global.curRoadName);
          int action = event.getAction();
          if (action == MotionEvent.ACTION_UP) {
              int x = (int)event.getX();
              int y = (int)event.getY();
              map.doTouchUp_TouchMode(x, y);
              f = true;
          } 
          else if (action == MotionEvent.ACTION_MOVE) {
              int x = (int)event.getX();
              int y = (int)event.getY();
              map.doTouchMove_TouchMode(x, y);
              f = true;
          }
          else if(action == MotionEvent.ACTION_DOWN) {
              int x = (int)event.getX();
              int y = (int)event.getY();
              map.doTouchDown_TouchMode(x, y);
              f = true;
          } else {
              f = super.onTouchEvent(event);
          }
          return f;
	}

    
    public void doDestroy() {
    }
    
    public void onResume() {
    }
    
    public void onPause() {
    }
    
    /**
     * Clears needDraw; the next render() call sets it again.
     */
    public void noRender() {
    	needDraw = false;
    }
    
    private boolean needDraw = true;
    
    /**
     * Posts MESSAGE_DDD first. In simulation it then posts either the completion message (when the
     * current road node's cSoundType is 99) or one simulation step plus MESSAGE_SIMULATING. The
     * safety-icon and guidepost refreshes follow, and the handler runs all of them in this posting
     * order. Any exception while posting is swallowed, and a GL frame is requested only while the
     * view is shown.
     */
    public void render() {
    	needDraw = true;
        
    	try{
    		handler.sendEmptyMessage(MESSAGE_DDD);
    	    if (Global.naviStatus == Global.NAVI_STATUS_SIMULATE) {
				if (Global.m_RoadNode.cSoundType == 99)
				    handler.sendEmptyMessage(MESSAGE_SIMULATE_COMPLETED);
				else {
				    int nStatus = MapEngine
					    .MEK_GetParam(Const.GD_PATHING);
				    // The engine is stepped only when GD_PATHING is nonzero, but
				    // MESSAGE_SIMULATING is posted either way.
				    if (nStatus != 0)
				    	NaviGuide.getInstance().simulate(1);
				    
				    handler.sendEmptyMessage(MESSAGE_SIMULATING);
				}
    	    }
    	    
    	    handler.sendEmptyMessage(MESSAGE_REFRESH_SAFE_ICON);
    	    
    	    handler.sendEmptyMessage(MESSAGE_REFRESH_HIGH_WAY_GUIDEPOST);
    	}catch(Exception e){
    	}
    	
    	if (isShown()) {
    		requestRender();
    	}
    }
    
    /**
     * Goes straight to GDGLSurfaceView.render, skipping the message posting of this class's
     * render(). Internal callers use it to redraw without queuing navigation updates.
     */
    private void requestRender() {
        super.render();
    }
    
    /**
     * Cycles through WeatherInterface.WeatherArray, wrapping from the last index to 0 (with 5
     * entries, 4 becomes 0). The previous index is kept, and the pending-update flag is set to 1.
     */
    public void nextWeather() {
        oldCurrentSkyTextureId = currentSkyTextureId;
        updateWeatherStatus = 1;
        if (currentSkyTextureId < WeatherInterface.WeatherArray.length - 1) {
            currentSkyTextureId++;
        } else {
            currentSkyTextureId = 0;
        }
        requestRender();
    }
    
    /**
     * An unknown kind (index -1) changes nothing and requests no frame.
     */
    public void updateWeather(final String kind) {
        final int index = WeatherInterface.findWeatherIndex(kind);
        if (index > -1) {
            oldCurrentSkyTextureId = currentSkyTextureId;
            currentSkyTextureId = index;
            updateWeatherStatus = 1;
            requestRender();
        }
    }

    /**
     * Only what == 1 means night; any other value selects day palette 0. The renderer picks up
     * isNight on its next frame.
     */
    public void onChanged(int what) {
        this.isNight = (what == 1);
        Theme50.setPaletteType(isNight ? 1 : 0);
        requestRender();
    }
    
    private void reset() {
        dest.set(0, 0, cache_width, cache_height);
    }
    
    private void zoomIn() {
        Map.Self.zoombutton.performZoomInClick();
    }

    private void zoomOut() {
        Map.Self.zoombutton.performZoomOutClick();
    }
    
    private boolean isElevation(int elevation) {
        return map.isElevation(elevation);
    }
    
    private void doScale(Rect rect, int len) {
        dest.set(rect);
        int width = dest.width();
        if ( (Map.Self.zoombutton.canZoomIn() || dest.left >= 0 || (width < cache_width)) 
        		&& (Map.Self.zoombutton.canZoomOut() || dest.left <= 0 || (width > cache_width)) ) {
	        if (len > 0) {
	            if (!isElevation(9)) {
	                zoomIn();
	                reset();
	            }
	        } else if (len < 0) {
	            if (!isElevation(1)) {
	                zoomOut();
	                reset();
	            }
	        }
	        
	        requestRender();
        }
    }
    
    private void doFingerDown() {
        reset();
        multiTouch = true;
    }
    
    private void doFingerUp() {
        multiTouch = false;
        reset();
    }

    private void doZoomIn() {
    }
    
    private void doZoomOut() {
    }

    private void doHandleMessage(final Message msg) {
    }

    private final Handler messageHandler = new Handler() {
        public void handleMessage(final Message msg) {
            Map3DView.this.doHandleMessage(msg);
        }
    };
    
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view. Messages posted from any thread run the Map callbacks on that looper.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case MESSAGE_SIMULATING: {
                map.doSimulating();
                break;
            }
            case MESSAGE_SIMULATE_COMPLETED: {
                map.doSimulateCompleted();
                break;
            }
            case MESSAGE_DDD: {
                map.ddd();
                break;
            }
            case MESSAGE_REFRESH_HIGH_WAY_GUIDEPOST:{
                	// A new wrapperGUIDEPOST is filled each time. The count the engine returns is
                	// stored next to it, and both go to the guidepost controller.
                	Global.mGuidePost = new wrapperGUIDEPOST();
                	Global.mGuidePostNum = MapEngine.MEK_GetGuidePost(Global.mGuidePost);
		        	GDGuidePostController.getController().notifyUpdate(Global.mGuidePost.guidepost, Global.mGuidePostNum);
	        	}
            break;
            case MESSAGE_REFRESH_SAFE_ICON:{
            	// Fetches the latest safety info before drawing the safety icon.
            	NaviSafe.getInstance().naviSafeGetInfo();
            	DrawNaviMap.getInstance().drawAutoNaviSafeIcon(null);
            	break;
            }
            }
        }
    };
    
    /**
     * GL renderer for the native 3D engine. initSuccess gates every frame: it becomes true only
     * when GRE_InitGLES returns 1 on a surface change, and false again when the surface is
     * destroyed.
     */
    private class Map3DRenderer extends GLRender {
        private final CARINFO ci = new CARINFO();

        private final Context context;        
        private boolean initSuccess = false;
        
        public Map3DRenderer(final GDGLSurfaceView glSurfaceView, final Context context) {
            super(glSurfaceView);
            this.context = context;
        }
        
        /**
         * Clears the engine's GL state for the new surface; the size-dependent setup waits for
         * onSurfaceChanged.
         */
        public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
            MapEngine.GRE_ClearGLES();
        }

        public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
            // Drops all models, then re-initialises the engine at the new size with the 3D
            // resource path and the current day/night flag.
            MapEngine.GRE_DestroyAllModelsOnMapES();
            final int ret = MapEngine.GRE_InitGLES(width, height, Global.NAVIDATA + Global.RES_3D_50, isNight ? 1 : 0);
            initSuccess  = ret == 1;
        }

        public void onDrawFrame(GL10 gl) {
            if(!initSuccess) {
                return;
            }
            
            // Timings use thread CPU time from currentThreadTimeMillis, not wall-clock time.
            long statTime = SystemClock.currentThreadTimeMillis();
            
            // Skipped while the map is in the background. Unlike a failed begin, this path posts
            // no timing message.
            if (!Map.isMapOnForeground) {
                return;
            }            
            
            final int type = 0x8800ff;
            final int totalTime, drawTime;
            // Drawing runs only when GRE_BeginRend3DES returns 0, in the fixed layer order below,
            // and is closed by GRE_EndRend3DES. drawTime covers only the day/night update and the
            // map-data fetch.
            if ((MapEngine.GRE_BeginRend3DES(type)) == 0) {
                /*** 更新昼夜模式 ***/
                MapEngine.GRE_SetDayNight(isNight? 1 : 0);

                /*** 取得图数据 ***/
                MapEngine.GRE_GetMapData();
                
                drawTime = (int)(SystemClock.currentThreadTimeMillis() - statTime);

                MapEngine.GRE_DrawGroundES(isNight ? 0 : 1);
                MapEngine.GRE_DrawAreaES();
                MapEngine.GRE_DrawLineES();
                MapEngine.GRE_DrawSkyES(isNight ? 0 : 1);
                MapEngine.GRE_DrawGreenBelt(1.0f);
                
                // 画路径
                MapEngine.GRE_DrawPathES(1, isNight ? 0 : 1);
                
                // 画楼
                MapEngine.GRE_DrawBuildingES(1, isNight ? 0 : 1);
                
                // 画POI
                MapEngine.GRE_DrawPoiES(1);
                
                // 画终点
                MapEngine.GRE_DrawDestinationFlag(1, 1.0f);
                
                // 画箭头
                MapEngine.GRE_DrawArrowES(isNight ? 0 : 1);
                
                // 画车标
                MapEngine.MEK_GetCarInfo(ci);
                // The car is placed at the lon/lat the engine has just written into ci. The same
                // ci object is refilled every frame.
                MapEngine.GRE_DrawCarES(ci.lLon, ci.lLat);
                
                MapEngine.GRE_EndRend3DES(0);
                
            }else
        		drawTime = 0;
            
            totalTime = (int)(SystemClock.currentThreadTimeMillis() - statTime);
                
            final int elevation = MapEngine.MEK_GetParam(Const.GD_MAP_ELEVATION);
            
            // Packs elevation as what, total time as arg1 and draw time as arg2 for
            // messageHandler.
            final Message msg = messageHandler.obtainMessage(elevation, totalTime, drawTime, null);
            messageHandler.sendMessage(msg);
        }
        
        /**
         * Shuts the native engine down before clearing its GL state.
         */
        public void doDestroy() {
            MapEngine.nativeDone();
            MapEngine.GRE_ClearGLES();        	
        }
        
        /**
         * Texture slots are i + offset, so building textures fill offset to offset + 31, e.g. 2 to
         * 33 for an offset of 2.
         */
        private void loadBuildingTexture(int offset) {
            final int MAX = 32;
            for (int i = 0; i < MAX; i++) {
                loadTextureRGB(Global.NAVIDATA + Global.ImageOnSDCard + "tex/building/" + i + ".bmp", i, offset);
            }
        }
        
        private void loadVireTexture(int offset) {
            final int MAX = 8;
            for (int i = 0; i < MAX; i++) {
                loadTextureRGB(Global.NAVIDATA + Global.ImageOnSDCard + "tex/vire/" + i + ".bmp", i, offset);
            }
        }
       
        private void loadAreaTexture(int offset) {
            final int MAX = 4;
            for (int i = 0; i < MAX; i++) {
                loadTextureRGB(Global.NAVIDATA + Global.ImageOnSDCard + "tex/area/" + i + ".bmp", i, offset);
            }
        }

        /**
         * POI files are numbered 7 to 44, which gives 38 RGBA textures, each stored at slot i +
         * offset.
         */
        private void loadPoiTexture(int offset) {
            for (int i = 7; i >= 7 && i <= 44; i++) {
                int ret = loadTextureRGBA(Global.NAVIDATA + Global.ImageOnSDCard + "tex/poi/3D_POI_" + i + ".png", i, offset);
                if (ret <= 0) {
                }
            }
        }
        
        /**
         * Reads a header of three 32-bit little-endian ints: width, height and an ignored field.
         * reverseBytes flips DataInputStream's big-endian reads. The bytes read after the header
         * go to the engine as RGBA pixels. Returns the engine's result, or -1 if the file cannot
         * be opened or read.
         */
        private int loadTextureRGBA(String path, int i, int offset) {
            File f= new File(path);
            int ret = -1;
            try {
                DataInputStream inputFile = new DataInputStream(new FileInputStream(f));
                try {
                int Width = Integer.reverseBytes(inputFile.readInt());
                int Height = Integer.reverseBytes(inputFile.readInt());
                // third header field is skipped
                Integer.reverseBytes(inputFile.readInt());

                final byte[] byteTexData = new byte[inputFile.available()];
                inputFile.read(byteTexData);
                
                ret = MapEngine.GRE_InitBuildingTextureRGBAES(byteTexData, Width, Height, i + offset);
                } finally {
                    inputFile.close();
                }
            } catch (IOException e) {
            }
            return ret;
        }

        /**
         * Same header handling and return values as loadTextureRGBA, but the pixels go to the RGB
         * upload.
         */
        private int loadTextureRGB(String path, int i, int offset) {
            File f = new File(path);
            int ret = -1;
            try {
                DataInputStream inputFile = new DataInputStream(new FileInputStream(f));
                try {
                int Width = Integer.reverseBytes(inputFile.readInt());
                int Height = Integer.reverseBytes(inputFile.readInt());
                // third header field is skipped
                Integer.reverseBytes(inputFile.readInt());

                final byte[] byteTexData = new byte[inputFile.available()];
                inputFile.read(byteTexData);
                
                ret = MapEngine.GRE_InitBuildingTextureRGBES(byteTexData, Width, Height, i + offset);
                } finally {
                    inputFile.close();
                }
            } catch (IOException e) {
            }
            return ret;
        }
        
        /**
         * Lets the base class update first, then runs onSurfaceChanged with its mGL10 so the
         * engine is re-initialised at the new size.
         */
        public void notifySurfaceChanged(int width, int height) {
            super.notifySurfaceChanged(width, height);
            onSurfaceChanged(mGL10, width, height);    
        }
        
        /**
         * Runs the base handling first, then clears the engine's GL state through
         * onSurfaceCreated.
         */
        public void notifySurfaceCreated() {
            super.notifySurfaceCreated();
            onSurfaceCreated(mGL10, null);
        }
        
        public void notifySurfaceDestroyed() {
            // Cleared before the base teardown, so onDrawFrame returns early from then on.
            initSuccess = false;
            super.notifySurfaceDestroyed();
        }
        
        /**
         * Delegates to onDrawFrame, so both entry points share the same init and foreground
         * checks.
         */
        public void onDraw(GL10 gl) {
            onDrawFrame(gl);
        }   
    }
}
