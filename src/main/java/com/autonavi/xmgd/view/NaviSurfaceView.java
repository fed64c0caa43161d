/*
 * Sets up an EGL surface through EglSurfaceManager when its surface is created and releases it
 * when the surface is destroyed. It forwards creation, change and destruction to one
 * ISurfaceViewListener. isSurfaceViewCreated records whether setup succeeded; it blocks a second
 * setup and gates the listener calls and screenshot reads. Drawing code calls OnDrawMapViewStart
 * and OnDrawMapViewEnd around a frame; both do nothing while no EGL manager exists.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.autonavi.xmgd.controls.EglSurfaceManager;
import com.autonavi.xmgd.utility.Tool;

public class NaviSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	private boolean isSurfaceViewCreated = false;
	private EglSurfaceManager mEglProvider;
	
	private ISurfaceViewListener mListener;
	
	public NaviSurfaceView(Context context) {
		this(context, null);
	}

	public NaviSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NaviSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registers this view for the three SurfaceHolder callbacks below.
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Changes are reported only after a successful init, so a failed setup never reaches
		// onSurfaceChanged.
		if(isSurfaceViewCreated)
			if(null!= mListener) {
				mListener.onSurfaceChanged();
			}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(Tool.LOG)
			Tool.LOG_D("autonavi60", "[NaviSurfaceView] surfaceCreated : " + this);

		if(isSurfaceViewCreated){
			if(Tool.LOG)
				Tool.LOG_D("autonavi60", "[NaviSurfaceView] surfaceCreated  has created, don't created again!");
			return;
		}
		
		// If init fails the flag stays false, the listener is not told, and the next
		// surfaceCreated tries again.
		isSurfaceViewCreated = init(holder);
		if(isSurfaceViewCreated) {
			if(null!= mListener)
				mListener.onSurfaceCreated();
		}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(Tool.LOG)
			Tool.LOG_D("autonavi60", "[NaviSurfaceView] surfaceDestroyed " + this);
		if(isSurfaceViewCreated){
			// EGL is released before the listener hears of destruction, and the flag is cleared
			// even when setup had failed.
			if (mEglProvider != null) {		
				mEglProvider.release();
				mEglProvider = null;
			}
			if(null!= mListener)
				mListener.onSurfaceDestroyed();
		}
		isSurfaceViewCreated = false;
	}
		
	private boolean init(SurfaceHolder holder) {
		boolean res;
		try {
			mEglProvider =  new EglSurfaceManager();
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);		
			mEglProvider.initSurface(holder);
			res = true;
		}catch(Exception e) {
			res = false;
			e.printStackTrace();
		}
		
		return res;
	}
	
	public void OnDrawMapViewEnd(){
		if (mEglProvider != null) {
			mEglProvider.endDraw();
		}
	}

	public void OnDrawMapViewStart(){	
		if (mEglProvider != null) {
			mEglProvider.beginDraw();		
		}
	}
	
	public Bitmap getLastScreenShot(){
		// Returns null unless setup succeeded; the flag is true only while mEglProvider is set.
		return isSurfaceViewCreated ? mEglProvider.getScreenShot() : null;
	}
	
	public void saveScreenShot(int x, int  y, int width, int height){
		mEglProvider.saveScreenShot(x, y, width, height);
	}

	public interface ISurfaceViewListener {
		public abstract void onSurfaceCreated();
		public abstract void onSurfaceChanged();
		public abstract void onSurfaceDestroyed();
	}
	
	/**
	 * One listener only: a new call replaces the previous one, and null stops notifications.
	 */
	public void setSurfaceViewListener(ISurfaceViewListener l) {
		mListener = l;
	}

}
