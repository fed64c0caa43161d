/*
 * Draws the distance to the next guidance point as blue centred text at the fixed point (200,
 * 200). Each onDraw replaces the shared Global.m_RoadNode with fresh data from NaviGuide and
 * formats its lNextDis for display. Map3DView.render() reads the same node during simulation.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.util.GraphicCanvas;
import com.meltadex.mek.ROADNODE;
import com.meltadex.middleware.NaviGuide;

public final class RoadCrossView extends View {
    private Map map;

    public RoadCrossView(final Context context) {
        super(context);
        map = (Map) context;
    }

@Override
protected void onDraw(Canvas canvas) 
{
	super.onDraw(canvas);
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	paint.setColor(Color.BLUE);
	
	paint.setTextAlign(Paint.Align.CENTER);
	paint.setTextSize(25);
	
	Global.m_RoadNode = new ROADNODE();
	NaviGuide.getInstance().getNavigateInfo(Global.m_RoadNode, Global.m_NaviSound, Global.m_szSoundBuffer, 1024);
	
	String strDist = null;
	// A negative distance shows 0m, and 0 to 999 show whole metres. 1000 to 9999 show km with two
	// decimals (2500 gives 2.50km), and 10000 to 99999 show one decimal (12345 gives 12.3km).
	// Larger distances show whole km (123456 gives 123km), capped at 99999km from 100000000 on.
	// String.format uses the default locale, so the decimal mark can vary.
	if (Global.m_RoadNode.lNextDis >= 1000) {
	  if (Global.m_RoadNode.lNextDis >= 100000) {
	    if (Global.m_RoadNode.lNextDis >= 100000000) {
	      strDist = String.format("%.0fkm", 99999.0);
	    } else {
	      double double_dis = (double) Global.m_RoadNode.lNextDis / 1000;
	      strDist = String.format("%.0fkm", double_dis);
	    }
	  } else {
	    if (Global.m_RoadNode.lNextDis >= 10000) {
	      double double_dis = (double) Global.m_RoadNode.lNextDis / 1000;
	      strDist = String.format("%.1fkm", double_dis);
	    } else {
	      double double_dis = (double) Global.m_RoadNode.lNextDis / 1000;
	      strDist = String.format("%.2fkm", double_dis);
	    }
	  }
	} else {
	  if (Global.m_RoadNode.lNextDis >= 0) {
	    strDist = String.format("%dm", Global.m_RoadNode.lNextDis);
	  } else {
	    strDist = "0m";
	  }
	}
	
	GraphicCanvas.drawText(canvas,strDist, 200, 200, paint);  
}
}
