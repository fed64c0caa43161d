/*
 * An ImageButton that switches its background between a normal, a pressed and a disabled image,
 * given either as resource ids or as bitmaps. For each state a nonzero resource id is used before
 * the bitmap. Touch down shows the pressed image and clears Global.needPreDrawMap, while touch up
 * or cancel restores the normal image and sets the flag again. An OutOfMemoryError raised while
 * setting a background is caught, so it never reaches the caller.
 */
package com.meltadex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.autonavi.xmgd.global.Global;

public class GDImageButton extends ImageButton {

    private static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    private static final int ACTION_UP = MotionEvent.ACTION_UP;
    /**
     * A resource id of 0 counts as unset, and the bitmap for that state is used instead.
     */
    private int command_image;
    private int selected_image;
    private int disable_image;
    private Bitmap disable_bitmap = null;
    private Bitmap command_bitmap = null;
    private Bitmap selected_bitmap = null;

    public GDImageButton(Context context) {
        this(context, null);
    }

    public GDImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the three ids and shows the normal one at once.
     */
    private GDImageButton(Context con, int command, int selected, int disable) {
        this(con);

        command_image = command;
        selected_image = selected;
        disable_image = disable;

        this.setBackgroundResource(command_image);
    }

    public GDImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The OutOfMemoryError is caught and dropped, so the call returns normally.
        try {
            super.setBackgroundResource(resid);
        } catch (OutOfMemoryError e) {

        }
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        try {
            super.setBackgroundDrawable(d);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Bitmaps set earlier are kept, but because ids are checked first, nonzero ids take over for
     * every state.
     */
    public void setResource(int command_bitmap, int selected_bitmap, int disable_bitmap) {
        command_image = command_bitmap;
        selected_image = selected_bitmap;
        disable_image = disable_bitmap;

        this.setBackgroundResource(command_image);
    }

    /**
     * Ids set earlier are kept, and any nonzero id still wins over these bitmaps in setEnabled and
     * onTouchEvent.
     */
    public void setResource(Bitmap command_bitmap, Bitmap selected_bitmap, Bitmap disable_bitmap) {
        this.command_bitmap = command_bitmap;
        this.selected_bitmap = selected_bitmap;
        this.disable_bitmap = disable_bitmap;

        this.setBackgroundDrawable(new BitmapDrawable(this.command_bitmap));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Disabling shows the disabled image and enabling shows the normal one; if neither an id
        // nor a bitmap is set for that state, the background stays as it is.
        if (!enabled) {
            if (disable_image != 0) {
                this.setBackgroundResource(disable_image);
            } else if (disable_bitmap != null) {
                this.setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
            }
        } else {
            if (command_image != 0) {
                this.setBackgroundResource(command_image);
            } else if (command_bitmap != null) {
                this.setBackgroundDrawable(new BitmapDrawable(command_bitmap));
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // A disabled button keeps showing its disabled image for any touch event.
        if (!this.isEnabled()) {
            if (disable_image != 0) {
                this.setBackgroundResource(disable_image);
            } else if (disable_bitmap != null) {
                this.setBackgroundDrawable(new BitmapDrawable(disable_bitmap));
            }
        } else if (event.getAction() == ACTION_DOWN) {
            if (selected_image != 0) {
                // The map flag changes only when a pressed image exists, and it is set back to
                // true on up or cancel only when a normal image exists.
                Global.needPreDrawMap = false;
                this.setBackgroundResource(selected_image);
            } else if (selected_bitmap != null) {
                Global.needPreDrawMap = false;
                this.setBackgroundDrawable(new BitmapDrawable(selected_bitmap));
            }
        } else if (event.getAction() == ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (command_image != 0) {
                Global.needPreDrawMap = true;
                this.setBackgroundResource(command_image);
            } else if (command_bitmap != null) {
                Global.needPreDrawMap = true;
                this.setBackgroundDrawable(new BitmapDrawable(command_bitmap));
            }
        }

        // The base class still handles clicks and focus, and its result is returned.
        return super.onTouchEvent(event);
    }


}
