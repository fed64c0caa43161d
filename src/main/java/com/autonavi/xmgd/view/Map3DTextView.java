/*
 * Draws a fixed red text label that a GDTimer moves across the view. Each timer callback shifts
 * the drawing point and invalidates the view, and onDraw paints the text at the current point. The
 * timer is started in init, stopped on detach and started again on attach.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.GraphicCanvas;

public class Map3DTextView extends View {
    /**
     * Text baseline position in view pixels. init sets it to (8, 28).
     */
    private int x;
    private int y;
    private GDTimer timer = new GDTimer(1 * 1000, new ITimerListener() {
        public void onTimer() {
            Map3DTextView.this.doTimer();
        }
    });

    public Map3DTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Map3DTextView(Context context) {
        this(context, null);
    }

    public Map3DTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.x = 8;
        this.y = 28;

        this.timer.start(5000);
    }

    /**
     * Moves the text 28 px down and 2 px right per tick. y wraps to 0 once it passes 400: from 28
     * it reaches 392 after 13 ticks, and the 14th tick gives 420, which resets to 0. x is never
     * reset.
     */
    private void doTimer() {
        this.y += 28;
        this.x += 2;
        if (this.y > 400) {
            this.y = 0;
        }
        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer stopped on detach. A timer still running from init is left as it is.
        this.timer.start(5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.timer.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = new Paint();
        paint.setColor(0xffff0000);
        paint.setTextSize(28);
        GraphicCanvas.drawText(canvas, "随机位置文本", this.x, this.y, paint);
    }
}
