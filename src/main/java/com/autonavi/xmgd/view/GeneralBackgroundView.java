/*
 * Background view that tiles a skin bitmap across its whole area, with columns centered
 * horizontally and rows starting at the top. Until updateSkin finds a bitmap, it draws only what
 * the base View draws.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.xmgd.skin.SkinManager;

public class GeneralBackgroundView extends View {
    private Bitmap mBackground = null;

    public GeneralBackgroundView(Context context) {
        this(context, null);
    }

    public GeneralBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
    }

    /**
     * Takes the current skin's background bitmap, tiled by onDraw; without a skin manager the view
     * keeps drawing nothing but its default.
     */
    public void updateSkin() {
        SkinManager skinManager = SkinManager.getInstance();
        mBackground = skinManager == null ? null : skinManager.getBitmap("general_background");
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        // No bitmap means nothing to tile; this also covers a missing skin manager.
        if (mBackground == null) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        super.onDraw(canvas);
        // Vertical tiling starts at y 0 and is not centered, so any partial row is cut off at the
        // bottom.
        int vw = getWidth(), vh = getHeight();
        int bw = mBackground.getWidth(), bh = mBackground.getHeight();
        // Tile the background, centering the columns horizontally
        float curx = 0;
        // The shift operator binds after the subtraction, so the width left after all but one full
        // column is halved. For vw 500 and bw 120: 500 - 360 = 140, halved is 70, so curx = -(120
        // - 70) = -50, and columns from -50 to 430 overhang 50 pixels on each side. An exact fit
        // starts at 0.
        curx = vw % bw > 0 ? -(bw - (vw - (vw / bw - 1) * bw >> 1)) : 0;
        for (float x = curx; x < vw; x += bw) {
            for (float y = 0; y < vh; y += bh) {
                canvas.drawBitmap(mBackground, x, y, paint);
            }
        }
    }
}
