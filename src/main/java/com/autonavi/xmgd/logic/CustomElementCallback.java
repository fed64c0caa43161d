/*
 * Engine callback that collects every custom map element to draw and hands them, with the icon
 * bitmaps, to NaviLogic.setGetElementList. pfnGetElement takes four groups in fixed order: the map
 * view's elements or a single crossing marker, trace signals, trace start and end points, and the
 * GPS trail. It counts them first, then copies them into one array.
 */
package com.autonavi.xmgd.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.controls.ControlIconCache;
import com.autonavi.xmgd.controls.GpsTrailOverlay;
import com.autonavi.xmgd.navconfig.ActionCode;

import java.util.ArrayList;

class CustomElementCallback implements IGCustomElementCallback
{
	final MapLogicImpl mapLogic;
	CustomElementCallback(MapLogicImpl logic)
	{
		mapLogic = logic;
	};
	
	@Override
	public void pfnGetElement(GCustomElement[] elements, int[] counts)
	{
		if (mapLogic.mMapView != null)
		{
			GCustomElement[] element1 = null;
			// In crossing mode, one marker at the first entry of listShowCross replaces the map
			// view's elements rather than adding to them.
			if (mapLogic.isShowCross == false)
			{
				element1 = mapLogic.mMapView.getElementsToShow();
			}
			else
			{
				if (mapLogic.listShowCross != null)
				{
					element1 = new GCustomElement[1];
					
					// The endpoint drawable is decoded and cached under the SHOWCROSS key only on
					// first use. Later calls reuse the cached bitmap and its index.
					if (ControlIconCache.getInstance().getBitmap(ActionCode.SHOWCROSS.code) == null)
					{
						Bitmap pointIcon = BitmapFactory.decodeResource(mapLogic.mAppContext.getResources(),
								R.drawable.route_endpoint);					
						ControlIconCache.getInstance().addBitmap(ActionCode.SHOWCROSS.code, pointIcon);
						ControlIconCache.getInstance().getBitmap(ActionCode.SHOWCROSS.code);
					}
					
					GFCoord fCoord = null; 
					
					if (NaviLogic.shareInstance() != null)
					{
						fCoord = NaviLogic.shareInstance().geoToScreenCoord(mapLogic.listShowCross.get(0).Coord);
					}
					// Without a screen position the method returns before submitting, so no
					// element list is sent on this call.
					if (fCoord == null)
					{
						return;
					}
					int iconx = (int) fCoord.x;
					int icony = (int) fCoord.y;
					int iconId = ControlIconCache.getInstance().getIndex(ActionCode.SHOWCROSS.code);
					element1[0] = new GCustomElement(iconId, iconx, icony);
				}
			}
			
			ArrayList<GCustomElement> pElements=mapLogic.updateTraceSignals();
			ArrayList<GCustomElement>  pElements1=mapLogic.updateTraceStartEndPoint();
			ArrayList<GCustomElement> listTrail=GpsTrailOverlay.getInstance().getElements();
			
			// Example: 1 marker, 3 signals, 2 endpoints and no trail give 6 slots, filled at index
			// 0, at 1 to 3 and at 4 to 5.
			int elementNum=0;
			if (element1 != null)
			{
				elementNum += element1.length;
			}
			if (pElements != null)
			{
				elementNum += pElements.size();
			}
			if (pElements1 != null)
			{
				elementNum += pElements1.size();
			}
			if (listTrail != null)
			{
				elementNum += listTrail.size();
			}
			
			GCustomElement[] customElements =new GCustomElement[elementNum];
			int baseIndex = 0;
			if (element1 != null)
			{
				for (GCustomElement customElement : element1)
				{
					customElements[baseIndex] = customElement;
					baseIndex += 1;
				}
			}
			
			if (pElements != null)
			{
				for (GCustomElement customElement : pElements)
				{
					customElements[baseIndex] = customElement;
					baseIndex += 1;
				}
			}
			
			if(pElements1 != null)
			{
				for (GCustomElement customElement : pElements1)
				{
					customElements[baseIndex] = customElement;
					baseIndex += 1;
				}
			}
			
			if (listTrail != null)
			{
				for (GCustomElement customElement : listTrail)
				{
					customElements[baseIndex] = customElement;
					baseIndex += 1;
				}
			}
			
			GBitmap iconImages[] = ControlIconCache.getInstance().getBitmaps();
			// Nothing is submitted when the icon cache returns null.
			if (iconImages != null)
			{
				mapLogic.mNaviLogic.setGetElementList(customElements, elementNum, iconImages, iconImages.length);
			}
		}
		
	}
};
