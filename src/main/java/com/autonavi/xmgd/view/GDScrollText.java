package com.autonavi.xmgd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls sideways (marquee) when it is longer than the view, for road names
 * on the guidance panels. It scrolls without focus, since the panels never take focus.
 */
public class GDScrollText extends TextView
{
	public GDScrollText(Context context)
	{
		super(context);
		init();
	}

	public GDScrollText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public GDScrollText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	/**
	 * The marquee runs only on a focused view; this one always counts as focused.
	 */
	@Override
	public boolean isFocused()
	{
		return true;
	}
}
