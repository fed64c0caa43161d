/*
 * Runs the screen that hosts small widgets over a background view, with a bottom toolbar holding
 * icons for widgets that are not on screen. Widgets move between two states through the callbacks
 * below: an activation request turns an icon into a view placed on root and listed in
 * activeWidget, and closing reverses that. On an orientation change the shared screen size is
 * swapped and the registered container listeners (the center layouter, the background and the
 * toolbar) are told in registration order. Touch releases that no view consumed toggle the
 * toolbar, and the center key re-runs the layout.
 */
package com.meltadex.mark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * 这个类构造了 GDWidgetActivity 界面上的所有主要组件，包括主界面，即容纳widget的界面，
 * 和ToolBar 底部条，以及 widget，以及 widget 的布局器类。
 */
public final class GDWidgetActivity extends GDActivity implements IWidgetListener,
		com.meltadex.yaho.SensorListener.ISensorListener {

	// 主界面的 布局 容器
	private GDAbsoluteLayout root;
	// 主界面 容纳容器 的 背景
	private MainView mainView;
	// 底部条
	private ToolBar toolBar;
	// widget的创建工厂
	private GDWidgetFactory factory;
	// widget的布局器
	private WidgetLayouter widgetLayouter;
	
	// 所有 对 容纳容器 的改变，需要通知的类的 集合
	// 比如 屏幕旋转，屏幕关闭。
	private ArrayList<IContainerListener> watcher;
	// 正在激活状态的 widget集合
	private ArrayList<GDWidget> activeWidget;
	// 重力传感器，用来检测摇晃等等
	private com.meltadex.yaho.SensorListener sensor;
	
	// 旋转屏幕时，组件的动画
	private Animation relayoutAnimShow;
	/**
	 * Plays first: its end listener starts relayoutAnimShow, so the two run as one fade-out then
	 * fade-in.
	 */
	private Animation relayoutAnimHide;
	
	// 动画是否正在播放
	private boolean isAnimationPlaying;
	
	// 用于存储 组件的坐标点
	private int[] pos = new int[2];
	
	// 最多可以同时 激活 小器件 的个数
	private final int MaxActiveWidgetNum = 4;
	// 小器件的 id 号
	private int WidgetId = 1985;
	
	// 在这个类创建时初始化
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initilaize();
		// initilaize must run first because onScreenChanged notifies the watcher list it builds;
		// this first notification only clears firstrun in the layouter, so the starting widgets
		// keep their initial positions.
		onScreenChanged();
	}
	/*
	 * 初始化所有 主界面上的 组件
	 */
	private void initilaize() {
		
	    watcher = new ArrayList<IContainerListener>();
	    activeWidget = new ArrayList<GDWidget>();
	    
	    // The layouter gets the same activeWidget list object, so widgets added or removed here
	    // are the ones it arranges; the screen size it holds is read once, now, before
	    // onScreenChanged swaps Global.
	    widgetLayouter = new AlignCenterLayout(this, activeWidget, 
	    		Global.ScreenWidth, Global.ScreenHeight, Global.TitleBarHeight);
	    // The order of adds here is the order in which the notify methods call the listeners.
	    watcher.add(widgetLayouter);
	    
	    root = new GDAbsoluteLayout(this);
	    
	    mainView = new MainView(this);    
	    // Added first, so the background sits below every later child.
	    root.addView(mainView);
	    watcher.add(mainView);
	    
	    toolBar = new ToolBar(this, 0x58, 0);
	    root.addView(toolBar);
	    watcher.add(toolBar);
	    
	    // Two ColorWidgets start active with their default size at the fixed spots (0,0) and
	    // (200,200); as root children they already use two of the four slots.
	    ColorWidget colorWidget = new ColorWidget(this, this);
	    colorWidget.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		colorWidget.getDefaultWidth(), colorWidget.getDefaultHeight(), 0, 0));
	    root.addView(colorWidget);
	    activeWidget.add(colorWidget);
	    
	    ColorWidget colorWidget2 = new ColorWidget(this, this);
	    colorWidget2.setLayoutParams(new AbsoluteLayout.LayoutParams(
	    		colorWidget2.getDefaultWidth(), colorWidget2.getDefaultHeight(), 200, 200));
	    root.addView(colorWidget2);
	    activeWidget.add(colorWidget2);
	    	    
	    setContentView(root);
	    
	    createAlphaAnimation();
	    
	    // Its callbacks arrive in the three empty ISensorListener methods near the end; it is
	    // stopped in onDestroy.
	    sensor = new com.meltadex.yaho.SensorListener(this, this);
	    sensor.start();
	    	    
	}
	// 当 关闭 本界面时的 处理
	public void onDestroy() {
		// Sensor listening ends before listeners get onScreenClosed and before the superclass
		// tears down.
		sensor.stop();
		notifyWatcherWhenScreenClosed();
		super.onDestroy();
	}
	// 有触摸时，显示或者隐藏 底部条
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Only the release toggles the toolbar and is consumed; down and move events get the
		// default handling. The activity only sees touches that no child view consumed.
		if (action == MotionEvent.ACTION_UP) {
			toolBar.showOrHide();
			return true;
		}
		return super.onTouchEvent(event);
	}
	// 旋转屏幕时，系统调用的函数，什么事都不用做。
	protected void initOnScreenChanged(final int orientation) {
	}
	// 旋转屏幕时，本界面调用的函数，交换屏幕大小的参数，然后通知观察者。
	protected void onScreenChanged() {
		// Global must be swapped before notifying, because listeners are given Global.ScreenWidth
		// and Global.ScreenHeight read after the swap.
		int orientation = getResources().getConfiguration().orientation;
		// 交换高度和宽度
		Global.screenSizeSwap(orientation);
		// 通知观察者
		notifyWatcherWhenScreenChanged();
		
	}
	// 开始播放旋转屏幕时的动画
	private void startRelayoutAnimation() {
		// Starts only the fade-out; the fade-in follows from its end listener.
		root.startAnimation(relayoutAnimHide);
	}
	/*
	 * 初始化 渐变动画，
	 * 即先从1渐变成0，渐变动画播放完毕后，再从0渐变成1
	 */
	private void createAlphaAnimation() {
		
	    // Fades from transparent to opaque in 518 ms; its end clears isAnimationPlaying and closes
	    // the pair.
	    relayoutAnimShow = new AlphaAnimation(0.0f, 1.0f);
	    relayoutAnimShow.setDuration(518);
	    
	    relayoutAnimShow.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				isAnimationPlaying = false;
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
				isAnimationPlaying = true;
			}
	    	
	    });
	    
	    relayoutAnimHide = new AlphaAnimation(1.0f, 0.0f);
	    relayoutAnimHide.setDuration(518);
	    
	    relayoutAnimHide.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// Chaining here gives a 1036 ms sequence, 518 out and 518 in, with
				// isAnimationPlaying true from the start of the fade-out to the end of the
				// fade-in.
				root.startAnimation(relayoutAnimShow);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
				isAnimationPlaying = true;
			}
	    });
	}
	/*
	 * 当正在 toolbar 中的 图标 请求显示的时候，需要把它 从 toolbar 中移除
	 * 然后 将这个 正在显示 的 widget 添加 到 界面上
	 * 然后 将这个 正在显示的 widget 添加到 activeWidget 中。
	 */
	private void GDIconToGDWidget(final GDWidget widget) {
		
		// The widget's rect gives both size and position: a rect with left 40, top 60, right 140
		// and bottom 140 becomes a 100 by 80 view at (40, 60).
		Rect rt = widget.getRect();
		int w, h;
		w = rt.right - rt.left;
		h = rt.bottom - rt.top;
		pos[0] = rt.left;
		pos[1] = rt.top;
		
		root.addView(widget, 
				new AbsoluteLayout.LayoutParams(w, h, pos[0], pos[1]));
		
		// The new view is added on top of the other children, so the toolbar is raised again to
		// stay above it.
		root.bringChildToFront(toolBar);
		activeWidget.add(widget);
		removeGDIconFromBar(widget.getIcon());
	}
	/*
	 * 当 整个 widget 要求被隐藏的时候，需要把它
	 * 从布局容器里 删除，然后 把它
	 * 从activeWidget 中删除掉，最后
	 * 向 toolbar 中 插入 与这个 widget 相关联的图标。
	 */
	private void GDWidgetBackToToolBar(final GDWidget widget) {
		// Leaving root also drops the widget from the count in reachMaxActiveWidgetCount, which
		// frees a slot.
		root.removeView(widget);
		activeWidget.remove(widget);
		addGDIconToToolBar(widget.getIcon());		
	}
	
	private void addGDIconToToolBar(final GDIconImage icon) {			
		toolBar.addGDIconImage(icon);
		// A hidden toolbar is shown so that the returned icon can be seen.
		if (toolBar.isHide())
			toolBar.show();
	}
	
	private void removeGDIconFromBar(final GDIconImage icon) {
		toolBar.removeGDIconImage(icon);
	}
	
	private void notifyWatcherWhenScreenChanged() {
		try {
		int orientation = getResources().getConfiguration().orientation;
		
		// Any orientation other than landscape, square or undefined included, is passed on as
		// portrait.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			orientation = IContainerListener.ORIENTATION_LANDSCAPE;
		else
			orientation = IContainerListener.ORIENTATION_PORTRAIT;
		
		Iterator<IContainerListener> i = watcher.iterator();
		while (i.hasNext()) {
			i.next().onScreenChanged(orientation, Global.ScreenWidth, 
					Global.ScreenHeight);
		}
		}catch (java.lang.NullPointerException e) {}
	}
	private void notifyWatcherWhenScreenClosed() {
		Iterator<IContainerListener> i = watcher.iterator();
		while (i.hasNext()) {
			i.next().onScreenClosed();
		}
	}

	
	
	// 布局器的 布局接口
	private interface ILayoutWidget {
		public void layoutWidget();
	}
	// 布局器 基类
	private abstract class WidgetLayouter 
	implements ILayoutWidget, IContainerListener {}
	
	/*
	 * 一个向屏幕中心对齐的布局器。widget 沿屏幕的中线等距排列，
	 * 假如 widget 的数目为 n，可用的总长度为 h，那么 widget 之间的间距为 h/(n+1)。
	 */
	private class AlignCenterLayout extends WidgetLayouter {
	
		public AlignCenterLayout(
				final Context c, 
				final ArrayList<GDWidget> ws, 
				int screenWidth, 
				int screenHeight, 
				int titleBarHeight) {
			
			context = c;
			widgets = ws;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			this.titleBarHeight = titleBarHeight;
		}
		public void layoutWidget() {
			try {
			if (widgets.size() > 0) {
				
				int gap, px, py;
				int orientation = context.getResources().getConfiguration().orientation;
				
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape the horizontal spacing comes from screenHeight and the vertical
					// center from screenWidth, the values captured at construction. For 3 widgets
					// and screenHeight 480 the gap is 120, with centers at x 120, 240 and 360.
					gap = (int)(screenHeight * 1f / (widgets.size() + 1));
					px = gap;
					py = (screenWidth - titleBarHeight) >> 1;
					
					for (int i = 0; i < widgets.size(); i++) {
						
						GDWidget widget = widgets.get(i);
						int w = widget.getWidth();
						int h = widget.getHeight();							
						// The view's current width and height are kept, and subtracting half of
						// each centers it on (px, py).
						widget.setLayoutParams(
								new AbsoluteLayout.LayoutParams(
										w, h, 
										px - (w >> 1), py - (h >> 1)));							
						px += gap;
					}
					
				}
				else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					// Example: screenWidth 320, screenHeight 480, title bar 30 and two 100 by 80
					// widgets give gap = 450 / 3 = 150, centers (160,150) and (160,300), so
					// top-left corners (110,110) and (110,260).
					px = screenWidth >> 1;
					gap = (int)((screenHeight - titleBarHeight) * 1f / (widgets.size() + 1));
					py = gap;
					
					for (int i = 0; i < widgets.size(); i++) {
						
						GDWidget widget = widgets.get(i);
						int w = widget.getWidth();
						int h = widget.getHeight();							
						widget.setLayoutParams(
								new AbsoluteLayout.LayoutParams(
										w, h, 
										px - (w >> 1), py - (h >> 1)));							
						py += gap;
					}
						
				}
				// Outer pairs are raised first, working inward, and index len goes last. For 4
				// widgets the raise order is 0, 3, 1, 2, 2. For 3 it is 0, 2, 1. The middle widget
				// ends on top of the widgets, and the toolbar is raised above them all.
				int len = widgets.size() >> 1;
				for (int i = 0; i < len; i++) {
					widgets.get(i).bringToFront();
					widgets.get(widgets.size() - i - 1).bringToFront();
				}
				// For a single widget len is 0, so the loop is skipped and only index 0 is raised.
				widgets.get(len).bringToFront();
				root.bringChildToFront(toolBar);
			}
			}catch(java.lang.NullPointerException e) {}
		}
		
		public void onGDWidgetAnchored(int x, int y) {
		}
	
		public void onScreenChanged(int ori, int w, int h) {
			// The first notification, sent from onCreate, only clears firstrun, so the initial
			// positions survive; each later notification lays the widgets out again.
			if (!firstrun) {
				layoutWidget();
			}
			else {
				firstrun = false;
			}
		}
		
		public void onScreenClosed() {	
		}
		
		private final ArrayList<GDWidget> widgets;
		private final Context context;
		private final int screenWidth, screenHeight, titleBarHeight;
		private boolean firstrun = true;
		
	}
	
	/**
	 * A new widget starts as an icon in the toolbar, not as a view on the screen.
	 */
	public void onGDWidgetCreated(GDWidget widget) {
		addGDIconToToolBar(widget.getIcon());
	}
	
	public void onGDWidgetShowed(GDWidget widget) {
	}
	
	public void onGDWidgetClosed(GDWidget widget) {
		GDWidgetBackToToolBar(widget);
	}
	
	public boolean onGDWidgetRequestToActive(GDWidget widget) {
		// With the two starting ColorWidgets, two more activations succeed; at four the request is
		// refused with a toast and returns false.
		if (!reachMaxActiveWidgetCount(4)) {
			GDIconToGDWidget(widget);
			return true;
		}
		else {
			Toast.makeText(this, "最多只能同时放置 4 个小器件！", Toast.LENGTH_LONG)
			.show();
		}
		return false;
	}
	
	public void onGDWidgetRequestToFront(GDWidget widget) {
		// Requests from inactive widgets are ignored; after the raise the toolbar is put back on
		// top.
		if (widget.isActive()) {
			widget.bringToFront();
			root.bringChildToFront(toolBar);
		}
	}
	
	/**
	 * Sensor readings and shakes are received but have no effect here.
	 */
	public void onOrientationChanged(float x, float y, float z) {}
	
	public void onAccelerometerChanged(float x, float y, float z) {}
	
	public void onShake() {
	}
	/*
	 * 根据 当前的正在 激活 的 widget的数量，判读一下 是否已经超过了 最多允许
	 * 同时激活的 widget的最大数量。
	 * 即 统计 root 中 GDWidget 子组件 的 个数
	 */
	private boolean reachMaxActiveWidgetCount(int max) {
		// Counts GDWidget children of root rather than the activeWidget list, so only widgets
		// attached to the layout use up slots.
		int activedCount = 0;
		int count =  root.getChildCount();
		for (int i = 0; i < count; i++) {
			if (root.getChildAt(i) instanceof GDWidget) {
				activedCount++;
			}				
		}
		return activedCount >= max;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The center key re-runs the center layout and consumes the event; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			widgetLayouter.layoutWidget();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
