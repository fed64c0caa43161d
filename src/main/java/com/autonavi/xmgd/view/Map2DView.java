/*
 * Renders the navigation map from DrawNaviMap into an off-screen bitmap sized to the view and
 * copies it to the screen. The copy is scaled while two fingers are down, or offset when a
 * non-zero cache position is set. The car track, sky and lane guidance are then drawn on top.
 * Touches go to the hosting Map, cast from the context: single-finger events are routed by
 * Global.m_iMoveMapMode to drag or touch handlers, and multi-finger events go to a MultiFingerZoom
 * that calls back for pinch scaling and zoom steps. A timer can replay a scripted two-finger
 * pinch. onSizeChanged creates the bitmap and zoom helper, so it must run before any draw or touch
 * uses them.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.autonavi.xmgd.util.MultiFingerZoom;
import com.autonavi.xmgd.util.Theme50;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.DrawNaviMap;
import com.meltadex.middleware.NaviGuide;
import com.meltadex.middleware.NaviInit;
import com.meltadex.middleware.SkyDrawer;

public final class Map2DView extends View implements GDDayNightController.IDayNight
{
    public Map2DView( Context context )
    {
        this( context, null );
    }

    public Map2DView( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public Map2DView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init( context );
    }

    /**
     * A non-zero cacheX or cacheY makes onDraw blit the existing bitmap at that offset instead of
     * rendering the map again.
     */
    private int cacheX;

    private int cacheY;

    /**
     * Off-screen ARGB bitmap matching the view size; it is replaced whenever the size changes.
     */
    private Bitmap cacheImage = null;
    
    private Paint paint;
    /**
     * count, y1 and y2 hold the state of the scripted pinch driven by the timer.
     */
    private int count;
    private int y1;
    private int y2;
    
    private long callOverhead1;
    private long callOverhead2;
    
    private Map map;
    
    private MultiFingerZoom mMultiFingerZoom;
    /**
     * True between the zoom helper's finger-down and finger-up callbacks. While it is set, onDraw
     * scales the bitmap into cacheImageDest and single-pointer events are refused.
     */
    private boolean multiTouch;
    
    private final int touchSpacing = 0;
    /**
     * Destination of the scaled blit during a pinch; it is reset to the full bitmap when fingers
     * go down or up.
     */
    private final Rect cacheImageDest = new Rect();
    private final GDTimer timer = new GDTimer( 18L, new ITimerListener() {
        
        @Override
        public void onTimer()
        {
            // Ticks with count 0 to 18 move the two mock fingers 8 px in opposite directions, and
            // any later tick sends the pointer-up. For example, from the forward start 0 and 800
            // the fingers end at 152 and 648.
            if ( count < 19 ) {
                y1 += 8;
                y2 -= 8;
                mockMultiTouch( MotionEvent.ACTION_MOVE, 0, y1, 0, y2 );
            }
            else {
                mockMultiTouch( MotionEvent.ACTION_POINTER_1_UP, 0, y1, 0, y2 );
            }
            count++;
        }});
    
    private void init( Context context ) {
        // The context must be a Map instance; any other context throws ClassCastException here.
        map = (Map) context;
        
        long t1 = SystemClock.uptimeMillis();
        callOverhead1 = SystemClock.uptimeMillis() - t1;
        long t2 = SystemClock.uptimeMillis();
        callOverhead2 = SystemClock.uptimeMillis() - t2;
        
        paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        // Magenta, 28-size paint used for the test-build caption at the end of onDraw.
        paint.setColor( 0xFFFF00FF );
        paint.setTextAlign( Paint.Align.LEFT );
        paint.setTextSize( 28 );
    }
    
    private void createMapCache( int w, int h ) {
    	// The previous bitmap is recycled before being replaced so its pixel memory is released at
    	// once.
    	if ( cacheImage != null && !cacheImage.isRecycled() ) {
    		cacheImage.recycle();
    	}
    	
        cacheImage = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
        // Density 0 means no density scaling, so the bitmap is blitted pixel for pixel.
        cacheImage.setDensity( 0 );
        cacheImageDest.set( 0, 0, w, h );
        
        // A new zoom helper is built for every new size, because it is given the current width and
        // height.
        mMultiFingerZoom = new MultiFingerZoom( new MultiFingerZoom.IMultiFingerZoomListener() {
        
            @Override
            public void onMultiFingerDown()
            {
                doFingerDown();
            }
        
            @Override
            public void onMultiFingerMove()
            {
            }
        
            @Override
            public void onMultiFingerUp()
            {
                doFingerUp();
            }
        
            @Override
            public void onZoomIn()
            {
                doZoomIn();
            }
        
            @Override
            public void onZoomOut()
            {
                doZoomOut();
            }
        
            @Override
            public void onScale( Rect rect, int percent )
            {
                doScale( rect );
            }
        }, w, h );
        mMultiFingerZoom.setSensitivityParam( 8, 2.5F, 260 );
    }
    
    private void drawToCache() {
    }
    
    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        super.onWindowFocusChanged( hasFocus );
        if ( hasFocus ) {
            // When focus returns, the current size is re-sent to NaviInit and a redraw is
            // requested.
            NaviInit.getInstance().setMapSize( getWidth(), getHeight() );
            invalidate();
        }
    }
  
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        // The bitmap and zoom helper are rebuilt only when the size really differs, so a layout
        // pass with unchanged size keeps the existing cache.
        if ( cacheImage == null || cacheImage.getWidth() != w || cacheImage.getHeight() != h ) {
            NaviInit.getInstance().setMapSize( w, h );
            createMapCache( w, h );
        }
    }

    public void mockMultiTouch( boolean forward ) {
        if ( forward ) {
            y1 = 0;
            y2 = 800;
        }
        else {
            y1 = 600;
            y2 = 400;
        }
    
        // Resets the tick count and stops any running replay before the new two-finger down, so a
        // second call restarts the script instead of overlapping it.
        count = 0;
        timer.stop();
        // 双指落下
        mockMultiTouch( MotionEvent.ACTION_POINTER_1_DOWN, 0, y1, 0, y2 );
        timer.startWithTimes( 20 );
    }
    
    private boolean mockMultiTouch( int action, int x1, int y1, int x2, int y2 ) {
        // Clears Map's touch-down state before each mock event, just as the real multi-pointer
        // path does.
        map.clearHasTouchDown();
        return mMultiFingerZoom.mockTouchEvent( action, x1, y1, x2, y2 );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // 屏幕上多个手指同时放下, 进入双指变形缩小(拉近拉远)模式
        if ( event.getPointerCount() > 1 ) {
            map.clearHasTouchDown();
            return mMultiFingerZoom.notifyTouchEvent( event );
        }
        else if ( multiTouch ) {
            return false;
        }
        
        // Mode 0 selects drag handling; any other value selects touch handling.
        if ( Global.m_iMoveMapMode == 0 ) {
            return onTouchEvent_DragMode( event );
        }
        else {
            return onTouchEvent_TouchMode( event );
        }
    }
    
    private boolean onTouchEvent_DragMode( MotionEvent event )
    {
        boolean b = false;
        int action = event.getAction();
        // UP, MOVE and DOWN are passed to Map with integer coordinates; any other action, such as
        // CANCEL, falls back to the View default.
        if ( action == MotionEvent.ACTION_UP ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.doTouchUp_DragMode( x, y );
            return true;
        }
        else if ( action == MotionEvent.ACTION_MOVE ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.doTouchMove_DragMode( x, y );
            b = true;
        }
        else if ( action == MotionEvent.ACTION_DOWN ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.doTouchDown_DragMode( x, y );
            b = true;
        }
        else {
            b = super.onTouchEvent( event );
        }

        return b;
    }
    
    private boolean onTouchEvent_TouchMode( MotionEvent event )
    {
        boolean b = false;

        // 获取当前的道路名称, 在主界面显示
        DrawNaviMap.getInstance().getMapInfo( Global.m_MapInfo );
        boolean hasCurRoadName = NaviGuide.getInstance().getCurRoadName();
        if ( !hasCurRoadName ) {
            Global.curRoadName = "未命名道路";
        }
        map.curRoadNameView.setText( Global.curRoadName );
                
        int action = event.getAction();
        if ( action == MotionEvent.ACTION_UP ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.doTouchUp_TouchMode( x, y );
            b = true;
        }
        else if ( action == MotionEvent.ACTION_MOVE ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.doTouchMove_TouchMode( x, y );
            b = true;
        }
        else if ( action == MotionEvent.ACTION_DOWN ) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.doTouchDown_TouchMode( x, y );
            b = true;
        }
        else {
            b = super.onTouchEvent( event );
        }

        return b;
    }
    
    /**
     * A non-zero position makes later draws show the cached image shifted, while (0, 0) resumes
     * live rendering.
     */
    public void setCacheImagePos( int x, int y )
    {
        cacheX = x;
        cacheY = y;
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        
        fillBackground( canvas );
        
        // An offset such as (30, -10) shows the last rendered frame shifted, without rendering the
        // map again.
        if ( cacheX != 0 || cacheY != 0 ) {
            GraphicCanvas.drawImage( canvas, cacheImage, cacheX, cacheY, null );
            
        }
        else {
            // Each live frame wraps the bitmap in a fresh Canvas and renders the map into it. This
            // relies on onSizeChanged having created the bitmap.
            doDrawMap( new Canvas( cacheImage ) );
            if ( multiTouch ) {
                // A null source rect stretches the whole bitmap into the pinch rectangle.
                GraphicCanvas.drawImage( canvas, cacheImage, null, cacheImageDest, null );
            }
            else {
                GraphicCanvas.drawImage( canvas, cacheImage, 0, 0, null );
            }
        }

        // 绘制车辆位置的轨迹, 以及车辆在当前位置
        DrawNaviMap.getInstance().getCarInfo( 0, Global.m_CarInfo );
        DrawNaviMap.getInstance().getMapInfo( Global.m_MapInfo );
        DrawNaviMap.getInstance().drawMoveLineAndCar( canvas );

        // 绘制天空
        SkyDrawer.getDrawer().draw( canvas );

        // 绘制车道线和转方向箭头
        DrawNaviMap.getInstance().drawCarLanes( canvas );

        // 重刷标记
        Global.invalidate = 0;

        if ( Global.debugMode ) {
            // Debug marker: a 28 px black square with a 22 px green square inside, both centred on
            // the GPS screen position (offsets 14 and 11).
            GraphicCanvas.fillRect( canvas, map.mGpsScrX - 28 / 2, map.mGpsScrY - 28 / 2, 28, 28, 0xFF000000 );
            GraphicCanvas.fillRect( canvas, map.mGpsScrX - 22 / 2, map.mGpsScrY - 22 / 2, 22, 22, 0xFF00FF00 );
        }

        // 无数据提示
        if ( Global.sDataUpdateEnabled ) {
            // There is no data when the flag forces it, or when all five object groups lack their
            // arrays and the area is not a "none" area.
            boolean isNoData = Global.sEnterMapWithoutData || ( ( Global.mAreaObject == null || Global.mAreaObject.aobjs == null )
                    && ( Global.mArea2DObject == null || Global.mArea2DObject.aobjs == null )
                    && ( Global.mLine2DObject == null || Global.mLine2DObject.lobj == null )
                    && ( Global.mLineObject == null || Global.mLineObject.lobj == null )
                    && ( Global.mPointObject == null || Global.mPointObject.ptobj == null ) && !Global.isNoneArea() );
            if ( isNoData ) {
                Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
                paint.setTextAlign( Paint.Align.CENTER );
                paint.setTextSize( 22 );
                paint.setColor( 0xffff0000 );
                int isNight = MapEngine.MEK_GetParam( Const.GD_SCALE_LEVEL );
                // Alpha is forced opaque, and a pure black theme colour is swapped for white
                // before the whole canvas is filled behind the red message.
                int color = Theme50.getColor( isNight, Theme50.AEA_ADMIN, 0 ) | 0xFF000000;
                color = color == Color.BLACK ? Color.WHITE : color;
                canvas.drawColor( color );
                canvas.drawText( "当前区域无数据！", Global.MapWidth / 2, Global.MapHeight / 2, paint );
                canvas.drawText( "请访问http://maps.example", Global.MapWidth / 2, Global.MapHeight / 2 + 22, paint );
                canvas.drawText( "下载地图数据。", Global.MapWidth / 2, Global.MapHeight / 2 + 44, paint );
            }
        }

        // The test-build caption appears only when ToC auth is off and config flag 1 is set.
        if ( !Global.sToCAuthEnabled && GDConfig.config[1] == true ) {
            GraphicCanvas.drawText( canvas, "测试版本，严禁销售！", 10, 128, paint );
        }
    }

    private void fillBackground( Canvas canvas )
    {
        int areaType = Theme50.AEA_ADMIN;
        int isNight = MapEngine.MEK_GetParam( Const.GD_SCALE_LEVEL );
        // Values of 1 or less, or a "none" area, select the water colour; otherwise the admin-area
        // colour is used.
        if ( isNight <= 1 || Global.isNoneArea() ) {
            areaType = Theme50.AEA_WATER;
        }
        // The fill covers Global.MapWidth by Global.MapHeight, which can differ from this view's
        // size.
        GraphicCanvas.fillRect( canvas, 0, 0, Global.MapWidth, Global.MapHeight, 0xFF000000 | Theme50.getColor( isNight,
                areaType, 0 ) );
    }
    
    private void doDraw( Canvas canvas )
    {
        if ( cacheImage != null  ) {
            if ( Global.invalidate == 1 ) {
                if ( cacheImage != null ) {
                    doDrawMap( new Canvas( cacheImage ) );
                    GraphicCanvas.drawImage( canvas, cacheImage, 0, 0, null );
                    // 绘制车辆位置的轨迹, 以及车辆在当前位置
                    DrawNaviMap.getInstance().drawMoveLineAndCar( canvas );
                    // 绘制天空
                    SkyDrawer.getDrawer().draw( canvas );
                }
            }
            else if ( Global.invalidate == 2 ) {
                fillBackground( canvas );
                GraphicCanvas.drawImage( canvas, cacheImage, cacheX, cacheY, null );
                drawSimpleMap( canvas );
            }
        }
        else {          
            doDrawMap( canvas );            
            // 绘制车辆位置的轨迹, 以及车辆在当前位置
            DrawNaviMap.getInstance().drawMoveLineAndCar( canvas );
            // 绘制天空
            SkyDrawer.getDrawer().draw( canvas );
        }
    }

    private void drawSimpleMap( Canvas canvas ) {
        // 绘制车辆位置的轨迹, 以及车辆在当前位置
        DrawNaviMap.getInstance().getCarInfo( 0, Global.m_CarInfo );
        DrawNaviMap.getInstance().getMapInfo( Global.m_MapInfo );
        DrawNaviMap.getInstance().drawMoveLineAndCar( canvas );
      
      // 绘制天空
      SkyDrawer.getDrawer().draw( canvas );
    }
    
    private void doDrawMap( Canvas canvas )
    {
        fillBackground( canvas );

        // If preparation returns false, only the background is left in the target.
        if ( DrawNaviMap.getInstance().preDrawMap( 0 ) ) {
            DrawNaviMap.getInstance().drawMap( canvas, 0 );
        }
    }
        
    private void onException( Exception e )
    {
        // Builds a dialog text from the exception and each stack frame, with a blank line between
        // entries.
        String s = "";
        s += e.toString() + "\n\n";
        StackTraceElement[] stacks = e.getStackTrace();
        for ( int i = 0; i < stacks.length; i++ ) {
            s += stacks[i].toString() + "\n\n";
        }
        map.showDlg( s );
    }
    
    //--------------------------------------------------------------------------------------//
    /**
     * 多指变形缩小
     */
    private void resetDest() {
        if ( cacheImage != null ) {
            // Restores the destination to the full bitmap so the next blit is unscaled.
            cacheImageDest.set( 0, 0, cacheImage.getWidth(), cacheImage.getHeight() );
        }
    }

    private void zoomIn() {
        // Zoom steps go through the zoom button's own click handling, so its limits and state stay
        // in step.
        Map.Self.zoombutton.performZoomInClick();
    }

    private void zoomOut() {
        Map.Self.zoombutton.performZoomOutClick();
    }

    private void doScale( Rect rect ) {
        if ( cacheImage != null ) {
            cacheImageDest.set( rect );
            
            // Redraw is skipped when the rect grows past the bitmap (left < 0 and width >= bitmap
            // width) and no further zoom-in is possible, or shrinks (left > 0 and width <= bitmap
            // width) and no further zoom-out is possible. For example, left -40 and width 560 on a
            // 480-wide bitmap at the zoom-in limit is not redrawn.
            if ( ( Map.Self.zoombutton.canZoomIn() || cacheImageDest.left >= 0
                    || cacheImageDest.width() < cacheImage.getWidth() )
                    && ( Map.Self.zoombutton.canZoomOut() || cacheImageDest.left <= 0
                            || cacheImageDest.width() > cacheImage.getWidth() ) ) {
                invalidate();
            }
        }
    }

    private void doFingerDown() {
    	drawToCache();
        // The destination is reset before multiTouch is set, so the first scaled blit starts from
        // the full-size image.
        resetDest();
        multiTouch = true;
    }
    
    private void doFingerUp() {
        multiTouch = false;
        if ( cacheImage != null ) {
            resetDest();
        }
    }
    
    private void doZoomIn() {
        zoomIn();
        invalidate();
    }

    private void doZoomOut() {
        zoomOut();
        invalidate();
    }
    
    @Override
    public void onChanged( int isNight )
    {
    	Global.invalidate = 1;
    	invalidate();
    }
}
