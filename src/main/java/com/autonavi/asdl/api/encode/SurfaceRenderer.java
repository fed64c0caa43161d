/*
 * Composites one navigation frame with OpenGL ES 2.0. A full-screen map texture made elsewhere is
 * drawn first. Guidance overlays (turn background, road names, turn icon, speed limit, remaining
 * distance and time) go on top as bitmaps, either through a textured quad or through the native
 * _gl_* routines. Text is handed to a registered listener rather than drawn with GL. Setup must
 * run as onSurfaceCreated, then onViewportChanged. Each frame is beginFrame, then the draw
 * methods, then endFrame, with state fed in between frames by the synchronized setters.
 */
package com.autonavi.asdl.api.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.autonavi.asdl.api.model.AsdlGuideInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.AsdlLog;
import unnamed.DebugLog;
import unnamed.SurfaceRenderer2;

/**
 * Drawing methods and setters share the instance monitor, so a setter called from another thread
 * waits until the current draw step finishes. Frame-busy status uses a separate lock, so isIdle
 * never waits on a draw.
 */
public class SurfaceRenderer
{
    private final Context context;
    /**
     * Full-screen quad as 4 vertices of 5 floats each (x, y, z, s, t), rebuilt by
     * onViewportChanged and copied into vertexBuffer.
     */
    private final float[] vertexData = new float[20];
    /**
     * Largest display dimension rounded up to a power of two, e.g. 1080x1920 gives 2048; screen
     * size divided by it gives the texture extent.
     */
    private float pixelScale = 0.0F;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Start time of the current frame, set in beginFrame; each step logs its elapsed time against
     * it.
     */
    private long lastDrawTime = 0L;
    /**
     * True between beginFrame and endFrame; read and written only under busyLock.
     */
    private boolean isFrameBusy = false;
    private final Object busyLock = new Object();

    /**
     * A value of zero or more requests the hint text in drawTextLayer; the default 0 already
     * counts.
     */
    private int cameraSpeed = 0;
    /**
     * Drawn only if it is one of the values listed in isSafeSpeedValid.
     */
    private int safeSpeed = 0;
    private String text;
    private AsdlGuideInfo guideInfo;
    private boolean guideEnabled;
    /**
     * Guards the one-time native _gl_init call in onViewportChanged.
     */
    private boolean isInitialized = false;

    /**
     * 80 bytes = 20 floats, exactly one vertexData quad; the GPU reads it through
     * glVertexAttribPointer in drawFullScreenTexture.
     */
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer quadBuffer;
    /**
     * Static, so listeners are shared by every renderer instance; the add methods skip a listener
     * already present.
     */
    private static LinkedList<OverlayListener> overlayListeners = new LinkedList<>();
    private static LinkedList<FrameListener> frameListeners = new LinkedList<>();
    /**
     * Receiver for all text drawing; with no listener set, drawTextInfo draws nothing.
     */
    private static OnDrawTextInfoListener textInfoListener;
    /**
     * Four vertices of (x, y, z, s, t), with texture coordinates spanning 0 to 0.5 on each axis.
     */
    private final float[] quadVertices = {
            -1.2F, -0.9F,  0.0F,   0.0F,   0.0F,
            1.2F, -0.9F,  0.0F,   0.5F,   0.0F,
            1.2F,  0.9F,  0.0F,   0.5F,   0.5F,
            -1.2F,  0.9F,  0.0F,   0.0F,   0.5F
    };

