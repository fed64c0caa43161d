/*
 * Serves one display and one configuration; each new context or surface gets a fresh numbered
 * handle, and make-current records what the current-state getters return.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Host part: stand-in for the device's EGL (the framework's EGLImpl, which binds the graphics
 * driver's natives). Robolectric loads javax.* outside its sandbox, so EGLContext.getEGL() makes
 * this class there, where no shadow reaches and the framework's natives can't load; this one comes
 * first on the test classpath. One display with one configuration; contexts and window surfaces are
 * handles, made current and swapped as asked; nothing is drawn, and a context has no GL.
 */
public class EGLImpl implements EGL10 {
	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
	private static final EGLConfig CONFIG = new EGLConfigImpl(1);
	private long handles = 1;
	private EGLDisplay currentDisplay = EGL_NO_DISPLAY;
	private EGLSurface currentSurface = EGL_NO_SURFACE;
	private EGLContext currentContext = EGL_NO_CONTEXT;

	public EGLDisplay eglGetDisplay(Object displayId) {
		return DISPLAY;
	}

	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (version != null && version.length >= 2) {
			version[0] = 1;
			version[1] = 4;
		}
		return display == DISPLAY;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return display == DISPLAY;
	}

	/**
	 * Ignores the attributes and always offers the single configuration, unlike EGL, which filters
	 * configurations by them.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
		return eglGetConfigs(display, configs, size, count);
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
		if (configs != null && size > 0) {
			configs[0] = CONFIG;
		}
		if (count != null && count.length > 0) {
			count[0] = 1;
		}
		return display == DISPLAY;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		return false;
	}

	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
		return new EGLContextImpl(++handles);
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
		return new EGLSurfaceImpl(++handles);
	}

	public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
		return new EGLSurfaceImpl(++handles);
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
		return EGL_NO_SURFACE;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	/**
	 * Keeps one current state per instance, not per thread as in EGL; eglGetCurrentSurface gives
	 * the draw surface for either argument.
	 */
	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		currentDisplay = display;
		currentSurface = draw;
		currentContext = context;
		return true;
	}

	public synchronized EGLContext eglGetCurrentContext() {
		return currentContext;
	}

	public synchronized EGLDisplay eglGetCurrentDisplay() {
		return currentDisplay;
	}

	public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
		return currentSurface;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return false;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return false;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
		return true;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}

	public int eglGetError() {
		return EGL_SUCCESS;
	}
}
