/*
 * Draws a map picture through the shared DrawNaviMap instance. On each resize it pushes the new
 * window size to the native MapEngine and prepares drawing in mode 3. Each onDraw then draws in
 * that same mode onto the view's canvas, so preparation always follows the latest size.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.DrawNaviMap;

/**
 * @ClassName		: CrossView
 * @Description		: 路口大图View
 */
public final class CrossView extends View
{
    public CrossView( Context context )
    {
        this( context, null );
    }

    public CrossView( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    public CrossView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
        // width in the low 16 bits, height in the high 16 bits
        MapEngine.MEK_SetParam( Const.GD_MAPWIN_SIZE, h << 16 & 0xffff0000 | w & 0xffff );

        // Preparation runs after the size has been pushed, so it sees the new window. For example,
        // a 480x320 view is sent as (320 << 16) | 480 = 0x014001E0.
        DrawNaviMap.getInstance().preDrawMap( 3 );
    }
    
    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        DrawNaviMap.getInstance().drawMap( canvas, 3 );
    }
}