    /**
     * Passes the texture coordinate through unchanged and transforms the position by uMVPMatrix,
     * which beginFrame loads with the orthographic projection.
     */
    private final String vertexShaderSource = "uniform mat4 uMVPMatrix;\nattribute vec4  aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main()\n{\nvTextureCoord = aTextureCoord;\ngl_Position = uMVPMatrix * aPosition;\n}\n";
    /**
     * Blends u_texId2 over u_texId1 by the second texture's alpha, reading texture 2 with t
     * mirrored as 0.352 - t. For example, alpha 0.25 yields 0.25*color2 + 0.75*color1 with opaque
     * output, and alpha 0 yields color1 unchanged.
     */
    private final String fragmentShaderSource =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D u_texId1;\n" +
                    "uniform sampler2D u_texId2;\n" +
                    "void main()\n" +
                    "{\n" +
                    "vec2 vTextureTemp = vec2(vTextureCoord.x, 0.352 - vTextureCoord.y); \n" +
                    "vec4 color1 = texture2D(u_texId1, vTextureCoord);\n" +
                    "vec4 color2 = texture2D(u_texId2, vTextureTemp);\n" +
                    "vec4 colorRes; \n" +
                    "float alpha2 = 1.0 - color2.a; \n" +
                    "float srcR = color2.r * color2.a; \n" +
                    "float srcG = color2.g * color2.a; \n" +
                    "float srcB = color2.b * color2.a; \n" +
                    "float srcR2 = color1.r * alpha2; \n" +
                    "float srcG2 = color1.g * alpha2; \n" +
                    "float srcB2 = color1.b * alpha2; \n" +
                    "if(color2.a == 0.0 ) \n" +
                    "{ \n" +
                    " colorRes = color1; \n" +
                    "} \n" +
                    "else \n" +
                    "{ \n" +
                    " colorRes = vec4(vec3(srcR, srcG, srcB) + vec3(srcR2, srcG2, srcB2), 1.0); \n" +
                    "} \n" +
                    "gl_FragColor = colorRes;\n" +
                    "}\n";

    private final float[] spareMatrix = new float[16];
    /**
     * Orthographic projection from onViewportChanged; it maps pixel coordinates with y growing
     * downward onto clip space.
     */
    private final float[] projectionMatrix = new float[16];
    private final float[] tempMatrix = new float[16];
    private final float[] viewMatrix = new float[16];

    private int positionHandle;
    private int textureCoordHandle;
    private int mvpMatrixHandle;
    /**
     * -1 means never built and 0 means released or failed to link; in both cases onSurfaceCreated
     * builds the program again.
     */
    private int programHandle = -1;
    /**
     * GL texture drawn full-screen by drawMapFrame; it must belong to a context shared with this
     * renderer's surface.
     */
    private int mapTextureId;
    /**
     * Single texture reused for every bitmap quad, re-uploaded on each draw; it stays -1 until
     * onSurfaceCreated succeeds, and drawBitmapQuad skips drawing while it is -1.
     */
    private int bitmapTextureId = -1;

    private final Object renderLock = new Object();

