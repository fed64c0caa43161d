/*
 * Stand-in for the projection's video encoder (unnamed.AvcStreamEncoder), which is not in the tree:
 * on a device it renders the map texture with SurfaceRenderer's overlays into an H.264 stream and
 * sends it to the head unit over the SDL proxy. Written from its caller (asdl AsdlApi): it keeps
 * what it is given (proxy, size, orientation, guide info, road name, scale, speed, listeners, render
 * switch) so a test can read it; no frame is rendered or encoded. The overlay, frame and text
 * listeners go to SurfaceRenderer's lists, as the encoder's renderer reads them there. current() is
 * the last one made (the projection makes one while it runs).
 */
package unnamed;

import android.content.Context;

import com.autonavi.asdl.api.encode.AsdlApi;
import com.autonavi.asdl.api.encode.OnDrawTextInfoListener;
import com.autonavi.asdl.api.encode.SurfaceRenderer;
import com.autonavi.asdl.api.model.AsdlGuideInfo;
import com.smartdevicelink.proxy.SdlProxyALM;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class AvcStreamEncoder {
	/** Result code reported when encoding starts. */
	public static final int RESULT_STARTED = 0;
	/** Result code reported when encoding stops. */
	public static final int RESULT_STOPPED = 1;

	private static boolean proxyStreaming = false;
	private static AsdlApi.OnEncodeResultListener encodeResultListener;

	private final Context context;
	private SdlProxyALM proxy;
	private SurfaceRenderer.TextureIdSource textureIdSource;
	private AsdlGuideInfo guideInfo;
	private String textOverlay;
	private boolean mapModeEnabled;
	private boolean renderEnabled;
	private int renderOrientation;
	private int renderQuality;
	private int renderScale;
	private int width;
	private int height;
	private boolean encoding;
	private int surfaceUpdates;

	private static AvcStreamEncoder current;

	public AvcStreamEncoder(Context context) {
		this.context = context;
		current = this;
	}

	public static AvcStreamEncoder current() {
		return current;
	}

	/**
	 * No GL context of the encoder exists here to be shared.
	 */
	public static EGLContext getEglContext() {
		return EGL10.EGL_NO_CONTEXT;
	}

	public static void releaseAll() {
		encodeResultListener = null;
		proxyStreaming = false;
	}

	public static void setDrawTextListener(OnDrawTextInfoListener listener) {
		SurfaceRenderer.setTextInfoListener(listener);
	}

	public static void setEncodeResultListener(AsdlApi.OnEncodeResultListener listener) {
		encodeResultListener = listener;
	}

	public static void setProxyStreaming(boolean streaming) {
		proxyStreaming = streaming;
	}

	public static boolean isProxyStreaming() {
		return proxyStreaming;
	}

	public void addRenderListener(SurfaceRenderer.OverlayListener listener) {
		SurfaceRenderer.addOverlayListener(listener);
	}

	public void removeRenderListener(SurfaceRenderer.OverlayListener listener) {
		SurfaceRenderer.removeOverlayListener(listener);
	}

	public void addSurfaceListener(SurfaceRenderer.FrameListener listener) {
		SurfaceRenderer.addFrameListener(listener);
	}

	public void removeSurfaceListener(SurfaceRenderer.FrameListener listener) {
		SurfaceRenderer.removeFrameListener(listener);
	}

	/**
	 * Frames encoded per second: none are encoded here.
	 */
	public int getFrameRate() {
		return 0;
	}

	public void setProxy(SdlProxyALM proxy) {
		this.proxy = proxy;
	}

	public void setSurfaceCallback(SurfaceRenderer.TextureIdSource source) {
		this.textureIdSource = source;
	}

	public void setGuideInfo(AsdlGuideInfo guideInfo) {
		this.guideInfo = guideInfo;
	}

	public void setTextOverlay(String text) {
		this.textOverlay = text;
	}

	public void setMapModeEnabled(boolean enabled) {
		this.mapModeEnabled = enabled;
	}

	public void setRenderEnabled(boolean enabled) {
		this.renderEnabled = enabled;
	}

	public void setRenderOrientation(int orientation) {
		this.renderOrientation = orientation;
	}

	public void setRenderQuality(int quality) {
		this.renderQuality = quality;
	}

	public void setRenderScale(int scale) {
		this.renderScale = scale;
	}

	public void startEncoding(int width, int height) {
		this.width = width;
		this.height = height;
		this.encoding = true;
		if (encodeResultListener != null) {
			encodeResultListener.onEncodeResult(RESULT_STARTED);
		}
	}

	public void stopEncoding() {
		if (encoding) {
			encoding = false;
			if (encodeResultListener != null) {
				encodeResultListener.onEncodeResult(RESULT_STOPPED);
			}
		}
	}

	public void updateSurface() {
		surfaceUpdates++;
	}

	public Context getContext() { return context; }
	public SdlProxyALM getProxy() { return proxy; }
	public SurfaceRenderer.TextureIdSource getSurfaceCallback() { return textureIdSource; }
	public AsdlGuideInfo getGuideInfo() { return guideInfo; }
	public String getTextOverlay() { return textOverlay; }
	public boolean isMapModeEnabled() { return mapModeEnabled; }
	public boolean isRenderEnabled() { return renderEnabled; }
	public int getRenderOrientation() { return renderOrientation; }
	public int getRenderQuality() { return renderQuality; }
	public int getRenderScale() { return renderScale; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public boolean isEncoding() { return encoding; }
	public int getSurfaceUpdates() { return surfaceUpdates; }
}
