/*
 * Runs an OpenGL ES 1.x scene on a GDGLSurfaceView's holder through an EglHelper. Surface creation
 * sets up EGL and the GL10 context, and a size change stores the size and sets the viewport and
 * perspective projection. render draws one frame and swaps buffers, and destruction tears EGL
 * down. The order is created, then changed, then render: mGL10 and mEglHelper exist only after
 * notifySurfaceCreated, and render draws only once a positive size is known. Each frame shows one
 * triangle spinning about the viewing axis.
 */
package com.autonavi.xmgd.view;

import android.opengl.GLU;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements IGLRender {
    
    private final boolean sUseHWBuffers = true;

    private final GDGLSurfaceView mGDView;
    private EglHelper mEglHelper;
    /**
     * Set only between surface creation and destruction; render checks it so no GL call is made
     * without a live context.
     */
    private boolean surfaceCreated;
    private int mWidth;
    private int mHeight;
    private final Triangle mTriangle = new Triangle();
    
    protected GL10 mGL10;
    
    public GLRender ( GDGLSurfaceView view ) {
        mGDView = view;
    }
    
    private void invalidateHardwareBuffers ( GL10 gl ) {
    }
    
    private void releaseHardwareBuffers ( GL10 gl ) {
    }
    
    public final void render () {
        if ( surfaceCreated ) {
            // Both sizes stay 0 until notifySurfaceChanged runs, so frames are skipped until the
            // first size arrives.
            if ( mWidth > 0 && mHeight > 0 ) {
                onDraw( mGL10 );
                // The frame becomes visible only when the back buffer is swapped after drawing.
                mEglHelper.swap();
            }
        }
    }
    
    protected void onDraw ( GL10 gl ) {
        gl.glDisable( GL10.GL_DITHER );
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
        gl.glMatrixMode( GL10.GL_MODELVIEW );
        gl.glLoadIdentity();
        // The eye sits at z = -5 looking at the origin with +y up. The triangle at z = 0 is
        // therefore 5 units away, inside the frustum's near 3 to far 7 depth range.
        GLU.gluLookAt( gl, 0, 0, -5, 0f, 0f, 0f, 0f, 1.0f, 0.0f );
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );

        // The angle cycles every 4000 ms: 0.09 degrees per ms gives 0 to about 360 degrees. For
        // example, 1000 ms gives a 90 degree turn.
        long time = SystemClock.uptimeMillis() % 4000L;
        float angle = 0.090f * ( (int)time );
        gl.glRotatef( angle, 0, 0, 1.0f );
        mTriangle.draw( gl );
    }

    public void notifySurfaceCreated () {
        mEglHelper = new EglHelper();
        // Requests a 16-bit depth buffer and a window surface; the attribute list must end with
        // EGL_NONE.
        mEglHelper.start( new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE } );
        mGL10 = (GL10)mEglHelper.createSurface( mGDView.getHolder() );
        invalidateHardwareBuffers( mGL10 );
        surfaceCreated = true;
    }

    public void notifySurfaceDestroyed () {
        if ( mGL10 != null ) {
            releaseHardwareBuffers( mGL10 );
        }
        // mEglHelper is created only in notifySurfaceCreated, so this expects creation to have
        // happened first.
        mEglHelper.finish();
        surfaceCreated = false;
    }

    public void notifySurfaceChanged ( int w, int h ) {
        mWidth = w;
        mHeight = h;
        // Float division keeps the ratio fractional. For example, 800x480 gives 1.667, so the near
        // plane spans x from -1.667 to 1.667 and y from -1 to 1.
        float aspect = (float)w / h;
        mGL10.glViewport( 0, 0, w, h );
        mGL10.glMatrixMode( GL10.GL_PROJECTION );
        mGL10.glLoadIdentity();
        mGL10.glFrustumf( -aspect, aspect, -1.0f, 1.0f, 3.0f, 7.0f );
    }

    /**
     * Holds one triangle as vertex, texture-coordinate and index buffers, filled once in the
     * constructor and bound again on every draw.
     */
    class Triangle {
        public Triangle () {
            // Buffers to be passed to gl*Pointer() functions
            // must be direct, i.e., they must be placed on the
            // native heap where the garbage collector cannot
            // move them.
            //
            // Buffers with multi-byte datatypes (e.g., short, int, float)
            // must have their byte order set to native order

            // 3 3D vertices * 3 float components
            ByteBuffer vbb = ByteBuffer.allocateDirect( VERTS * 3 * 4 );
            vbb.order( ByteOrder.nativeOrder() );
            mFVertexBuffer = vbb.asFloatBuffer();

            // 3 2D vertices * 2 float components
            ByteBuffer tbb = ByteBuffer.allocateDirect( VERTS * 2 * 4 );
            tbb.order( ByteOrder.nativeOrder() );
            mTexBuffer = tbb.asFloatBuffer();

            ByteBuffer ibb = ByteBuffer.allocateDirect( VERTS * 2 );
            ibb.order( ByteOrder.nativeOrder() );
            mIndexBuffer = ibb.asShortBuffer();

            // After the 2x scaling below, the vertices become (-1, -0.5), (1, -0.5) and (0, 1.118)
            // on the z = 0 plane.
            float[] coords = { -0.5f, -0.25f, 0, 0.5f, -0.25f, 0, 0.0f, 0.559016994f, 0 };
            float[] tex = { -0.5f, -0.25f, 0, 0.5f, -0.25f, 0, 0.0f, 0.559016994f, 0 };

            for ( int i = 0; i < VERTS; i++ ) {
                for ( int j = 0; j < 3; j++ ) {
                    mFVertexBuffer.put( coords[i * 3 + j] * 2.0f );
                }
            }

            for ( int i = 0; i < VERTS; i++ ) {
                for ( int j = 0; j < 2; j++ ) {
                    // Reads x and y from each 3-wide tex entry (stride i*3) and maps them as v*2 +
                    // 0.5. For example, the first vertex (-0.5, -0.25) becomes (-0.5, 0.0).
                    mTexBuffer.put( tex[i * 3 + j] * 2.0f + 0.5f );
                }
            }

            for ( int i = 0; i < VERTS; i++ ) {
                mIndexBuffer.put( (short)i );
            }

            // Rewinds every buffer to 0 after filling; GL reads from the current position, so
            // unrewound buffers would be read from their end.
            mFVertexBuffer.position( 0 );
            mTexBuffer.position( 0 );
            mIndexBuffer.position( 0 );
        }

        public void draw ( GL10 gl ) {
            gl.glFrontFace( GL10.GL_CCW );
            
            gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, mFVertexBuffer );
            gl.glEnable( GL10.GL_TEXTURE_2D );
            gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, mTexBuffer );

            // Three indices 0, 1, 2 in a triangle strip draw exactly one triangle.
            gl.glDrawElements( GL10.GL_TRIANGLE_STRIP, VERTS, GL10.GL_UNSIGNED_SHORT, mIndexBuffer );
        }

        private final FloatBuffer mFVertexBuffer;
        private final FloatBuffer mTexBuffer;
        private final ShortBuffer mIndexBuffer;

        private final static int VERTS = 3;
    }

}