    public SurfaceRenderer(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Provisional value; onViewportChanged recomputes it the same way.
        this.pixelScale = nextPowerOfTwo(displayMetrics.widthPixels, displayMetrics.heightPixels) * 1.0F;
        this.vertexBuffer = ByteBuffer.allocateDirect(80).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.quadBuffer = ByteBuffer.allocateDirect(this.quadVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Resets the position to 0 after put so later reads start at the first vertex.
        this.quadBuffer.put(this.quadVertices).position(0);
    }

    /**
     * Exact-match check against a fixed list, e.g. 85 or 0 returns false, so no speed-limit sign
     * is drawn for them.
     */
    private boolean isSafeSpeedValid(int safeSpeed) {
        boolean isSafeSpeed = false;
        // 所有符合要求的限速值
        int[] validSpeeds = new int[] {5, 10, 15, 20, 25, 30, 35, 40,
                45, 50, 55, 60, 65, 70, 75, 80, 90, 100, 110, 120};
        for (int i = 0; i < validSpeeds.length; i++) {
            if (safeSpeed == validSpeeds[i]) {
                isSafeSpeed = true;
                break;
            }
        }
        return isSafeSpeed;
    }

    /**
     * Reads the id once when called; a later change inside the source is not seen until this is
     * called again. A null source leaves the current id in place.
     */
    public void setTextureIdSource(SurfaceRenderer.TextureIdSource textureIdSource) {
        if(textureIdSource != null) {
            this.mapTextureId = textureIdSource.getTextureId();
        }

    }

    public synchronized void setMapTextureId(int textureId) {
        this.mapTextureId = textureId;
    }

    public synchronized void setGuideInfo(AsdlGuideInfo info) {
        this.guideInfo = info;
    }

    public synchronized void setGuideEnabled(boolean enabled) {
        this.guideEnabled = enabled;
    }

    public synchronized  void setText(String text) {
        this.text = text;
    }

    public synchronized  void setCameraSpeed(int speed) {
        this.cameraSpeed = speed;
    }

    public synchronized  void setSafeSpeed(int speed) {
        this.safeSpeed = speed;
    }

    /**
     * Like every GL call here, it needs the GL context current on the calling thread. Setting the
     * handle to 0 makes the next onSurfaceCreated rebuild the program.
     */
    public void releaseProgram() {
        if(this.programHandle > 0) {
            GLES20.glDeleteProgram(this.programHandle);
            this.programHandle = 0;
        }

    }

    /**
     * Registration is idempotent: contains() is checked first, so a listener is stored at most
     * once.
     */
    public static void addOverlayListener(SurfaceRenderer.OverlayListener listener) {
        if(!overlayListeners.contains(listener)) {
            overlayListeners.add(listener);
        }

    }

    public static void removeOverlayListener(SurfaceRenderer.OverlayListener listener) {
        if(overlayListeners.contains(listener)) {
            overlayListeners.remove(listener);
        }

    }

    public static void addFrameListener(SurfaceRenderer.FrameListener listener) {
        if(!frameListeners.contains(listener)) {
            frameListeners.add(listener);
        }

    }

    public static void removeFrameListener(SurfaceRenderer.FrameListener listener) {
        if(frameListeners.contains(listener)) {
            frameListeners.remove(listener);
        }

    }

    public static void setTextInfoListener(OnDrawTextInfoListener listener) {
        textInfoListener = listener;
    }

    /**
     * Native side of the renderer. _gl_init runs once per instance with the first viewport size,
     * and the three drawing variants are chosen by RenderInfo.layer in drawRenderInfo.
     */
    private static native void _gl_init(int width, int height);

    private static native void _gl_draw(Bitmap bitmap, int x, int y, int width, int height);

    private static native void _gl_stretch(Bitmap bitmap, int x, int y, int width, int height);

    private static native void _gl_extend(Bitmap bitmap, int x, int y, int width, int height);

    /**
     * Returns false while a frame is between beginFrame and endFrame.
     */
    public boolean isIdle() {
        synchronized (this.busyLock) {
            return !this.isFrameBusy;
        }
    }

    /**
     * Must come first in a frame. It clears to opaque white, makes the program current and loads
     * uMVPMatrix, and the later draw calls depend on all of that. It also marks the frame busy so
     * isIdle reports false until endFrame.
     */
    public synchronized void beginFrame() {
        long startTime = System.currentTimeMillis();
        synchronized (this.busyLock) {
            this.isFrameBusy = true;
        }

        this.lastDrawTime = System.currentTimeMillis();
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.programHandle);
        checkGlError("glUseProgram");
        GLES20.glUniformMatrix4fv(this.mvpMatrixHandle, 1, false, this.projectionMatrix, 0);
        DebugLog.info("SurfaceRenderer", "prepareDraw times:" + (System.currentTimeMillis() - startTime));
        DebugLog.info("SurfaceRenderer", "prepareDraw, onDrawFrame total times:" + (System.currentTimeMillis() - this.lastDrawTime));
    }

    /**
     * Draws mapTextureId across the whole screen with the current program; later overlays are
     * drawn over it.
     */
    public synchronized void drawMapFrame() {
        long startTime = System.currentTimeMillis();
        DebugLog.info("SurfaceRenderer", "drawBitmap after MapTextureID:" + this.mapTextureId);
        this.drawFullScreenTexture(this.mapTextureId);
        DebugLog.info("SurfaceRenderer", "drawBitmap times:" + (System.currentTimeMillis() - startTime));
        DebugLog.info("SurfaceRenderer", "drawMap, onDrawFrame total times:" + (System.currentTimeMillis() - this.lastDrawTime));
    }

