package com.meltadex.mark;

/**
 * 小部件容器监听器
 */
public interface IContainerListener {
	/**
	 * 竖屏
	 */
	public final static int ORIENTATION_PORTRAIT = 0;
	
	/**
	 * 横屏
	 */
	public final static int ORIENTATION_LANDSCAPE = 1;	
	
	/**
	 * 小部件定位
	 */
	public void onGDWidgetAnchored(int x, int y);
	
	/**
	 * 小部件屏幕改变
	 */
	public void onScreenChanged(final int oientation, int width, int height);
	
	/**
	 * 小部件屏幕被关闭
	 */
	public void onScreenClosed();
}
