/*
 * Wraps EGL10 setup for one OpenGL ES 2.0 context and window surface. init must run first: it
 * picks a 16-bit RGB config without alpha or multisampling and creates the context, sharing
 * objects with the context AsdlManager offers when one exists. createSurface binds a window
 * surface and makes it current, makeCurrent and swapBuffers do nothing until a surface exists, and
 * release tears everything down in reverse order.
 */
package com.autonavi.xmgd.controls;

import android.view.SurfaceHolder;

import com.autonavi.xmgd.asdl.AsdlManager;
import com.autonavi.xmgd.utility.Tool;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/** 辅助EGL的类
 */
public class EglHelper {
	private       EGL10     egl    = null;
	private       EGLDisplay display    = null;
	private       EGLContext eglContext  = null;
	private       EGLConfig  config    = null;

	// EGL_CONTEXT_CLIENT_VERSION
	private       int clientVersion = 12440;
	// EGL_OPENGL_ES2_BIT
	private       int renderableType = 4;
	private       boolean initialized = false;
	private       int reserved1 = 0;
	private       int reserved2 = 0;
	private       int reserved3 = 0;
	private       int reserved4 = 0;
	
	private       EGLSurface surface  = null;
	private       GL10      gl       = null;
	private       EGLContext shareContext = null;
	
	/**
	 * 初始化
	 */
	public void init(){
        // Without an AsdlManager instance the context is created unshared.
        if (AsdlManager.peekInstance() != null) {
        	shareContext = AsdlManager.peekInstance().getShareEglContext();
        }
        
		if(Tool.LOG)
		    Tool.LOG_D("autonavi70_hmi", "[EglProvider] EglProvider");
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay( EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];

		egl.eglInitialize( display, version);

		// RGB 5-6-5 with no alpha, ES 2 renderable, single-sampled; the list is terminated by
		// EGL_NONE.
		int[] configAttribs = {
		    EGL10.EGL_RED_SIZE, 5,
		    EGL10.EGL_GREEN_SIZE, 6,
		    EGL10.EGL_BLUE_SIZE, 5, 
		    EGL10.EGL_ALPHA_SIZE, 0, 
		    EGL10.EGL_RENDERABLE_TYPE, renderableType, 
		    EGL10.EGL_SAMPLE_BUFFERS , 0, 
		    EGL10.EGL_SAMPLES , 0, 
		    EGL10.EGL_NONE
		};

		EGLConfig[] configs = new EGLConfig[1];
		int[] num_config = new int[1];
		
		// Only one matching config is requested, and the first slot is used.
		egl.eglChooseConfig(display, configAttribs, configs, 1, num_config);
		config = configs[0];
		
		// Pairs the client-version key with 2 to request an ES 2 context.
		int[] contextAttrs = new int[] {
		         clientVersion, 2, 
		         EGL10.EGL_NONE
		     };

		// A context already held is kept, so calling init again does not replace it.
		if( eglContext == null){
		    //设置shareContext
		    if (shareContext != null){
		        eglContext = egl.eglCreateContext( display, config, shareContext, contextAttrs);
		    }else{
		        eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs);		        
		    }
		}
		
		gl = (GL10) eglContext.getGL();
	}

	/**
	 * 创建surface
	 * @param holder SurfaceHolder
	 */
	public void createSurface(SurfaceHolder holder){
		surface = egl.eglCreateWindowSurface( display, config, holder, null);
		// Makes the context current on the calling thread with the new surface for both drawing
		// and reading.
		egl.eglMakeCurrent(display, surface, surface, eglContext);
	}
	
	/**
     * 设为当前上下文
     */
	public void makeCurrent(){
        if(surface != null && egl != null)
            egl.eglMakeCurrent(display, surface, surface, eglContext);
    }
	
	/**
     * 刷新surface
     */
	public void swapBuffers(){
        if(surface != null && egl != null)
            egl.eglSwapBuffers(display, surface);
    }
	
	/**
	 * 释放EGL
	 */
	public void release(){
		if( surface != null){
			// Unbinds first so the surface and context are no longer current when they are
			// destroyed.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface( display, surface);
			surface = null;
		}
		
		if( eglContext != null){
			egl.eglDestroyContext(display, eglContext);
			eglContext = null;
		}
		
		// Terminating the display comes last because the surface and context were created on it.
		if( display != null){
			egl.eglTerminate(display);
			display = null;
		}
	}
}