    /**
     * A null RenderInfo or bitmap draws nothing. When visible is false the bitmap goes through the
     * GL textured quad. Otherwise layer chooses the native call: 0 draws, 1 stretches, 2 extends,
     * and any other layer draws nothing.
     */
    private void drawRenderInfo(SurfaceRenderer2.RenderInfo renderInfo) {
        if(renderInfo != null && renderInfo.bitmap != null) {
            if(!renderInfo.visible) {
                DebugLog.info("SurfaceRenderer", "drawBitmap left:" + renderInfo.bounds.left + ",top:" + renderInfo.bounds.top + ",width:" + renderInfo.bounds.width() + ",height:" + renderInfo.bounds.height());
                this.drawBitmapQuad(renderInfo.bitmap, renderInfo.bounds.left, renderInfo.bounds.top, renderInfo.bounds.width(), renderInfo.bounds.height());
            } else {
                DebugLog.info("SurfaceRenderer", "_gl_extend left:" + renderInfo.bounds.left + ",top:" + renderInfo.bounds.top + ",width:" + renderInfo.bounds.width() + ",height:" + renderInfo.bounds.height());
                if(renderInfo.layer == 0) {
                    _gl_draw(renderInfo.bitmap, renderInfo.bounds.left, renderInfo.bounds.top, renderInfo.bounds.width(), renderInfo.bounds.height());
                } else if(renderInfo.layer == 1) {
                    _gl_stretch(renderInfo.bitmap, renderInfo.bounds.left, renderInfo.bounds.top, renderInfo.bounds.width(), renderInfo.bounds.height());
                } else if(renderInfo.layer == 2) {
                    _gl_extend(renderInfo.bitmap, renderInfo.bounds.left, renderInfo.bounds.top, renderInfo.bounds.width(), renderInfo.bounds.height());
                }
            }
        }

    }

    /**
     * Turns on standard alpha blending (src alpha, one minus src alpha) so bitmaps with
     * transparency blend over the map. It then draws overlays in a fixed order, later ones on top,
     * and ends with checkGlError, which throws if any GL error is pending.
     */
    public synchronized void drawUi() {
        long startTime = System.currentTimeMillis();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        Log.d("SurfaceRenderer", "drawUI:" + (System.currentTimeMillis() - startTime));
        SurfaceRenderer2.RenderInfo renderInfo;
        // Guidance overlays need both the enabled flag and guide data; either missing skips the
        // whole group, including the speed sign.
        if(this.guideEnabled && this.guideInfo != null) {
            renderInfo = SurfaceRenderer2.getTurningBackground();
            if(renderInfo != null) {
                this.drawRenderInfo(renderInfo);
            }

            renderInfo = SurfaceRenderer2.getNextRoadName();
            if(renderInfo != null) {
                this.drawRenderInfo(renderInfo);
            }

            renderInfo = SurfaceRenderer2.getTurnIcon(this.guideInfo.turningBitmap);
            if(renderInfo != null) {
                this.drawRenderInfo(renderInfo);
            }

            boolean safeSpeedValid = this.isSafeSpeedValid(this.safeSpeed);
            if(safeSpeedValid) {
                AsdlLog.log("SurfaceRenderer", "===isSafeSpeedValid mSafeSpeed:" + this.safeSpeed + ", isSafeSpeedValid:" + safeSpeedValid);
                renderInfo = SurfaceRenderer2.getSafeSpeed(this.safeSpeed);
                if(renderInfo != null) {
                    AsdlLog.log("SurfaceRenderer", "===getSafeSpeedBitmapAndRect start===");
                    this.drawRenderInfo(renderInfo);
                    AsdlLog.log("SurfaceRenderer", "===getSafeSpeedBitmapAndRect end===");
                }
            }

            renderInfo = SurfaceRenderer2.getReminderDistance();
            if(renderInfo != null) {
                this.drawRenderInfo(renderInfo);
            }

            renderInfo = SurfaceRenderer2.getReminderTime();
            if(renderInfo != null) {
                this.drawRenderInfo(renderInfo);
            }
        }

        // The current road name bitmap is independent of guidance mode and needs only non-empty
        // text.
        if(this.text != null && !TextUtils.isEmpty(this.text)) {
            renderInfo = SurfaceRenderer2.getCurrentRoadName();
            if(renderInfo != null) {
                this.drawRenderInfo(renderInfo);
            }
        }

        Log.d("SurfaceRenderer", "drawUI times:" + (System.currentTimeMillis() - startTime));
        DebugLog.info("SurfaceRenderer", "drawUI, onDrawFrame total times:" + (System.currentTimeMillis() - this.lastDrawTime));
        checkGlError("glDrawArrays");
    }

    /**
     * Forwards text, size, RGBA, line spacing and the bounds' left, top, right and bottom to
     * textInfoListener. It does nothing for null info, null or empty text, or no listener, so the
     * get*Text helpers may return null safely.
     */
    private void drawTextInfo(SurfaceRenderer2.DrawTextInfo drawTextInfo) {
        if(drawTextInfo != null && drawTextInfo.text != null && !TextUtils.isEmpty(drawTextInfo.text) && textInfoListener != null ){
            textInfoListener.drawText(drawTextInfo.text, drawTextInfo.textSize, drawTextInfo.red, drawTextInfo.green,
                    drawTextInfo.blue, drawTextInfo.alpha, drawTextInfo.lineSpacing, drawTextInfo.bounds.left,
                    drawTextInfo.bounds.top, drawTextInfo.bounds.right, drawTextInfo.bounds.bottom);
        }
    }

