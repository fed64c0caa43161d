package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.controls.ControlIconCache;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapTouchHandler;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tip.TipBasePayload;
import com.autonavi.xmgd.tip.TipListPayload;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The map surface of the Map screen. The engine draws the map on the surface; this view keeps the
 * POI layers and the tip POI that the engine draws on top as custom elements
 * (getElementsToShow), and finds the POI under a touch.
 */
public class MapView extends NaviSurfaceView implements IMapLogic.IMapView {

	/** One POI layer: its POIs, the icon they are drawn with and the touch rectangle of one icon. */
	static class PoiLayer {
		ArrayList<?> pois;
		int iconId;
		Rect clickRect;
	}

	private final ArrayList<PoiLayer> layers = new ArrayList<PoiLayer>();

	private PoiInfo tipPoi;
	private TipBasePayload[] tipPayloads;
	private boolean tipDynamic;
	private boolean dynamiFigure;
	private IMapLogic.IMapGestureListener gestureListener;
	/** The name of the tip POI, shown over the map at the POI's screen point. */
	private TextView tipLabel;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMapViewListener(NaviSurfaceView.ISurfaceViewListener l) {
		setSurfaceViewListener(l);
	}

	private static void repaint() {
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().repaintMap();
		}
	}

	private static GFCoord toScreen(Object poi) {
		if (!(poi instanceof PoiInfo) || NaviLogic.shareInstance() == null) {
			return null;
		}
		return NaviLogic.shareInstance().geoToScreenCoord(((PoiInfo) poi).Coord);
	}

	/**
	 * The view itself consumes no touch: the Map screen's gesture detector handles them (see
	 * MapViewAdapter.onMotionEvent).
	 */
	@Override
	public boolean onTouch(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onMotionEvent(MotionEvent ev) {
		return onTouch(ev);
	}

	@Override
	public void onDayNightChanged(boolean bNight) {
		repaint();
	}

	@Override
	public boolean isDynamiFigure() {
		return dynamiFigure;
	}

	@Override
	public void setDynamiFigure(boolean enable) {
		dynamiFigure = enable;
	}

	/** The touch handler belongs to the Map screen; MapViewAdapter hands it out. */
	@Override
	public MapTouchHandler getMapFlingOperator() {
		return null;
	}

	@Override
	public void setMapGestureListener(IMapLogic.IMapGestureListener listener) {
		gestureListener = listener;
	}

	/**
	 * images holds the category id (Integer) and, when given, the icon (Bitmap) of the layer.
	 */
	@Override
	public void addPoiLayer(ArrayList<?> pois, Object[] images, Rect r) {
		if (pois == null || pois.isEmpty()) {
			return;
		}
		PoiLayer layer = new PoiLayer();
		layer.pois = pois;
		layer.clickRect = r != null ? r : new Rect(0, 0, 80, 80);
		if (images != null && images.length > 0 && images[0] instanceof Integer) {
			layer.iconId = ((Integer) images[0]).intValue();
			if (images.length > 1 && images[1] instanceof Bitmap) {
				ControlIconCache.getInstance().addBitmap(layer.iconId, (Bitmap) images[1]);
			}
		} else if (pois.get(0) instanceof PoiInfo) {
			layer.iconId = ((PoiInfo) pois.get(0)).lCategoryID;
		}
		synchronized (layers) {
			layers.add(layer);
		}
	}

	@Override
	public boolean removePoiLayer(ArrayList<?> pois) {
		if (pois == null) {
			return false;
		}
		boolean removed = false;
		synchronized (layers) {
			for (int i = layers.size() - 1; i >= 0; i--) {
				PoiLayer layer = layers.get(i);
				if (layer.pois == pois || layer.pois.equals(pois)) {
					layers.remove(i);
					removed = true;
				}
			}
		}
		return removed;
	}

	@Override
	public void removeAllPoiLayer() {
		synchronized (layers) {
			layers.clear();
		}
	}

	private void setTip(PoiInfo info, boolean canDynamic, TipBasePayload... payloads) {
		showTipActions(null);
		tipPoi = info;
		tipPayloads = payloads;
		tipDynamic = canDynamic;
		showTipActions(info);
		post(tipUpdate);
		repaint();
	}

	private final Runnable tipUpdate = new Runnable() {
		@Override
		public void run() {
			updateTipLabel();
		}
	};

	/**
	 * The tip's action bar (its TipListPayload, or the one action it is) offered for info, or taken
	 * away when info is null.
	 */
	private void showTipActions(PoiInfo info) {
		if (tipPayloads != null) {
			for (TipBasePayload payload : tipPayloads) {
				if (payload instanceof TipListPayload) {
					((TipListPayload) payload).showActions(info);
				} else if (payload != null && payload.getActionText() != 0 && payload.getActivity() != null) {
					// a tip that is one action (a searched place for a planner slot): its button
					TipListPayload one = new TipListPayload();
					one.setActivity(payload.getActivity());
					one.setListener(payload.getListener());
					one.setActionClasses(new ArrayList<Class>(Collections.<Class>singletonList(payload.getClass())));
					one.showActions(info);
				}
			}
		}
	}

	/** Puts the tip label (added beside this view in its parent) at the tip POI, or hides it. */
	private void updateTipLabel() {
		if (tipLabel == null && getParent() instanceof ViewGroup) {
			tipLabel = new TextView(getContext());
			tipLabel.setBackgroundColor(0xCC000000);
			tipLabel.setTextColor(0xFFFFFFFF);
			tipLabel.setPadding(8, 4, 8, 4);
			tipLabel.setVisibility(View.GONE);
			((ViewGroup) getParent()).addView(tipLabel, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (tipLabel == null) {
			return;
		}
		GFCoord pt = tipPoi != null ? toScreen(tipPoi) : null;
		if (pt == null) {
			tipLabel.setVisibility(View.GONE);
			return;
		}
		tipLabel.setText(tipPoi.szName);
		tipLabel.setTranslationX((float) pt.x);
		tipLabel.setTranslationY((float) pt.y);
		tipLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public void showTipPoi(PoiInfo info, TipBasePayload proTip, TipBasePayload proTipNavi,
			TipBasePayload proTipRC, TipBasePayload proTipDPP, boolean canDynamic) {
		setTip(info, canDynamic, proTip, proTipNavi, proTipRC, proTipDPP);
	}

	@Override
	public void updateTipPoi(PoiInfo info, TipBasePayload proTip, TipBasePayload proTipNavi,
			TipBasePayload proTipRC, TipBasePayload proTipDPP, boolean canDynamic) {
		setTip(info, canDynamic, proTip, proTipNavi, proTipRC, proTipDPP);
	}

	@Override
	public void showFullTipPoi(PoiInfo info, boolean canDynamic) {
		setTip(info, canDynamic);
	}

	@Override
	public void updateFullTipPoi(PoiInfo info, boolean canDynamic) {
		setTip(info, canDynamic);
	}

	@Override
	public void showNaviTipPoi(PoiInfo info, TipBasePayload proTipNavi, boolean canDynamic) {
		setTip(info, canDynamic, proTipNavi);
	}

	@Override
	public void updateNaviTipPoi(PoiInfo info, TipBasePayload proTipNavi, boolean canDynamic) {
		setTip(info, canDynamic, proTipNavi);
	}

	@Override
	public void showRCTipPoi(PoiInfo info, TipBasePayload proTipRC, boolean canDynamic) {
		setTip(info, canDynamic, proTipRC);
	}

	@Override
	public void updateRCTipPoi(PoiInfo info, TipBasePayload proTipRC, boolean canDynamic) {
		setTip(info, canDynamic, proTipRC);
	}

	@Override
	public void showDPPTipPoi(PoiInfo info, TipBasePayload proTipDPP, boolean canDynamic) {
		setTip(info, canDynamic, proTipDPP);
	}

	@Override
	public void updateDPPTipPoi(PoiInfo info, TipBasePayload proTipDPP, boolean canDynamic) {
		setTip(info, canDynamic, proTipDPP);
	}

	@Override
	public void removeTipPoi(boolean hide) {
		if (tipPoi != null) {
			setTip(null, tipDynamic);
		}
	}

	@Override
	public PoiInfo getTouchPOI(int x, int y) {
		return getTouchPoi(x, y);
	}

	/**
	 * The POI whose icon rectangle (centred on the POI's screen point) holds (x, y); the last
	 * added layer is on top.
	 */
	public PoiInfo getTouchPoi(int x, int y) {
		synchronized (layers) {
			for (int i = layers.size() - 1; i >= 0; i--) {
				PoiLayer layer = layers.get(i);
				int halfW = layer.clickRect.width() / 2;
				int halfH = layer.clickRect.height() / 2;
				for (Object poi : layer.pois) {
					GFCoord pt = toScreen(poi);
					if (pt != null && Math.abs(x - pt.x) <= halfW && Math.abs(y - pt.y) <= halfH) {
						return (PoiInfo) poi;
					}
				}
			}
		}
		return null;
	}

	@Override
	public GCustomElement[] getElementsToShow() {
		return getElementsToShow(getContext());
	}

	/**
	 * One element for each POI of the layers that lies on the screen, drawn with its layer's
	 * cached icon.
	 */
	public GCustomElement[] getElementsToShow(Context context) {
		ArrayList<GCustomElement> list = new ArrayList<GCustomElement>();
		int width = getWidth() > 0 ? getWidth() : context.getResources().getDisplayMetrics().widthPixels;
		int height = getHeight() > 0 ? getHeight() : context.getResources().getDisplayMetrics().heightPixels;
		synchronized (layers) {
			for (PoiLayer layer : layers) {
				int index = ControlIconCache.getInstance().getIndex(layer.iconId);
				if (index < 0) {
					continue;
				}
				for (Object poi : layer.pois) {
					GFCoord pt = toScreen(poi);
					if (pt != null && pt.x >= 0 && pt.y >= 0 && pt.x < width && pt.y < height) {
						list.add(new GCustomElement(index, (int) pt.x, (int) pt.y));
					}
				}
			}
		}
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[MapView] elements: " + list.size() + ", tip: " + tipPoi);
		}
		return list.toArray(new GCustomElement[list.size()]);
	}
}
