/*
 * Shows a strip of square icon tiles docked to one edge of its parent, and slides the strip in or
 * out of view. Adding or removing a GDIconImage changes the icon list and then rebuilds every
 * child view with layoutGDIcon. onScreenChanged sizes and places the bar from the screen size and
 * the thickness fat, then lays out the icons again. show and hide start translate animations whose
 * listeners set the shared flags expanding, collapsing and outscreen. A new show or hide is
 * ignored while either of the first two flags is set.
 */
package com.meltadex.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;

import java.util.ArrayList;

public class ToolBar extends AbsoluteLayout implements IContainerListener {
	public static final int POS_PARENT_LEFT = 0;
	public static final int POS_PARENT_RIGHT = 1;
	public static final int POS_PARENT_TOP = 2;
	/**
	 * Only LEFT, RIGHT and TOP get special handling in layout; any other pos is sized and laid out
	 * as BOTTOM, while show and hide do nothing for it.
	 */
	public static final int POS_PARENT_BOTTOM = 3;
	
	protected int pos;
	/**
	 * Thickness of the bar in pixels across its docked edge; it is also the slide distance of
	 * every animation and the span icons are centered in.
	 */
	protected int fat;
	protected int orientation;
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Set to true when a collapse ends and to false when an expand ends; it starts false, so the
	 * first showOrHide hides the bar.
	 */
	protected boolean outscreen;
	protected Context context;
	protected ArrayList<GDIcon> icons;
	/**
	 * True only between an animation's start and end callbacks; while either is set, show and hide
	 * return without acting.
	 */
	protected boolean expanding;
	protected boolean collapsing;
	protected Animation animCollapseTop;
	protected Animation animCollapseBottom;
	protected Animation animExpandTop;
	protected Animation animExpandBottom;
	protected Animation animCollapseRight;
	protected Animation animCollapseLeft;
	protected Animation animExpandRight;
	protected Animation animExpandLeft;
	
	public ToolBar(Context context) {
		// With fat 0 the bar has no thickness and every animation moves it by zero pixels.
		this(context, 0, POS_PARENT_BOTTOM);
	}
	public ToolBar(Context context, int fat, int pos) {
		super(context);
		this.context = context;
		this.fat = fat;
		this.pos = pos;
		init(context);
	}
	
	private void init(Context context) {
			
		// All eight animations are built regardless of pos, and their distances are fixed from fat
		// at this point.
		icons = new ArrayList<GDIcon>();
		this.setBackgroundColor(0xFF008800);

		// top
		createTranslateAnimationTop();
		
		// bottom
		createTranslateAnimationBottom();
		
		//left
		createTranslateAnimationLeft();
		
		//right
		createTranslateAnimationRight();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
	}
	