    /**
     * Text goes through the listener callback, not GL, so blending and program state do not affect
     * it. The current road name text is requested on every call even when text is null, and
     * drawTextInfo then filters out a null or empty result.
     */
    public synchronized void drawTextLayer(){
        long startTime = System.currentTimeMillis();
        if(this.guideEnabled && this.guideInfo != null){
            drawTextInfo(SurfaceRenderer2.getNextRoadDistanceText(guideInfo.nextDistance));
            drawTextInfo(SurfaceRenderer2.getNextRoadNameText(guideInfo.nextRoadName));
            drawTextInfo(SurfaceRenderer2.getRemainDistanceText(guideInfo.totalRemainDistance));
            drawTextInfo(SurfaceRenderer2.getRemainTimeText(guideInfo.totalRemainArrivalTime));
        }
        if (this.cameraSpeed >= 0) {
            drawTextInfo(SurfaceRenderer2.getRemainDistanceHint(cameraSpeed));
        }
        drawTextInfo(SurfaceRenderer2.getCurrentRoadNameText(text));
        DebugLog.info("SurfaceRenderer", "drawText times:" + (System.currentTimeMillis() - startTime));
        DebugLog.info("SurfaceRenderer", "drawText,onDrawFrame total times:" + (System.currentTimeMillis() - this.lastDrawTime));
    }

    /**
     * Pairs with beginFrame; after it, isIdle returns true.
     */
    public synchronized void endFrame() {
        synchronized (this.busyLock) {
            this.isFrameBusy = false;
        }
    }

