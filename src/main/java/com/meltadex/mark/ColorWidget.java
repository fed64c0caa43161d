/*
 * Concrete GDWidget that fills a fixed 218 by 186 area with a solid color, prints its numeric id,
 * and has an X button that runs the close animation. The constructor calls initialize, which runs
 * doInitialize and then tells the container the widget was created. When the close animation ends,
 * the base class calls onWidgetClosed, which hides the view.
 */
package com.meltadex.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.util.GraphicCanvas;

public class ColorWidget extends GDWidget 
{
	private Button btnClose;
	private Paint  p;

	public ColorWidget(Context context, IWidgetListener container) 
	{
		super(context, container);
		initialize();
	}
	
	protected void doInitialize() 
	{
		defaultWidth = 218;
		defaultHeight = 186;
		
		setBackgroundColor(Color.TRANSPARENT);
		
		btnClose = new Button(context);
		btnClose.setText("X");
		btnClose.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				startCloseAnimation();
			}
		});
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(58, 58);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(btnClose, lp);
		
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextSize(28.0f);
	}

	protected void onWidgetClosed() 
	{
		setVisibility(GONE);
	}

	protected void onWidgetShowed() 
	{

	}

	public void onDraw(Canvas g)
	{			
		// Painting uses defaultWidth and defaultHeight rather than the measured realWidth and
		// realHeight, so the filled area stays 218 by 186 whatever size layout gives the view.
		GraphicCanvas.fillRect(g, 0, 0, defaultWidth, defaultHeight, 0xFF008888);		
		GraphicCanvas.drawText(g, "ID=" + getId(), 8, 88, p);
	}	
}