	protected void layoutGDIcon() {
		
		// Every child is removed and re-added in list order, so positions are always recomputed
		// from scratch.
		this.removeAllViews();
		
		int ileft, itop ,ittw ,itth;
		ileft = itop = ittw = itth = 0;
		
		// Step of 70 pixels: the 68-pixel tile plus a 2-pixel gap, used for either axis because
		// tiles are square.
		int iconLen = GDIcon.ICON_WIDTH + 2;
		
		switch(pos) {
		case POS_PARENT_LEFT:
		case POS_PARENT_RIGHT:
			// Vertical bar: icons are centered across it and stacked down; with fat 100, left =
			// (100-68)>>1 = 16 and tops are 0, 70, 140.
			ileft = (fat - GDIcon.ICON_WIDTH) >> 1;
			itop = 0;
			ittw = 0;
			itth = iconLen;
			break;
		default:
			ileft = 0;
			// Horizontal bar: icons are centered vertically and placed left to right at 0, 70,
			// 140.
			itop = (fat - GDIcon.ICON_HEIGHT) >> 1;
			ittw = iconLen;
			itth = 0;
			break;
		}
		
		int cnt = icons.size();
		for(int i = 0; i < cnt; i++) {
			GDIcon ico = icons.get(i);
			int id = ico.getHost().getId();
			// The label is the host widget's id and is rewritten on every layout.
			ico.setText("" + id);
			// These AbsoluteLayout params carry the x/y position and replace the LinearLayout
			// params set by resize.
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					GDIcon.ICON_WIDTH, GDIcon.ICON_HEIGHT, ileft, itop);
			ico.setLayoutParams(lp);
			addView(ico);
			ileft += ittw;
			itop += itth;
		}
	}
	
	public final boolean addGDIconImage(GDIconImage img) {
		// A new tile is made on each call, so adding the same image twice gives two tiles.
		boolean ret = icons.add(new GDIcon(context, img));
		layoutGDIcon();
		return ret;
	}

	public final boolean removeGDIconImage(GDIconImage img) {
		boolean ret = false;
		int cnt = icons.size();
		// Images are matched by reference; only the first match is removed, and when none matches,
		// false is returned without re-layout.
		for(int i = 0; i < cnt; i++) {
			GDIcon ico = icons.get(i);
			if (img == ico.getGDIconImage()) {
				ret = icons.remove(ico);
				layoutGDIcon();
				break;
			}
		}
		return ret;
	}
	
	public final int getGDIConCount() {
		return icons.size();
	}
	
	/**
	 * Reflects only finished animations: during a collapse this still returns false until it ends.
	 */
	public final boolean isHide() {
		return outscreen;
	}
	
	public void show() {
		// outscreen is not checked, so calling this while the bar is already visible replays the
		// slide-in from the offset.
		if (!(collapsing || expanding)){
			switch(pos)
			{
			case POS_PARENT_BOTTOM:
				startAnimation(animExpandBottom);
				break;
				
			case POS_PARENT_LEFT:
				startAnimation(animExpandLeft);
				break;
				
			case POS_PARENT_RIGHT:
				startAnimation(animExpandRight);
				break;
				
			case POS_PARENT_TOP:
				startAnimation(animExpandTop);
				break;
			}
		}
	}
	
	public void hide() {
		if (!(expanding || collapsing)) {
			switch(pos)
			{
			case POS_PARENT_BOTTOM:
				startAnimation(animCollapseBottom);
				break;
				
			case POS_PARENT_LEFT:
				startAnimation(animCollapseLeft);
				break;
				
			case POS_PARENT_RIGHT:
				startAnimation(animCollapseRight);
				break;
				
			case POS_PARENT_TOP:
				startAnimation(animCollapseTop);
				break;
			}
		}
	}
	
	public void showOrHide() {
		// While an animation runs, the chosen show or hide returns without acting, so the toggle
		// has no effect.
		if (outscreen)
			show();
		else
			hide();
	}
	
	private void doExpandAnimationEnd() {
		// Clearing expanding here ends the guard in show and hide.
		expanding = false;
		outscreen = false;
	}
	
	private void doExpandAnimationStart() {
		// Both flags are set so that exactly one is true while an animation runs.
		collapsing = false;
		expanding = true;
	}
	
	private void doCollapseAnimationEnd() {
		collapsing = false;
		outscreen = true;
	}
	
	private void doCollapseAnimationStart() {
		expanding = false;
		collapsing = true;
	}	

	protected void createTranslateAnimationBottom() {
		// The bar slides up from fat pixels below its place. Fill-after keeps the last transform
		// once it ends. The 2.8 accelerate factor gives progress t^5.6, so halfway through the 518
		// ms it has moved only about 2% of the way.
		animExpandBottom = new TranslateAnimation(0, 0, fat, 0);
		animExpandBottom.setDuration(518);
		animExpandBottom.setFillAfter(true);
		AccelerateInterpolator interpolator = new AccelerateInterpolator(2.80f);
		animExpandBottom.setInterpolator(interpolator);
		animExpandBottom.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doExpandAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doExpandAnimationEnd();
			}
		});
		
		// The bar slides down by fat pixels and stays drawn there because of fill-after; its
		// layout position does not change.
		animCollapseBottom = new TranslateAnimation(0, 0, 0, fat);
		animCollapseBottom.setDuration(518);
		animCollapseBottom.setFillAfter(true);
		interpolator = new AccelerateInterpolator(2.80f);
		animCollapseBottom.setInterpolator(interpolator);
		animCollapseBottom.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doCollapseAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doCollapseAnimationEnd();
			}
		});
	}
	
	protected void createTranslateAnimationTop() {
		// A negative fat on the y axis starts the bar above its place, so it drops in from the top
		// edge.
		animExpandTop = new TranslateAnimation(0, 0, -fat, 0);
		animExpandTop.setDuration(518);
		animExpandTop.setFillAfter(true);
		AccelerateInterpolator interpolator = new AccelerateInterpolator(2.80f);
		animExpandTop.setInterpolator(interpolator);
		animExpandTop.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doExpandAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doExpandAnimationEnd();
			}
		});
		
		animCollapseTop = new TranslateAnimation(0, 0, 0, -fat);
		animCollapseTop.setDuration(518);
		animCollapseTop.setFillAfter(true);
		interpolator = new AccelerateInterpolator(2.80f);
		animCollapseTop.setInterpolator(interpolator);
		animCollapseTop.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doCollapseAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doCollapseAnimationEnd();
			}
		});
	}
	
	protected void createTranslateAnimationRight() {
		// The bar starts fat pixels to the right and slides left into place.
		animExpandRight = new TranslateAnimation(fat, 0, 0, 0);
		animExpandRight.setDuration(518);
		animExpandRight.setFillAfter(true);
		AccelerateInterpolator interpolator = new AccelerateInterpolator(2.80f);
		animExpandRight.setInterpolator(interpolator);
		animExpandRight.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doExpandAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doExpandAnimationEnd();
			}
		});
		
		animCollapseRight = new TranslateAnimation(0, fat, 0, 0);
		animCollapseRight.setDuration(518);
		animCollapseRight.setFillAfter(true);
		interpolator = new AccelerateInterpolator(2.80f);
		animCollapseRight.setInterpolator(interpolator);
		animCollapseRight.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doCollapseAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doCollapseAnimationEnd();
			}
		});
	}

	protected void createTranslateAnimationLeft() {
		// The bar starts fat pixels to the left and slides right into place.
		animExpandLeft = new TranslateAnimation(-fat, 0, 0, 0);
		animExpandLeft.setDuration(518);
		animExpandLeft.setFillAfter(true);
		AccelerateInterpolator interpolator = new AccelerateInterpolator(2.80f);
		animExpandLeft.setInterpolator(interpolator);
		animExpandLeft.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doExpandAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doExpandAnimationEnd();
			}
		});
		
		animCollapseLeft = new TranslateAnimation(0, -fat, 0, 0);
		animCollapseLeft.setDuration(518);
		animCollapseLeft.setFillAfter(true);
		interpolator = new AccelerateInterpolator(2.80f);
		animCollapseLeft.setInterpolator(interpolator);
		animCollapseLeft.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				doCollapseAnimationStart();
			}
			
			public void onAnimationRepeat(Animation animation) { }
			
			public void onAnimationEnd(Animation animation) {
				doCollapseAnimationEnd();
			}
		});
	}
	
	public void onScreenChanged(int orientation, int screenWidth, int screenHeight) {
		// Screen values are stored before the bar's own rectangle is worked out from pos.
		this.orientation = orientation;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		int x, y, w, h;
		x = y = w = h = 0;
		
		switch(pos) {
		case POS_PARENT_LEFT:
			w = fat;
			h = screenHeight;
			break;
		case POS_PARENT_RIGHT:
			// A right bar touches the right edge: with width 480 and fat 100, x is 380.
			x = screenWidth - fat;
			w = fat;
			h = screenHeight;
			break;
		case POS_PARENT_TOP:
			w = screenWidth;
			h = fat;
			break;
		default:
			w = screenWidth;
			h = fat;
			// Only the bottom bar subtracts the title bar height: with height 800, title bar 50
			// and fat 100, y is 650.
			y = screenHeight - Global.TitleBarHeight - fat;
			break;
		}
		
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.setLayoutParams(lp);
		// Icons are laid out again because their centering and direction depend on the new params.
		layoutGDIcon();
	}

	/**
	 * Closing the screen or anchoring a widget leaves the bar unchanged.
	 */
	public void onScreenClosed() { }

	public void onGDWidgetAnchored(int x, int y) { }

	protected void doGDIconLongClick(GDIcon ico) {
		// The toast shows the same host id that layoutGDIcon writes as the tile's label.
		GDActivity.showToast("" + ico.getHost().getId());
	}
	
	/**
	 * Square 68-pixel tile for one GDIconImage, showing its bitmap or color with white 20-size
	 * text.
	 */
	protected class GDIcon extends TextView {
		private static final int ICON_WIDTH = 68;
		private static final int ICON_HEIGHT = 68;
		private Context context;
		private GDIconImage img;
		private GDWidget host;

		/**
		 * With this constructor img and host stay null, so getGDIconImage and getHost return null.
		 */
		public GDIcon(Context context) {
			super(context);
			this.context = context;
			resize();
		}

		public GDIcon(Context context, GDIconImage img) {
			super(context);
			this.context = context;
			this.img = img;
			// The host is read once here; later labels and toasts use this stored value.
			host = img.getHost();
			setTextSize(20);
			setTextColor(Color.WHITE);
			Bitmap bmp = img.getBackgroundBitmap();
			int color = img.getBackgroundColor();
			// A bitmap takes precedence; the color is used only when there is no bitmap.
			if (bmp != null)
				setBackgroundDrawable(new BitmapDrawable(bmp));
			else
				setBackgroundColor(color);
			setOnLongClickListener(new OnLongClickListener() {

				public boolean onLongClick(View v) {
					doGDIconLongClick((GDIcon)v);
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
			
			resize();
		}

		public final GDIconImage getGDIconImage() {
			return img;
		}
		
		public final GDWidget getHost() {
			return host;
		}

		public void onDraw(Canvas g) {
			super.onDraw(g);
		}
		
		private void resize() {
			// Sets a fixed 68x68 size; when the tile is placed in the bar, layoutGDIcon replaces
			// these params with positioned ones.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
			setLayoutParams(lp);
		}
		
		/**
		 * Logs each gesture and then defers to the default handling; the only added action is that
		 * a long press reapplies the tile size.
		 */
		private class GDSimpleGesture extends GestureDetector.SimpleOnGestureListener {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				Log.i("GDSimpleGesture", "onDoubleTap");
				return super.onDoubleTap(e);
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				Log.i("GDSimpleGesture", "onDoubleTapEvent");
				return super.onDoubleTapEvent(e);
			}

			@Override
			public boolean onDown(MotionEvent e) {
				Log.i("GDSimpleGesture", "onDown");
				return super.onDown(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				Log.i("GDSimpleGesture", "onFling");
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				Log.i("GDSimpleGesture", "onLongPress");
				super.onLongPress(e);
				resize();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Logs the gesture's start point and current point as whole pixels.
				Log.i("onScroll", "("+(int)e1.getX()+","+(int)e1.getY()+"),("+(int)e2.getX()+","+(int)e2.getY()+")");
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public void onShowPress(MotionEvent e) {
				Log.i("GDSimpleGesture", "onShowPress");
				super.onShowPress(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Log.i("GDSimpleGesture", "onSingleTapConfirmed");
				return super.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Log.i("GDSimpleGesture", "onSingleTapUp");
				return super.onSingleTapUp(e);
			}
		}
	}
}