    /**
     * Stores the viewport size and calls _gl_init only on the first call. The quad and projection
     * use the display metrics rather than width and height, while glViewport uses the passed size,
     * so the two match only when the surface fills the display.
     */
    public void onViewportChanged(GL10 gl, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if(!this.isInitialized) {
            this.isInitialized = true;
            _gl_init(this.viewWidth, this.viewHeight);
        }

        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int powerOfTwo = nextPowerOfTwo(displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.pixelScale = (float) powerOfTwo * 1.0F;
        // Texture extent is screen size over pixelScale. For 1080x1920 with scale 2048, texRight =
        // 0.527 and texBottom = 0.9375.
        float texRight = (float) displayMetrics.widthPixels / this.pixelScale;
        float texBottom = (float) displayMetrics.heightPixels / this.pixelScale;
        // Vertex order is top-left, top-right, bottom-right, bottom-left for the triangle fan. The
        // top edge samples t = texBottom and the bottom edge t = 0, so the map texture appears
        // vertically flipped relative to the bitmap quads.
        this.vertexData[0] = 0.0F;
        this.vertexData[1] = 0.0F;
        this.vertexData[2] = 0.0F;
        this.vertexData[3] = 0.0F;
        this.vertexData[4] = texBottom;
        this.vertexData[5] = (float) displayMetrics.widthPixels;
        this.vertexData[6] = 0.0F;
        this.vertexData[7] = 0.0F;
        this.vertexData[8] = texRight;
        this.vertexData[9] = texBottom;
        this.vertexData[10] = (float) displayMetrics.widthPixels;
        this.vertexData[11] = (float) displayMetrics.heightPixels;
        this.vertexData[12] = 0.0F;
        this.vertexData[13] = texRight;
        this.vertexData[14] = 0.0F;
        this.vertexData[15] = 0.0F;
        this.vertexData[16] = (float) displayMetrics.heightPixels;
        this.vertexData[17] = 0.0F;
        this.vertexData[18] = 0.0F;
        this.vertexData[19] = 0.0F;
        // clear() resets position and limit before the 20 floats are written, and position(0)
        // readies the buffer for the attribute pointers.
        this.vertexBuffer.clear();
        this.vertexBuffer.put(this.vertexData).position(0);
        GLES20.glViewport(0, 0, width, height);
        // bottom = heightPixels and top = 0, so pixel (0,0) maps to the top-left of the screen.
        Matrix.orthoM(this.projectionMatrix, 0, 0.0F, (float) displayMetrics.widthPixels, (float) displayMetrics.heightPixels, 0.0F, -1.0F, 1.0F);
    }

    /**
     * Builds the program using createFragmentShaderSource, not fragmentShaderSource. If linking
     * fails it returns early, leaving bitmapTextureId as it was, so the first failure keeps bitmap
     * quads disabled.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DebugLog.info("SurfaceRenderer", "onSurfaceCreated start");
        String fragmentShader = createFragmentShaderSource();
        if(this.programHandle <= 0) {
            this.programHandle = createProgram(this.vertexShaderSource, fragmentShader);
            if(this.programHandle == 0) {
                return;
            }

            DebugLog.info("SurfaceRenderer", "onSurfaceCreated mProgram:" + this.programHandle);
            // Each lookup throws if the name is absent from the linked program, so renaming a
            // shader variable without updating these strings fails at surface creation.
            this.positionHandle = GLES20.glGetAttribLocation(this.programHandle, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            if(this.positionHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }

            DebugLog.info("SurfaceRenderer", "onSurfaceCreated maPositionHandle:" + this.positionHandle);
            this.textureCoordHandle = GLES20.glGetAttribLocation(this.programHandle, "aTextureCoord");
            checkGlError("glGetAttribLocation aTextureCoord");
            if(this.textureCoordHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }

            DebugLog.info("SurfaceRenderer", "onSurfaceCreated maTextureHandle:" + this.textureCoordHandle);
            this.mvpMatrixHandle = GLES20.glGetUniformLocation(this.programHandle, "uMVPMatrix");
            checkGlError("glGetUniformLocation uMVPMatrix");
            if(this.mvpMatrixHandle == -1) {
                throw new RuntimeException("Could not get attrib location for uMVPMatrix");
            }

            DebugLog.info("SurfaceRenderer", "onSurfaceCreated muMVPMatrixHandle:" + this.mvpMatrixHandle);
        }

        // A new texture name is generated on every surface creation and replaces the previous id.
        int[] textures = new int[]{0};
        GLES20.glGenTextures(1, textures, 0);
        this.bitmapTextureId = textures[0];
        DebugLog.info("SurfaceRenderer", "onSurfaceCreated mBitmapTextureID:" + this.bitmapTextureId);
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0F, 0.0F, -5.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        DebugLog.info("SurfaceRenderer", "onSurfaceCreated end");
    }

    /**
     * Returns a compiled shader handle, or 0 if creation or compilation fails; on a compile
     * failure the info log goes to the debug log and the shader is deleted.
     */
    private int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        DebugLog.info("SurfaceRenderer", "loadShader shader: " + shader);
        if(shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if(compiled[0] == 0) {
                DebugLog.debug("SurfaceRenderer", "Could not compile shader " + shaderType + ":");
                DebugLog.debug("SurfaceRenderer", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    /**
     * Returns 0 if either shader fails, if program creation fails, or if GL_LINK_STATUS is not
     * GL_TRUE.
     */
    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = this.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if(vertexShader == 0) {
            return 0;
        } else {
            int fragmentShader = this.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
            if(fragmentShader == 0) {
                return 0;
            } else {
                int program = GLES20.glCreateProgram();
                if(program == 0) {
                    return program;
                } else {
                    GLES20.glAttachShader(program, vertexShader);
                    checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, fragmentShader);
                    checkGlError("glAttachShader");
                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    if(linkStatus[0] != GLES20.GL_TRUE) {
                        DebugLog.debug("SurfaceRenderer", "Could not link program: ");
                        DebugLog.debug("SurfaceRenderer", GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }

                    return program;
                }
            }
        }
    }

    /**
     * glGetError reports one pending error flag per call; any non-zero flag is logged and turned
     * into a RuntimeException naming the operation.
     */
    private void checkGlError(String operation) {
        int error = GLES20.glGetError();
        if(error != GLES20.GL_NO_ERROR) {
            DebugLog.debug("SurfaceRenderer", operation + ": glError " + error);
            throw new RuntimeException(operation + ": glError " + error);
        }
    }

    /**
     * Plain texture lookup: samples inTexture at the interpolated coordinate and writes it
     * unchanged, with no blending in the shader.
     */
    private String createFragmentShaderSource() {
        StringBuilder builder = new StringBuilder();
        builder.append("precision mediump float;").append("\n")
                .append("uniform sampler2D inTexture;   ").append("\n")
                .append("varying mediump vec2 vTextureCoord;    ").append("\n")
                .append("void main ()   ").append("\n")
                .append("{  ").append("\n")
                .append("  lowp vec4 color; ").append("\n")
                .append("  color = texture2D (inTexture, vTextureCoord);    ").append("\n")
                .append("  gl_FragColor = color;    ").append("\n")
                .append("}  ").append("\n");
        return builder.toString();
    }

    /**
     * Uploads the bitmap into the shared bitmapTextureId on every call, then draws it as a fan
     * over the pixel rectangle. Minification uses nearest filtering and magnification uses linear,
     * with repeat wrapping on both axes.
     */
    private void drawBitmapQuad(Bitmap bitmap, int x, int y, int width, int height) {
        if(bitmap != null && this.bitmapTextureId != -1) {
            DebugLog.info("SurfaceRenderer", "draw bitmap rect!");
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.bitmapTextureId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // Stride 20 bytes is 5 floats of 4 bytes. The buffer position must be 0 for the
            // position pointer and 3 for the texture-coordinate pointer, because each
            // glVertexAttribPointer call reads from the buffer's current position.
            FloatBuffer floatBuffer = buildRectVertices(x, y, width, height);
            floatBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 20, floatBuffer);
            checkGlError("glVertexAttribPointer maPosition");
            floatBuffer.position(3);
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            checkGlError("glEnableVertexAttribArray maPositionHandle");
            GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, floatBuffer);
            checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
            checkGlError("glEnableVertexAttribArray maTextureHandle");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        }
    }

    /**
     * Shares vertexBuffer from onViewportChanged, so onViewportChanged must have run before the
     * first map frame.
     */
    private void drawFullScreenTexture(int textureID) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        FloatBuffer buffer = this.vertexBuffer;
        buffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 20, buffer);
        checkGlError("glVertexAttribPointer maPosition");
        buffer.position(3);
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        checkGlError("glEnableVertexAttribArray maPositionHandle");
        GLES20.glVertexAttribPointer(this.textureCoordHandle, 2, GLES20.GL_FLOAT, false, 20, buffer);
        checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(this.textureCoordHandle);
        checkGlError("glEnableVertexAttribArray maTextureHandle");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    }

    /**
     * Builds a fresh direct buffer each call for the rectangle at (x, y). Texture coordinates
     * scale by the next power of two of the larger side, e.g. 300x100 gives scale 512, texRight =
     * 0.586 and texBottom = 0.195, with t = 0 at the rectangle's top.
     */
    private FloatBuffer buildRectVertices(int x, int y, int width, int height) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(80).order(ByteOrder.nativeOrder()).asFloatBuffer();
        int powerOfTwo = this.nextPowerOfTwo(width, height);
        float scale = (float) powerOfTwo * 1.0F;
        float texRight = (float) width / scale;
        float texBottom = (float) height / scale;
        float[] vertices = new float[]{(float) x, (float) y, 0.0F, 0.0F, 0.0F, (float) (x + width), (float) y, 0.0F, texRight, 0.0F, (float) (x + width), (float) (y + height), 0.0F, texRight, texBottom, (float) x, (float) (y + height), 0.0F, 0.0F, texBottom};
        buffer.clear();
        buffer.put(vertices).position(0);
        return buffer;
    }

    /**
     * Returns the smallest power of two at least max(first, second). For 1080 and 1920 it returns
     * 2048, and for values of 1 or less it returns 1.
     */
    private int nextPowerOfTwo(int first, int second) {
        if(first < second) {
            first = second;
        }

        // exponent < 2^exponent holds for every non-negative exponent, so the loop ends only
        // through the return. Above 2^30, the double-to-int cast clamps 2^31 to Integer.MAX_VALUE.
        for(int exponent = 0; (double) exponent < Math.pow(2.0D, (double) exponent); ++exponent) {
            if(Math.pow(2.0D, (double) exponent) >= (double) first) {
                return (int) Math.pow(2.0D, (double) exponent);
            }
        }

        return first;
    }

    public interface OverlayListener {
    }

    public interface FrameListener {
    }

    /**
     * Supplies the id that setTextureIdSource copies into mapTextureId.
     */
    public interface TextureIdSource {
        int getTextureId();
    }

}
